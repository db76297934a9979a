package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.recommend.pojo.HospitalinfoItemBean;

import java.util.List;

/**
 * Lists the sub-departments of one big department, one name per row.
 */
public class HospitalInfoAdapterItemAdapter extends RecyclerView.Adapter<HospitalInfoAdapterItemAdapter.ViewHolder>{

	private Context mContext;
	private List<HospitalinfoItemBean> mList;

	public HospitalInfoAdapterItemAdapter(List<HospitalinfoItemBean> list, Context context) {
		this.mContext=context;
		this.mList=list;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		 final ViewHolder vh =new ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.bigdepartmentitem, parent, false));
		return vh;
	}
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int arg1) {
		viewHolder.textView.setText(mList.get(arg1).getDepartment());
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		private TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.bigdepartmentid);
		}

	}

}
