/*
 * Lists previously visited hospitals. Each row shows the hospital name, doctor, visit date,
 * department and a rounded, cropped picture loaded by xUtils. A click on the row reports the view
 * and its layout position to the listener set through setOnItemClickListener. Picture values that
 * contain "https" are loaded as given; any others are treated as paths on a fixed server.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.recommend.pojo.LastHospitals;
import com.torletix.mygooddoctor.recommend.pojo.RoundImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LastHospitalAdapter extends RecyclerView.Adapter<LastHospitalAdapter.ViewHolder>{
	
	private Context mContext;
	private String type;

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	private List<LastHospitals> mList;
	ImageOptions imageOptions;
	public LastHospitalAdapter(List<LastHospitals> list,Context context,String type) {
		// Built once per adapter and shared by all rows. The 20 dp corner radius is converted to
		// pixels for the current screen density, and one mipmap serves for both loading and
		// failure.
		imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setRadius(DensityUtil.dip2px(20))
				// ImageView圆角半径
				.setIgnoreGif(false)
				// 是否忽略GIF格式的图片
				.setCrop(true) // 是否裁剪
				.setFailureDrawableId(R.mipmap.loading)
				.setLoadingDrawableId(R.mipmap.loading).build();

		this.mContext=context;
		this.mList=list;
		this.type=type;
	}
    public void setOnItemClickListener( OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		 final ViewHolder vh =new ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lasthospital, parent, false));
		 vh.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Read at click time; the listener must be set before a row is clicked, as it is
                 // called without a null check.
                 int pos = vh.getLayoutPosition();

                 mOnItemClickListener.onItemClick(vh.itemView,pos);
             }
         });
		return vh;
	}
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int arg1) {
		viewHolder.hospitalname.setText(mList.get(arg1).gethospitalname());
		// Each text is a fixed label followed by the bean value, so a null value shows as the
		// label plus "null".
		viewHolder.doctor.setText("就诊医生： "+mList.get(arg1).getDoctor());
		viewHolder.depart.setText("上次就诊日期： "+mList.get(arg1).getJiuzhentime());
		viewHolder.jiuzhentime.setText("就诊科目： "+mList.get(arg1).getDepart());
		// getHospitalimg() must not be null, since contains is called on it. A value with "https"
		// anywhere in it is used unchanged; any other, such as a bare path, gets the fixed server
		// prefix in front.
		if( mList.get(arg1).getHospitalimg().contains("https")){
			x.image().bind(viewHolder.lasthospitalImg, mList.get(arg1).getHospitalimg(),imageOptions);
		}else {
			x.image().bind(viewHolder.lasthospitalImg,"https://203.0.113.1"+mList.get(arg1).getHospitalimg(),imageOptions);
		}


		
	}
	
	@Override
	public int getItemCount() {
		return mList.size();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder{

		private TextView hospitalname;
		private TextView doctor;
		ImageView lasthospitalImg;
		private TextView depart;
		private TextView jiuzhentime;
		private RoundImageView btm;
		
		/**
		 * The layout must hold a RoundImageView with id btm, since the cast and the setTmd call
		 * run for every new holder.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			hospitalname = (TextView) itemView.findViewById(R.id.hospitalnameshouye);
			doctor = (TextView) itemView.findViewById(R.id.doctor);
			lasthospitalImg = (ImageView) itemView.findViewById(R.id.lasthospitalImg);
			depart = (TextView) itemView.findViewById(R.id.depart);
			jiuzhentime = (TextView) itemView.findViewById(R.id.jiuzhentime);
			btm=(RoundImageView) itemView.findViewById(R.id.btm);
			btm.setTmd(1.0f);
		}
		
	}
	public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked row view and its layout position.
         */
        void onItemClick(View view, int position);
    }
	
}
