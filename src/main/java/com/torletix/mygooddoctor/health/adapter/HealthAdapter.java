/*
 * Binds a list of health articles to RecyclerView rows, each showing a short date, a title and an
 * image. onCreateViewHolder inflates each row and attaches a click listener that forwards taps to
 * the listener set through setOnItemClickListener. onBindViewHolder then fills the row from the
 * list entry at the same position. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.torletix.mygooddoctor.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.health.pojo.HealthBean;

import java.util.List;

import org.xutils.x;

/**
 * 科普内容
 */
public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.ViewHolder> {
    private List<HealthBean> mList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HealthAdapter(List<HealthBean> list, Context context) {
        this.mContext = context;
        this.mList = list;
    }

    public HealthAdapter(List<HealthBean> adapterlists) {
        this.mList = adapterlists;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //提供set方法，参数设置为我们自定义的 listener
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int postion) {

        // Row 0 gets view type 1 and every other row gets type 0; onCreateViewHolder inflates the
        // same layout for both types.
        return postion == 0 ? 1 : 0;
    }

    @Override
    public HealthAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_healthlist, parent, false);
        final HealthAdapter.ViewHolder vh = new HealthAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The reported position is one less than the layout position: tapping the row at
               // layout position 3 reports 2, and the top row reports -1. The listener is called
               // without a null check, so it must be set before any tap.
               int pos=vh.getLayoutPosition()-1;
                mOnItemClickListener.onItemClick(vh.itemView,pos);//条目点击
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(HealthAdapter.ViewHolder holder, int position) {
        // substring(5, 10) keeps characters 5 to 9 of the time string, so a value shaped
        // yyyy-MM-dd hh:mm yields MM-dd. A time shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        holder.tv_health_time.setText(mList.get(position).getTime().substring(5, 10));
        holder.tv_health_title.setText(mList.get(position).getTitle());
        // An image value containing http anywhere is used as it is. Any other value is treated as
        // scheme-relative and gets https: in front, so a value starting with // becomes an https
        // address.
        if(mList.get(position).getImg().contains("http")){
            x.image().bind(holder.iv_health_img, mList.get(position).getImg());
        }else {
            x.image().bind(holder.iv_health_img, "https:" + mList.get(position).getImg());
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_health_time;
        private TextView tv_health_title;
        private ImageView iv_health_img;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_health_time = (TextView) itemView.findViewById(R.id.tv_health_time);
            tv_health_title = (TextView) itemView.findViewById(R.id.tv_health_title);
            iv_health_img = (ImageView) itemView.findViewById(R.id.iv_health_img);
        }
    }
}
