/*
 * Shows the shape categories in GreaterSudbury.shapeList. A pick refills
 * GreaterSudbury.singleShapeLists with that category's variants and puts them in the variant
 * strip.
 */
package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavalio.photoframes.Burlington.GreaterSudbury;

/**
 * The shape categories of the frame editor; a tap lists that category's variants.
 */
public class ShapeAdapter extends ThumbAdapter {

    public ShapeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return GreaterSudbury.shapeList.size();
    }

    @Override
    protected Bitmap thumb(int position) {
        return GreaterSudbury.getBitmapFromAssets(GreaterSudbury.shapeList.get(position).getPath());
    }

    @Override
    protected void onPick(int position) {
        // The list is cleared first, so each pick shows one category's variants instead of adding
        // them to the last category's.
        GreaterSudbury.singleShapeLists.clear();
        // Categories are numbered from 1, so position 2 loads category 3 (the folder shape/03).
        GreaterSudbury.addSingleShapeList(position + 1);
        GreaterSudbury.setAdapterSingleShapeList();
    }
}
