/*
 * Shows doctor rows in a RecyclerView: each row lists hospital, doctor name, department, an
 * optional note and a picture loaded by the xUtils image loader. onCreateViewHolder inflates a row
 * and attaches a click listener. That listener reports the holder's current layout position,
 * always tagged ZXZX, to the single listener given through setOnItemClickListener.
 * onBindViewHolder then fills the holder from the list entry at the bound position. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
 */
package com.torletix.mygooddoctor.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.pojo.CircleImageView;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Backing rows read by position in onBindViewHolder; getItemCount returns its size, so it must
     * not be null.
     */
    private List<MyDoctorBean> data;
    private Context context;
    /**
     * Each DoctorListAdapter keeps its own listener.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Overwritten on every onCreateViewHolder call, so after several rows are created these fields
     * refer only to the last one.
     */
    ViewHolder  vh;
    View view;
    /**
     * Loader options with one mipmap for both loading and failure. It is the same picture
     * onBindViewHolder sets when the url is the text "null".
     */
    ImageOptions options=new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.shouye_waike_xh)
            .setLoadingDrawableId(R.mipmap.shouye_waike_xh).build();
    public DoctorListAdapter(List<MyDoctorBean> data, Context mContext){
        this.data=data;
        this.context=mContext;
    }
    /**
     * Must be called before any row is clicked, since both click paths call the listener without a
     * null check.
     */
    public void setOnItemClickListener( OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer position; the cast unboxes it, so a
        // missing tag fails here. The position is forwarded with ZXZX.
        int position=(int)v.getTag();
        mOnItemClickListener.onItemClick(v, ViewName.ZXZX, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doctor_list, viewGroup, false);
            vh = new ViewHolder(view);
            // Each item's click must report its own holder, not the most recently created one
            final ViewHolder holder = vh;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a row that has moved since binding reports where it
                    // is now.
                    int pos = holder.getLayoutPosition();

                    mOnItemClickListener.onItemClick(holder.itemView,ViewName.ZXZX,pos);
                }
            });
        }catch (Exception e){

            e.printStackTrace();
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Hospital name, doctor name and department are set as given, with no null or "null"
        // check, unlike the note.
        viewHolder.hospital_name.setText(data.get(i).getHospitalname());
        viewHolder.doc_name.setText(data.get(i).getDoctor());
        // The note is only shown when it is neither null nor the literal string "null";
        // otherwise it is emptied, so a recycled holder does not keep its previous row's note.
        if(data.get(i).getNote()!=null && !data.get(i).getNote().equals("null")){
            viewHolder.note.setText("诊疗特色："+data.get(i).getNote());
        } else {
            viewHolder.note.setText("");
        }

        viewHolder.department.setText(data.get(i).getDepartment());
        String imgurl=data.get(i).getImgurl();
        try {
            // The constant goes first in the comparison, so a null url still reaches the loader.
            // The text "null" shows the layout's own picture. Loader exceptions are only logged.
            if(!"null".equals(data.get(i).getImgurl())){
                x.image().bind(viewHolder.doc_img, data.get(i).getImgurl());
            } else {
                viewHolder.doc_img.setImageResource(R.mipmap.shouye_waike_xh);
            }

        }catch (Exception e){

            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Labels the kind of click; every click this adapter reports uses ZXZX.
     */
    public enum ViewName {
        ZXZX,KSYY
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked row view, the ViewName label and the row position.
         */
        void onItemClick(View view, ViewName viewName, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView hospital_name;
        TextView doc_name;
        TextView department;
        TextView kuaisuyuyue;
        private ImageView doc_img;
        TextView note;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast needs the layout's doc_img view to be a CircleImageView, while the field
            // keeps only the ImageView type.
            doc_img=(CircleImageView) itemView.findViewById(R.id.doc_img);
            department=(TextView)itemView.findViewById(R.id.department);
            hospital_name=(TextView)itemView.findViewById(R.id.hospital_name);
            doc_name=(TextView)itemView.findViewById(R.id.doc_name);
            note=(TextView)itemView.findViewById(R.id.note);
            kuaisuyuyue=(TextView)itemView.findViewById(R.id.kuaisuyuyue);

        }
        /**
         * Does nothing; row clicks are handled by the listener attached in onCreateViewHolder.
         */
        @Override
        public void onClick(View v) {

        }
    }

}
