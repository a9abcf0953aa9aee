package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * Stand-in for the ad SDK's core, which is not part of this app: the app context that the SDK's
 * init keeps, and its settings of which ids may be collected.
 */
public class o {
    private static final o SETTINGS = new o();
    private static Context context;

    /** Run by the ad SDK's init. */
    public static void a(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context a() {
        return context;
    }

    public static o d() {
        return SETTINGS;
    }

    /** Whether the id under key may be collected: a stored switch, on unless set off. */
    public boolean A(String key) {
        return context.getSharedPreferences("ad_sdk_settings", Context.MODE_PRIVATE).getBoolean(key, true);
    }
}
