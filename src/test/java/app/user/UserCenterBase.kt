package app.user

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import logic.TokenLogic
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AccountServer

/** Starts the user center as the app does, against the account server stand-in, with a seeded login. */
abstract class UserCenterBase {
    protected lateinit var activity: UserCenterActivity
    protected val context: Application get() = RuntimeEnvironment.getApplication()
    protected val prefs: SharedPreferences get() = context.getSharedPreferences(TokenLogic.PREFS, Context.MODE_PRIVATE)

    /** Stores the login that a sign-in would store, plus [extra] values, then starts UserCenterActivity. */
    protected fun launch(vararg extra: Pair<String, Any>) {
        server.addAccount(UID, LOGIN_CODE)
        val editor = prefs.edit().putString("uid", UID).putString("login_code", LOGIN_CODE)
            .putString("uuid", "uuid-1").putString("area", "jp")
        for ((key, value) in extra) if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
        editor.commit()
        activity = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
    }

    protected fun <T : View> view(fragment: Int, id: Int): T = activity.findViewById<View>(fragment).findViewById(id)

    protected fun click(fragment: Int, id: Int) = view<View>(fragment, id).performClick()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, as server replies arrive from another thread. */
    protected fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    protected fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    protected fun clipboard() =
        context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    /** Runs the activity the user center started for a result through [use], hands its result back and returns its code. */
    protected fun <A : Activity> runStarted(type: Class<A>, use: (A) -> Unit): Int {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        val startedActivity = Robolectric.buildActivity(type, started.intent).setup().get()
        use(startedActivity)
        await { startedActivity.isFinishing }
        val result = shadowOf(startedActivity)
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        idle()
        return result.resultCode
    }

    companion object {
        const val UID = "10001"
        const val LOGIN_CODE = "code-1"
        val server = AccountServer(0).also { System.setProperty("sp.api.url", it.url()) }
    }
}
