package util

import android.util.Log

object ErrorReporter {
    /** Logs a server error by its kind (CodeType). */
    @JvmStatic
    fun report(codeType: String) {
        Log.w("ErrorReporter", "server error: $codeType")
    }
}
