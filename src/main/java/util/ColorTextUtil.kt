package util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object ColorTextUtil {
    private val CODE = Regex("[0-9a-zA-Z]{6,16}")

    /** The text with the first occurrence of keyword in the given colour. */
    fun highlight(color: Int, text: String, keyword: String): CharSequence {
        val spannable = SpannableString(text)
        val start = text.indexOf(keyword)
        if (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** A repeater code is 6 to 16 letters or digits. */
    fun isValidCode(code: String) = CODE.matches(code)
}
