/*
 * Shows one order's details and, in some order states, lets the user cancel it. onCreate reads the
 * "type", "dingdanCode" and "dingdanId" extras before it calls initViews, initEvents and initData,
 * because initEvents sets the cancel button from type and initData sends the code and id. initData
 * POSTs a signed detail request. On result "2000" it fills the text views and appends image paths
 * to imgList, which the three-column grid adapter displays; tapping a cell opens
 * ImagePreViewActivity with the whole list. The cancel button calls quxiaoyuyue, which POSTs a
 * cancel request, sends a broadcast and closes the screen on success. Both requests share one
 * lazily created ProgressDialog.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.activity.ImagePreViewActivity;
import com.torletix.mygooddoctor.header.adapter.BingLiImageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 我的订单详情
 */

public class DingDanInfoActivity extends BaseActivity {

    private Context mContext;

    private ImageView iv_bagbl_back;

    private ProgressDialog progressDialog;

    private TextView textView_code;
    private TextView textView_name;
    private TextView textView_lianxifangshi;
    private TextView textView_yiyuan;
    private TextView textView_zhuanjia;
    private TextView textView_keshi;
    private TextView textView_bingli;
    private TextView textView_miaoshu;
    private TextView textView_bingliinfo_time;

    private RecyclerView recyclerView_yingxiangziliao;

    /**
     * Comes from the launching intent. initEvents calls equals on it, so the launching intent has
     * to supply this extra.
     */
    private String type;//订单状态，1、2时可取消预约
    private String dingdanCode;
    private String dingdanId;
    private Button button_quxiao;

