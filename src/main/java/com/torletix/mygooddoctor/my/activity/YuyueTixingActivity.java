/*
 * Shows the signed-in user's appointment notifications in a pull-to-refresh, load-more list
 * fetched page by page from a server. onCreate finds the views, wires the back button, sets up the
 * list and adapter, and starts the first request. Each request goes through yuyueNotifaction,
 * whose callback parses the JSON, replaces or extends the shared list and notifies the adapter.
 * cpage and tpage decide whether load-more asks for another page. One progress dialog is created
 * on the first request and reused by later ones.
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
import com.torletix.mygooddoctor.my.adapter.YuyueTixingAdapter;
import com.torletix.mygooddoctor.my.pojo.YuyueNoficationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class YuyueTixingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_yuyueinfo_back, iv_zwxx;

    private XRecyclerView rv_yuyuenotifaction;
    private ProgressDialog progressDialog;
    private YuyueTixingAdapter yadapter;
    /**
     * The same list object is handed to the adapter in initData; onSuccess clears or extends it
     * and then calls notifyDataSetChanged, so the adapter must be notified after every change made
     * here.
     */
    private List<YuyueNoficationBean> list = new ArrayList<>();
    /**
     * Load-more only advances cpage while it is below tpage, the server's last_page.
     */
    private int cpage = 1;
    /**
     * Starts at 2 so one load-more is allowed before any reply has arrived; each successful reply
     * overwrites it with last_page. With last_page 3, load-more moves cpage 1→2→3 and after that
     * only stops the footer.
     */
    private int tpage = 2;
    private TextView tv_zwxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyuetixing);
        // The order matters: initEvents and initData use the views that initViews looks up, and
        // calling them first would dereference null fields.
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
        iv_yuyueinfo_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_yuyuenotifaction.setLayoutManager(layoutManager);
        rv_yuyuenotifaction.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_yuyuenotifaction.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_yuyuenotifaction.setArrowImageView(R.mipmap.iconfont_downgrey);
        rv_yuyuenotifaction.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 and asks for replacement, so pages loaded
                // earlier are dropped once the reply arrives.
                cpage = 1;
                yuyueNotifaction("down");
            }

            @Override
            public void onLoadMore() {
                // cpage is raised before the request so the parameters carry the next page;
                // onError lowers it again for a failed "up" request.
                if (cpage < tpage) {
                    cpage++;
                    yuyueNotifaction("up");
                } else {
                    // No request is made at the last page, so the loading footer has to be stopped
                    // here or it would keep spinning.
                    rv_yuyuenotifaction.loadMoreComplete();
                }
            }
        });
        yadapter = new YuyueTixingAdapter(list, this);
        rv_yuyuenotifaction.setAdapter(yadapter);
        yadapter.setOnItemClickListener(new YuyueTixingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // The first load uses cpage 1 and the "down" mode, filling the empty list.
        yuyueNotifaction("down");
    }

    private void initView() {
        iv_yuyueinfo_back = (ImageView) findViewById(R.id.iv_yuyueinfo_back);
        rv_yuyuenotifaction = (XRecyclerView) findViewById(R.id.rv_yuyuenotifaction);
        iv_zwxx = (ImageView) findViewById(R.id.iv_zwxx);
        tv_zwxx = (TextView) findViewById(R.id.tv_zwxx);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so its id is the one case
        // handled.
        switch (view.getId()) {
            case R.id.iv_yuyueinfo_back:
                finish();
                break;
        }
    }

    /**
     * uord "down" replaces the list contents; any other value, such as "up", appends to them. The
     * token is derived from the same "page=" and "userid=" values as the parameters.
     */
    private void yuyueNotifaction(final String uord) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", cpage);
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        // The userid parameter and the token each read the stored "userid" value separately. The
        // token input puts page before userid, e.g. "page=2&userid=" followed by that value.
        map.put("token", StringUtils.getToken("page=" + cpage + "&userid=" + SharePreferenceUtil.getString(YuyueTixingActivity.this, "userid")));
        XUtil.Post("https://203.0.113.10/api/message/yuyuenotification", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built and shown on the first request only; later requests reuse
                // the same instance and just show it again, and onFinished or onCancelled dismiss
                // it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(YuyueTixingActivity.this);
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
                Log.e("yuyuenotifiction",result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    // Only the result code "2000" counts as success; any other code shows the
                    // server's message and leaves the list untouched.
                    if ("2000".equals(result1)){
                        JSONObject listobj = new JSONObject(data);
                        // tpage follows each reply, so the load-more check uses the latest
                        // last_page.
                        tpage = listobj.getInt("last_page");
                        if (uord.equals("down")) {
                            list.clear();
                        }
                        JSONArray listArray = listobj.getJSONArray("list");
                        // Visibility of the empty-state views depends on this reply's array alone,
                        // not on how many items the list already holds.
                        if (listArray.length() == 0){
                            tv_zwxx.setVisibility(View.VISIBLE);
                            iv_zwxx.setVisibility(View.VISIBLE);
                        }else{
                            tv_zwxx.setVisibility(View.GONE);
                            iv_zwxx.setVisibility(View.GONE);
                        }
                        // Each entry is copied field by field. getString throws JSONException when
                        // a key is missing, which jumps to the catch block: the page's earlier
                        // items are already added, but the notify and completion calls below are
                        // skipped.
                        for (int i= 0;i<listArray.length();i++){
                            YuyueNoficationBean yuyueNoficationBean = new YuyueNoficationBean();
                            yuyueNoficationBean.setDepartment(listArray.getJSONObject(i).getString("department"));
                            yuyueNoficationBean.setOrder(listArray.getJSONObject(i).getString("order"));
                            yuyueNoficationBean.setHosptital(listArray.getJSONObject(i).getString("hospital"));
                            yuyueNoficationBean.setHospitalimg(listArray.getJSONObject(i).getString("hospitalimg"));
                            yuyueNoficationBean.setDoctorimg(listArray.getJSONObject(i).getString("doctorimg"));
                            yuyueNoficationBean.setName(listArray.getJSONObject(i).getString("name"));
                            yuyueNoficationBean.setState(listArray.getJSONObject(i).getString("state"));
                            yuyueNoficationBean.setDoctorname(listArray.getJSONObject(i).getString("doctorname"));
                            yuyueNoficationBean.setUpdatetime(listArray.getJSONObject(i).getString("updatetime"));
                            yuyueNoficationBean.setId(listArray.getJSONObject(i).getString("id"));
                            yuyueNoficationBean.setTime(listArray.getJSONObject(i).getString("time"));
                            list.add(yuyueNoficationBean);
                        }
                        yadapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(YuyueTixingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Both completion calls are made whatever the mode, which stops whichever
                    // indicator is active, the refresh header or the load-more footer.
                    rv_yuyuenotifaction.refreshComplete();
                    rv_yuyuenotifaction.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (uord.equals("up")) {
                    cpage--;
                }
                // The error toast is shown for both modes; the list keeps whatever it held before
                // the failed request.
                rv_yuyuenotifaction.refreshComplete();
                rv_yuyuenotifaction.loadMoreComplete();
                Toast.makeText(YuyueTixingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Dismisses the shared dialog once the request ends.
                progressDialog.dismiss();
            }
        });
    }
}
