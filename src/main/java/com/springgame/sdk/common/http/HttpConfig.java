package com.springgame.sdk.common.http;

import com.garmevex.jpgp.BuildConfig;
import com.google.gson.Gson;

public enum HttpConfig {
    HttpConfig;

    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    /** The system property sp.api.url, when set, points the app at another server. */
    public String getApiServerUrl() {
        return System.getProperty("sp.api.url", BuildConfig.BASE_SERVER_URL);
    }
}
