/*
 * Shows a paged list of system notifications for the stored user in a pull-to-refresh list.
 * initData sets up the list, its adapter and the refresh and load-more listener, then loads page
 * 1. Every load goes through sysInfo, which posts the page number, user id and token. On a "2000"
 * result it merges the returned entries into the shared list that the adapter reads. cpage is the
 * page being requested and tpage is the last page the server reported, so load-more stops once
 * cpage reaches tpage; a refresh replaces the list and a load-more appends to it.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.my.adapter.SysinfoAdapter;
import com.torletix.mygooddoctor.my.pojo.SystemInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class SystemInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_info_back,iv_zwxx;
    private XRecyclerView rv_sysinfo;
    private ProgressDialog progressDialog;
    /**
     * The adapter is given this same list object, so entries added or cleared here appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private List<SystemInfoBean> list = new ArrayList<>();
    private SysinfoAdapter sadapter;
    /**
     * cpage starts at 1 for the first request. tpage starts at 2, so one load-more is allowed
     * before any response has set it from last_page.
     */
    private int cpage =1, tpage =2;
    private TextView tv_zwxx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_systeminfo);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        initView();
    }

    @Override
    protected void initEvents() {
        iv_info_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_sysinfo.setLayoutManager(layoutManager);
        rv_sysinfo.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_sysinfo.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_sysinfo.setArrowImageView( R.mipmap. iconfont_downgrey);
        rv_sysinfo.setLoadingListener( new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the "down" mode makes onSuccess clear the list
                // before adding that page.
                cpage=1;
                sysInfo("down");
            }

            @Override
            public void onLoadMore() {
                // Example: with last_page 3, load-more requests page 2 and then page 3; once cpage
                // is 3 the else branch only ends the spinner and sends no request.
                if (cpage<tpage){
                    cpage++;
                    sysInfo("up");
                }else {
                    rv_sysinfo.loadMoreComplete();
                }
            }
        });
        sadapter = new SysinfoAdapter(list,SystemInfoActivity.this);
        rv_sysinfo.setAdapter(sadapter);
        sadapter.setOnItemClickListener(new SysinfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // The first load uses "down" with cpage 1, the same path as a pull-to-refresh.
        sysInfo("down");
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_info_back){
            finish();
        }
    }
    private void initView(){
        iv_info_back=findViewById(R.id.iv_info_back);
        rv_sysinfo=findViewById(R.id.rv_sysinfo);
        iv_zwxx=findViewById(R.id.iv_zwxx);
        tv_zwxx=findViewById(R.id.tv_zwxx);
    }

    /**
     * uord is "down" for a refresh, which replaces the list, or "up" for a load-more, which
     * appends; onSuccess and onError both read it back.
     */
    private void sysInfo(final String uord) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", cpage);
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        // The token is derived from the string "page=<cpage>&userid=<id>".
        map.put("token", StringUtils.getToken("page=" + cpage + "&userid=" + SharePreferenceUtil.getString(this, "userid")));
        XUtil.Post("https://203.0.113.10/api/message/systemnotification", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created on the first load and reused by later ones; onCancelled
                // and onFinished dismiss it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SystemInfoActivity.this);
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
                Log.e("sysinfo",result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject listobj= new JSONObject(data);
                        // tpage is updated on every successful response, so a change in the
                        // server's page count applies to the next load-more.
                        tpage=listobj.getInt("last_page");
                        if(uord.equals("down")){
                            list.clear();
                        }
                        JSONArray listArray = listobj.getJSONArray("list");
                        // The empty-state text and image follow only the size of the page just
                        // received, not the size of the whole list.
                        if(listArray.length()==0){
                            tv_zwxx.setVisibility(View.VISIBLE);
                            iv_zwxx.setVisibility(View.VISIBLE);
                        }else{
                            tv_zwxx.setVisibility(View.GONE);
                            iv_zwxx.setVisibility(View.GONE);
                        }
                        for(int i=0; i<listArray.length(); i++){
                            SystemInfoBean systemInfoBean = new SystemInfoBean();
                            systemInfoBean.setContent(listArray.getJSONObject(i).getString("content"));
                            systemInfoBean.setTime(listArray.getJSONObject(i).getString("time"));
                            list.add(systemInfoBean);
                        }
                        sadapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SystemInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are ended here because this one callback serves refresh and
                    // load-more alike.
                    rv_sysinfo.refreshComplete();
                    rv_sysinfo.loadMoreComplete();
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (uord.equals("up")) {
                    cpage--;
                }
                rv_sysinfo.refreshComplete();
                rv_sysinfo.loadMoreComplete();
                Toast.makeText(SystemInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }
}
