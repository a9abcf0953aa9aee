/*
 * Exposes two methods to page scripts in a WebView: one passes the activity to LogoutUtil to be
 * closed, and the other collects SDK config and token values into a string map and returns it to
 * the script as JSON text.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.webkit.JavascriptInterface
import com.springgame.sdk.SPGameSdk
import com.springgame.sdk.SdkConfig
import com.springgame.sdk.common.http.HttpConfig
import com.springgame.sdk.common.manager.ConfigManager
import com.springgame.sdk.common.util.SystemUtil
import util.LogoutUtil

/**
 * JavaScript bridge that lets web pages close the window and read the SDK user info.
 */
class WebAppInterface(val context:Context, val activity:Activity, val handler: Handler) {

    /**
     * Only methods with this annotation can be called from JavaScript.
     */
    @JavascriptInterface
    fun closeWindow(data:Any){
        LogoutUtil.getInstance().closeActivity(activity)
    }

    @JavascriptInterface
    fun getUserInfo(data:Any):String{

        val gson = HttpConfig.HttpConfig.getGson()
        // A HashMap keeps no key order, so scripts must read fields by name, not by position.
        val map = HashMap<String, String>()
        map["app_id"] = ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID()
        map["game_id"] = ConfigManager.CONFIG_MANAGER.getSdkParam().gameId
        // Token values are read with the bridge's context on every call, not cached.
        map["login_code"] =
            SPGameSdk.GAME_SDK.getTokenLogic().getLoginCode(context)
        map["uuid"] =
            SPGameSdk.GAME_SDK.getTokenLogic().getUuidString(context)
        map["area"] =
            SPGameSdk.GAME_SDK.getTokenLogic().getArea(context)
        map["systemLanguage"] =
            SystemUtil.getPolicyLanguage(context)
        map["official_web_url"] = SPGameSdk.GAME_SDK.getTokenLogic().getOfficialWebUrl(context)
        map["official_open"] = SPGameSdk.GAME_SDK.getTokenLogic().getOfficialOpen(context)
        map["pnotify_param"] = SdkConfig.getPayUrl()
        // Gson turns the map into one flat JSON object of string fields, such as
        // {"app_id":"…","game_id":"…"}.
        return gson.toJson(map)
    }

}
