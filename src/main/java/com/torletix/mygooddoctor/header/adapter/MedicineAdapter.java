/*
 * Shows a list of medicines, each row with a description, a price, an image loaded through xUtils
 * from a fixed host plus the bean's path, and a quantity counter with add and minus buttons. Each
 * holder keeps the row's quantity in its own field and writes every change back into the bound
 * bean's medicine_number string, so the list itself carries the chosen amounts. onBindViewHolder
 * reloads that count from the bean whenever a holder is reused. A tap on a row goes to the
 * listener from setOnItemClickListener, which is called without a null check and so has to be set
 * before rows can be tapped.
 */
package com.torletix.mygooddoctor.header.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.pojo.MedicineBean;

import java.util.List;

import org.xutils.x;

public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.ViewHolder> {
    /**
     * Beans shown in list order; the holders write each quantity change back into them.
     */
    private List<MedicineBean> mList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public MedicineAdapter(List<MedicineBean> mList, Context context) {
        this.mContext = context;
        this.mList = mList;
    }

    public MedicineAdapter(List<MedicineBean> mList) {
        this.mList = mList;
    }

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ViewName viewName, int postion);
    }

    public enum ViewName {
        ADD, MIN
    }

    /**
     * Position 0 returns type 1 and every other position returns 0, but onCreateViewHolder
     * inflates the same layout whatever the type.
     */
    @Override
    public int getItemViewType(int postion) {
        if (postion == 0) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public MedicineAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_medicien_list, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is shifted down by one, so the first row reports -1 and
                // the third row reports 1; each row tap reports ADD.
                int pos = vh.getLayoutPosition() - 1;
                mOnItemClickListener.onItemClick(vh.itemView, ViewName.ADD, pos);
            }

        });

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.medicine_msg.setText(mList.get(i).getMedicine_msg());
        viewHolder.medicine_price.setText(mList.get(i).getMedicine_price());
        // The bean's image path is appended directly to the fixed host prefix, so it needs its own
        // leading slash.
        x.image().bind(viewHolder.medicine_img, "https://203.0.113.10" + mList.get(i).getMedicine_img());
        // The row shows the quantity kept with its medicine, not the one of the row the holder
        // showed before.
        viewHolder.bean = mList.get(i);
        // An empty string counts as 0; any other text must parse as an int, or Integer.parseInt
        // throws NumberFormatException.
        viewHolder.number = viewHolder.bean.getMedicine_number().isEmpty() ? 0 : Integer.parseInt(viewHolder.bean.getMedicine_number());
        viewHolder.medicine_number.setText(String.valueOf(viewHolder.number));
        // The minus icon is blue only while the count is above zero, matching what the click
        // handlers set.
        viewHolder.minus.setImageResource(viewHolder.number > 0 ? R.mipmap.minus_blue : R.mipmap.minus_gray);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView medicine_price, medicine_msg, medicine_number;
        private ImageView add, minus, medicine_img;
        /**
         * The quantity of the bound medicine, kept in that bean (medicine_number) on every step.
         */
        private int number = 0;
        /**
         * Set on every bind, so both buttons always write to the medicine the row currently shows.
         */
        private MedicineBean bean;

        public ViewHolder(View view) {
            super(view);
            medicine_number = (TextView) view.findViewById(R.id.medicine_number);
            // Shows 0 until the holder is first bound.
            medicine_number.setText(String.valueOf(number));
            medicine_price = (TextView) view.findViewById(R.id.medicine_price);
            medicine_msg = (TextView) view.findViewById(R.id.medicine_msg);
            medicine_img = (ImageView) view.findViewById(R.id.medicine_img);
            add = (ImageView) view.findViewById(R.id.add);
            minus = (ImageView) view.findViewById(R.id.minus);

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From 0 the count goes to 1 and the minus icon turns blue; it stays gray only
                    // if the count is still negative after the increment.
                    number++;
                    if (number > 0) {
                        minus.setImageResource(R.mipmap.minus_blue);
                    } else {
                        minus.setImageResource(R.mipmap.minus_gray);
                    }
                    medicine_number.setText(String.valueOf(number));
                    bean.setMedicine_number(String.valueOf(number));
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 0 the count stays 0; going from 1 to 0 turns the icon gray, while going
                    // from 3 to 2 leaves it blue.
                    if (number <= 0) {
                        minus.setImageResource(R.mipmap.minus_gray);
                    } else {
                        number--;
                        if (number == 0) {
                            minus.setImageResource(R.mipmap.minus_gray);
                        }
                    }
                    medicine_number.setText(String.valueOf(number));
                    // The bean is written even when the count did not change.
                    bean.setMedicine_number(String.valueOf(number));
                }
            });

        }
    }

}
