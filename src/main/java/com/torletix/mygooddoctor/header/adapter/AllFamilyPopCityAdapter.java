package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;

import com.torletix.mygooddoctor.header.pojo.CityBean;

import java.util.List;

/**
 * One row per region name in the city popup. The row set with setMap is highlighted.
 */
public class AllFamilyPopCityAdapter extends PopListAdapter<CityBean> {
    public AllFamilyPopCityAdapter(List<CityBean> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected String name(CityBean item) {
        return item.getName();
    }
}
