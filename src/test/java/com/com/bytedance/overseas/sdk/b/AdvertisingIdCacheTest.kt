/*
 * Robolectric test of class a in this package: after a.a("gaid-1"), a.a().b() must still give
 * gaid-1 when c's store holds gaid-2, and an empty string once the gaid switch in ad_sdk_settings
 * is false.
 */
package com.com.bytedance.overseas.sdk.b

import com.bytedance.sdk.openadsdk.core.c
import com.bytedance.sdk.openadsdk.core.o
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdCacheTest {
    @Test
    fun storedIdIsReadOnceAndWithheldWhenCollectionIsOff() {
        val context = RuntimeEnvironment.getApplication()
        o.a(context)
        a.a("")
        // An empty value must leave no gaid entry in c's store, so the default none comes back.
        assertEquals("none", c.a(context).b("gaid", "none"))
        a.a("gaid-1")
        assertEquals("gaid-1", a.a().b())
        c.a(context).a("gaid", "gaid-2")
        assertEquals("gaid-1", a.a().b())
        context.getSharedPreferences("ad_sdk_settings", 0).edit().putBoolean("gaid", false).commit()
        assertEquals("", a.a().b())
    }
}
