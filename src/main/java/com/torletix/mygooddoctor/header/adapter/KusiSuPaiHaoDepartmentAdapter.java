/*
 * Draws a row of tab labels from TabBean names and keeps one selected index. The selected tab gets
 * a solid background with white text, and the rest get the outline background with a fixed text
 * colour. Tapping a tab's text calls the listener and then moves the selection, redrawing every
 * row. Tapping elsewhere on the item reports the layout position without changing the selection.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.pojo.TabBean;

import java.util.List;

public class KusiSuPaiHaoDepartmentAdapter extends RecyclerView.Adapter<KusiSuPaiHaoDepartmentAdapter.ViewHolder> implements View.OnClickListener{
    private List<TabBean> data;
    private Context context;

    /**
     * Starts at 0, so the first tab is drawn selected before any tap.
     */
    private int selectedPosition = 0;// 选中的位置
    private int lastposition = 0;  //上一次选中的位置
    @Override
    public void onClick(View view) {

    }
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     * Null until setOnItemClickListener is called; both click handlers call it without a check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public KusiSuPaiHaoDepartmentAdapter(List<TabBean> list, Context mContext, String type) {
        this.data = list;
        context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false so RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same position as a tap on the tab reports (getAdapterPosition below).
                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tab_btn.setTag(position);

        holder.tab_btn.setText(data.get(position).getName());
        holder.tab_btn.setSelected(selectedPosition == position);
        // Both branches set background and colour because holders are recycled; without the else
        // branch a reused holder would keep the solid style of the tab it showed before.
        if(selectedPosition== position){
            holder.tab_btn.setBackgroundResource(R.drawable.tab_background_solid);
            holder.tab_btn.setTextColor(Color.WHITE);
        }else{
            holder.tab_btn.setBackgroundResource(R.drawable.tab_background);
            holder.tab_btn.setTextColor(Color.parseColor("#ff9b96c2"));
        }
        // A tap reports the holder's adapter position and then records the bound position as
        // selected, restyling the rows.
        holder.tab_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before the selection moves, so during the callback
                // selectedPosition still holds the old index.
                mOnItemClickListener.onItemClick(v,holder.getAdapterPosition());
                lastposition = selectedPosition;
                // The position captured at bind becomes the selection; for example, tapping the
                // third tab sets it to 2, and the full redraw gives the old tab its outline style
                // back.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the tab count.
        return data.size();
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tab_btn;
        public ViewHolder(View view) {
            super(view);
            tab_btn = (TextView)itemView.findViewById(R.id.tab_btn);
        }
    }

}
