/*
 * Feeds a RecyclerView with order rows of two layouts: rows whose appointment time is non-empty
 * use item_paihao_list (type 0), the rest item_yaopin_list (type 1). The field myViewType carries
 * the type from onCreateViewHolder into the ViewHolder constructor, which looks up only that
 * layout's text views, and into the item view's tag. A click on a row reads that tag and reports
 * PAIHAO or YAOPIN to the listener given to setOnItemClickListener, with a position one below the
 * row's layout position. That listener must be set before any row is clicked.
 */
package com.torletix.mygooddoctor.saoma.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.saoma.pojo.DingDanBean;

import java.util.List;

public class DingDanAdapter extends RecyclerView.Adapter<DingDanAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The caller's list itself, not a copy, so rows the caller adds show up after
     * notifyDataSetChanged.
     */
    private List<DingDanBean> mList;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * Written by getItemViewType and onCreateViewHolder and read by the ViewHolder constructor, so
     * it must hold the type being built whenever a ViewHolder is constructed.
     */
    private int myViewType = 1;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    /**
     * PAIHAO is reported for type 0 rows and YAOPIN for type 1 rows.
     */
    public enum ViewName {
        PAIHAO,
        YAOPIN,
    }
    public DingDanAdapter(List<DingDanBean> list) {
        mList = list;
    }

    public DingDanAdapter(List<DingDanBean> list, Context context) {
        mContext = context;
        mList = list;
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Returns 0 when yuehaotime is non-empty and 1 when it is "". It also stores that value in
     * myViewType; onCreateViewHolder sets myViewType to the type it is given before the tag and
     * ViewHolder read it. A null yuehaotime would throw here.
     */
    public int getItemViewType(int postion) {
        mList.get(postion).getDoctor_name();
        int viewType = 0;
        if(mList.get(postion).getYuehaotime().equals("")){
            viewType = 1;
            myViewType = 1;
        }else {
            viewType = 0;
            myViewType = 0;
        }
        return viewType;
    }

    @Override
    public DingDanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before the ViewHolder is built, because its constructor reads this field to choose
        // which text views to find.
        myViewType = viewType;
        View view;
        if (viewType==0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paihao_list, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaopin_list, parent, false);
        }
        final ViewHolder vh = new ViewHolder(view);
        // The tag stores the row type, not a position; the click handler below parses it back
        // through String.valueOf and Integer.valueOf.
        view.setTag(myViewType);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a row at layout position 3 is reported as position 2.
                int pos = vh.getLayoutPosition() - 1;
                if(Integer.valueOf(String.valueOf(v.getTag()))==0){
                    mOnItemClickListener.onItemClick(vh.itemView, ViewName.PAIHAO,pos);
                }else{
                    mOnItemClickListener.onItemClick(vh.itemView, ViewName.YAOPIN,pos);
                }

            }
        });

        return vh;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        //注意这里使用getTag方法获取position
        mOnItemClickListener.onItemClick(v, ViewName.PAIHAO, position);
    }

    @Override
    public void onBindViewHolder(DingDanAdapter.ViewHolder holder, int position) {
        // Which fields are filled depends on the row's own type.
        if(holder.getItemViewType()==0){
            holder.paihao_time.setText("约号时间：     "+mList.get(position).getYuehaotime());
            holder.hospital_department.setText(mList.get(position).getHospital_department());
            holder.doctor_name_and_user_name.setText("医生："+mList.get(position).getDoctor_name()+
            "       就诊人：  "+mList.get(position).getUser_name());
        }else{
            // Only these two views were looked up for type 1 holders; the type 0 fields are null
            // here.
            holder.hospital_name.setText(mList.get(position).getHospitalname());
            holder.yaopin_name.setText(mList.get(position).getYaopin_name());
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each holder finds the text views of one layout only; the other group of fields stays null,
     * so binding must follow the holder's own type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView paihao_time,hospital_department,doctor_name_and_user_name;
        private TextView hospital_name,yaopin_name;
        public ViewHolder(View itemView) {
            super(itemView);
            if(myViewType==0){
                paihao_time = (TextView) itemView.findViewById(R.id.paihao_time);
                hospital_department = (TextView) itemView.findViewById(R.id.hospital_department);
                doctor_name_and_user_name = (TextView) itemView.findViewById(R.id.doctor_name_and_user_name);
            }else{
                hospital_name = (TextView) itemView.findViewById(R.id.hospital_name);
                yaopin_name = (TextView) itemView.findViewById(R.id.yaopin_name);

            }

        }
    }


}
