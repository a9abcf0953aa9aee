package com.com.bytedance.overseas.sdk.b

import com.bytedance.sdk.openadsdk.core.c_2
import com.bytedance.sdk.openadsdk.core.o_2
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
        o_2.a(context)
        a_2.a("")
        assertEquals("none", c_2.a(context).b("gaid", "none"))
        a_2.a("gaid-1")
        assertEquals("gaid-1", a_2.a().b())
        c_2.a(context).a("gaid", "gaid-2")
        assertEquals("gaid-1", a_2.a().b())
        context.getSharedPreferences("ad_sdk_settings", 0).edit().putBoolean("gaid", false).commit()
        assertEquals("", a_2.a().b())
    }
}
