package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the ad SDK's key-value store, which is not part of this app: a SharedPreferences file. */
public class c {
    private final SharedPreferences prefs;

    private c(Context context) {
        prefs = context.getSharedPreferences("ad_sdk_store", Context.MODE_PRIVATE);
    }

    public static c a(Context context) {
        return new c(context);
    }

    public void a(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String b(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
