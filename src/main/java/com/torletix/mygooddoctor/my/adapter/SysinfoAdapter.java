/*
 * Binds a list of system messages to RecyclerView rows and reports row taps. It keeps the very
 * list object it was given, so edits to that list show once the adapter is notified. Each row view
 * gets its click handler when it is created. That handler forwards to whatever listener
 * setOnItemClickListener stored last.
 */
package com.torletix.mygooddoctor.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.pojo.SystemInfoBean;

import java.util.List;

/**
 * Adapter for system message rows, each showing the content and its time.
 */
public class SysinfoAdapter extends RecyclerView.Adapter<SysinfoAdapter.ViewHolder> {
    private List<SystemInfoBean> data;
    private Context context;

    /**
     * Stays null until a listener is set. A tapped row calls it without a check, so set it before
     * rows can be tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SysinfoAdapter(List<SystemInfoBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_sysinfo, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里利用回调来给RecyclerView设置点击事件
                int pos = vh.getLayoutPosition() - 1;
                // The reported index is the layout position less one: the first laid-out row gives
                // -1 and the third gives 1. Binding uses positions unchanged, so row n shows data
                // item n but reports n-1.
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    //每个item调用
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_sysinfo_content.setText(data.get(position).getContent());
        holder.tv_sysinfo_time.setText(data.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sysinfo_content, tv_sysinfo_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sysinfo_content = (TextView) itemView.findViewById(R.id.tv_sysinfo_content);
            tv_sysinfo_time = (TextView) itemView.findViewById(R.id.tv_sysinfo_time);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
