/*
 * Binds each FamilyJieShaoBean in the given list to an item_doctor_kind row that shows its doctor
 * name. The list is kept by reference, so a caller's changes show once the adapter is notified. A
 * click listener, attached to each row when it is created, reports the holder's layout position to
 * the optional item listener.
 */
package com.torletix.mygooddoctor.doctorstatistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.recommend.pojo.FamilyJieShaoBean;

import java.util.List;

/**
 * Grid of names for the filter popups: doctors, patients or medicines, each held in
 * FamilyJieShaoBean's doctor name. The list passed in is kept as is.
 */
public class KindRecycleViewAdapter extends RecyclerView.Adapter<KindRecycleViewAdapter.ViewHolder> {

    private List<FamilyJieShaoBean> mList;
    private Context mContext;

    /**
     * flag is accepted but not stored.
     */
    public KindRecycleViewAdapter(List<FamilyJieShaoBean> mList, Context mContext, String flag) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; taps before then do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_doctor_kind, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        // Attached once per created holder and reads the position at click time, so a recycled row
        // reports its current position.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position indexes the list directly: this view has no header row.
                    mOnItemClickListener.onItemClick(vh.itemView, vh.getLayoutPosition());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i indexes mList directly, so the list must not shrink without the adapter being
        // notified.
        viewHolder.kind_item_name.setText(mList.get(i).getDoctorName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView kind_item_name;//名称

        public ViewHolder(View itemView) {
            super(itemView);
            kind_item_name = (TextView) itemView.findViewById(R.id.kind_item_name);
        }
    }
}
