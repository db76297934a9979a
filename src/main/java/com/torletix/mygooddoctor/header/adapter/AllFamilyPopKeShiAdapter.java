package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.pojo.ShouyeKeshiBean;

import java.util.List;

/**
 * One row per department name in the department popup. The row set with setMap is highlighted.
 */
public class AllFamilyPopKeShiAdapter extends BaseAdapter {
    private List<ShouyeKeshiBean> mList;
    private Context mContext;
    private int cur_select = 0;

    public AllFamilyPopKeShiAdapter(List<ShouyeKeshiBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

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
        viewHolder.tv_pop_name.setText(mList.get(position).getDepartment());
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
