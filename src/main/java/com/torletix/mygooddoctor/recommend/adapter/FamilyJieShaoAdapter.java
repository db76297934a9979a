/*
 * Lists doctors with name, note, hospital, department and a round picture. Each row's click
 * listener is set when the holder is created. It reports the row view and its layout position to a
 * listener of ShouyeKeshiAdapter's callback type. onBindViewHolder copies the four texts from the
 * bean at that position, blanking any that is null or the text "null". It also loads the picture
 * from the bean's stored value joined to a fixed server prefix.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.adapter.ShouyeKeshiAdapter;
import com.torletix.mygooddoctor.header.pojo.CircleImageView;
import com.torletix.mygooddoctor.recommend.pojo.FamilyJieShaoBean;

import java.util.List;

import org.json.JSONArray;
import org.xutils.x;

public class FamilyJieShaoAdapter extends RecyclerView.Adapter<FamilyJieShaoAdapter.ViewHolder>{
	
	private Context mContext;
	private JSONArray jsonArray;
	/**
	 * Typed as ShouyeKeshiAdapter's listener rather than the nested interface below. It must be
	 * set before a row is clicked, as the click calls it with no null check.
	 */
	private ShouyeKeshiAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
	private List<FamilyJieShaoBean> mList;
	public FamilyJieShaoAdapter(List<FamilyJieShaoBean> list,Context context) {
		this.mContext=context;
		this.mList=list;
	}
    public void setOnItemClickListener( ShouyeKeshiAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		 // The holder is final so the anonymous listener can capture it and read this row's
		 // position at click time, after any moves.
		 final ViewHolder vh =new ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_familyjieshao_yisheng, parent, false));
		 vh.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 int pos = vh.getLayoutPosition();
                 mOnItemClickListener.onItemClick(vh.itemView,pos);
             }
         });
		return vh;
	}
	@Override
	public void onBindViewHolder(ViewHolder vh, final int arg1) {
		// Each text is set only when it is neither null nor the literal "null". Otherwise the view
		// is emptied (the picture goes back to the layout's own), so a recycled holder does not
		// keep its previous row.
		if(mList.get(arg1).getDoctorName()!=null &&
				!"null".equals(mList.get(arg1).getDoctorName()) ){
			vh.textView_doctorName.setText(mList.get(arg1).getDoctorName());
		} else {
			vh.textView_doctorName.setText("");
		}
		if(mList.get(arg1).getNote()!=null &&
				!"null".equals(mList.get(arg1).getNote())){
			vh.textView_doctorNote.setText(mList.get(arg1).getNote());
		} else {
			vh.textView_doctorNote.setText("");
		}
		if(mList.get(arg1).getHospitalname()!=null&& !"null".equals(mList.get(arg1).getHospitalname())){
			vh.textView_hospitalName.setText(mList.get(arg1).getHospitalname());
		} else {
			vh.textView_hospitalName.setText("");
		}
		if(mList.get(arg1).getdepartname()!=null &&
				!"null".equals(mList.get(arg1).getdepartname())){
			vh.textView_departName.setText(mList.get(arg1).getdepartname());
		} else {
			vh.textView_departName.setText("");
		}
		
		// The stored value is appended unchanged to a fixed server prefix; a null value or the
		// text "null" falls back to a bundled mipmap instead.
		if(mList.get(arg1).getDoctorImg()!=null&&!mList.get(arg1).getDoctorImg().equals("null")){
			x.image().bind(vh.doctortouxiang, "https://203.0.113.1"+mList.get(arg1).getDoctorImg());
		} else {
			vh.doctortouxiang.setImageResource(R.mipmap.denglu_morentouxiang_xh);
		}
		
		
		
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}
	
	/**
	 * Static, so holders keep no reference to the adapter; each view is looked up once per
	 * inflated row.
	 */
	public static final class ViewHolder extends RecyclerView.ViewHolder{

		private TextView textView_doctorName;
		private TextView textView_doctorNote;
		private TextView textView_hospitalName;
		private TextView textView_departName;
		/**
		 * The cast requires the layout's doctortouxiang view to be a CircleImageView.
		 */
		private CircleImageView doctortouxiang;
		
		public ViewHolder(View itemView) {
			super(itemView);
			textView_doctorName = (TextView) itemView.findViewById(R.id.doctorName);
			doctortouxiang=(CircleImageView) itemView.findViewById(R.id.doctortouxiang);
			textView_doctorNote = (TextView) itemView.findViewById(R.id.doctornote);
			textView_hospitalName = (TextView) itemView.findViewById(R.id.hospitalName);
			textView_departName = (TextView) itemView.findViewById(R.id.departname);
		}
		
	}

    public interface OnRecyclerViewItemClickListener {
        /**
         * Carries the row view and position; setOnItemClickListener does not take this type.
         */
        void onItemClick(View view, int position);
    }
	
}
