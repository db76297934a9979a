/*
 * Lists news items, each showing a title, a short date cut from the item's time string, and an
 * image loaded through xUtils. Each row's click handler reads the holder's layout position at tap
 * time and passes it to the listener set through setOnItemClickListener.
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
import com.torletix.mygooddoctor.header.pojo.ZuiXinZiXunShouYeBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZuixinzixunshouyeAdapter extends RecyclerView.Adapter<ZuixinzixunshouyeAdapter.ViewHolder> {
    private List<ZuiXinZiXunShouYeBean> data;
    /**
     * Called without a null check, so it needs to be set before rows can be tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public ZuixinzixunshouyeAdapter(List<ZuiXinZiXunShouYeBean> data, Context mContext) {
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

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zuixinzixunshouye, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }

        });
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.zixuntitle.setText(data.get(i).getTitle());


        // Keeps characters 5–9; for a time shaped like yyyy-MM-dd HH:mm this is MM-dd. A string
        // shorter than 10 characters makes substring throw.
        viewHolder.zixuntime.setText(data.get(i).getTime().substring(5,10));

        if (data.get(i).getImg().contains("http")){
            x.image().bind(viewHolder.zixunimg, data.get(i).getImg());

        }else{
            x.image().bind(viewHolder.zixunimg, "https:"+data.get(i).getImg());

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView zixunimg;
        TextView zixuntitle,zixuntime;
        public ViewHolder(View itemView) {
            super(itemView);
            zixunimg = (ImageView) itemView.findViewById(R.id.zixundot);
            zixuntitle = (TextView) itemView.findViewById(R.id.zixuntitle);
            zixuntime = (TextView) itemView.findViewById(R.id.zixuntime);

        }
    }
}
