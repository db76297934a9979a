/*
 * Lists appointment records, each showing the time range, the hospital and department, the doctor
 * and patient, and a queue number that is hidden when empty. onBindViewHolder stores each row's
 * position as the item view's tag, and the click handlers read that tag back to report a position.
 * The listener field is static, so the most recent setOnItemClickListener call on any instance
 * replaces it for all of them.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MyDoctorAdapter extends RecyclerView.Adapter<MyDoctorAdapter.ViewHolder>
        implements View.OnClickListener {
    private List<MyDoctorBean> data;
    private Context context;
    /**
     * Static, so it is shared by every adapter instance and not tied to this one.
     */
    private static OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * These hold the most recently created row and holder; onCreateViewHolder overwrites and
     * returns them.
     */
    View view;
    ViewHolder vh;

    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public MyDoctorAdapter(List<MyDoctorBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 定义接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ViewName viewName, int postion);
    }

    public enum ViewName {
        ZXZX, KSYY,
    }

    @Override
    public void onClick(View v) {
        // Expects the tag to be the Integer set in onBindViewHolder; any other tag fails the cast.
        int postion = (int) v.getTag();
        mOnItemClickListener.onItemClick(v, ViewName.ZXZX, postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // If inflation or holder creation throws, the exception is printed and the holder left
        // over from the previous call is returned, which is null on the first call.
        try {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mydoctorshouye, viewGroup, false);

            vh = new ViewHolder(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time, so it gives the position from the row's
                    // latest bind and reports KSYY.
                    mOnItemClickListener.onItemClick(v, ViewName.KSYY, (int) v.getTag());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.itemView.setTag(i);
        // Expects times shaped like yyyy-MM-dd HH:mm: characters 0–9 give the date and 11–15 give
        // HH:mm. Any time string shorter than 16 characters makes substring throw.
        viewHolder.paihao_shijian.setText("约号时间： " + data.get(i).getStart_time().substring(0, 10) + "       " + data.get(i).getStart_time().substring(11, 16) + "----" + data.get(i).getEndtime().substring(11, 16));
        viewHolder.mydoc_hospitalname.setText("医院科室： " + data.get(i).getHospitalname() + "      " + data.get(i).getDepartment());
        viewHolder.mydoc_doctorname.setText("医生： " + data.get(i).getDoctor() + "     就诊人： " + data.get(i).getUsername());
        // An empty number hides its container; the text is still set so the view never keeps a
        // recycled value.
        if (data.get(i).getNum().equals("")) {
            viewHolder.rv_xuhao_parent.setVisibility(View.GONE);
            viewHolder.paihao_xuhao.setText(data.get(i).getNum());
        } else {
            viewHolder.rv_xuhao_parent.setVisibility(View.VISIBLE);
            viewHolder.paihao_xuhao.setText(data.get(i).getNum());
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView paihao_shijian, mydoc_hospitalname, mydoc_doctorname, paihao_xuhao;
        RelativeLayout rv_xuhao_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            paihao_shijian = (TextView) itemView.findViewById(R.id.paihao_shijian);
            mydoc_hospitalname = (TextView) itemView.findViewById(R.id.mydoc_hospitalname);
            mydoc_doctorname = (TextView) itemView.findViewById(R.id.doctorName);
            paihao_xuhao = (TextView) itemView.findViewById(R.id.paihao_xuhao);
            rv_xuhao_parent = (RelativeLayout) itemView.findViewById(R.id.rv_xuhao_parent);
        }
    }
}
