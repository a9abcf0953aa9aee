/*
 * Robolectric tests that drive the bind-account screen in the fcv_bind container of the activity
 * that UserCenterBase's launch opens, covering the uid row, the per-platform bind buttons, the
 * email screen and the switch-account flow. A bind clicks a button, lets runStarted open
 * SignInActivity, types the account id and taps its button, then waits for the toast. The replies
 * depend on which accounts the base class's server holds and on the uid and login_code kept in
 * prefs. Logging out is checked the same way each time by assertLoggedOut, after one second of
 * main-looper time.
 */
package app.user.bind

import android.app.Activity
import android.app.AlertDialog
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.user.UserCenterBase
import com.springgame.sdk.R
import com.springgame.sdk.SPGameSdk
import com.springgame.sdk.model.bind.BindEmailActivity
import com.springgame.sdk.model.user.SettingDataAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.SignInActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BindAccountFragmentTest : UserCenterBase() {
    /**
     * Read through a getter rather than kept in a field, so each use sees whatever tokenLogic
     * SPGameSdk.GAME_SDK holds at that moment.
     */
    private val tokenLogic get() = SPGameSdk.GAME_SDK.tokenLogic

    /**
     * Gives the text of a TextView inside fcv_bind as a String, so assertions can compare it with
     * literals such as Bound and Bind.
     */
    private fun text(id: Int) = view<TextView>(R.id.fcv_bind, id).text.toString()

    /** Taps a bind button and signs in on the sign-in stand-in with [accountId]. */
    private fun bind(button: Int, accountId: String) {
        click(R.id.fcv_bind, button)
        // The SignInActivity content is a vertical LinearLayout with the EditText as child 0 and
        // the Sign in button as child 1, so these casts and indexes depend on that order.
        runStarted(SignInActivity::class.java) { signIn ->
            val form = signIn.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            (form.getChildAt(0) as EditText).setText(accountId)
            form.getChildAt(1).performClick()
        }
    }

    /** Taps switch account and then the tips dialog's [button]. */
    private fun tapTips(button: Int) {
        click(R.id.fcv_bind, R.id.tv_switch_account)
        // Idles so that the logoutTips dialog fragment is committed before it is looked up by tag;
        // otherwise the lookup could give null and the cast would throw.
        idle()
        val tips = (activity.supportFragmentManager.findFragmentByTag("logoutTips") as DialogFragment).dialog as AlertDialog
        tips.getButton(button).performClick()
        idle()
    }

    private fun assertLoggedOut() {
        // Runs one second of main-looper time so that work the logout posts ahead of time has run
        // before the activity and stored state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals("", tokenLogic.getUid(activity))
        // The default is true, so this passes only if auto was actually stored as false.
        assertFalse(prefs.getBoolean("auto", true))
    }

    @Test
    fun uidKeywordIsColouredAndCopyTakesTheUidAlone() {
        launch()
        val uid = view<TextView>(R.id.fcv_bind, R.id.tv_uid).text as Spanned
        // single() fails if there is no colour span or more than one.
        val span = uid.getSpans(0, uid.length, ForegroundColorSpan::class.java).single()
        assertEquals(context.getColor(R.color.sp_uid_color), span.foregroundColor)
        // The span runs from 0 to 4, so only the first four characters of the uid text carry the
        // colour.
        assertEquals(listOf(0, 4), listOf(uid.getSpanStart(span), uid.getSpanEnd(span)))
        click(R.id.fcv_bind, R.id.iv_copy_id)
        // The clipboard must hold the bare UID, without the coloured label in front of it.
        assertEquals(UID, clipboard())
        assertEquals(context.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchedOffRowsHideAndButtonsFollowTheBindList() {
        // Google and naver are switched off, and the bind list has only email and line at 1;
        // facebook has no entry, so it stays visible and unbound.
        launch("google_switch" to 0, "naver_switch" to 0, "bind_list" to """{"email":1,"line":1}""")
        assertEquals(View.GONE, view<View>(R.id.fcv_bind, R.id.rl_google_parent).visibility)
        assertEquals(View.GONE, view<View>(R.id.fcv_bind, R.id.rl_naver_parent).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.fcv_bind, R.id.rl_fb_parent).visibility)
        assertEquals(listOf("Bound", "Bind", "Bound"),
            listOf(text(R.id.tv_user_bind_email), text(R.id.tv_bind_facebook), text(R.id.tv_bind_line)))
    }

    @Test
    fun signedInAccountIsBoundAndStored() {
        launch()
        bind(R.id.tv_bind_google, "g-1")
        awaitToast(context.getString(R.string.bind_third_success))
        assertEquals("Bound", text(R.id.tv_bind_google))
        assertEquals(1, tokenLogic.getBindListBean(activity).google)
    }

    @Test
    fun accountOfAnotherUidAndOtherCodesAreToasted() {
        launch()
        // The first bind records line:shared as owned by the launched UID.
        bind(R.id.tv_bind_line, "shared")
        awaitToast(context.getString(R.string.bind_third_success))
        // A second account, 10002, is made current, so binding the same line id now finds another
        // owner and expects the error toast naming Line.
        server.addAccount("10002", "code-2")
        prefs.edit().putString("uid", "10002").putString("login_code", "code-2").commit()
        bind(R.id.tv_bind_line, "shared")
        awaitToast(context.getString(R.string.user_bind_account_error, "Line"))
        // An unknown login code makes the server answer 300002, which reaches the user through
        // sp_code_error.
        prefs.edit().putString("login_code", "expired").commit()
        bind(R.id.tv_bind_naver, "n-1")
        awaitToast(context.getString(R.string.sp_code_error, 300002))
        assertEquals("Bind", text(R.id.tv_bind_naver))
    }

    @Test
    fun cancelledSignInBindsNothing() {
        launch()
        click(R.id.fcv_bind, R.id.tv_bind_facebook)
        // Delivers RESULT_CANCELED with no data to the intent that the facebook click started, as
        // when the user leaves sign-in without an account.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // Waits 200 ms of real time and then idles, so anything the cancel started has had time to
        // post a toast before the check.
        Thread.sleep(200)
        idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals("Bind", text(R.id.tv_bind_facebook))
    }

    @Test
    fun emailBoundOnItsScreenTurnsTheButtonToBound() {
        launch()
        click(R.id.fcv_bind, R.id.tv_user_bind_email)
        runStarted(BindEmailActivity::class.java) { screen ->
            screen.findViewById<EditText>(R.id.et_email).setText("not-an-email")
            screen.findViewById<View>(R.id.tv_email_confirm).performClick()
            awaitToast(context.getString(R.string.sp_code_error, 300001))
            assertFalse(screen.isFinishing)
            screen.findViewById<EditText>(R.id.et_email).setText("me@example.com")
            screen.findViewById<View>(R.id.tv_email_confirm).performClick()
        }
        assertEquals("Bound", text(R.id.tv_user_bind_email))
        assertEquals("me@example.com", tokenLogic.getEmail(activity))
    }

    @Test
    fun withoutNetworkSwitchAccountLogsOutAtOnce() {
        launch()
        // With no active network info the tap must skip the logoutTips dialog and log out straight
        // away.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click(R.id.fcv_bind, R.id.tv_switch_account)
        assertNull(activity.supportFragmentManager.findFragmentByTag("logoutTips"))
        assertLoggedOut()
    }

    @Test
    fun withNothingBoundTheTipsOfferEmailCloseAndLogout() {
        launch()
        // With nothing bound, the positive button starts BindEmailActivity for a result.
        tapTips(AlertDialog.BUTTON_POSITIVE)
        assertEquals(BindEmailActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // Once an email is saved, the same button must start nothing.
        tokenLogic.saveEmail(activity, "me@example.com")
        tapTips(AlertDialog.BUTTON_POSITIVE)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // The neutral button only closes the dialog, so the activity is still running after a
        // second.
        tapTips(AlertDialog.BUTTON_NEUTRAL)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.isFinishing)
        tapTips(AlertDialog.BUTTON_NEGATIVE)
        assertLoggedOut()
    }

    @Test
    fun withGoogleBoundSwitchAccountSignsGoogleOutFirst() {
        launch()
        bind(R.id.tv_bind_google, "g-1")
        awaitToast(context.getString(R.string.bind_third_success))
        click(R.id.fcv_bind, R.id.tv_switch_account)
        // SignInActivity keeps the last google id under the google key of these preferences, so
        // its absence shows that google was signed out during the switch.
        assertFalse(context.getSharedPreferences("sign_in_stand_in", 0).contains("google"))
        assertLoggedOut()
    }

    @Test
    fun fiveQuickUidTapsOpenTheSettingsPageOnlyWithTheDebugSwitch() {
        launch()
        repeat(5) { click(R.id.fcv_bind, R.id.tv_uid) }
        // Without debug_switch, five taps start no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        prefs.edit().putString("debug_switch", "1").commit()
        repeat(5) { click(R.id.fcv_bind, R.id.tv_uid) }
        // Builds SettingDataAct from the intent that the fifth tap started; its first content
        // child is a TextView whose text must include the uid line.
        val page = Robolectric.buildActivity(SettingDataAct::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val data = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(data.text.contains("uid: $UID"))
    }
}
