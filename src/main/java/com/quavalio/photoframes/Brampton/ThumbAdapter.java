/*
 * Base for the picture strips: it inflates one item_thumb ImageView per item and fills it from
 * thumb. Clicks go to onPick. Subclasses supply getItemCount, thumb and onPick, and usually read a
 * shared static list for all three, so that list must not change without a notify.
 */
package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavalio.photoframes.R;

/**
 * A strip of pictures, one item_thumb each; a tap hands the item's position to onPick.
 */
public abstract class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {

    protected Context mContext;

    public ThumbAdapter(Context context) {
        mContext = context;
    }

    /**
     * Called on every bind; a null result leaves the ImageView empty.
     */
    protected abstract Bitmap thumb(int position);

    protected abstract void onPick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(thumb(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time, not the one captured at
                // bind, so a strip that has shifted since the bind still picks the tapped item.
                onPick(holder.getAdapterPosition());
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
