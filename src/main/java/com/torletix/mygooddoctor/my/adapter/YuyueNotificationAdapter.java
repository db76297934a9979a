/*
 * Shows selectable tabs whose selection, at most five ids, lives in the static list
 * YuyueGuanliActivity.TabIdList. The constructor drops empty ids from that list and makes
 * hasselect point to it, so every toggle edits the activity's list directly. Tapping a tab adds or
 * removes its id and evicts the oldest id when five are already chosen. Each tap also marks
 * YuyueGuanliActivity.InfoChange and rebinds every row so the styles match the list.
 */
package com.torletix.mygooddoctor.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;
import com.torletix.mygooddoctor.my.pojo.TabBean;

import java.util.ArrayList;
import java.util.List;

public class YuyueNotificationAdapter extends RecyclerView.Adapter<YuyueNotificationAdapter.ViewHolder> implements View.OnClickListener {
    private List<TabBean> data;
    private Context context;
    private List<String> hasselect = new ArrayList<>(5);
    private String lastselect = "0";
    private String curselect = "0";

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public YuyueNotificationAdapter(List<TabBean> data, Context mContext, String type) {
        this.data = data;
        this.context = mContext;
        // Removing at i shifts the next element into i, so i is lowered to look at that slot
        // again; ["", "", "3"] ends as ["3"].
        for (int i = 0; i < YuyueGuanliActivity.TabIdList.size(); i++) {
            if (YuyueGuanliActivity.TabIdList.get(i).equals("")) {
                YuyueGuanliActivity.TabIdList.remove(i--);
            }
        }
        hasselect.clear();
        // From here hasselect and TabIdList name one list object, so the clear above only empties
        // the list created with the field.
        hasselect = YuyueGuanliActivity.TabIdList;

    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    @Override
    public void onClick(View v) {

    }


    @Override
    public YuyueNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_yuyuenotification, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里利用回调来给RecyclerView设置点击事件
                int pos = vh.getLayoutPosition() - 1;
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(YuyueNotificationAdapter.ViewHolder holder, int position) {
        // The id stored as the tag is what the click handler reads back with String.valueOf to add
        // or remove the selection.
        holder.tab_btn.setTag(data.get(position).getId());
        holder.tab_btn.setText(data.get(position).getName());

        // Style is decided from the shared list on every bind, so a recycled row never keeps the
        // look of the tab it showed before.
        if (hasselect.contains(data.get(position).getId())) {
            holder.tab_btn.setBackgroundResource(R.drawable.tab_background_solid);
            holder.tab_btn.setTextColor(Color.WHITE);
            holder.tab_btn.setSelected(true);
        } else {
            holder.tab_btn.setBackgroundResource(R.drawable.tab_background);
            holder.tab_btn.setTextColor(Color.parseColor("#ff9b96c2"));
            holder.tab_btn.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tab_btn;

        public ViewHolder(View view) {
            super(view);
            tab_btn = (TextView) view.findViewById(R.id.tab_btn);
            tab_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is raised on every tap, whether the tab was added or removed.
                    YuyueGuanliActivity.InfoChange = true;
                    // The view's selected state, set by bind or by the previous tap, chooses
                    // between removing and adding.
                    if (v.isSelected()) {
                        //移除
                        String id = String.valueOf(v.getTag());
                        if (YuyueGuanliActivity.TabIdList.contains(String.valueOf(v.getTag()))) {
                            YuyueGuanliActivity.TabIdList.remove(String.valueOf(v.getTag()));
                        }
                        if (hasselect.contains(String.valueOf(v.getTag()))) {
                            hasselect.remove(String.valueOf(v.getTag()));
                        }
                        tab_btn.setBackgroundResource(R.drawable.tab_background);
                        tab_btn.setTextColor(Color.parseColor("#ff9b96c2"));
                        v.setSelected(false);
                    } else {
                        //添加
                        String ds = String.valueOf(tab_btn.getTag());
                        // With five ids held, e.g. [a,b,c,d,e], tapping f drops a and appends f,
                        // giving [b,c,d,e,f]. The contains branch only runs for a tab that is
                        // listed but drawn unselected, and it removes the id.
                        if (hasselect.size() == 0) {
                            hasselect.add(ds);
                            curselect = ds;
                        } else if (hasselect.contains(ds)) {                                                            //排重
                            lastselect = ds;
                            hasselect.remove(ds);
                        } else if (hasselect.size() >= 5) {                                                             //个数限制
                            lastselect = hasselect.get(0);
                            hasselect.remove(0);
                            hasselect.add(ds);
                            curselect = ds;
                        } else {
                            hasselect.add(ds);
                            curselect = ds;
                        }

                        // Because hasselect is this same list, this block only changes anything
                        // when the branch above removed the id: the id is then appended again, so
                        // it ends at the back of the list.
                        if (YuyueGuanliActivity.TabIdList.size() == 0) {
                            YuyueGuanliActivity.TabIdList.add(String.valueOf(v.getTag()));
                        } else {
                            String tag = String.valueOf(v.getTag());
                            if (!YuyueGuanliActivity.TabIdList.contains(String.valueOf(v.getTag()))) {
                                if (YuyueGuanliActivity.TabIdList.size() >= 5) {
                                    YuyueGuanliActivity.TabIdList.remove(0);
                                }
                                YuyueGuanliActivity.TabIdList.add(String.valueOf(v.getTag()));
                            }
                        }
                        tab_btn.setBackgroundResource(R.drawable.tab_background_solid);
                        tab_btn.setTextColor(Color.WHITE);
                        v.setSelected(true);
                    }
                    //刷新全部标签
                    for (int i = 0; i < data.size(); i++) {
                        // Every row is rebound, at this adapter's own positions, so an evicted
                        // tab loses its selected look.
                        notifyItemChanged(i);
                    }

                }
            });
        }



        @Override
        public void onClick(View v) {

        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
