/*
 * Feeds a RecyclerView with StatisticsListBean rows, one inflated item_costdetai view per row with
 * a date column and three value columns. Which bean values fill the three value columns is decided
 * at bind time from the static StatisticsFragment.spinner3_cur_select_item, so a change of that
 * selection shows only in rows bound afterwards. A listener set through setOnItemClickListener
 * receives row clicks through a handler wired once per holder when it is created.
 */
package com.torletix.mygooddoctor.doctorstatistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.doctorstatistics.fragment.StatisticsFragment;
import com.torletix.mygooddoctor.doctorstatistics.pojo.StatisticsListBean;

import java.util.List;

public class CostDetailAdapter extends RecyclerView.Adapter<CostDetailAdapter.ViewHolder> {


    /**
     * Held by reference and read on every count and bind. Changes to the caller's list therefore
     * show once the adapter is notified, and a null list makes getItemCount throw.
     */
    private List<StatisticsListBean> mList;
    private Context mContext;

    public CostDetailAdapter(List<StatisticsListBean> mList, Context mContext) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public CostDetailAdapter(List<StatisticsListBean> mList) {
        this.mList = mList;
    }

    /**
     * Callback for row clicks; the view passed is the row's itemView.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set, and clicks are ignored while it stays null. onClick reads this field when
     * the click happens, so a listener set after holders exist still receives clicks.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //观察者注册监听事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_costdetai, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        // The handler is attached once per created holder, not per bind, so it looks up the
        // position when the click happens instead of capturing one.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The reported position is one less than the layout position: a row at layout
                    // position 3 is reported as 2, and the top row as -1.
                    int position = vh.getLayoutPosition() - 1;
                    mOnItemClickListener.onItemClick(vh.itemView, position);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The date column is filled in every mode; the other three depend on the spinner selection
        // checked below.
        viewHolder.data_cost.setText(mList.get(i).getTime());
        // Modes 0 and 3 show registration, prescription and total cost. Mode 1 puts the patient
        // count in the prescription column, and mode 2 puts the visit count and reply count in the
        // first two columns. Total cost fills the last column in all four modes.
        if (StatisticsFragment.spinner3_cur_select_item == 0) {
            viewHolder.guahao_cost.setText(mList.get(i).getRegistration_cost());
            viewHolder.cost_chufang.setText(mList.get(i).getChufang_cost());
            viewHolder.totalcost_cost.setText(mList.get(i).getZong_cost());
        } else if (StatisticsFragment.spinner3_cur_select_item == 1) {
            viewHolder.guahao_cost.setText(mList.get(i).getRegistration_cost());
            viewHolder.cost_chufang.setText(mList.get(i).getUsers());
            viewHolder.totalcost_cost.setText(mList.get(i).getZong_cost());
        } else if (StatisticsFragment.spinner3_cur_select_item == 2) {
            viewHolder.guahao_cost.setText(mList.get(i).getQuantity());
            viewHolder.cost_chufang.setText(mList.get(i).getNumber());
            viewHolder.totalcost_cost.setText(mList.get(i).getZong_cost());
        } else if (StatisticsFragment.spinner3_cur_select_item == 3) {
            viewHolder.guahao_cost.setText(mList.get(i).getRegistration_cost());
            viewHolder.cost_chufang.setText(mList.get(i).getChufang_cost());
            viewHolder.totalcost_cost.setText(mList.get(i).getZong_cost());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the four TextViews once per inflated row, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView data_cost;//日期
        private TextView guahao_cost;//挂号费用
        private TextView cost_chufang;//处方费用
        private TextView totalcost_cost;//总费用

        public ViewHolder(View itemView) {
            super(itemView);
            data_cost = (TextView) itemView.findViewById(R.id.data_cost);
            guahao_cost = (TextView) itemView.findViewById(R.id.guahaocost_cost);
            cost_chufang = (TextView) itemView.findViewById(R.id.cost_chufang);
            totalcost_cost = (TextView) itemView.findViewById(R.id.totalcost_cost);
        }
    }
}
