/*
 * Shows a single-selection column of large department names, with selectedPosition marking the
 * highlighted row. A tap on a name calls the listener, moves the mark to that row and asks
 * RecyclerView to rebind only the old and new rows. onBindViewHolder then applies the highlighted
 * or plain style to each. Row clicks outside the name text go through a second listener set when
 * the holder is created.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.tagviews.TagView;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;
import com.torletix.mygooddoctor.recommend.pojo.HospitalInfoBean;

import java.util.List;

public class MyHospitalInfoAdapter extends RecyclerView.Adapter<MyHospitalInfoAdapter.ViewHolder>{

	private Context mContext;
	private List<HospitalInfoBean> mList;
	private HospitalInfoAdapterItemAdapter adapter;
	private Hospitalbean hospitalbean;
	/**
	 * Starts at 0, so the first row is highlighted before any tap.
	 */
	private int selectedPosition=0;
	/**
	 * Holds the previous selection only long enough for the click handler to refresh that row.
	 */
	private int lastposition=0;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;


	public MyHospitalInfoAdapter(List<HospitalInfoBean> list, Context context) {
		this.mContext = context;
		this.mList = list;
	}

	public MyHospitalInfoAdapter(List<HospitalInfoBean> list, Context context, Hospitalbean hospitalbean) {
		this.mContext = context;
		this.mList = list;
		this.hospitalbean = hospitalbean;
	}

	public void setOnItemClickListener( OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		 final ViewHolder vh =new ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.bigdepartmentitem, parent, false));
		 vh.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Reports the layout position at click time. The name text has its own click
                 // listener, so only touches outside that text reach this one.
                 int pos = vh.getLayoutPosition();

                 mOnItemClickListener.onItemClick(vh.itemView,pos);
             }
         });
		return vh;
	}
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int arg1) {
		viewHolder.textView.setText(mList.get(arg1).getBigdepartmentname());
		// Every style property is set in both branches so a recycled holder never keeps another
		// row's look.
		viewHolder.textView.setSelected(selectedPosition==arg1);
		if (selectedPosition == arg1) {
			viewHolder.textView.setTextColor(Color.parseColor("#ff4f80cf"));
			viewHolder.textView.setBackgroundColor(Color.parseColor("#fff2f2f2"));
			viewHolder.textView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			viewHolder.textView.setTextColor(Color.BLACK);
			viewHolder.textView.setBackgroundColor(Color.WHITE);
			viewHolder.textView.setTypeface(Typeface.DEFAULT);
		}
		viewHolder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before the selection moves. Example: with row 0 selected,
				// tapping row 3 sets lastposition to 0 and selectedPosition to 3. Rows 0 and 3 are
				// then rebound, row 0 plain and row 3 highlighted.
				mOnItemClickListener.onItemClick(v,viewHolder.getAdapterPosition());
				lastposition=selectedPosition;
				selectedPosition = arg1;
				notifyItemChanged(lastposition);
				notifyItemChanged(selectedPosition);
			}
		});

		if (mList.get(arg1).getList() != null) {
			for (int i = 0; i < mList.get(arg1).getList().size(); i++) {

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

			// Only the name text is looked up, so the layout must contain a TextView with id
			// bigdepartmentid.
			textView = (TextView) itemView.findViewById(R.id.bigdepartmentid);
		}
		
	}

    
	public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked view and a row position from either click path.
         */
        void onItemClick(View view, int position);
    }
	
}
