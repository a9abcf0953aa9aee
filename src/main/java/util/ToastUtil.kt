package util

import android.content.Context
import android.widget.Toast
import com.springgame.sdk.R

object ToastUtil {
    @JvmStatic
    fun showText(context: Context?, msg: String?) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    fun showRes(context: Context?, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    /** Shows a server reply code that the screen does not handle itself. */
    @JvmStatic
    fun showCode(context: Context?, code: Int) = showText(context, context!!.getString(R.string.sp_code_error, code))
}
