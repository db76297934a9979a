/*
 * Shows departments as rows with a name and an icon loaded through xUtils from a fixed host plus
 * the bean's image path. Each row's click handler reports the holder's layout position, read at
 * tap time, to the listener set through setOnItemClickListener, which has to be set before rows
 * can be tapped.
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
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShouyeKeshiAdapter extends RecyclerView.Adapter<ShouyeKeshiAdapter.ViewHolder> {
    private List<HeaderDepartmentBean> data;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public ShouyeKeshiAdapter(List<HeaderDepartmentBean> data, Context mContext) {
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

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_keshi, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }

        });
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_shouye_name.setText(data.get(i).getDepartment());
        // The image path is appended directly to the host prefix, so it must begin with its own
        // slash.
        x.image().bind(viewHolder.iv_shouye_icon, "https://203.0.113.10" + data.get(i).getImg());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_shouye_name;
        ImageView iv_shouye_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_shouye_name = (TextView) itemView.findViewById(R.id.tv_shouye_name);
            iv_shouye_icon = (ImageView) itemView.findViewById(R.id.iv_shouye_icon);
        }
    }
}
