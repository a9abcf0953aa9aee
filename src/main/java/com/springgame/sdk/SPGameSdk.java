package com.springgame.sdk;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.springgame.sdk.common.manager.ConfigManager;

import logic.TokenLogic;

public enum SPGameSdk {
    GAME_SDK;

    private Activity activity;
    private TokenLogic tokenLogic;

    /** Keeps the activity, loads the config and starts the Facebook SDK (app id and client token from the manifest). */
    public void init(Activity activity) {
        this.activity = activity;
        tokenLogic = new TokenLogic();
        ConfigManager.CONFIG_MANAGER.load(activity);
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    public Activity getActivity() {
        return activity;
    }

    public TokenLogic getTokenLogic() {
        return tokenLogic;
    }

    public void logOut(Activity activity) {
        tokenLogic.clear(activity);
    }

    public void setAuto(boolean auto) {
        tokenLogic.saveAuto(activity, auto);
    }

    /** The app has no floating button, so there is nothing to close. */
    public void closeFloatView() {
    }
}
