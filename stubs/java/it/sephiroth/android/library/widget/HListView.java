/*
 * Builds a view for every adapter item without recycling, and rebuilds all of them when the data
 * change, unlike the library, which reuses views and creates only the visible ones.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Stand-in for the HListView library, which no registry here serves: a horizontal list of a
 * ListAdapter's views, rebuilt when the adapter's data change.
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(HListView.this, view, position, adapter.getItemId(position));
                    }
                }
            });
            addView(item);
        }
    }
}
