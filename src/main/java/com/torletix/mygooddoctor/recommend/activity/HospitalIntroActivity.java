/*
 * Shows a hospital's introduction from a Hospitalbean passed as the serializable extra
 * "hospitalinfo". onCreate reads the bean before initViews, because initViews fills the name,
 * grade, image, star section, department list and intro text straight from it, leaving initData
 * empty. A field whose value is the text "null" keeps the layout's own text. The back image closes
 * the screen.
 */
package com.torletix.mygooddoctor.recommend.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;

import org.xutils.x;

public class HospitalIntroActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_allfamily_back,iv_hospital_img;
    private TextView tv_hospital_content,tv_hospital_starsection,tv_hospital_departmentsetting;
    private Hospitalbean hospitalbean;
    private WebView webView;
    private TextView yiyuan_name,yiyuan_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommond_hospitalintro);
        // This must run before initViews. A missing extra leaves hospitalbean null, and initViews
        // would then throw.
        hospitalbean = (Hospitalbean)getIntent().getExtras().getSerializable("hospitalinfo");
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_allfamily_back= (ImageView) findViewById(R.id.iv_allfamily_back);
        webView= (WebView) findViewById(R.id.webView_jieshao);
        iv_hospital_img= (ImageView) findViewById(R.id.iv_hospital_img);
        tv_hospital_content = (TextView) findViewById(R.id.tv_hospital_content);
        tv_hospital_starsection = (TextView) findViewById(R.id.tv_hospital_starsection);
        tv_hospital_departmentsetting = (TextView) findViewById(R.id.tv_hospital_departmentsetting);
        yiyuan_name = (TextView) findViewById(R.id.textView_yiyuanname_intro);
        yiyuan_type = (TextView) findViewById(R.id.textView_yiyuantype);
        yiyuan_name.setText(hospitalbean.getHospitalname());
        yiyuan_type.setText(hospitalbean.getGrade());
        // The bean holds an image path, so it is appended to the server base address.
        x.image().bind(iv_hospital_img,"https://203.0.113.10"+hospitalbean.getHospitalimg());
        // These getters must not return a Java null, because equals is called on their result. The
        // text "null" is what marks an absent value.
        if (!hospitalbean.getStarsection().equals("null")){
            tv_hospital_starsection.setText("明星科室："+hospitalbean.getStarsection());
        }
        if (!hospitalbean.getHospitaldepart().equals("null")){
            tv_hospital_departmentsetting.setText("科室设置： "+hospitalbean.getHospitaldepart());
        }
        if (!hospitalbean.getHospitaldetail().equals("null")){
            tv_hospital_content.setText("医院简介:"+hospitalbean.getHospitaldetail());
        }

    }

    @Override
    protected void initEvents() {
        iv_allfamily_back.setOnClickListener(this);
    }

    /**
     * Empty because initViews already fills every view from the bean.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image's id is handled, and it closes this screen.
        switch (v.getId()){
            case R.id.iv_allfamily_back:
                finish();
                break;
        }
    }
}
