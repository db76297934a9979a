/*
 * Shows a vertically scrolling medicine list filled from a server response. onCreate finds the
 * views, then initData sets up the XRecyclerView and its adapter over the shared list and sends
 * the first fetch, and initEvents lets the top bar close the screen. Every fetch goes through
 * getHealthlist, whose callback fills list and headerHeadBeanList, tells the adapter to redraw and
 * closes the refresh and load-more indicators. Pull-to-refresh repeats that fetch with "down",
 * which replaces the rows; load-more sends no request and only ends its spinner.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.adapter.MedicineAdapter;
import com.torletix.mygooddoctor.header.pojo.HeaderHeadBean;
import com.torletix.mygooddoctor.header.pojo.MedicineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * @ Description:  药品商城 Activity
 */
public class MedicineStoreActivity extends BaseActivity{
    private XRecyclerView rv_medicine;//列表
    /**
     * Built on the first onStarted and kept, so every later request reuses the same dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * The same instance is passed to MedicineAdapter and is only cleared and appended to, never
     * reassigned, before notifyDataSetChanged is called.
     */
    private ArrayList<MedicineBean> list = new ArrayList<>();
    private MedicineAdapter adapter;
    private LinearLayout mydoctorlinerlayout;
    /**
     * Filled from the response's "header" array; each successful fetch appends to it and nothing
     * here clears it.
     */
    private List<HeaderHeadBean> headerHeadBeanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_store);
        // initViews must run first because initData uses rv_medicine and initEvents uses
        // mydoctorlinerlayout, both found there.
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        rv_medicine = (XRecyclerView) findViewById(R.id.rv_medicine);
        mydoctorlinerlayout = (LinearLayout) findViewById(R.id.mydoctorlinerlayout);
    }

    @Override
    protected void initEvents() {
        // Tapping the top bar closes this activity.
        mydoctorlinerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
           for (int i = 0; i < 5; i++) {
               MedicineBean medicineBean=new MedicineBean();
               medicineBean.setMedicine_name(i + "");
               medicineBean.setMedicine_msg("999皮炎平");
               medicineBean.setMedicine_number("45");
               medicineBean.setMedicine_price("9.98");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_medicine.setLayoutManager(linearLayoutManager);
        rv_medicine.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_medicine.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_medicine.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Refresh reloads through getHealthlist, whose callback ends the refresh spinner;
        // load-more has nothing to fetch, so its spinner is closed at once.
        rv_medicine.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getHealthlist("down");
            }

            @Override
            public void onLoadMore() {
                rv_medicine.loadMoreComplete();

            }
        });
        adapter = new MedicineAdapter(list, this);
        rv_medicine.setAdapter(adapter);
        // The click opens MedicineDetailActivity with no extras, so neither the position nor the
        // tapped view name is passed on.
        adapter.setOnItemClickListener(new MedicineAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MedicineAdapter.ViewName viewName, int position) {
                Intent intent=new Intent(MedicineStoreActivity.this,MedicineDetailActivity.class);
                startActivity(intent);
            }
        });
        // First load: "down" clears list before rows are added, which at this point starts from
        // empty.
        getHealthlist("down");
    }
    /**
     * @Description: 获取健康文章
     */
    private void getHealthlist(final String doru) {
        // Posts the stored userid and a token that StringUtils.getToken makes from "&userid=" plus
        // that id; doru decides whether a successful result replaces list (only "down") or adds to
        // it, and this class only passes "down".
        Map<String, Object> map = new HashMap();
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        map.put("token", StringUtils.getToken("&userid=" + SharePreferenceUtil
                .getString(this, "userid")));
        XUtil.Post("https://203.0.113.10/api/article/newlist", map, new Callback.ProgressCallback<String>() {

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // The dialog is created only once; later requests skip this block, which is
                    // why show() is also called below it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(MedicineStoreActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("正在加载...");
                        progressDialog.show();
                    }
                    progressDialog.show();

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // All three keys are read before the code is checked, so a response
                        // missing any of them throws JSONException and neither the toast nor the
                        // indicator calls below run.
                        String result1 = object.getString("result");
                        String message = object.getString("message");
                        String datastr = object.getString("data");
                        // Only "2000" counts as success; datastr holds the text of "data" and is
                        // parsed again into an object that must hold "list" and "header" arrays.
                        if("2000".equals(result1)){
                            JSONObject data=new JSONObject(datastr);
                            // Example: a refresh whose "list" has 3 entries leaves exactly 3 rows,
                            // while any other doru value would add them after the rows already
                            // there.
                            if(doru.equals("down")){
                                list.clear();
                            }
                            JSONArray listArray=data.getJSONArray("list");
                            JSONArray headerArray=data.getJSONArray("header");
                            // One item is added for each entry in "list" with its name, price and
                            // picture, so the row count follows the array length.
                            for (int i=0;i<listArray.length();i++){
                                MedicineBean medicineBean=new MedicineBean();
                                medicineBean.setMedicine_msg(listArray.getJSONObject(i).getString("name"));
                                medicineBean.setMedicine_price(listArray.getJSONObject(i).getString("price"));
                                medicineBean.setMedicine_img(listArray.getJSONObject(i).getString("img"));
                                list.add(medicineBean);
                            }
                            for (int i=0;i<headerArray.length();i++){
                                HeaderHeadBean headerHeadBean=new HeaderHeadBean();
                                headerHeadBean.setId(headerArray.getJSONObject(i).getString("id"));
                                headerHeadBean.setUrl(headerArray.getJSONObject(i).getString("url"));
                                headerHeadBean.setImg(headerArray.getJSONObject(i).getString("img"));
                                headerHeadBeanList.add(headerHeadBean);
                            }

                            // Called once after both loops, so the adapter redraws the whole list
                            // in one pass.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(MedicineStoreActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both success and a server-reported failure, closing whichever
                        // indicator is active.
                        rv_medicine.refreshComplete();
                        rv_medicine.loadMoreComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network or server errors close both indicators and show a generic failure
                    // toast; onFinished still dismisses the dialog afterwards.
                    ex.printStackTrace();
                    rv_medicine.refreshComplete();
                    rv_medicine.loadMoreComplete();
                    Toast.makeText(MedicineStoreActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Both dismiss calls rely on progressDialog having been set in onStarted.
                    progressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    progressDialog.dismiss();
                }
            });

    }
}
