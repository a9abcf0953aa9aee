/*
 * Builds a three-button AlertDialog whose buttons report to a callback that the caller sets.
 */
package tips

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.springgame.sdk.R

/** Warns that no account is bound before switching account: log out, bind an email, or close. */
class LogoutTipsDialog : DialogFragment() {
    /**
     * This is a plain field, so a dialog recreated by the system has no callback, and its buttons
     * only dismiss it.
     */
    private var callback: LogoutTipsCallback? = null

    fun setCallback(callback: LogoutTipsCallback) {
        this.callback = callback
    }

    /**
     * Positive means bind an email, negative means log out and neutral means close; every button
     * also dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.sp_logout_tips)
            .setPositiveButton(R.string.sp_bind_email) { _, _ -> callback?.onBindEmail() }
            .setNegativeButton(R.string.sp_logout) { _, _ -> callback?.onLogout() }
            .setNeutralButton(R.string.sp_close) { _, _ -> callback?.onClose() }
            .create()
}
