/*
 * Shows a single health article as exactly one RecyclerView row. The adapter holds one HealthBean,
 * and getItemCount is fixed at 1, so onBindViewHolder runs only for position 0 and ignores the
 * position. The row shows the article image, loaded from a fixed server host joined with the
 * bean's image path, followed by the indented content text and the title.
 */
package com.torletix.mygooddoctor.health.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.health.pojo.HealthBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Recycleview_HealthinfoAdapter extends RecyclerView.Adapter<Recycleview_HealthinfoAdapter.ViewHolder> {

   private  HealthBean mRecycle_HealthInfo;
    private ImageOptions imageOptions;
    static   class ViewHolder extends RecyclerView.ViewHolder{


        ImageView Image;
        TextView Content;
        TextView article_title;

        public ViewHolder (View view){
            super(view);
            Image = (ImageView) view .findViewById(R.id.helthimage);
            Content = (TextView)view .findViewById(R.id.healthcontont);
            article_title = (TextView) view.findViewById(R.id.article_title);

        }

    }
    public Recycleview_HealthinfoAdapter(HealthBean recycleview_healthInfos){
        mRecycle_HealthInfo = recycleview_healthInfos;
    }

    @Override
    public Recycleview_HealthinfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_healthinfo,parent,false);
        Recycleview_HealthinfoAdapter.ViewHolder holder = new Recycleview_HealthinfoAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Recycleview_HealthinfoAdapter.ViewHolder holder,int position){

        // The image path is appended to the host with no separator, so it must begin with a slash
        // to form a valid address.
        x.image().bind(holder.Image,
                "https://203.0.113.10" +mRecycle_HealthInfo.getImg(),
                imageOptions);
        Glide.with(holder.itemView.getContext())
                .load(("https://203.0.113.10"+mRecycle_HealthInfo.getImg()).toString())
                .into(holder.Image);

        // The leading spaces indent the first line of the article body. getContent and getTitle
        // must return non-null values, or binding throws NullPointerException.
        holder.Content.setText("          "+ mRecycle_HealthInfo.getContent().toString());
        holder.article_title.setText(mRecycle_HealthInfo.getTitle().toString());
    }

    @Override
    public int getItemCount() {
            return 1;
    }

}
