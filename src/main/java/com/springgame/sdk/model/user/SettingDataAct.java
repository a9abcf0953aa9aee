/*
 * Builds a plain text view of every entry in the SDK's preferences file, one "key: value" line per
 * entry.
 */
package com.springgame.sdk.model.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import logic.TokenLogic;

/** The debug page: lists the data the SDK has stored. */
public class SettingDataAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts the keys, so area comes before uid; an empty file leaves the view
        // blank.
        for (Map.Entry<String, ?> e : new TreeMap<>(getSharedPreferences(TokenLogic.PREFS, MODE_PRIVATE).getAll()).entrySet()) {
            text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
