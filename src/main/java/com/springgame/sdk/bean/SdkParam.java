/*
 * Immutable pair of app id and game id, filled from string resources by ConfigManager.load and
 * read back through the two getters.
 */
package com.springgame.sdk.bean;

public class SdkParam {
    private final String mAppID;
    private final String gameId;

    public SdkParam(String appId, String gameId) {
        this.mAppID = appId;
        this.gameId = gameId;
    }

    public String getmAppID() {
        return mAppID;
    }

    public String getGameId() {
        return gameId;
    }
}
