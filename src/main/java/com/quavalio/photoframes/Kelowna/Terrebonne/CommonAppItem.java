/*
 * Holds the fields of one entry in the merged list, including acName. They are package-private
 * strings with no getters or checks.
 */
package com.quavalio.photoframes.Kelowna.Terrebonne;

/**
 * One app of the common list: AllApp followed by WithoutBanner.
 */
public class CommonAppItem {

    String id, appName, packageName, shortDiscription, logo, icon, promoBanner, views, downloads, acName;

    /**
     * Here acName comes last, while WithBannerItem and WithoutBannerItem take it second; callers
     * that copy from those types must reorder it.
     */
    public CommonAppItem(String id, String appName, String packageName, String shortDiscription, String logo, String icon, String promoBanner, String views, String downloads, String acName) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.shortDiscription = shortDiscription;
        this.logo = logo;
        this.icon = icon;
        this.promoBanner = promoBanner;
        this.views = views;
        this.downloads = downloads;
        this.acName = acName;
    }
}
