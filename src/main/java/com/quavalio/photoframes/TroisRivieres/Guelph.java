package com.quavalio.photoframes.TroisRivieres;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class Guelph {

    private SharedPreferences prefs;

    public Guelph(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getText() {
        return prefs.getString("text", "");
    }
}
