/*
 * Shows one row per PaiHaoBean with a formatted time slot and a user count. onBindViewHolder
 * stores each row's position as a tag on its expand area. A tap on that area or on the count reads
 * the tag back and opens a drop-down popup listing that slot's users through a new
 * DoctorUserListAdapter. Row taps elsewhere go to a listener held in a static field, which must be
 * set before the first click.
 */
package com.torletix.mygooddoctor.doctoryuyue.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.doctoryuyue.pojo.PaiHaoBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class PaiHaoAdapter extends RecyclerView.Adapter<PaiHaoAdapter.ViewHolder> implements View.OnClickListener {

    private List<PaiHaoBean> data;
    private Context context;
    ViewHolder vh;
    View view;
    private PopupWindow cpopupWindow = null;
    private View v_popcity;
    private DoctorUserListAdapter doctorUserListAdapter;
    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Static, so one listener serves every PaiHaoAdapter and the latest setOnItemClickListener
     * call wins; calling onItemClick before any is set throws.
     */
    private static OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        mOnItemClickListener.onItemClick(v, ViewName.ZXZX, position);
    }

    public enum ViewName {
        ZXZX,
        KSYY
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    /**
     * Besides holding the row's views, this holder is the click handler that builds and shows the
     * user-list popup for its row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView data_time;
        TextView user_num;
        LinearLayout down_userlist_parent;


        private ImageView line;


        public ViewHolder(View itemView) {
            super(itemView);
            data_time = (TextView) itemView.findViewById(R.id.data_time);
            user_num = (TextView) itemView.findViewById(R.id.user_num);

            down_userlist_parent = (LinearLayout) itemView.findViewById(R.id.down_userlist_parent);
            line = (ImageView) itemView.findViewById(R.id.line);
            // Both down_userlist_parent and user_num route to the same onClick below, so either
            // one opens the popup.
            down_userlist_parent.setOnClickListener(this);

            user_num.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Every tap inflates a fresh popup view and overwrites v_popcity and cpopupWindow, so
            // these fields only ever point to the latest popup.
            v_popcity = LayoutInflater.from(context).inflate(R.layout.pop_userlist, null);
            RecyclerView recycle_userlist = (RecyclerView) v_popcity.findViewById(R.id.recycle_userlist);

            LinearLayoutManager layoutManagerzuixinzixun = new LinearLayoutManager(context);
            recycle_userlist.setLayoutManager(layoutManagerzuixinzixun);
            // The tag was set to the bound position in onBindViewHolder; for row 2 it is the
            // Integer 2, turned into "2" and parsed back to 2 to pick that bean's user list.
            String cur_select = down_userlist_parent.getTag() + "";
            doctorUserListAdapter = new DoctorUserListAdapter(data.get(Integer.valueOf(cur_select)).getListBeans(), context);
            recycle_userlist.setAdapter(doctorUserListAdapter);
            doctorUserListAdapter.notifyDataSetChanged();
            // DoctorUserListAdapter keeps its listener in a static field, so this empty listener
            // replaces any listener set earlier on any DoctorUserListAdapter.
            doctorUserListAdapter.setOnItemClickListener(new DoctorUserListAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, DoctorUserListAdapter.ViewName viewName, int position) {

                }
            });


            // Full width, height fitted to the content; the last argument makes the popup
            // focusable so it takes input while shown.
            cpopupWindow = new PopupWindow(v_popcity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cpopupWindow.setTouchable(true);
            cpopupWindow.setBackgroundDrawable(null);
            cpopupWindow.setOutsideTouchable(false);
            // Anchored under the row's line image, shifted down 13 pixels with no horizontal
            // shift.
            cpopupWindow.showAsDropDown(line, 0, 13);
            LinearLayout up_parent = (LinearLayout) v_popcity.findViewById(R.id.up_parent);
            // Tapping up_parent inside the popup is one way to dismiss it.
            up_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cpopupWindow.dismiss();
                }
            });
            cpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });


        }
    }

    public PaiHaoAdapter(List<PaiHaoBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_paihao, viewGroup, false);
            vh = new ViewHolder(view);
            // each row reports the position of its own holder
            final ViewHolder holder = vh;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, ViewName.ZXZX, pos);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stores the position on the view the holder's click handler reads, tying each tap to the
        // row currently bound.
        holder.down_userlist_parent.setTag(position);

        String spi = data.get(position).getStart_time();
        String[] split = spi.split("");
        // Fixed offsets assume a value shaped like yyyy-MM-dd HH:mm:ss: characters 5–7 give MM,
        // 8–10 give dd and 11–16 give HH:mm; a string shorter than 16 characters throws here.
        String month = data.get(position).getStart_time().substring(5, 7);
        String mydata = data.get(position).getStart_time().substring(8, 10);
        String Starttime = data.get(position).getStart_time().substring(11, 16);
        String Endtime = data.get(position).getEnd_time().substring(11, 16);
        // Builds text of the form MM月dd日, four spaces, then start HH:mm, three dashes and end
        // HH:mm.
        holder.data_time.setText(month + "月" + mydata + "日    " + Starttime + "---"+Endtime);

        holder.user_num.setText(data.get(position).getUsersum());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
