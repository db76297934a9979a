/*
 * A RecyclerView adapter over TagListBean. Each row shows the tag's name and an image that xUtils
 * loads from the server host followed by imgurl. Every ViewHolder gets one click handler when it
 * is created, and it forwards to the single registered listener. The handler reads the holder's
 * current layout position at click time, so it stays correct after the holder is rebound to
 * another row.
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
import com.torletix.mygooddoctor.header.pojo.TagListBean;

import java.util.List;

import org.xutils.x;

/**
 * Article tags for the home screen grid: name and icon. The click listener must be set before any
 * tag is tapped.
 */
public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.ViewHolder> {
    private List<TagListBean> data;
    private Context context;
    /**
     * Null until setOnItemClickListener runs; the click handler calls it without a check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public TagListAdapter(List<TagListBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_taglist, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of being captured from
                // onCreateViewHolder, because one holder is rebound to many positions.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_tag_name.setText(data.get(i).getName());
        // The image URL is the host with imgurl appended directly; xUtils loads it into the view
        // asynchronously.
        x.image().bind(viewHolder.iv_tag_img, "https://203.0.113.10" + data.get(i).getImgurl());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag_name;
        ImageView iv_tag_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
            iv_tag_img = (ImageView) itemView.findViewById(R.id.iv_tag_img);
        }
    }
}
