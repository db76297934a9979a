/*
 * Lists every hospital of the local area returned by one unpaged request and opens a hospital's
 * details on tap. onCreate finds the views, hooks the top bar to finish, sets up the XRecyclerView
 * over rlist, then calls cityhospitals for the first load. Refresh and load-more both call
 * cityhospitals again, and each successful answer clears rlist and refills it from the "data"
 * array before the adapter is notified. A server code other than "2000" empties the list and shows
 * the server's message instead.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;
import com.torletix.mygooddoctor.recommend.adapter.RecommondAdapter;
import com.torletix.mygooddoctor.recommend.pojo.RecommondBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * @ Description:  本地区全部医院 Activity
 */
    public class MoreHospitalActivity extends BaseActivity implements View.OnClickListener{
        private RelativeLayout rl_morehospital_top;
        private XRecyclerView rv_recommond;
        /**
         * The same instance is given to RecommondAdapter and read again by the item click handler,
         * so it is only cleared and refilled, never reassigned.
         */
        private List<RecommondBean> rlist = new ArrayList<>();
        private RecommondAdapter radapter;
        /**
         * Created on the first onStarted and reused by every later request.
         */
        private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hospital);
        initViews();
        initEvents();
        initData();
        // The first request goes out only after initData has created radapter, because the
        // callback calls notifyDataSetChanged on it.
        cityhospitals();
    }

    @Override
    protected void initViews() {
        rv_recommond = (XRecyclerView) findViewById(R.id.rv_recommond);
        rl_morehospital_top = (RelativeLayout) findViewById(R.id.rl_morehospital_top);
    }

    @Override
    protected void initEvents() {
        rl_morehospital_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_recommond.setLayoutManager(layoutManager);

        radapter = new RecommondAdapter(rlist, this, "2");
        rv_recommond.setAdapter(radapter);
        // Both pull gestures are enabled; each reaches cityhospitals through the listener set
        // below.
        rv_recommond.setLoadingMoreEnabled(true);
        rv_recommond.setPullRefreshEnabled(true);
        rv_recommond.setArrowImageView(R.mipmap.iconfont_downgrey);
        rv_recommond.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_recommond.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        radapter.setOnItemClickListener(new RecommondAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MoreHospitalActivity.this, HospitalInfoActivity.class);
                // The tapped row's id is sent to HospitalInfoActivity under "hospitalid"; position
                // is used directly as an index into rlist.
                intent.putExtra("hospitalid",rlist.get(position).getId());
                startActivity(intent);
            }
        });
        rv_recommond.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A successful response replaces rlist.
                cityhospitals();
            }

            @Override
            public void onLoadMore() {
                // The list is not paged: a successful response replaces rlist with the same
                // list. loadMoreComplete runs right after the request is sent.
                cityhospitals();
                rv_recommond.loadMoreComplete();
            }
        });
    }
    @Override
    public void onClick(View v) {

    }
    /**
     * 获取本地区全部医院 请求接口
     */
    private void cityhospitals() {
        // The request carries no parameters, so refresh and load-more send exactly the same
        // request as the first load.
        Map<String, Object> map = new HashMap();
        XUtil.Post("https://203.0.113.10/api/recommend/more", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created only once; show() then runs on every request, and on the
                // first one the second call meets a dialog that is already showing.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MoreHospitalActivity.this);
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
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // The returned text is thrown away; the call only makes a response without
                    // "data" throw JSONException before the code is checked.
                    jsonObject.getString("data");
                    // On "2000", "data" must be an array of objects each holding id, img, tel,
                    // address, hospitalname and grade; if the third of five entries lacks "tel",
                    // getString throws, rlist keeps only the first two and the adapter is not
                    // notified.
                    if ("2000".equals(code)) {
                        JSONArray mData = jsonObject.getJSONArray("data");
                        rlist.clear();
                        for (int i = 0; i < mData.length(); i++) {
                            RecommondBean recommondBean = new RecommondBean();
                            recommondBean.setId(mData.getJSONObject(i).getString("id"));
                            recommondBean.setHospitalimage(mData.getJSONObject(i).getString("img"));
                            recommondBean.setTel(mData.getJSONObject(i).getString("tel"));
                            recommondBean.setAddress(mData.getJSONObject(i).getString("address"));
                            recommondBean.setHospitalname(mData.getJSONObject(i).getString("hospitalname"));
                            recommondBean.setGrade(mData.getJSONObject(i).getString("grade"));
                            rlist.add(recommondBean);
                        }
                        radapter.notifyDataSetChanged();
                    } else {
                        // A failure code also empties the list on screen, so the user is left with
                        // only the toast message.
                        if (rlist != null) {
                            rlist.clear();
                        }
                        radapter.notifyDataSetChanged();
                        Toast.makeText(MoreHospitalActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Reached after both branches; a JSONException skips it and leaves the
                    // indicators as they were.
                    rv_recommond.refreshComplete();
                    rv_recommond.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request closes both indicators and tells the user; onFinished still
            // dismisses the dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rv_recommond.refreshComplete();
                rv_recommond.loadMoreComplete();
                Toast.makeText(MoreHospitalActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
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
