/*
 * Reads settings from a private SharedPreferences file named after the app's package.
 */
package com.quavalio.photoframes.TroisRivieres;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class AppPreferences {

    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getText() {
        // Returns "" when nothing has been stored under "text".
        return prefs.getString("text", "");
    }
}
