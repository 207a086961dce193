/*
 * Holds one entry's strings as package-private fields with no getters, so only code in this
 * package can read them. Nothing is parsed or checked.
 */
package com.quavalio.photoframes.Kelowna.Terrebonne;

/**
 * One app of the AllApp list.
 */
public class AllAppItem {

    String id, appName, packageName, shortDiscription, logo, icon, promoBanner, views, downloads;

    /**
     * Nine arguments in this order. The other app item classes order the same fields differently,
     * so each caller must match its own class.
     */
    public AllAppItem(String id, String appName, String packageName, String shortDiscription, String logo, String icon, String promoBanner, String views, String downloads) {
        this.id = id;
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
