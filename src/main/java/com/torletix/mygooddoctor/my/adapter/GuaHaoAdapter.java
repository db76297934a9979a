/*
 * Binds a list of payment records into rows showing the registration time, cost and clinic type.
 * The list is kept by reference and read on every bind. Row clicks are forwarded, with the row's
 * layout position, to a listener set through setOnItemClickListener.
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

public class GuaHaoAdapter extends RecyclerView.Adapter<GuaHaoAdapter.ViewHolder> {
    private List<PaylistBean> data;
    private Context context;
    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    /**
     * Stays null until setOnItemClickListener is called; the row click handler calls it directly,
     * so it must be set before any row can be tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GuaHaoAdapter(List<PaylistBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout parameters but not attached, since RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_gua_hao_record_detail, viewGroup, false);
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
        // The literal string "null" marks an absent value; such fields are left empty, so a
        // recycled row keeps no text of its previous record.
        if (!data.get(position).getUpdated_at().equals("null")){
            // Each getter must return a non-null string, because equals is called on the value
            // itself; only the text "null" is treated as absent.
            holder.guahao_time.setText("消费时间：" + data.get(position).getUpdated_at());
        } else {
            holder.guahao_time.setText("");
        }

        if (!data.get(position).getRegistration_cost().equals("null")){
            // The cost is shown as a spending amount, e.g. a cost of "15" reads as a minus 15
            // followed by the unit.
            holder.guahao_cost.setText("消费金额： -" + data.get(position).getRegistration_cost() + " 元");
        } else {
            holder.guahao_cost.setText("");
        }
        if (!data.get(position).getRegistration_type().equals("null")){
            holder.guahao_type.setText("挂号门诊类型： " + data.get(position).getRegistration_type());
        } else {
            holder.guahao_type.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView guahao_time, guahao_cost, guahao_type;

        public ViewHolder(View itemView) {
            super(itemView);
            guahao_time = (TextView) itemView.findViewById(R.id.guahao_time_detail);
            guahao_cost = (TextView) itemView.findViewById(R.id.guahao_money_detail);
            guahao_type = (TextView) itemView.findViewById(R.id.guahao_type_detail);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
