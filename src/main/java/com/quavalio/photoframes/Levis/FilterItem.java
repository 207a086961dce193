package com.quavalio.photoframes.Levis;

/**
 * A named tone curve, held as the id of its .acv file in res/raw.
 */
public class FilterItem {

    private String name;
    /**
     * A raw resource id such as R.raw.warm, not a file path.
     */
    private int filterfileRaw;

    public FilterItem(String name, int filterfileRaw) {
        this.name = name;
        this.filterfileRaw = filterfileRaw;
    }

    public String getName() {
        return name;
    }

    public int getFilterfileRaw() {
        return filterfileRaw;
    }
}
