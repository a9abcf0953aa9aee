package logic

import android.app.Activity
import standin.SignInActivity

class GoogleLoginLogic {
    /** Signs the Google account out, so the next sign-in asks for an account again. */
    fun signOut(activity: Activity) = SignInActivity.signOut(activity, "google")
}
