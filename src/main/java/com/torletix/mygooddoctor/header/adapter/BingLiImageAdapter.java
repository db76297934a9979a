/*
 * Shows images whose server paths arrive as plain strings, loading each through xUtils from a
 * fixed server prefix plus the path. Every bind reuses one ImageOptions that rounds the corners,
 * squares the image and shows a default drawable while loading and on failure. Row taps go to an
 * optional listener, and a null list counts as empty.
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

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BingLiImageAdapter  extends RecyclerView.Adapter<BingLiImageAdapter.ViewHolder> {
    private List<String> data;
    private Context context;
    private ImageView iv_jd_zjheader;
    private TextView tv_jd_zjname;
    private TextView tv_jd_zjjieshao;
    private ImageView iv_jd_mohu;
    /**
     * Built once per adapter and shared by every bind: corner radius 5, square crop, and the same
     * mipmap while loading and on failure.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setRadius(5)
            .setSquare(true)
            .setFailureDrawableId(R.mipmap.moren_fang_img_xh)
            .setLoadingDrawableId(R.mipmap.moren_fang_img_xh)
            .build();

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public BingLiImageAdapter(List<String> list, Context mContext) {
        this.data = list;
        context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @Override
    public BingLiImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_image, viewGroup, false);
        final BingLiImageAdapter.ViewHolder vh = new BingLiImageAdapter.ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getLayoutPosition();
                // Guarded, so taps made before setOnItemClickListener is called are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(vh.itemView, position);
                }
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(BingLiImageAdapter.ViewHolder viewHolder, int position) {
        // The string is appended straight to the prefix, so each entry must be a path on that
        // server, not a full URL.
        x.image().bind(viewHolder.iv_item_img, "https://203.0.113.10" + data.get(position), options);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives and
        // onBindViewHolder is never reached.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the one ImageView each bind fills.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_img;

        public ViewHolder(View view) {
            super(view);
            iv_item_img = (ImageView) view.findViewById(R.id.iv_item_img);
        }
    }

}
