/*
 * Robolectric tests of the repeater-code form in fcv_number, which has two code fields, a confirm
 * button, an eye icon for each field and a copy icon. submit fills both fields and taps confirm;
 * valid input reaches the base class's server, whose stored code the first test reads back. Local
 * checks, server errors and failed connections each end in a toast. loadDialog looks for the
 * loadDialog fragment in the child fragment manager of the fcv_number fragment, and that fragment
 * must be gone once a request ends.
 */
package app.user.bind

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import app.user.UserCenterBase
import com.springgame.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.AccountServer

@RunWith(RobolectricTestRunner::class)
class UserNumberFragmentTest : UserCenterBase() {
    private fun field(id: Int) = view<EditText>(R.id.fcv_number, id)

    private fun submit(code: String, again: String) {
        field(R.id.et_link_code).setText(code)
        field(R.id.et_link_code_again).setText(again)
        click(R.id.fcv_number, R.id.tv_code_confirm)
    }

    private fun loadDialog() =
        activity.supportFragmentManager.findFragmentById(R.id.fcv_number)!!.childFragmentManager.findFragmentByTag("loadDialog")

    @Test
    fun matchingCodeIsStoredByTheServerAndTheFieldsClear() {
        launch()
        submit("abc123", "abc123")
        awaitToast(context.getString(R.string.repeater_code_success))
        assertEquals("abc123", server.repeaterCode(UID))
        // Joins both texts, so an empty result means both fields were cleared.
        assertEquals("", field(R.id.et_link_code).text.toString() + field(R.id.et_link_code_again).text)
    }

    @Test
    fun mistakesStopBeforeAnyRequestInTheCodesOrder() {
        launch()
        // The cases follow the form's order of checks: an empty code, an empty repeat, a mismatch
        // (abc123 against abc124), then five characters, one short of the six the server requires.
        for ((entries, message) in listOf(
            listOf("", "") to R.string.user_center_enter_code,
            listOf("abc123", "") to R.string.user_center_enter_code_again,
            listOf("abc123", "abc124") to R.string.repeater_code_input_not_same,
            listOf("abc12", "abc12") to R.string.repeater_code_input_tips
        )) {
            submit(entries[0], entries[1])
            assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast())
        }
        idle()
        // None of the four cases sent a request, so no loading dialog was shown.
        assertNull(loadDialog())
        field(R.id.et_link_code).setText("ab#1")
        // The # is refused, and the field is expected to keep none of ab#1.
        assertEquals("", field(R.id.et_link_code).text.toString())
        field(R.id.et_link_code).setText("a".repeat(20))
        // Twenty characters are cut to 16.
        assertEquals(16, field(R.id.et_link_code).length())
    }

    @Test
    fun serverErrorsAndFailedRequestsAreToastedAndCloseTheDialog() {
        launch("login_code" to "expired")
        submit("abc123", "abc123")
        awaitToast(context.getString(R.string.sp_code_error, 300002))
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").any { it.msg.contains("LOGIN_INVALID") })
        assertNull(loadDialog())
        // Port 0 gets a free port; the server is stopped at once, so requests to that URL fail to
        // connect.
        System.setProperty("sp.api.url", AccountServer(0).apply { stop() }.url())
        try {
            submit("abc123", "abc123")
            awaitToast(context.getString(R.string.sp_net_error))
        } finally {
            // Restores the working server URL even if the toast never arrives, so later tests are
            // not sent to the dead port.
            System.setProperty("sp.api.url", server.url())
        }
        idle()
        assertNull(loadDialog())
    }

    @Test
    fun eachEyeShowsWithTextAndTogglesItsOwnField() {
        launch()
        val code = field(R.id.et_link_code)
        val again = field(R.id.et_link_code_again)
        val eye = view<View>(R.id.fcv_number, R.id.iv_link_code_eye)
        val againEye = view<View>(R.id.fcv_number, R.id.iv_link_code_again_eye)
        // Each eye stays hidden while its field is empty.
        assertEquals(View.GONE, eye.visibility)
        code.setText("abc")
        // Text in the first field shows only that field's eye.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(eye.visibility, againEye.visibility))
        eye.performClick()
        assertTrue(code.transformationMethod is HideReturnsTransformationMethod)
        again.setText("abc")
        againEye.performClick()
        // Two taps bring the second field back to hidden text, and the first field stays shown.
        againEye.performClick()
        assertTrue(again.transformationMethod is PasswordTransformationMethod)
        assertTrue(code.transformationMethod is HideReturnsTransformationMethod)
        code.setText("")
        assertEquals(View.GONE, eye.visibility)
    }

    @Test
    fun copyTakesTheUidAlone() {
        launch()
        click(R.id.fcv_number, R.id.iv_copy_id)
        assertEquals(UID, clipboard())
    }
}
