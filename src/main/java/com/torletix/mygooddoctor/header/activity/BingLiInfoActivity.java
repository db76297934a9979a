/*
 * Shows one case record in full: its code, patient and hospital names, condition details,
 * allergies, genetic disease, advice, remark and a three-column grid of its images. The record id
 * arrives in the intent, and initData posts it with the stored userid and a token to the case
 * detail endpoint. On result "2000" the callback fills the text views and appends the image paths
 * to imgList, which the grid adapter holds. Tapping an image passes its index and the whole path
 * list to the preview screen. A progress dialog is shown from onStarted and dismissed in
 * onFinished.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.adapter.BingLiImageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class BingLiInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_code;
    private ImageView iv_bagbl_back;
    private TextView textView_name;
    private TextView textView_lianxifangshi;
    private TextView textView_yiyuan;
    private TextView textView_zhuanjia;
    private TextView textView_keshi;
    private TextView textView_bingli;
    private TextView textView_miaoshu;
    private RecyclerView recyclerView_yingxiangziliao;
    private TextView textView_bingliinfo_time;
    private TextView textView_bingliinfo_miaoshu;
    private TextView textView_bingliinfo_yaowuguomin;
    private TextView textView_bingliinfo_yichaunbing;
    private TextView textView_bingliinfo_yizhujianyi;
    private TextView textView_bingliinfo_beizhu;
    /**
     * Image paths from the detail response; the grid adapter and the preview intent both use this
     * list, so it is filled in place and the adapter is then notified.
     */
    private List<String> imgList;
    private BingLiImageAdapter imgadapter;

    private Context mContext;
    /**
     * Read from the intent but not sent with the request; the code shown on screen comes from the
     * response.
     */
    private String bingliCode;//病历编辑号
    /**
     * The only record key sent to the detail endpoint, taken from the "bingliId" extra.
     */
    private String bingliId;// 病历id
    private ProgressDialog progressDialog;

    /**
     * The extras are read before initData so the request has the id, and initEvents creates the
     * image adapter before initData's callback notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_li_info);
        imgList = new ArrayList<>();
        bingliCode = getIntent().getStringExtra("bingliCode");
        bingliId = getIntent().getStringExtra("bingliId");
        mContext = this;
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_bagbl_back = (ImageView) findViewById(R.id.iv_bagbl_back);
        textView_code = (TextView) findViewById(R.id.textView_bingliinfo_code);
        textView_name = (TextView) findViewById(R.id.textView_bingliinfo_name);
        textView_lianxifangshi = (TextView) findViewById(R.id.textView_bingliinfo_lianxifangshi);
        textView_yiyuan = (TextView) findViewById(R.id.textView_bingliinfo_yiyuan);
        textView_zhuanjia = (TextView) findViewById(R.id.textView_bingliinfo_zhuanjia);
        textView_keshi = (TextView) findViewById(R.id.textView_bingliinfo_keshi);
        textView_bingli = (TextView) findViewById(R.id.textView_bingliinfo_bingliname);
        textView_miaoshu = (TextView) findViewById(R.id.textView_bingliinfo_miaoshu);
        recyclerView_yingxiangziliao = (RecyclerView) findViewById(R.id.recyclerView_yingxiangziliao);
        textView_bingliinfo_time = (TextView) findViewById(R.id.textView_bingliinfo_time);
        textView_bingliinfo_miaoshu = (TextView) findViewById(R.id.textView_bingliinfo_miaoshu);
        textView_bingliinfo_yaowuguomin = (TextView) findViewById(R.id.textView_bingliinfo_yaowuguomin);
        textView_bingliinfo_yichaunbing = (TextView) findViewById(R.id.textView_bingliinfo_yichaunbing);
        textView_bingliinfo_yizhujianyi = (TextView) findViewById(R.id.textView_bingliinfo_yizhujianyi);
        textView_bingliinfo_beizhu = (TextView) findViewById(R.id.textView_bingliinfo_beizhu);
    }

    @Override
    protected void initEvents() {
        iv_bagbl_back.setOnClickListener(this);

        // Three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView_yingxiangziliao.setLayoutManager(gridLayoutManager);
        imgadapter = new BingLiImageAdapter(imgList, mContext);
        recyclerView_yingxiangziliao.setAdapter(imgadapter);
        // position is the tapped image's index in imgList; the preview receives that index
        // together with the full list of paths.
        imgadapter.setOnItemClickListener(new BingLiImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BingLiInfoActivity.this, ImagePreViewActivity.class);
                intent.putExtra("position", position);
                // imgList is an ArrayList, which is what makes this cast to Serializable valid.
                intent.putExtra("paths", (Serializable) imgList);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext, "userid"));
        map.put("id", bingliId);
        // Only id and userid are signed, in that order: "id=" with the record id, then "&userid="
        // with the stored id.
        map.put("token", StringUtils.getToken("id=" + bingliId + "&userid=" + SharePreferenceUtil.getString(mContext, "userid")));
        XUtil.Post("https://203.0.113.10/api/case/detail", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Any other result code leaves every field with its layout text and the grid
                    // without images.
                    if (obj.getString("result").equals("2000")) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        // code is written unconditionally; each field after it is written only
                        // when its value is not the text "null".
                        textView_code.setText(dataObject.getString("code"));
                        // org.json's getString returns a JSON null as the string "null", so this
                        // check keeps the layout's own text for fields the server left null.
                        if (!dataObject.getString("allergy").equals("null")) {
                            textView_bingliinfo_yaowuguomin.setText(dataObject.getString("allergy"));
                        }
                        if (!dataObject.getString("condition_details").equals("null")) {
                            textView_bingliinfo_miaoshu.setText(dataObject.getString("condition_details"));
                        }
                        if (!dataObject.getString("genetic").equals("null")) {
                            textView_bingliinfo_yichaunbing.setText(dataObject.getString("genetic"));
                        }
                        if (!dataObject.getString("solution").equals("null")) {
                            textView_bingliinfo_yizhujianyi.setText(dataObject.getString("solution"));
                        }
                        if (!dataObject.getString("mark").equals("null")) {
                            textView_bingliinfo_beizhu.setText(dataObject.getString("mark"));
                        }
                        if (!dataObject.getString("username").equals("null")) {
                            textView_name.setText(dataObject.getString("username"));
                        }
                        if (!dataObject.getString("hospitalname").equals("null")) {
                            textView_yiyuan.setText(dataObject.getString("hospitalname"));
                        }
                        // A missing "img" array throws here and the catch skips the rest, so the
                        // grid stays empty while the text fields already set remain.
                        JSONArray imgArray = dataObject.getJSONArray("img");
                        // Each element is an object whose "img" field holds one path; initData
                        // runs only from onCreate, so the list starts empty and ends with exactly
                        // these paths.
                        for (int i = 0; i < imgArray.length(); i++) {
                            imgList.add(imgArray.getJSONObject(i).getString("img"));
                        }
                        imgadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Built on the first request only; later calls just show the existing dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");

                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Only the back image is registered with this listener; tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bagbl_back:
                finish();
                break;
        }

    }
}
