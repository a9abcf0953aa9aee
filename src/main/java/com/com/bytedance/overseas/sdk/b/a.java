/*
 * Keeps a gaid in a lazily created singleton: b() returns "" unless o.d().A("gaid") is true, else
 * the cached value, read through c under "gaid" when empty; b(String) sets only the cache, and
 * static a(String) stores non-empty values through c without updating it.
 */
package com.com.bytedance.overseas.sdk.b;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.c;
import com.bytedance.sdk.openadsdk.core.o;

public class a {
    private static volatile a instance = null;
    private String gaid = "";

    private a() {
    }

    public static a a() {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    public void b(String gaid) {
        this.gaid = gaid;
    }

    public String b() {
        boolean need = o.d().A("gaid");
        if (!need) {
            return "";
        }
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        // Runs on every call while the cache is empty, so an empty stored value is read again next
        // time.
        gaid = c.a(o.a()).b("gaid", "");
        return gaid;
    }

    public static void a(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            c.a(o.a()).a("gaid", gaid);
        }
    }
}
