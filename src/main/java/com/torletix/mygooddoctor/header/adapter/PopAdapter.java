/*
 * Shows each string of the list as the text of one item_header_pop row. Rows are recycled, with a
 * ViewHolder kept in each row's tag so the TextView is looked up only once per inflated row. The
 * item id is simply the position.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;

import java.util.List;

/**
 * One text row per string, for the booking summary popup.
 */
public class PopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept, not copied; changes to it appear after notifyDataSetChanged.
     */
    private List<String> mList;

    public PopAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        // Inflates only when no recycled row is offered; otherwise the holder is read back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_header_pop, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_pop_name = (TextView) convertView.findViewById(R.id.tv_pop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets the text, so a recycled row never keeps its old label.
        viewHolder.tv_pop_name.setText(mList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_pop_name;
    }
}
