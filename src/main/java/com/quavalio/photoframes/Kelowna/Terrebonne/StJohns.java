package com.quavalio.photoframes.Kelowna.Terrebonne;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Process-wide holder for the decoded app lists; they are filled by Delta and read by other
 * screens.
 */
public class StJohns {

    public static ArrayList<Milton> allAppsArrayList = new ArrayList<Milton>();
    public static ArrayList<ChathamKent> withBannersArrayList = new ArrayList<ChathamKent>();
    public static ArrayList<RedDeer> withoutBannersArrayList = new ArrayList<RedDeer>();
    public static ArrayList<ThunderBay> commonAllAppsArrayList = new ArrayList<ThunderBay>();
    /**
     * Sent as "devid" in every data request.
     */
    public static String devidId = "6";
    public static String PreviewURL = "https://backend.example/appAdmin";

    public static void getApp(Context mContext, String packagename) {

        // Opens the store listing; throws if no activity handles market links, and a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
        mContext.startActivity(i);

    }

}
