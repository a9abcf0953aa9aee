package com.springgame.sdk;

import com.springgame.sdk.common.http.HttpConfig;

public class SdkConfig {
    /** The URL the server notifies of payments. */
    public static String getPayUrl() {
        return HttpConfig.HttpConfig.getApiServerUrl() + "/pay/notify";
    }
}
