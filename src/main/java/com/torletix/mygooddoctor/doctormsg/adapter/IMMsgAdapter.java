/*
 * Binds a list of chat summaries to RecyclerView rows, each showing the last message, its time,
 * and either the contact's nickname or phone number. onCreateViewHolder inflates each row and
 * attaches a click handler once per holder. onBindViewHolder then fills the row by position.
 * Clicks are passed to the listener set through setOnItemClickListener.
 */
package com.torletix.mygooddoctor.doctormsg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.doctormsg.pojo.ChatListBean;
import com.torletix.mygooddoctor.header.pojo.CircleImageView;

import java.util.List;

public class IMMsgAdapter extends RecyclerView.Adapter<IMMsgAdapter.ViewHolder> {


    /**
     * This field is static, so all instances of this adapter share one listener, and the last one
     * set applies to each of them.
     */
    private static OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<ChatListBean> data;

    public IMMsgAdapter(List<ChatListBean> data, Context mContext, String flag) {
        // The list is kept by reference, so changes the caller makes to it show up once the
        // RecyclerView is notified of them.
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public IMMsgAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg_friendslist, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at click time rather than when the holder is created,
                // because a holder is reused for different rows as the list scrolls.
                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.lastmsg.setText(data.get(position).getLastmsg());
        // A nickname never set (null) or empty falls back to showing the phone number.
        if (TextUtils.isEmpty(data.get(position).getNickname())) {
            holder.phonenum.setText(data.get(position).getPhonenumber());
        } else {
            holder.phonenum.setText(data.get(position).getNickname());
        }
        holder.tv_msg_data.setText(data.get(position).getMsgtime());
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView lastmsg;
        private TextView phonenum;
        private TextView tv_msg_data;
        private CircleImageView yuyuetixing_hospitalimg;

        public ViewHolder(View itemView) {
            super(itemView);
            lastmsg = itemView.findViewById(R.id.lastmsg);
            phonenum = itemView.findViewById(R.id.phonenum);
            tv_msg_data = itemView.findViewById(R.id.tv_msg_data);
            yuyuetixing_hospitalimg = itemView.findViewById(R.id.yuyuetixing_hospitalimg);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
