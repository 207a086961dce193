/*
 * Holds the app's tone curves, each a name and a raw resource id, in one lazily created instance.
 * getInst builds it on first use, and every caller then gets the same list in the same order, with
 * "Original" at index 0.
 */
package com.quavalio.photoframes.Levis;

import com.quavalio.photoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one list of tone curves of res/raw, "Original" (the identity curve) first.
 */
public class FilterManager {

    private static FilterManager inst;
    private List<FilterItem> filters = new ArrayList<FilterItem>();

    private FilterManager() {
        filters.add(new FilterItem("Original", R.raw.original));
        filters.add(new FilterItem("Warm", R.raw.warm));
        filters.add(new FilterItem("Cool", R.raw.cool));
        filters.add(new FilterItem("Bright", R.raw.bright));
        filters.add(new FilterItem("Dark", R.raw.dark));
        filters.add(new FilterItem("Contrast", R.raw.contrast));
    }

    /**
     * The instance is created on the first call and reused after that; this check has no locking.
     */
    public static FilterManager getInst() {
        if (inst == null) {
            inst = new FilterManager();
        }
        return inst;
    }

    /**
     * This returns the list itself, not a copy, so any change a caller makes is seen by all other
     * callers.
     */
    public List<FilterItem> getLocalFilters() {
        return filters;
    }
}
