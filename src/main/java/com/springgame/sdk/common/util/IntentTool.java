/*
 * Starts an activity by class from any context, either bare or with a bundle's entries added as
 * intent extras.
 */
package com.springgame.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentTool {
    public static void setIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void setBundleIntent(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(new Intent(context, cls).putExtras(bundle));
    }
}
