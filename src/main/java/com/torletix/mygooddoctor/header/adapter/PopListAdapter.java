/*
 * A generic BaseAdapter for item_header_pop rows. Each subclass supplies name(T) to turn one item
 * into the row's text. The highlight only changes the text colour, to R.color.blue for the
 * selected row and black for the rest. setMap stores the index and calls notifyDataSetChanged
 * itself, so the highlight moves at once.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;

import java.util.List;

/**
 * One row per item of a popup list (regions, departments). The row set with setMap is highlighted.
 */
public abstract class PopListAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private Context mContext;
    /**
     * Starts at 0, so the first item is highlighted until setMap is called; an out-of-range index
     * highlights nothing.
     */
    private int cur_select = 0;

    public PopListAdapter(List<T> mList, Context mContext) {
        // Kept by reference; the adapter shows whatever the caller's list holds at the next
        // redraw.
        this.mList = mList;
        this.mContext = mContext;
    }

    /** The text the row of this item shows. */
    protected abstract String name(T item);

    public void setMap(int position) {
        this.cur_select = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_header_pop, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_pop_name = (TextView) convertView.findViewById(R.id.tv_pop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_pop_name.setText(name(mList.get(position)));
        // Both branches set the colour, because a recycled row would otherwise keep the colour of
        // its previous item.
        if (position == cur_select) {
            viewHolder.tv_pop_name.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            viewHolder.tv_pop_name.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_pop_name;
    }
}
