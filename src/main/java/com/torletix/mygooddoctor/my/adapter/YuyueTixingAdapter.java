/*
 * Binds appointment reminders to rows built from item_my_yuyuetixing and reports row taps. The
 * given list is kept by reference, so later changes to it appear once the adapter is notified.
 * Each row's click handler is fixed when the row is created, and it calls the listener set by
 * setOnItemClickListener.
 */
package com.torletix.mygooddoctor.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.pojo.YuyueNoficationBean;

import java.util.List;

/**
 * Adapter for appointment reminder rows: hospital and department, doctor, visit time.
 */
public class YuyueTixingAdapter extends RecyclerView.Adapter<YuyueTixingAdapter.ViewHolder> {
    private List<YuyueNoficationBean> data;
    private Context context;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public YuyueTixingAdapter(List<YuyueNoficationBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_yuyuetixing, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里利用回调来给RecyclerView设置点击事件
                int pos = vh.getLayoutPosition() - 1;
                // The listener is called with no null check, so it must be set before rows are
                // tapped. It receives the layout position minus one, e.g. 0 for the second row.
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    //每个item调用
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Hospital and department are joined by two spaces, e.g. "X" and "Y" become "X  Y".
        holder.tv_tixing_hospital.setText(data.get(position).getHosptital() + "  " + data.get(position).getDepartment());
        // Only an empty doctor name is replaced by 等待安排. A null one is concatenated as the text
        // "null".
        holder.tv_tixing_doctor.setText("医生： " + ("".equals(data.get(position).getDoctorname()) ? "等待安排" : data.get(position).getDoctorname()));
        // The time is shown as stored, with no parsing or formatting.
        holder.tv_tixing_time.setText("就诊时间： " + data.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tixing_hospital, tv_tixing_doctor, tv_tixing_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tixing_hospital = (TextView) itemView.findViewById(R.id.tv_tixing_hospital);
            tv_tixing_doctor = (TextView) itemView.findViewById(R.id.tv_tixing_doctor);
            tv_tixing_time = (TextView) itemView.findViewById(R.id.tv_tixing_time);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
