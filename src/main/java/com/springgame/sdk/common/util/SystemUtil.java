package com.springgame.sdk.common.util;

import android.content.Context;

public class SystemUtil {
    /** The language tag of the configured locale, such as ja-JP. */
    public static String getPolicyLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}
