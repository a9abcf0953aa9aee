/*
 * Each bind method opens SignInActivity for its platform under request code 9001. The host
 * activity must forward onActivityResult here, as UserCenterActivity does through its fragments.
 */
package logic

import android.app.Activity
import android.content.Intent
import com.springgame.sdk.model.CommonPresenter
import standin.SignInActivity

/**
 * Starts a platform's sign-in and binds the account it returns through the presenter.
 */
class BindLoginLogic(private val activity: Activity, private val presenter: CommonPresenter?, private val callback: LoginCallback) {

    interface LoginCallback {
        fun onComplete()
        fun onCancel()
    }

    fun bindGoogle(activity: Activity) = signIn(activity, "google")
    fun bindFacebook(activity: Activity) = signIn(activity, "facebook")
    fun bindLine(activity: Activity) = signIn(activity, "line")
    fun bindNaver(activity: Activity) = signIn(activity, "naver")

    private fun signIn(activity: Activity, platform: String) =
        activity.startActivityForResult(SignInActivity.intent(activity, platform), REQUEST_SIGN_IN)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes return at once, so every result can be forwarded here.
        if (requestCode != REQUEST_SIGN_IN) return
        val platform = data?.getStringExtra(SignInActivity.EXTRA_PLATFORM)
        val accountId = data?.getStringExtra(SignInActivity.EXTRA_ACCOUNT_ID)
        // A cancelled sign-in, or a result with no platform or with an empty account id, ends in
        // onCancel and sends no request.
        if (resultCode != Activity.RESULT_OK || platform == null || accountId.isNullOrEmpty()) {
            callback.onCancel()
            return
        }
        presenter?.bindAccount(platform, accountId)
        // onComplete fires as soon as the bind is sent, before the server replies. A null
        // presenter skips the request but still completes.
        callback.onComplete()
    }

    companion object {
        private const val REQUEST_SIGN_IN = 9001
    }
}
