package com.springgame.sdk;

/** Names the kind of a server reply code. */
public enum CodeType {
    COMMON_TYPE;

    public String getCodeType(int code) {
        switch (code) {
            case 200: return "SUCCESS";
            case 300001: return "PARAM_ERROR";
            case 300002: return "LOGIN_INVALID";
            case 300057: return "ACCOUNT_BOUND_TO_OTHER";
            default: return "SERVER_ERROR";
        }
    }
}
