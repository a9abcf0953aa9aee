/*
 * Reads and writes the SDK user's values in one private SharedPreferences file named PREFS, which
 * other code also opens by that name.
 */
package logic

import android.content.Context
import com.springgame.sdk.bean.BindListBean
import com.springgame.sdk.common.http.HttpConfig

/**
 * The stored login state of the SDK user, written when the user logs in.
 */
class TokenLogic {
    /**
     * Every accessor opens the file again, and a null context throws here.
     */
    private fun prefs(context: Context?) = context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A missing key reads as an empty string, never as null.
     */
    private fun string(context: Context?, key: String) = prefs(context).getString(key, "") ?: ""

    fun getUid(context: Context?) = string(context, "uid")
    fun getLoginCode(context: Context?) = string(context, "login_code")
    fun getUuidString(context: Context?) = string(context, "uuid")
    fun getArea(context: Context?) = string(context, "area")
    fun getEmail(context: Context?) = string(context, "email")
    fun getOfficialWebUrl(context: Context?) = string(context, "official_web_url")
    fun getOfficialOpen(context: Context?) = string(context, "official_open")
    fun getDebugSwitch(context: Context?) = string(context, "debug_switch")

    // A stored 0 hides that platform's bind row.
    fun getFacebookSwitch(context: Context?) = prefs(context).getInt("facebook_switch", 1)
    /**
     * Like the Facebook switch, each platform's switch reads as 1 when it was never stored, so the
     * row shows.
     */
    fun getGoogleSwitch(context: Context?) = prefs(context).getInt("google_switch", 1)
    fun getTwitterSwitch(context: Context?) = prefs(context).getInt("twitter_switch", 1)
    fun getLineSwitch(context: Context?) = prefs(context).getInt("line_switch", 1)
    fun getNaverSwitch(context: Context?) = prefs(context).getInt("naver_switch", 1)

    /**
     * With no stored bind list, Gson turns the null JSON into null, and this becomes an empty bean
     * whose fields are all 0, meaning nothing is bound.
     */
    fun getBindListBean(context: Context?): BindListBean =
        HttpConfig.HttpConfig.gson.fromJson(prefs(context).getString("bind_list", null), BindListBean::class.java)
            ?: BindListBean()

    /**
     * The list is stored as Gson JSON, such as {"email":1,"google":0,...}. apply updates memory at
     * once and writes to disk in the background.
     */
    fun saveBindListBean(bindList: BindListBean, context: Context?) =
        prefs(context).edit().putString("bind_list", HttpConfig.HttpConfig.gson.toJson(bindList)).apply()

    fun saveEmail(context: Context?, email: String) = prefs(context).edit().putString("email", email).apply()

    fun saveAuto(context: Context?, auto: Boolean) = prefs(context).edit().putBoolean("auto", auto).apply()

    /**
     * Removes every key in the file, including the login, bind list, email and switches.
     */
    fun clear(context: Context?) = prefs(context).edit().clear().apply()

    companion object {
        const val PREFS = "sp_sdk_data"
    }
}
