/*
 * Shows department names as a single-selection RecyclerView list, drawing the selected row's text
 * bold in a highlight colour and the others in plain black. selectedPosition starts at 0, so the
 * first row is highlighted before any click. Tapping a row's text reports the click to the
 * registered listener, then moves the highlight and rebinds only the previous and the new row.
 * Tapping elsewhere on the row reports the click without moving the highlight. The listener must
 * be registered first, because both click paths call it without a null check.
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
import com.torletix.mygooddoctor.recommend.pojo.TwoDepartBean;

import java.util.List;

public class TwoDepartmentAdapter extends RecyclerView.Adapter<TwoDepartmentAdapter.ViewHolder> {
    private Context mContext;
    private List<TwoDepartBean> mList;
    private int selectedPosition = 0;// 选中的位置
    /**
     * Holds the previously selected index only long enough to refresh that row after the selection
     * changes.
     */
    private int lastposition = 0;
    private TwoDepartmentAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private HospitalInfoAdapterItemAdapter adapter;
    private Hospitalbean hospitalbean;

    public TwoDepartmentAdapter(List<TwoDepartBean> list, Context context) {
        mContext = context;
        mList = list;
    }

    public TwoDepartmentAdapter(List<TwoDepartBean> list, Context context, Hospitalbean hospitalbean) {
        mContext = context;
        mList = list;
        this.hospitalbean = hospitalbean;
    }

    public void setOnItemClickListener(TwoDepartmentAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public TwoDepartmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bigdepartmentitem, parent, false);

        final TwoDepartmentAdapter.ViewHolder vh = new TwoDepartmentAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout position is reported unchanged, so the first row gives 0.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);

            }

        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final TwoDepartmentAdapter.ViewHolder holder, final int position) {

        holder.textView.setText(mList.get(position).getDepartment());
        // Selected state, colour and typeface are all reset on every bind, so a recycled holder
        // never keeps the highlight of its previous row.
        holder.textView.setSelected(selectedPosition == position);
        if (selectedPosition == position) {
            holder.textView.setTextColor(Color.parseColor("#ff4f80cf"));
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setTypeface(Typeface.DEFAULT);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the holder's current adapter position, while the new selection
                // uses the position captured at bind time. The two can differ if the data changed
                // after this holder was last bound.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());

                lastposition = selectedPosition;
                selectedPosition = position;
                // Both rows are refreshed: the old one rebinds in black and the new one in bold.
                // For example, moving the selection from 0 to 3 rebinds only rows 0 and 3.
                // Clicking the row that is already selected refreshes it twice with no visible
                // change.
                notifyItemChanged(lastposition);// 刷新之前选中项
                notifyItemChanged(selectedPosition);// 刷新点击项

            }
        });
    }

    @Override
    public int getItemCount() {
        return (mList.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TagView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.bigdepartmentid);
        }

    }

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }
}
