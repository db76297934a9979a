/*
 * Shows a row of name tabs from a list of TabBean entries and keeps one tab highlighted. Binding
 * styles each row as selected or not by comparing its position with selectedPosition. A tap on a
 * tab reports the tap to the listener, moves the selection, and rebinds the old and new rows so
 * that only one stays highlighted.
 */
package com.torletix.mygooddoctor.health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.pojo.TabBean;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> implements View.OnClickListener {
    private List<TabBean> data;
    private Context context;
    /**
     * Row 0 starts selected. selectedPosition and lastposition are indexes into data.
     */
    private int selectedPosition = 0;
    private int lastposition = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public TagAdapter(List<TabBean> data, Context mContext,String type) {
        this.data = data;

        this.context = mContext;

    }

    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //提供set方法，参数设置为我们自定义的 listener
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_yuyuenotification, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        // The whole-row listener reports the layout position unchanged, while a tap on the tab
        // text reports the adapter position through the listener set during binding.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos= vh.getLayoutPosition();
                // Both listeners call mOnItemClickListener without a null check, so
                // setOnItemClickListener must run before the first tap.
                mOnItemClickListener.onItemClick(vh.itemView,pos);//条目点击
            }
        });
        return vh;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.tab_btn.setTag(position);

        holder.tab_btn.setText(data.get(position).getName());
        // setSelected drives any selector state in the drawables. The explicit background and text
        // color set below cover both cases, so a recycled view does not keep the styling of its
        // previous row.
        holder.tab_btn.setSelected(selectedPosition == position);
        if (selectedPosition == position) {
            holder.tab_btn.setBackgroundResource(R.drawable.tab_background_solid);
            holder.tab_btn.setTextColor(Color.WHITE);
        } else {
            holder.tab_btn.setBackgroundResource(R.drawable.tab_background);
            holder.tab_btn.setTextColor(Color.parseColor("#ff9b96c2"));
        }


        holder.tab_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the selection moves, so while it runs
                // selectedPosition still holds the previously highlighted row.
                mOnItemClickListener.onItemClick(v,holder.getAdapterPosition());
                lastposition=selectedPosition;
                // position is the value captured when this row was bound, so it stays correct only
                // while the list is not reordered without a rebind.
                selectedPosition = position;

                // Rebinds the old and new selected rows. Moving from 2 to 4 rebinds rows 2 and 4.
                notifyItemChanged(lastposition);
                notifyItemChanged(selectedPosition);
            }
        });


    }

    @Override
    public int getItemCount() {
     return this.data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tab_btn;
        public ViewHolder(View itemView) {
            super(itemView);
            tab_btn = (TextView) itemView.findViewById(R.id.tab_btn);

        }
    }
}
