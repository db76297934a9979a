/*
 * Shows a news list for one tag under a banner carousel, and records the tag in a recent-tags list
 * kept as static state on YuyueGuanliActivity. onCreate pushes the tag id into that list, rebuilds
 * its comma-joined string, wires up the banner, the pull-to-refresh list and the item clicks, then
 * starts the first load. getHealthlist posts the tag id, the joined recent tags and the current
 * page. Its success callback replaces or appends the list items and banner entries, depending on
 * whether the call was a refresh or a load-more, and updates the paging fields. Taps on the banner
 * or a list row open WebViewActivity with a URL from the loaded data.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.banner.Banner;
import com.torletix.mygooddoctor.header.pojo.HeaderHeadBean;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.health.adapter.HealthAdapter;
import com.torletix.mygooddoctor.health.pojo.HealthBean;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class TagNewsListActivity extends AppCompatActivity {

    private Banner banner;
    private TextView title;

    private XRecyclerView rv_health;//可下拉刷新列表
    private HealthAdapter adapter;
    private WebView wv_healthinfo;
    /**
     * Backs the adapter directly, so it is cleared and filled in place and never reassigned;
     * otherwise the adapter would keep showing the old instance.
     */
    private ArrayList<HealthBean> list = new ArrayList<>();
    private int cpage = 1;//当前页
    /**
     * Starts at 2 so that one load-more is allowed before the first response reports the real page
     * count.
     */
    private int tpage = 2;//总页数
    private ProgressDialog progressDialog;
    private List<HeaderHeadBean> headerHeadBeanList = new ArrayList<>();//轮播条数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_news_list);
        title = (TextView)findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        // Keeps at most five recent tags, dropping the oldest first: with [a,b,c,d,e] stored,
        // opening tag f leaves [b,c,d,e,f]. The same id may appear more than once. Concatenating
        // with "" turns a missing id into the string "null".
        if(YuyueGuanliActivity.TabIdList.size() == 0){
            YuyueGuanliActivity.TabIdList.add(getIntent().getStringExtra("id")+"");
        }else {
            if (YuyueGuanliActivity.TabIdList.size() >= 5){
                YuyueGuanliActivity.TabIdList.remove(0);
            }
            YuyueGuanliActivity.TabIdList.add(getIntent().getStringExtra("id")+"");
        }
        // 用最近的标签 id 重新拼接成逗号分隔的字符串
        YuyueGuanliActivity.TabidStr = "";
        // For stored ids [3,7,9] the loop yields "3,7,9": the first id is added bare and each
        // later one gets a leading comma.
        for (int j = 0; j < YuyueGuanliActivity.TabIdList.size(); j++) {
            if (YuyueGuanliActivity.TabidStr.equals("")){
                YuyueGuanliActivity.TabidStr= YuyueGuanliActivity.TabidStr+YuyueGuanliActivity.TabIdList.get(j);
            }else {
                YuyueGuanliActivity.TabidStr= YuyueGuanliActivity.TabidStr+","+YuyueGuanliActivity.TabIdList.get(j);
            }
        }
        if (YuyueGuanliActivity.TabIdList.contains(getIntent().getStringExtra("id")+"")) {
            wv_healthinfo = (WebView) findViewById(R.id.wv_healthinfo);
        }
        wv_healthinfo.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode makes loaded pages scale to fit the screen width.
        WebSettings settings = wv_healthinfo.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //轮播
        banner = (Banner) findViewById(R.id.banner_health);
        banner.setBannerStyle(1);
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                if (headerHeadBeanList != null){
                    Intent intent = new Intent(TagNewsListActivity.this, WebViewActivity.class);
                    // Banner positions are one higher than list indices, so position 1 opens the
                    // URL of headerHeadBeanList entry 0.
                    intent.putExtra("web_view", headerHeadBeanList.get(position - 1).getUrl());
                    startActivity(intent);
                }
                Log.e("1111", position + "-----");
            }
        });

        //健康资讯列表
        rv_health = (XRecyclerView) findViewById(R.id.rv_health);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_health.setLayoutManager(linearLayoutManager);
        rv_health.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_health.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_health.setArrowImageView(R.mipmap.iconfont_downgrey);
        rv_health.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getHealthlist("down",getIntent().getStringExtra("id"));
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page only while pages remain; otherwise it just stops the
                // load-more spinner so the footer does not stay busy.
                if (cpage < tpage) {
                    cpage++;
                    getHealthlist("up",getIntent().getStringExtra("id"));
                } else {
                    rv_health.loadMoreComplete();
                }

            }

        });
        // The adapter gets the same list instance that getHealthlist mutates, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new HealthAdapter(list, this);
        rv_health.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TagNewsListActivity.this, WebViewActivity.class);
                // The bean's content field holds the article's contenturl, which is what the web
                // view receives.
                intent.putExtra("web_view", list.get(position).getContent());
                startActivity(intent);
            }
        });
        getHealthlist("down",getIntent().getStringExtra("id"));
    }

    /**加载健康资讯列表
     */
    private void getHealthlist(final String updown, String id) {


        // The label carries the whole recent-tags string, while type carries only this screen's
        // tag id. The page is whatever cpage holds at call time, so callers must set cpage before
        // calling.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SharePreferenceUtil.getString(this, "userid"));
        params.put("phone", SharePreferenceUtil.getString(this, "phonenum"));
        params.put("label",YuyueGuanliActivity.TabidStr);
        params.put("page", cpage);
        params.put("type", id);
        // The token is built from the label stored in preferences, the page and the user id, not
        // from the label value sent above.
        params.put("token", StringUtils.getToken("label=" + SharePreferenceUtil.getString(this, "label") + "&page=" + cpage + "&userid=" + SharePreferenceUtil.getString(this, "userid")));
        XUtil.Post("https://203.0.113.10/api/article/list", params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    // Only this result code is handled as data; any other code shows the server's
                    // message and leaves both lists unchanged.
                    if ("2000".equals(result)) {
                        JSONObject jsonObject = new JSONObject(datastr);

                        // Paging numbers come from the top-level object, while the list and header
                        // arrays come from the nested data object.
                        int tpage = object.getInt("totlepage");
                        cpage = object.getInt("currentpage");
                        // The local tpage shadows the field, so the field has to be assigned
                        // explicitly through the outer-class reference.
                        TagNewsListActivity.this.tpage = tpage;
                        // Only a refresh clears the lists. A load-more appends both articles and
                        // header entries, and the banner then receives the whole accumulated
                        // header list.
                        if (updown.equals("down")) {
                            list.clear();
                            headerHeadBeanList.clear();
                        }
                        JSONArray list_array = jsonObject.getJSONArray("list");
                        JSONArray header_array = jsonObject.getJSONArray("header");
                        for (int i = 0; i < list_array.length(); i++) {
                            HealthBean healthBean = new HealthBean();
                            healthBean.setId(list_array.getJSONObject(i).getString("id"));
                            healthBean.setTitle(list_array.getJSONObject(i).getString("title"));
                            healthBean.setImg(list_array.getJSONObject(i).getString("img"));
                            healthBean.setContent(list_array.getJSONObject(i).getString("contenturl"));
                            healthBean.setTime(list_array.getJSONObject(i).getString("time"));
                             list.add(healthBean);
                        }
                        for (int i = 0; i < header_array.length(); i++) {
                            HeaderHeadBean headerHeadBean = new HeaderHeadBean();
                            headerHeadBean.setId(header_array.getJSONObject(i).getString("id"));
                            headerHeadBean.setUrl(header_array.getJSONObject(i).getString("url"));
                            headerHeadBean.setImg(header_array.getJSONObject(i).getString("img"));
                            headerHeadBeanList.add(headerHeadBean);
                        }
                        banner.setImagesL(headerHeadBeanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TagNewsListActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Both spinners are stopped whichever mode ran, but only when the JSON parsed;
                    // a JSONException skips these calls.
                    rv_health.refreshComplete();
                    rv_health.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (updown.equals("up")) {
                    cpage--;
                }
                // Stopping both indicators on failure lets the user pull again. A failed refresh
                // leaves cpage at 1.
                rv_health.refreshComplete();
                rv_health.loadMoreComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Cancellation only dismisses the progress dialog when one exists; the list
                // indicators are not reset here.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
