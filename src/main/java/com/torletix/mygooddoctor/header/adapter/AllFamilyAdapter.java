/*
 * Shows a list of hospital entries, each row with the name, a labelled address and phone, and an
 * image that xUtils loads from a fixed server prefix plus the entry's image path. The type string
 * passed to the constructor decides, on every bind, whether a row shows the booking area or the
 * arrow image. Tapping the booking area starts YuYueActivity with that row's hospital and
 * department names and ids. Tapping anywhere else on the row goes to the listener given to
 * setOnItemClickListener, which must be set before the first tap because the handler calls it
 * directly.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;
import com.torletix.mygooddoctor.header.pojo.AllFamilyBean;

import java.util.List;

import org.xutils.x;

public class AllFamilyAdapter extends RecyclerView.Adapter<AllFamilyAdapter.ViewHolder> {
    /**
     * Used only to start YuYueActivity from a row's booking area.
     */
    private Context mContext;
    /**
     * Backing list; getItemCount reads its size on each call, and every bind indexes into it by
     * position.
     */
    private List<AllFamilyBean> mList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     * Null until setOnItemClickListener is called; the row click handler dereferences it without a
     * check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Compared with "1" on every bind: "1" shows the booking area and hides the arrow, and any
     * other value does the reverse.
     */
    private String type;

    public AllFamilyAdapter(List<AllFamilyBean> mList, Context mContext, String type){
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public AllFamilyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommond_hospital, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reported position is one less than the layout position, so the row at layout
                // position 3 is reported as 2 and the first row as -1.
                int position = vh.getLayoutPosition() - 1;
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });


        return vh;
    }

    @Override
    public void onBindViewHolder(final AllFamilyAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.textView_name.setText(mList.get(position).getHospitalname());
        viewHolder.hospitalAddress.setText("地址："+mList.get(position).getAddress());
        viewHolder.hospitalPhone.setText("电话："+mList.get(position).getTel());
        // The prefix and the image path are joined with no separator added, so the path must carry
        // its own leading part of the URL.
        x.image().bind(viewHolder.hospitalimg, "https://203.0.113.10" + mList.get(position).getHospitalimage());
        // Both branches set both views because holders are recycled; setting only one would leave
        // the state from the row the holder showed before.
        if (type.equals("1")){
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.GONE);
        }
        // The position is captured at bind time, so a tap sends the extras of the entry at that
        // index in the list as it is when tapped.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YuYueActivity.class);
                intent.putExtra("hospital",mList.get(position).getHospitalname());
                intent.putExtra("hospitalid",mList.get(position).getHospitalid());
                intent.putExtra("keshi",mList.get(position).getDepartment());
                intent.putExtra("keshiid",mList.get(position).getDepartmentid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views once per holder so binding does not repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name;
        private LinearLayout linearLayout;
        ImageView imageView;
        private ImageView hospitalimg;
        private TextView hospitalAddress,hospitalPhone;
        public ViewHolder(View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.tv_recommond_hospname);
            imageView = (ImageView)itemView.findViewById(R.id.iv_recommond_next);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.linearLayout_yuyue);
            hospitalimg=(ImageView)itemView.findViewById(R.id.iv_hospital_img1);
            hospitalAddress = (TextView)itemView.findViewById(R.id.hospitalAddress);
            hospitalPhone = (TextView)itemView.findViewById(R.id.hospitalPhone);
        }
    }
}
