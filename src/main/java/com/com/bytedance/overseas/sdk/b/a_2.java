package com.com.bytedance.overseas.sdk.b;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.c_2;
import com.bytedance.sdk.openadsdk.core.o_2;

public class a_2 {
    private static volatile a_2 b = null;
    private String a = "";

    private a_2() {
    }

    public static a_2 a() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    public void b(String a) {
        this.a = a;
    }

    public String b() {
        boolean need = o_2.d().A("gaid");
        // Returns "" whenever this check fails, even if a value is already cached.
        if (!need) {
            return "";
        }
        if (!TextUtils.isEmpty(a)) {
            return a;
        }
        // An empty stored value leaves the cache empty, so every later call reads the store again.
        a = c_2.a(o_2.a()).b("gaid", "");
        return a;
    }

    public static void a(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            c_2.a(o_2.a()).a("gaid", gaid);
        }
    }
}
