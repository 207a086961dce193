/*
 * A ListView-style adapter: each row shows the same bitmap above one FilterItem's name. Only one
 * row, the selected one, is painted amber. Callers read and change the selection through
 * getSelectFilter and setSelectFilter, which redraws the list. Rows are reused through
 * convertView.
 */
package com.quavalio.photoframes.Levis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.photoframes.R;

import java.util.List;

/**
 * The curve strip: the picture and each curve's name, the selected curve on a highlighted
 * background.
 */
public class CurveFilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<FilterItem> filters;
    /**
     * Every row shows this one bitmap, so the rows differ only in name and highlight.
     */
    private Bitmap bitmap;
    /**
     * Starts at 0, so the first row is highlighted until something else is selected.
     */
    private int selectFilter = 0;

    public CurveFilterAdapter(Context context, List<FilterItem> filters, Bitmap bitmap) {
        mContext = context;
        this.filters = filters;
        this.bitmap = bitmap;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    /**
     * notifyDataSetChanged redraws the rows, so the old highlight goes away and the new one shows.
     * Nothing checks the index, and an index out of range just leaves no row highlighted.
     */
    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are stable only while the list itself stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is kept as it is, so the bitmap, name and background below are all set
        // again every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_curve, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.curve_img)).setImageBitmap(bitmap);
        ((TextView) convertView.findViewById(R.id.curve_name)).setText(filters.get(position).getName());
        // Both branches set a background, so a reused row that was highlighted is cleared when it
        // now shows a different position.
        convertView.setBackgroundColor(position == selectFilter ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
        return convertView;
    }
}
