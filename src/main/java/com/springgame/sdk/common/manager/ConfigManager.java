/*
 * Keeps the app and game ids for the SDK and checks connectivity. load must run first, as
 * SPGameSdk.init does, because getSdkParam returns null before that.
 */
package com.springgame.sdk.common.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.springgame.sdk.R;
import com.springgame.sdk.bean.SdkParam;

public enum ConfigManager {
    CONFIG_MANAGER;

    private SdkParam sdkParam;

    public void load(Context context) {
        sdkParam = new SdkParam(context.getString(R.string.sp_app_id), context.getString(R.string.sp_game_id));
    }

    public SdkParam getSdkParam() {
        return sdkParam;
    }

    /** True when the device has a connected network. */
    public boolean isNetWorkDialog(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which reads as not connected.
        return info != null && info.isConnected();
    }
}
