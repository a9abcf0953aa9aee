package util

import android.app.Activity

class LogoutUtil private constructor() {
    /** Closes the user center after the login data has been cleared. */
    fun logout(activity: Activity) = closeActivity(activity)

    fun closeActivity(activity: Activity) = activity.runOnUiThread { activity.finish() }

    companion object {
        private val instance = LogoutUtil()

        fun getInstance() = instance
    }
}