    /**
     * The same list instance is given to the adapter and to the preview intent, so paths added in
     * onSuccess show in the grid after notifyDataSetChanged and are passed on to the preview.
     */
    private List<String> imgList;
    private  BingLiImageAdapter imgadapter;
    private LinearLayout linearLayout_jiuzhenshijian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_info);
        this.mContext=this;
        // The list is created here, before initEvents wraps it in the adapter.
        imgList=new ArrayList<>();

        type=getIntent().getStringExtra("type");
        dingdanCode=getIntent().getStringExtra("dingdanCode");
        dingdanId=getIntent().getStringExtra("dingdanId");

        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_bagbl_back=findViewById(R.id.iv_bagbl_back);
        textView_code=findViewById(R.id.textView_bingliinfo_code);
        textView_name=findViewById(R.id.textView_bingliinfo_name);
        textView_lianxifangshi=findViewById(R.id.textView_bingliinfo_lianxifangshi);
        textView_yiyuan=findViewById(R.id.textView_bingliinfo_yiyuan);
        textView_zhuanjia=findViewById(R.id.textView_bingliinfo_zhuanjia);
        textView_keshi=findViewById(R.id.textView_bingliinfo_keshi);
        textView_bingli=findViewById(R.id.textView_bingliinfo_bingliname);
        textView_miaoshu=findViewById(R.id.textView_bingliinfo_miaoshu);
        textView_bingliinfo_time=findViewById(R.id.textView_bingliinfo_time);
        recyclerView_yingxiangziliao=findViewById(R.id.recyclerView_yingxiangziliao);
        button_quxiao=findViewById(R.id.button_quxiaoyuyue);
        linearLayout_jiuzhenshijian=findViewById(R.id.linearLayout_jiuzhenshijian);


    }

    @Override
    protected void initEvents() {
        // The images are laid out three per row.
        GridLayoutManager manage = new GridLayoutManager(mContext, 3);
        recyclerView_yingxiangziliao.setLayoutManager(manage);
        imgadapter=new BingLiImageAdapter(imgList,mContext);
        recyclerView_yingxiangziliao.setAdapter(imgadapter);
        imgadapter.setOnItemClickListener(new BingLiImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(DingDanInfoActivity.this, ImagePreViewActivity.class);
                // The preview receives the tapped index along with the full path list, so it can
                // open on the tapped image.
                intent.putExtra("position",position);
                // The cast to Serializable holds because the list is the ArrayList created in
                // onCreate.
                intent.putExtra("paths",(Serializable)imgList);
                startActivity(intent);
            }
        });

        // For example, type "2" shows the cancel button, while "3" or any value other than "1" or
        // "2" hides it.
        if (type.equals("1")||type.equals("2")){
            button_quxiao.setVisibility(View.VISIBLE);
        }else {
            button_quxiao.setVisibility(View.GONE);
        }

        iv_bagbl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingDanInfoActivity.this.finish();
            }
        });

        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quxiaoyuyue();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, Object> map=new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext,"userid"));
        map.put("order", dingdanCode);
        map.put("id",dingdanId);

        // The token input lists the keys as id, order, userid. For example, id "7", order "A1" and
        // userid "42" give "id=7&order=A1&userid=42".
        map.put("token", StringUtils .getToken("id="+dingdanId+"&order="+dingdanCode+"&userid="+SharePreferenceUtil.getString(mContext,"userid")));

        XUtil.Post("https://203.0.113.10/api/ordered/detail", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built once on the first request and shown again by the call after
                // the block; the cancel request below reuses the same instance.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj=new JSONObject(s);
                    // Any result other than "2000" leaves the views with their layout content and
                    // shows no message.
                    if (obj.getString("result").equals("2000")){
                        JSONObject dataObject=obj.getJSONObject("data");
                        textView_code.setText(dataObject.getString("order"));
                        textView_keshi.setText(dataObject.getString("department"));
                        textView_bingli.setText(dataObject.getString("disease"));
                        textView_lianxifangshi.setText(dataObject.getString("patientphone"));
                        textView_name.setText(dataObject.getString("name"));
                        // A blank doctorname shows the fixed waiting text instead of the name.
                        if (dataObject.getString("doctorname")!=null && !dataObject.getString("doctorname").equals("")){
                            textView_zhuanjia.setText(dataObject.getString("doctorname"));
                        }else {
                            textView_zhuanjia.setText("等待安排");
                        }

                        // When time is blank, the whole visit-time row is hidden rather than left
                        // showing an empty label.
                        if (dataObject.getString("time")!=null && !dataObject.getString("time").equals("")){
                            linearLayout_jiuzhenshijian.setVisibility(View.VISIBLE);
                            textView_bingliinfo_time.setText(dataObject.getString("time"));
                        }else {
                            linearLayout_jiuzhenshijian.setVisibility(View.GONE);
                        }

                        textView_miaoshu.setText(dataObject.getString("patientdetail"));
                        textView_yiyuan.setText(dataObject.getString("hosptital"));

                        // Each element of the img array is an object whose own "img" field holds
                        // one path, and the paths are appended to imgList in array order.
                        JSONArray imgArray=dataObject.getJSONArray("img");
                        for (int i=0;i<imgArray.length();i++){
                            JSONObject imgObject=imgArray.getJSONObject(i);
                            imgList.add(imgObject.getString("img"));
                        }
                        imgadapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Any exception while reading the reply, such as a missing key, ends up here.
                    // Fields set before the failing key keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Only onFinished dismisses the dialog for this request; onCancelled leaves that
                // to it.
                progressDialog.dismiss();
            }
        });
    }

    //取消预约
    private void quxiaoyuyue()
    {
        Map<String, Object> map=new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext,"userid"));
        map.put("id",dingdanId);
        // The cancel token covers only id and userid, in the form "id=<id>&userid=<userid>"; the
        // order code is not sent.
        map.put("token", StringUtils .getToken("id="+dingdanId+"&userid="+SharePreferenceUtil.getString(mContext,"userid")));
        XUtil.Post("https://203.0.113.10/api/ordered/quxiao", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj=new JSONObject(s);
                    if (obj.getString("result").equals("2000")){
                        // The broadcast is an implicit intent with only this action string and no
                        // extras. It is sent before the screen closes, so receivers registered for
                        // the action hear of the cancellation.
                        Intent mIntent=new Intent("com.torletix.gooddoctor.my.activity.YuyueGuanliActivity");
                        sendBroadcast(mIntent);
                        Toast.makeText(mContext,"取消成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        // A failed cancel shows a fixed toast and keeps the screen open, so the
                        // user can try again.
                        Toast.makeText(mContext,"取消失败",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The dialog is shared with the detail request, so this dismisses whichever
                // request last showed it.
                progressDialog.dismiss();
            }
        });
    }
}
