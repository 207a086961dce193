/*
 * Holds one entry's strings as package-private fields with no getters or checks. Unlike the other
 * app item classes, it has no promoBanner field.
 */
package com.quavalio.photoframes.Kelowna.Terrebonne;

/**
 * One app of the WithoutBanner list.
 */
public class WithoutBannerItem {

    String id, acName, appName, packageName, shortDiscription, logo, icon, views, downloads;

    /**
     * Nine arguments, with acName second and no banner between icon and views.
     */
    public WithoutBannerItem(String id, String acName, String appName, String packageName, String shortDiscription, String logo, String icon, String views, String downloads) {
        this.id = id;
        this.acName = acName;
        this.appName = appName;
        this.packageName = packageName;
        this.shortDiscription = shortDiscription;
        this.logo = logo;
        this.icon = icon;
        this.views = views;
        this.downloads = downloads;
    }
}
