/*
 * Lists font file names as rows, each drawn in its own typeface, which is loaded from
 * assets/fonts. A tap puts that typeface on the text bubble that StickerEditActivity holds in a
 * static field, so that bubble must exist before any row is tapped.
 */
package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavalio.photoframes.Burlington.StickerEditActivity;
import com.quavalio.photoframes.R;

import java.util.ArrayList;

/**
 * The fonts of assets/fonts, each name shown in its own typeface; a tap sets that typeface on the
 * text bubble.
 */
public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.Holder> {

    /**
     * File names relative to assets/fonts, e.g. "a.ttf"; the list passed in is kept, not copied.
     */
    private ArrayList<String> fonts;
    private Context mContext;

    public FontsAdapter(ArrayList<String> fonts, Context context) {
        this.fonts = fonts;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The typeface is loaded again on every bind, and the click listener below captures this
        // same instance.
        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts.get(position));
        TextView name = (TextView) holder.itemView;
        // Only the shown label loses ".ttf"; the asset path above still uses the full file name.
        name.setText(fonts.get(position).replace(".ttf", ""));
        name.setTypeface(typeface);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typeface changes; the bubble's text and size are left as they are.
                StickerEditActivity.textbubble.setTypeface(typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
