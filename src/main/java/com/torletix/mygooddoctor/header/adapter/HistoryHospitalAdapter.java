/*
 * Lists past bookings, each row showing date, hospital, department and time text, plus a status
 * image chosen from the entry's state string. Row taps are forwarded to the listener given to
 * setOnItemClickListener with the layout position. That listener must be set before the first tap
 * because the handler calls it without a check.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.pojo.HistoryYuyueHospitalBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class HistoryHospitalAdapter extends RecyclerView.Adapter<HistoryHospitalAdapter.ViewHolder> {
    /**
     * Must be non-null: getItemCount and every bind read it without a guard.
     */
    private List<HistoryYuyueHospitalBean> data;
    private Context context;
    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HistoryHospitalAdapter(List<HistoryYuyueHospitalBean> list, Context mContext) {
        this.data = list;
        context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.historyhospitallist, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reported as the layout position, so the first row is 0.
                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.yuyuedata.setText(data.get(position).getDate());
        viewHolder.yuyuehospital.setText(data.get(position).getHosptital());
        viewHolder.yuyueddepartment.setText(data.get(position).getDepartment());
        viewHolder.yuyuetime.setText(data.get(position).getTime());
        // This is an exact string match on a fixed state text. Any other value, including the same
        // text with extra spaces, gets the second image, and a null state throws. Both branches
        // set an image so a recycled holder never keeps the previous row's status.
        if(data.get(position).getState().equals("已预约")){
            viewHolder.yuyuestate.setImageResource(R.mipmap.yiyuyue);
        }else{
            viewHolder.yuyuestate.setImageResource(R.mipmap.zhengzaianpaiyuyue);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the four text views and the status image once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView yuyuedata,yuyuehospital,yuyueddepartment,yuyuetime;
        ImageView yuyuestate;

        public ViewHolder(View view) {
            super(view);
            yuyuedata = (TextView)view.findViewById(R.id.yuyuedata);
            yuyuehospital=(TextView)view.findViewById(R.id.yuyuehospitalid);
            yuyueddepartment = (TextView)view.findViewById(R.id.yuyuedepartmentid);
            yuyuetime = (TextView)view.findViewById(R.id.yuyuetime);
            yuyuestate = (ImageView)view.findViewById(R.id.yuyuestate);
        }
    }

}
