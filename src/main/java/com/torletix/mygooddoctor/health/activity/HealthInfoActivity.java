/*
 * Shows one health article in a WebView. onCreate reads a content URL, a position and a list from
 * the launching Intent, then runs initViews, initData and initEvents in that order. That order
 * matters because the views must be found before the page is loaded and before the back button
 * gets its listener. The back button only finishes the activity.
 */
package com.torletix.mygooddoctor.health.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.pojo.HeaderBean;
import com.torletix.mygooddoctor.header.pojo.ZuiXinZiXunShouYeBean;
import com.torletix.mygooddoctor.health.pojo.HealthBean;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoActivity  extends BaseActivity implements View.OnClickListener
{
    private ImageView iv_healthinfo_back;//返回
    private TextView iv_healthinfo_title;//标题
    private WebView wv_healthinfo;//(科普信息接口返回的数据)
    private ProgressDialog progressDialog;//服务端请求过程中的loading
    private String contenturl="";
    private  Integer position;
    ArrayList<HealthBean> listdata=new ArrayList<>();
    private ArrayList<ZuiXinZiXunShouYeBean> list_zixun = new ArrayList<>();
    private List<HeaderBean> recycleview_healthInfos = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_info);
        // getExtras() is used without a null check, so the activity must be started with an Intent
        // that carries contenturl and position.
        contenturl=getIntent().getExtras().getString("contenturl");
        // Going through toString and parseInt accepts the extra whether it was put as an int or as
        // a numeric string; a non-numeric value throws NumberFormatException.
        position=  Integer.parseInt(getIntent().getExtras().get("position").toString()) ;
         // Both list fields are filled from the same "list" extra through raw casts.
         listdata = (ArrayList) getIntent().getSerializableExtra("list");
       list_zixun = (ArrayList) getIntent().getSerializableExtra("list");
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        initView();
    }

    @Override
    protected void initEvents() {
        iv_healthinfo_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The stored path is turned into a full address by XUtil.serverUrl before loading.
        wv_healthinfo.loadUrl(XUtil.serverUrl(contenturl));
    }
    @Override
    public void onClick(View v)
    {
        //返回--关闭窗口
        if (v.getId() == R.id.iv_healthinfo_back)
        {
            finish();
        }
    }



    private void initView()
    {
        iv_healthinfo_back = (ImageView) findViewById(R.id.iv_healthinfo_back);//返回
        iv_healthinfo_title = (TextView) findViewById(R.id.iv_healthinfo_title);//标题
        wv_healthinfo = (WebView) findViewById(R.id.wv_healthinfo);//(科普信息接口返回的数据)
        // JavaScript is switched on so scripts in the loaded article page can run.
        wv_healthinfo.getSettings().setJavaScriptEnabled(true);
    }
}
