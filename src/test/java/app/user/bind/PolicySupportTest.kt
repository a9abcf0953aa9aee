/*
 * Robolectric tests of the policy and support sections, in the fcv_policy and fcv_support
 * containers, checking which screen each row opens and what that screen loads from the base
 * class's server. openStarted builds and sets up the activity from the next started intent, and
 * webView takes the first child of that activity's content as its WebView. Account deletion is
 * checked through the delete_time that UserDataStore keeps under delete_user, and the feedback
 * page through its SPGameSdk JavaScript interface.
 */
package app.user.bind

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.jsbridge.WebAppInterface
import app.user.UserCenterBase
import com.google.gson.Gson
import com.springgame.sdk.R
import com.springgame.sdk.model.login.AgreementActivity
import com.springgame.sdk.model.user.UserDeleteActivity
import com.springgame.sdk.model.web.SWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import utils.UserDataStore

@RunWith(RobolectricTestRunner::class)
class PolicySupportTest : UserCenterBase() {
    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each click here is
     * followed by one call.
     */
    private fun <A : Activity> openStarted(type: Class<A>) = Robolectric.buildActivity(type, shadowOf(activity).nextStartedActivity).setup().get()

    private fun webView(page: Activity) = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    private fun openFeedback(): SWebActivity {
        click(R.id.fcv_support, R.id.ll_feedback)
        return openStarted(SWebActivity::class.java)
    }

    @Test
    fun policyLinksLoadTheirDocument() {
        launch()
        // The agreement row uses type 1 and the privacy row type 2; the rest of the query must
        // match exactly.
        for ((link, type) in listOf(R.id.tv_agreement_detail to "1", R.id.tv_privacy_detail to "2")) {
            click(R.id.fcv_policy, link)
            assertEquals("${server.url()}/site/policy?app_id=1001&area=jp&lang=en-US&type=$type",
                shadowOf(webView(openStarted(AgreementActivity::class.java))).lastLoadedUrl)
        }
    }

    @Test
    fun deletionAsksTheServerThenWaitsSevenDays() {
        launch()
        click(R.id.fcv_support, R.id.ll_delete_user)
        val result = runStarted(UserDeleteActivity::class.java) { it.findViewById<View>(R.id.tv_delete_confirm).performClick() }
        assertEquals(Activity.RESULT_OK, result)
        val asked = UserDataStore.getInstance().getLong("delete_user", "delete_time", context)
        // The stored time must lie within 60 000 ms of now, which shows that this confirm wrote
        // it.
        assertTrue(System.currentTimeMillis() - asked < 60_000)
        click(R.id.fcv_support, R.id.ll_delete_user)
        // A second request inside the waiting period shows the alert toast and starts nothing.
        assertEquals(context.getString(R.string.sp_cancleAccount_Alert), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // Moves the stored time back by 7 × 24 × 3 600 000 = 604 800 000 ms, seven days, after
        // which the deletion screen must open again.
        UserDataStore.getInstance().putLong("delete_user", "delete_time", asked - 7 * 24 * 3600_000L, context)
        click(R.id.fcv_support, R.id.ll_delete_user)
        assertEquals(UserDeleteActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun feedbackLoadsTheServersPageWithTheBridge() {
        launch()
        val web = webView(openFeedback())
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals("${server.url()}/site/feedback", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("SPGameSdk") is WebAppInterface)
    }

    @Test
    fun bridgeGivesTheUserInfoAndClosesThePage() {
        launch("official_web_url" to "https://official.example", "official_open" to "1")
        val page = openFeedback()
        val bridge = shadowOf(webView(page)).getJavascriptInterface("SPGameSdk") as WebAppInterface
        // Gson reads JSON numbers as Double, so with string values on this side the maps are equal
        // only if the bridge sends exactly these nine keys as strings.
        assertEquals(mapOf("app_id" to "1001", "game_id" to "2001", "login_code" to LOGIN_CODE, "uuid" to "uuid-1",
            "area" to "jp", "systemLanguage" to "en-US", "official_web_url" to "https://official.example",
            "official_open" to "1", "pnotify_param" to "${server.url()}/pay/notify"),
            Gson().fromJson(bridge.getUserInfo(0), Map::class.java))
        // closeWindow must finish the page that holds the WebView.
        bridge.closeWindow(0)
        assertTrue(page.isFinishing)
    }
}
