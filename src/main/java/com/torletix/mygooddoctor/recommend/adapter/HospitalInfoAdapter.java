/*
 * Lists the large departments of a hospital. Each row shows the department name above a TagView
 * with one tag per sub-department. Tapping a tag starts FamilyInfoActivity with the hospital bean
 * and the sub-department entry that tag was built from. The tags and tag listeners are rebuilt on
 * every bind, so a recycled row shows and acts only on its current entry.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.tagviews.OnTagClickListener;
import com.torletix.mygooddoctor.common.tagviews.OnTagDeleteListener;
import com.torletix.mygooddoctor.common.tagviews.Tag;
import com.torletix.mygooddoctor.common.tagviews.TagView;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;
import com.torletix.mygooddoctor.recommend.activity.FamilyInfoActivity;
import com.torletix.mygooddoctor.recommend.pojo.HospitalInfoBean;

import java.util.List;

public class HospitalInfoAdapter extends RecyclerView.Adapter<HospitalInfoAdapter.ViewHolder>{

	private Context mContext;
	private List<HospitalInfoBean> mList;
	private HospitalInfoAdapterItemAdapter adapter;
	/**
	 * Passed to FamilyInfoActivity as the "hospitalid" extra on each tag click.
	 */
	private Hospitalbean hospitalbean;

	public HospitalInfoAdapter(List<HospitalInfoBean> list,Context context, Hospitalbean hospitalbean) {
		this.mContext=context;
		this.mList=list;
		this.hospitalbean = hospitalbean;
	}

	/**
	 * This constructor leaves hospitalbean null, so the "hospitalid" extra sent on tag click is
	 * null.
	 */
	public HospitalInfoAdapter(List<HospitalInfoBean> list, Context context) {
		this.mContext=context;
		this.mList=list;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		 final ViewHolder vh =new ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_hospitalinfo, parent, false));
		return vh;
	}
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int arg1) {
		viewHolder.textView.setText(mList.get(arg1).getBigdepartmentname());
		// Replaced on each bind and captures the bound position. The tag position indexes the same
		// sub-list the tags are added from below, in the same order.
		viewHolder.tagView.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onTagClick(int position, Tag tag) {

				Intent intent=new Intent();
				intent.setClass(mContext,FamilyInfoActivity.class);
				// Both extras are whole objects, the Hospitalbean and the sub-department entry,
				// rather than plain ids.
				intent.putExtra("hospitalid",hospitalbean);
				intent.putExtra("departmentid", mList.get(arg1).getList().get(position));

				mContext.startActivity(intent);

			}
		});
		viewHolder.tagView.setOnTagDeleteListener(new OnTagDeleteListener() {
			@Override
			public void onTagDeleted(int position, Tag tag) {

			}
		});
		// Cleared first because holders are reused; without it a recycled row would keep the
		// previous entry's tags and add the new ones after them.
		viewHolder.tagView.removeAllTags();
		// A null sub-list leaves the row with no tags. Otherwise each tag gets the same fixed text
		// colour, fill, corner radius, text size and border.
		if (mList.get(arg1).getList() != null) {
			for (int i = 0; i < mList.get(arg1).getList().size(); i++) {
				Tag tag = new Tag(mList.get(arg1).getList().get(i).getDepartment());
				tag.tagTextColor = Color.parseColor("#000000");
				tag.layoutColor = Color.parseColor("#ffffff");
				tag.radius = 10f;
				tag.tagTextSize = 16f;
				tag.layoutBorderSize = 1f;
				tag.layoutBorderColor = Color.parseColor("#ededed");
				viewHolder.tagView.addTag(tag);
			}
		}
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder{

		private TagView tagView;
		private TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			tagView = (TagView) itemView.findViewById(R.id.tagView_item_hospitalinfo);
			textView = (TextView) itemView.findViewById(R.id.textView_ke);
		}
		
	}
	
}
