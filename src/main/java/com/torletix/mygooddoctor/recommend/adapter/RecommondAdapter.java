/*
 * Binds a list of RecommondBean hospital records to RecyclerView rows, each showing a name, an
 * address, a phone number, a remote hospital image, and either an action icon or a button strip.
 * The type string passed to the constructor picks which of the last two is visible, for every row.
 * RecommondFragment.signnum splits the rows: those before it get the beginyuyue icon and the rest
 * get moredetail. Row clicks go to the listener set through setOnItemClickListener, which must be
 * set before the first click because it is called without a null check.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.recommend.fragment.RecommondFragment;
import com.torletix.mygooddoctor.recommend.pojo.RecommondBean;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RecommondAdapter extends RecyclerView.Adapter<RecommondAdapter.ViewHolder> {
    private Context mContext;
    private List<RecommondBean> mList;
    private RecommondAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Compared with "1" on every bind: "1" hides the icon and shows the button strip, and any
     * other value does the reverse. It must not be null, since equals is called on it.
     */
    private String type;

    public RecommondAdapter(List<RecommondBean> list, Context context, String type) {
        mContext = context;
        mList = list;
        this.type = type;
    }

    public void setOnItemClickListener(RecommondAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int postion) {
        // Position 0 gets view type 1 and every other row gets 0. Both types inflate the same
        // layout, so the type only keeps the first row's holders in a separate recycled pool.
        if (postion == 0)
            return 1;
        else
            return 0;
    }

    @Override
    public RecommondAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommond_hospital, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommond_hospital, parent, false);
        }
        final RecommondAdapter.ViewHolder vh = new RecommondAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener receives the layout position minus one, so clicking the first row
                // passes -1 and clicking the third passes 1.
                int pos = vh.getLayoutPosition() - 1;
                mOnItemClickListener.onItemClick(vh.itemView, pos);


            }

        });
        return vh;
    }

    /**
     * 给网络图片设置大小值  并按比例缩放
     *
     * @param imageView
     * @param iconUrl
     * @param radius
     */
    public static void display(ImageView imageView, String iconUrl, int radius) {

        // Requests a 50 by 30 dp image, converted to pixels for the screen density, and converts
        // the dp corner radius the same way. For example, a radius of 5 becomes 10 px at density
        // 2.
        ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(30))
                .setRadius(DensityUtil.dip2px(radius)).build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    @Override
    public void onBindViewHolder(RecommondAdapter.ViewHolder holder, final int position) {
        // Rows whose index is below the static signnum count get the beginyuyue icon and later
        // rows get moredetail. Text and image binding is the same in both branches.
        if (position < RecommondFragment.signnum) {
            holder.textView_name.setText(mList.get(position).getHospitalname());
            holder.hospitalAddress.setText("地址："+mList.get(position).getAddress());
            holder.hospitalPhone.setText("医院电话："+mList.get(position).getTel());
            // The image URL is built by appending the bean's hospitalimage value directly to a
            // fixed server prefix, with no separator added.
            x.image().bind(holder.hospitalimg, "https://203.0.113.10"+mList.get(position).getHospitalimage());
            holder.imageView.setImageResource(R.mipmap.beginyuyue);

        } else {
            holder.textView_name.setText(mList.get(position).getHospitalname());
            holder.hospitalAddress.setText("地址："+mList.get(position).getAddress());
            holder.hospitalPhone.setText("医院电话："+mList.get(position).getTel());
            x.image().bind(holder.hospitalimg, "https://203.0.113.10"+mList.get(position).getHospitalimage());
            holder.imageView.setImageResource(R.mipmap.moredetail);

        }
        // Visibility is set in both directions on every bind, so a recycled holder never keeps the
        // state of the row it showed before.
        if (type.equals("1")) {
            holder.imageView.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, replacing the one from the holder's previous
        // row. It shows the bound position as a short toast.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mList.size());
    }

    /**
     * Looks up the row's child views once per inflated item, so binding never searches the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name;
        private TextView hospitalAddress;
        private TextView hospitalPhone;
//        医院图片
        ImageView hospitalimg;
        ImageView imageView;
        private LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.tv_recommond_hospname);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recommond_next);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_yuyue);
            hospitalimg = (ImageView) itemView.findViewById(R.id.iv_hospital_img1);
            hospitalAddress = (TextView) itemView.findViewById(R.id.hospitalAddress);
            hospitalPhone = (TextView) itemView.findViewById(R.id.hospitalPhone);
        }

    }

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }
}
