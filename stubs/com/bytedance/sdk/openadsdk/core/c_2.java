package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the ad SDK's key-value store, which is not part of this app: a SharedPreferences file. */
public class c_2 {
    private final SharedPreferences prefs;

    private c_2(Context context) {
        prefs = context.getSharedPreferences("ad_sdk_store", Context.MODE_PRIVATE);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public void a(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String b(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
