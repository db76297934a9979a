/*
 * Shows search results, with the first place the keyword appears in each name colored blue, and a
 * button per row that opens AllFamilyActivity for that row's department. setGuanjianzi has to run
 * before any row binds, since indexOf with a null keyword throws. The type and keyword are read
 * only during binding, so changing them affects rows only as they rebind. Row taps report the
 * holder's layout position to the listener from setOnItemClickListener.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.activity.AllFamilyActivity;
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;
import com.torletix.mygooddoctor.header.pojo.SouSuoTop_bean;

import java.util.List;

public class SouSuoTopAdapter extends RecyclerView.Adapter<SouSuoTopAdapter.ViewHolder> {
    private List<SouSuoTop_bean> data;
    private String guanjianzi;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * "1" hides each row's button; any other value, including this default, shows it.
     */
    private String type = "0";

    public SouSuoTopAdapter(List<SouSuoTop_bean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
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

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_sousuotop, viewGroup, false);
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
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        if (type.equals("1")) {
            viewHolder.textView_button.setVisibility(View.GONE);
        } else {
            viewHolder.textView_button.setVisibility(View.VISIBLE);
        }
        String name = data.get(i).getName();

        /*关键词的索引位置*/
        int fstart = name.indexOf(guanjianzi);
        // For name "abcd" and keyword "bc", fstart is 1 and fend is 3, so "bc" turns blue. A name
        // without the keyword (fstart -1) is shown plain.
        int fend = fstart + guanjianzi.length();

        SpannableStringBuilder style = new SpannableStringBuilder(name);
        // Only the first occurrence is colored: in "abcbc" with keyword "bc", characters 1–2 turn
        // blue and 3–4 stay plain. An empty keyword gives a zero-length span, so nothing is
        // colored.
        if (fstart >= 0) {
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), fstart, fend, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        viewHolder.textView_name.setText(style);
        // Replaced on every bind and captures the position i from that bind.
        viewHolder.textView_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AllFamilyActivity.class);
                // The bean carries only the row's department id and name; it can be passed as an
                // extra, so HeaderDepartmentBean is Serializable or Parcelable.
                HeaderDepartmentBean bean = new HeaderDepartmentBean();
                bean.setId(data.get(i).getDepartmnenid());
                bean.setDepartment(data.get(i).getDepartment());
                intent.putExtra("keshi", bean);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_name;
        TextView textView_button;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.textView_sousuotop_item);
            textView_button = (TextView) itemView.findViewById(R.id.textView_sousuo_zhaoyiyuan);

        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGuanjianzi(String guanjianzi) {
        this.guanjianzi = guanjianzi;
    }
}
