/*
 * Lists record entries, each row showing a code, a visit time, a recommendation text and a
 * hospital name, plus a hospital image loaded by xUtils from a fixed server prefix. Every field is
 * compared with the literal string "null"; a match is treated as missing and replaced with a fixed
 * fallback message after the label. Row taps go to the listener set through setOnItemClickListener
 * with the layout position unchanged, and that listener must be set before the first tap.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.pojo.BagBingliBean;

import java.util.List;

import org.xutils.x;

public class BagBingliAdapter extends RecyclerView.Adapter<BagBingliAdapter.ViewHolder> {
    /**
     * Stored from the constructor; binding here reads only the list.
     */
    private Context mContext;
    private List<BagBingliBean> mList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     * Null until setOnItemClickListener is called; the click handler calls it with no null check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public BagBingliAdapter(List<BagBingliBean> mList, Context mContext){
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public BagBingliAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_bagbingli, viewGroup, false);
        final BagBingliAdapter.ViewHolder vh = new BagBingliAdapter.ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reported unchanged, so the first row is 0 and the last is getItemCount() - 1.
                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(BagBingliAdapter.ViewHolder viewHolder, int position) {
        // This tests the four-character text "null", not a null reference, so each getter must
        // return a non-null string or the call throws.
        if(!mList.get(position).getCode().equals("null")){
            viewHolder.textView_binglihao.setText("病例号："+mList.get(position).getCode());
        }else {
            // The same fallback message is used for every missing field; only the label in front
            // of it differs.
            viewHolder.textView_binglihao.setText("病例号："+"暂无该项信息");
        }
        if(!mList.get(position).getTime().equals("null")){
            viewHolder.textView_bingli_time.setText("就诊时间: "+mList.get(position).getTime());
        }else{
            viewHolder.textView_bingli_time.setText("就诊时间"+"暂无该项信息");
        }
        if(!mList.get(position).getSolution().equals("null")) {
            viewHolder.textView_solution.setText("医嘱建议："+mList.get(position).getSolution());
        }else {
            viewHolder.textView_solution.setText("医嘱建议："+"暂无该项信息");
        }
        // The hospital name has no label, so a missing name shows the fallback message alone.
        if(!mList.get(position).getHospital().equals("null")){
            viewHolder.textView_yiyuan.setText(mList.get(position).getHospital());
        }else{
            viewHolder.textView_yiyuan.setText("暂无该项信息");
        }

        // The image is requested only when a path is present; otherwise no load is started for
        // this row.
        if (!mList.get(position).getHospitalimg().equals("null")){
            x.image().bind(viewHolder.bingliguanli_hospitalimg, "https://203.0.113.10"+mList.get(position).getHospitalimg());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the views looked up once when the row is inflated, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_binglihao;
        private TextView textView_solution;
        private TextView textView_yiyuan;
        private TextView textView_zhengzhuang;
        private LinearLayout ckxqlinearlayout;
        private TextView textView_bingli_time;
        private ImageView bingliguanli_hospitalimg;
        public ViewHolder(View itemView) {
            super(itemView);
            textView_binglihao = (TextView) itemView.findViewById(R.id.textView_item_bagbingli_binglihao);
            textView_bingli_time = (TextView)itemView.findViewById(R.id.textView_bingli_time);
            textView_solution = (TextView)itemView.findViewById(R.id.textView_item_bagbingli_solution);
            textView_yiyuan = (TextView) itemView.findViewById(R.id.textView_item_bagbingli_yiyuan);
            ckxqlinearlayout = (LinearLayout)itemView.findViewById(R.id.ckxqlinearlayout);
            textView_zhengzhuang = (TextView) itemView.findViewById(R.id.textView_item_bagbingli_zhengzhuan);
            bingliguanli_hospitalimg = (ImageView)itemView.findViewById(R.id.bingliguanli_hospitalimg);
        }
    }
}
