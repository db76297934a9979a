/*
 * Shows photos picked through galleryfinal, loading each from its local photo path with xUtils,
 * using rounded square options and a default drawable while loading and on failure. A mode flag
 * decides delete icons: 0 hides them all, and any other value shows one on every row except the
 * last. Both plain and long clicks go to one listener that has two callbacks; it must be set
 * before any tap. setType changes the mode and redraws all rows.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torletix.mygooddoctor.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageAdapter  extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private List<PhotoInfo> data;
    private Context context;
    private ImageView iv_jd_zjheader;
    private TextView tv_jd_zjname;
    private TextView tv_jd_zjjieshao;
    private ImageView iv_jd_mohu;

    /**
     * 0 hides every delete icon; any other value turns them on for all rows but the last.
     */
    private int type = 0;
    ImageOptions options = new ImageOptions.Builder()
            .setRadius(5)
            .setSquare(true)
            .setFailureDrawableId(R.mipmap.spjd_tianjia_h)
            .setLoadingDrawableId(R.mipmap.spjd_tianjia_h)
            .build();

    /**
     * One listener receives both gestures; onItemLongClick is for a press and hold, onItemClick
     * for a tap.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemLongClick(View view , int position);
        void onItemClick(View view , int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ImageAdapter(List<PhotoInfo> list, Context mContext) {
        this.data = list;
        context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_image, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });

        // Returning true consumes the long press, so the plain click callback does not also fire
        // for the same gesture.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemLongClick(vh.itemView, position);
                return true;
            }
        });


        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The photo path is used as is, with no server prefix, because PhotoInfo holds the picked
        // file's own path.
        x.image().bind(viewHolder.iv_item_img,  data.get(position).getPhotoPath(), options);
        if (type == 0) {
            viewHolder.iv_item_del.setVisibility(View.GONE);
        } else {
            // For example, with 4 photos and a nonzero mode, rows 0 to 2 show the delete icon and
            // row 3 hides it.
            if (position == data.size() -1) {
                viewHolder.iv_item_del.setVisibility(View.GONE);
            } else {
                viewHolder.iv_item_del.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, so the icons update at once for the new mode.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    /**
     * Holds the photo view and the delete icon; the icon's visibility is reset on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_img;
        ImageView iv_item_del;
        public ViewHolder(View view) {
            super(view);
            iv_item_img = (ImageView) view.findViewById(R.id.iv_item_img);
            iv_item_del = (ImageView) view.findViewById(R.id.iv_item_delete);
        }
    }

}
