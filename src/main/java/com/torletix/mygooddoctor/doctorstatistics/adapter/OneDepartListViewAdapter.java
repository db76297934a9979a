/*
 * Shows each HospitalInfoBean's big-department name in a row inflated from item_doctor_depart, and
 * colours the row whose index equals cur_select. Rows are recycled: the ViewHolder kept in each
 * row's tag avoids a findViewById on every bind. setMap only stores the index and does not call
 * notifyDataSetChanged, so the new highlight appears only when the list redraws.
 */
package com.torletix.mygooddoctor.doctorstatistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.recommend.pojo.HospitalInfoBean;

import java.util.List;

/**
 * One row per department name, for either column of the department popup. The row set with setMap
 * is highlighted: white background and blue text; the others are grey with black text.
 */
public class OneDepartListViewAdapter extends BaseAdapter {

    private List<HospitalInfoBean> mList;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted before setMap is ever called; an index outside
     * 0..getCount()-1 highlights no row.
     */
    private int cur_select = 0;

    public OneDepartListViewAdapter(List<HospitalInfoBean> mList, Context mContext) {
        // The caller's list is kept, not copied, so changes to it show here once the list is
        // notified.
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Marks the highlighted row; callers then notify the list.
     */
    public void setMap(int position) {
        this.cur_select = position;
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
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_depart, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.depart_name = (TextView) convertView.findViewById(R.id.depart_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.depart_name.setText(mList.get(position).getBigdepartmentname());
        // Both branches set the background and the text colour, because a recycled row still
        // carries the colours of the row it last showed.
        if (position == cur_select) {
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.depart_name.setTextColor(Color.BLUE);
        } else {
            convertView.setBackgroundColor(Color.rgb(238, 238, 238));
            viewHolder.depart_name.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView depart_name;//科室名称
    }
}
