/*
 * Binds a list of UserListBean records to rows that show a number, name, sex and phone number. The
 * adapter inflates one row layout per holder and hooks a row-level click that reports the holder's
 * current layout position to a listener. That listener lives in a static field, so
 * setOnItemClickListener must be called before any row is clicked, and the last adapter to call it
 * sets it for every instance.
 */
package com.torletix.mygooddoctor.doctoryuyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.doctoryuyue.pojo.UserListBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class DoctorUserListAdapter extends RecyclerView.Adapter<DoctorUserListAdapter.ViewHolder> implements View.OnClickListener {

    private List<UserListBean> data;
    private Context context;
    ViewHolder vh;
    View view;
    private PopupWindow cpopupWindow = null;
    private View v_popcity;
    ImageOptions options = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh)
            .build();

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Being static, this one listener is shared by every DoctorUserListAdapter, so each call to
     * setOnItemClickListener replaces it for all of them; it stays null until the first call.
     */
    private static OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer; the cast unboxes it, so a null or
        // non-Integer tag throws.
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
     * Holds the four text views of one row, looked up once when the holder is built so binding
     * needs no further view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
         TextView user_num;
         TextView user_name;
        TextView user_sex;
        TextView user_phonenum;


        public ViewHolder(View itemView) {
            super(itemView);
            user_num= (TextView) itemView.findViewById(R.id.user_num);
              user_name= (TextView) itemView.findViewById(R.id.user_name);
            user_sex= (TextView) itemView.findViewById(R.id.user_sex);
            user_phonenum= (TextView) itemView.findViewById(R.id.user_phonenum);

            // Giving user_num its own listener makes that text view handle its own taps with this
            // holder's empty onClick, so a tap there does not reach the row-level listener.
            user_num.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public DoctorUserListAdapter(List<UserListBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
            // parent is still passed so the layout's own layout params apply.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_doctor_user_list, viewGroup, false);
            vh = new ViewHolder(view);
            // each row reports the position of its own holder
            final ViewHolder holder = vh;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at creation, so it
                    // follows the row after inserts or moves.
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
        // Each bind refills all four fields from the bean at this position, so a recycled holder
        // shows nothing from its previous row.
        holder.user_num.setText(data.get(position).getNum());
        holder.user_name.setText(data.get(position).getUsername());
        holder.user_sex.setText(data.get(position).getSex());
        holder.user_phonenum.setText(data.get(position).getUsertel());


    }

    @Override
    public int getItemCount() {
        // The list is read directly and never copied, so changes to it appear only after the
        // caller notifies the adapter; a null list throws here.
        return data.size();
    }
}
