/*
 * Lists schedule slots. Each row shows the slot's month and day and its start-to-end time, cut at
 * fixed character positions from the bean's start and end strings. Row clicks report the layout
 * position, tagged KSYY, to the listener set through setOnItemClickListener.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.recommend.pojo.HonerBean;

import java.util.List;

import org.json.JSONArray;

public class HonerAdapter extends RecyclerView.Adapter<HonerAdapter.ViewHolder>{
	
	private Context mContext;
	private JSONArray jsonArray;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	private List<HonerBean> mList;
	public HonerAdapter(List<HonerBean> list,Context context) {
		this.mContext=context;
		this.mList=list;
	}
    public void setOnItemClickListener( OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		 final ViewHolder vh =new ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.honerfile, parent, false));
		 vh.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Read at click time so the reported position follows later moves; the listener
                 // must be set before then, as it is called without a null check.
                 int pos = vh.getLayoutPosition();

                 mOnItemClickListener.onItemClick(vh.itemView,ViewName.KSYY,pos);
             }
         });
		return vh;
	}
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int arg1) {
		String starttime=mList.get(arg1).getSchedule_start();
		String days[]= starttime.split("");
		// Fixed offsets: for a start value laid out as YYYY-MM-DD hh:mm:ss, indexes 5–6 give MM,
		// 8–9 give DD and 11–15 give hh:mm. Both start and end must be at least 16 characters
		// long, or substring throws.
		String month=mList.get(arg1).getSchedule_start().substring(5,7);//截取中间为月，时间设置为   月/日
		String data=mList.get(arg1).getSchedule_start().substring(8,10);
		String Starttime=mList.get(arg1).getSchedule_start().substring(11,16);
		// The end string is cut the same way, but only its time part is used, so the end's date is
		// never shown.
		String Endtime=mList.get(arg1).getSchedule_end().substring(11,16);
		viewHolder.schele_data.setText(month+"月"+data+"号");
		viewHolder.doctortime.setText(Starttime+"----"+Endtime);
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}
	
	public static final class ViewHolder extends RecyclerView.ViewHolder{

		private TextView schele_data;
		private TextView doctortime;
		private TextView lijipaihao;
		
		public ViewHolder(View itemView) {
			super(itemView);
			schele_data = (TextView) itemView.findViewById(R.id.schele_data);
			doctortime=(TextView) itemView.findViewById(R.id.doctortime);
			lijipaihao = (TextView) itemView.findViewById(R.id.lijipaihao);
		}
		
	}

    /**
     * Click kind; this adapter reports only KSYY.
     */
    public enum ViewName {
        ZXZX,KSYY
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }
	
}
