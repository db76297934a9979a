/*
 * Lists recommended hospitals, each showing a name, phone, address and image. Each row's click
 * handler reads the holder's layout position at tap time and passes it to the listener from
 * setOnItemClickListener. Image URLs are taken as given when they end in "950" and otherwise get
 * the fixed host prefix.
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
import com.torletix.mygooddoctor.header.pojo.RecommendHospitalShouyeBean;
import com.torletix.mygooddoctor.recommend.pojo.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RecommendHospitalShouYeAdapter extends RecyclerView.Adapter<RecommendHospitalShouYeAdapter.ViewHolder> {
    private List<RecommendHospitalShouyeBean> data;
    /**
     * Called without a null check, so it needs to be set before rows can be tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public RecommendHospitalShouYeAdapter(List<RecommendHospitalShouyeBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommendhospitalshouye, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position stays right after items move without a rebind.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }

        });
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.hospitalname.setText(data.get(i).gethospitalname());
        viewHolder.hospitalTelshouye.setText("电话： " + data.get(i).gettel());
        viewHolder.hospitalAdressshouye.setText("地址： " + data.get(i).getaddress());
        // This field also shows the hospital name.
        viewHolder.yuyuestate.setText(data.get(i).gethospitalname());

        String hospitalImg = data.get(i).getimg();
        // If the image string is null, endsWith throws; the exception is caught and printed, and
        // the reused holder keeps whatever image it showed before.
        try {
            // A path ending in "950" is bound as is; any other path is appended to the fixed host
            // prefix.
            if (hospitalImg.endsWith("950")) {
                x.image().bind(viewHolder.hospitalImg, data.get(i).getimg());

            } else {
                x.image().bind(viewHolder.hospitalImg, "https://203.0.113.10" + data.get(i).getimg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView hospitalImg;
        TextView hospitalname, hospitalTelshouye, hospitalAdressshouye, yuyuestate;
        RoundImageView shouye_btm;

        public ViewHolder(View itemView) {
            super(itemView);
            hospitalImg = (ImageView) itemView.findViewById(R.id.hospitalImg);
            hospitalname = (TextView) itemView.findViewById(R.id.hospitalnameshouye);
            hospitalTelshouye = (TextView) itemView.findViewById(R.id.hospitalTelshouye);
            hospitalAdressshouye = (TextView) itemView.findViewById(R.id.hospitalAdressshouye);
            yuyuestate = (TextView) itemView.findViewById(R.id.yuyuestate);
            shouye_btm = (RoundImageView) itemView.findViewById(R.id.shouye_btm);
            // Runs once per holder, since holders are reused across rows.
            shouye_btm.setTmd(1.0f);
        }
    }
}
