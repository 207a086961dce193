package com.quavalio.photoframes.Kelowna.Terrebonne;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Process-wide holder for the decoded app lists; they are filled by Delta and read by other
 * screens.
 */
public class AppData {

    /**
     * Static, so these lists last as long as the process and are shared by every screen.
     */
    public static ArrayList<AllAppItem> allAppsArrayList = new ArrayList<AllAppItem>();
    public static ArrayList<WithBannerItem> withBannersArrayList = new ArrayList<WithBannerItem>();
    public static ArrayList<WithoutBannerItem> withoutBannersArrayList = new ArrayList<WithoutBannerItem>();
    public static ArrayList<CommonAppItem> commonAllAppsArrayList = new ArrayList<CommonAppItem>();
    /**
     * Sent as "devid" in every data request.
     */
    public static String devidId = "6";
    public static String PreviewURL = "https://backend.example/appAdmin";

    /**
     * The package name goes into the market link unchanged, so it must be a bare name such as
     * com.example.app.
     */
    public static void getApp(Context mContext, String packagename) {

        // Opens the store listing in its own task, so any context may ask; a device with no app
        // for market links gets a message instead.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
        // Needed when the context is not an Activity, such as a service or the application
        // context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "No app can open the store", Toast.LENGTH_SHORT).show();
        }

    }

}
