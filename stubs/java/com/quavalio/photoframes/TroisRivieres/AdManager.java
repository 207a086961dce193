package com.quavalio.photoframes.TroisRivieres;

import android.content.Context;

/**
 * Stand-in for the ad service: it keeps the context and loads no ad.
 */
public class AdManager {

    static Context mContext;

    public AdManager(Context context) {
        mContext = context;
    }

    public static void loadAd() {
    }
}
