/*
 * Checks that launching the user center resumes the fragments in all four containers and that the
 * bind and number screens show the seeded uid.
 */
package app.user

import android.widget.TextView
import com.springgame.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserCenterActivityTest : UserCenterBase() {
    @Test
    fun startShowsFourScreensWithTheUid() {
        launch()
        for (id in listOf(R.id.fcv_bind, R.id.fcv_number, R.id.fcv_policy, R.id.fcv_support)) {
            assertTrue(activity.supportFragmentManager.findFragmentById(id)!!.isResumed)
        }
        // With UID 10001, both screens must read exactly UID:10001.
        assertEquals("UID:$UID", view<TextView>(R.id.fcv_bind, R.id.tv_uid).text.toString())
        assertEquals("UID:$UID", view<TextView>(R.id.fcv_number, R.id.tv_uid).text.toString())
    }
}
