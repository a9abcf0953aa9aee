package com.springgame.sdk.bean;

/** Which accounts are bound to the user: 1 = bound, 0 = not. */
public class BindListBean {
    public int email;
    public int google;
    public int facebook;
    public int line;
    public int twitter;
    public int naver;
}
