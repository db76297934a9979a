package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;

import com.torletix.mygooddoctor.header.pojo.ShouyeKeshiBean;

import java.util.List;

/**
 * One row per department name in the department popup. The row set with setMap is highlighted.
 */
public class AllFamilyPopKeShiAdapter extends PopListAdapter<ShouyeKeshiBean> {
    public AllFamilyPopKeShiAdapter(List<ShouyeKeshiBean> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected String name(ShouyeKeshiBean item) {
        return item.getDepartment();
    }
}
