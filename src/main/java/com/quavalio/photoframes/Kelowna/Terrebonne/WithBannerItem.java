/*
 * Holds one banner entry's strings, promoBanner among them, as package-private fields with no
 * getters or checks.
 */
package com.quavalio.photoframes.Kelowna.Terrebonne;

/**
 * One app of the WithBanner list.
 */
public class WithBannerItem {

    String id, acName, appName, packageName, shortDiscription, logo, icon, promoBanner, views, downloads;

    /**
     * acName is the second argument here, unlike in CommonAppItem, where it is last.
     */
    public WithBannerItem(String id, String acName, String appName, String packageName, String shortDiscription, String logo, String icon, String promoBanner, String views, String downloads) {
        this.id = id;
        this.acName = acName;
        this.appName = appName;
        this.packageName = packageName;
        this.shortDiscription = shortDiscription;
        this.logo = logo;
        this.icon = icon;
        this.promoBanner = promoBanner;
        this.views = views;
        this.downloads = downloads;
    }
}
