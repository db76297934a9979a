/*
 * Binds a list of payment records into rows that show the payment time, the total, and a breakdown
 * of medicine, check, supplies, operation and other costs. The list is kept by reference and read
 * on every bind. Row clicks go to a listener set through setOnItemClickListener, with the row's
 * layout position as the index.
 */
package com.torletix.mygooddoctor.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.pojo.PaylistBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class PaylistAdapter extends RecyclerView.Adapter<PaylistAdapter.ViewHolder> {
    private List<PaylistBean> data;
    private Context context;
    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    /**
     * Null until setOnItemClickListener is called, and the click handler uses it without a check,
     * so it must be set before rows are tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public PaylistAdapter(List<PaylistBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is inflated from the pay_list layout without attaching it, leaving the
        // insertion to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_list, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里利用回调来给RecyclerView设置点击事件
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    //每个item调用
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Values are concatenated as they are, with no check for absence; a null value shows as
        // "null" before the unit, e.g. "null元".
        holder.pay_time.setText("消费时间：" + data.get(position).getCreated_at());
        holder.total_cost.setText(data.get(position).getTotal_cost() + "元");
        holder.medicine_cost.setText(data.get(position).getMedicine_cost() + "元");
        holder.check_cost.setText(data.get(position).getCheck_cost() + "元");
        holder.yiliaohaocai_cost.setText(data.get(position).getSupplies_cost() + "元");
        holder.hand_cost.setText(data.get(position).getOperation_cost() + "元");
        holder.other_cost.setText(data.get(position).getOther_cost() + "元");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView pay_time, total_cost, medicine_cost, check_cost, yiliaohaocai_cost, hand_cost ,other_cost;

        /**
         * The seven text views are looked up once per holder and reused each time the holder is
         * bound to another record.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            pay_time = (TextView) itemView.findViewById(R.id.pay_time);
            total_cost = (TextView) itemView.findViewById(R.id.total_cost);
            medicine_cost = (TextView) itemView.findViewById(R.id.medicine_cost);
            check_cost = (TextView) itemView.findViewById(R.id.check_cost);
            yiliaohaocai_cost = (TextView) itemView.findViewById(R.id.yiliaohaocai_cost);
            hand_cost = (TextView) itemView.findViewById(R.id.hand_cost);
            other_cost = (TextView) itemView.findViewById(R.id.other_cost);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
