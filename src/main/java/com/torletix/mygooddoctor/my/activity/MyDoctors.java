/*
 * Shows the signed-in user's doctor entries in a pull-to-refresh list with two tabs; cur_select
 * holds the active tab's type, "1" or "2". onCreate tints the status bar, then runs initViews,
 * initEvents and initData in that order, because listeners and the adapter need the views already
 * found. Every load builds a map of the stored phone number and the current type and passes it to
 * MyPaiHao: on first open, on a tab click and on pull-to-refresh. MyPaiHao posts the map, rebuilds
 * the shared zuixinzixunShouYeAdapterList from the JSON reply and redraws the adapter. Item clicks
 * read that same list by position.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.activity.ActivityManager;
import com.torletix.mygooddoctor.header.adapter.MyDoctorAdapter;
import com.torletix.mygooddoctor.header.fragment.HeaderFragment;
import com.torletix.mygooddoctor.header.pojo.HeaderBean;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;
import com.torletix.mygooddoctor.health.pojo.HealthBean;
import com.torletix.mygooddoctor.main.activity.DoctorApp;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyDoctors extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with MyDoctorAdapter. MyPaiHao clears and refills it in place, so the
     * adapter keeps the same list object and only needs notifyDataSetChanged to show new rows.
     */
    private ArrayList<MyDoctorBean>  zuixinzixunShouYeAdapterList = new ArrayList<>();
    private MyDoctorBean myDoctorBean;
    private XRecyclerView rv_zuixinzixun;
    ArrayList<HealthBean> listdata = new ArrayList<>();
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    private HeaderFragment headerFragment;
    private LinearLayout fanhuianniuLinelayout;
    private MyDoctorAdapter zuixinzixunShouYeAdapter;
    private HeaderBean headerbean;
    /**
     * zwys and zwyygdys are the empty-state image and text. They are shown when the server returns
     * a non-success code and hidden once a reply brings at least one entry.
     */
    private ImageView iv_back, zwys;
    private TextView zwyygdys;
    private RelativeLayout rl_un_finish,rl_has_finished;
    private TextView tv_unfinsh,tv_finish;
    private View v_finish,v_unfinish;
    private FragmentManager fragmentManagermydoctor;
    /**
     * Value sent as "type" with each request. It starts at "1" so the first load matches the
     * unfinished tab, which is the one the click handler for rl_un_finish also selects.
     */
    private String cur_select = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctors);
        // Called after setContentView because ChangeStateColor looks up the first child of the
        // content view, which exists only once the layout is set.
        ChangeStateColor(MyDoctors.this, DoctorApp.appblue);

        initViews();
        initEvents();
        initData();

    }

    /**
     * The color string goes through Color.parseColor, so a string it cannot parse throws
     * IllegalArgumentException. Translucent status is cleared and system bar background drawing is
     * enabled because setStatusBarColor only takes effect with that flag set.
     */
    public static void ChangeStateColor(Activity activity, String color) {
        Window window = activity.getWindow();
        //5.0以上修改状态栏覆盖问题
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.parseColor(color));

        //mChildView是我们设置的布局
        ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the layout given to
        // setContentView. Setting fitsSystemWindows pads it below the now opaque status bar. If no
        // layout has been set, the child is null and this step is skipped.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon and the layout around it both close the screen. Each tab click swaps the
        // highlight text color and underline between the two tabs, then reloads with the new type.
        // The list is only cleared when the reply arrives, so old rows stay visible until then.
        switch (v.getId()) {
            case R.id.mydoctorlinerlayout:
            case R.id.fanhuianniu:
                finish();
                break;

            case R.id.rl_has_finished:
                // cur_select is set before the map is built so the request and later refreshes use
                // this tab's type.
                cur_select = "2";
                tv_finish.setTextColor(Color.parseColor("#ff9b96c2"));
                tv_unfinsh.setTextColor(Color.parseColor("#000000"));
                v_finish.setBackgroundColor(getResources().getColor(R.color.blue));
                v_unfinish.setBackgroundColor(getResources().getColor(R.color.trans));
                Map<String, Object> datazuixinzixun = new HashMap<>();
                datazuixinzixun.put("usertel", SharePreferenceUtil.getString(this, "phonenum"));
                String sig = "userid=" + SharePreferenceUtil.getString(this, "userid");
                datazuixinzixun.put("type",cur_select);
                MyPaiHao(datazuixinzixun);
                break;


            // Mirror of the finished tab: it restores type "1", whose replies carry a num field
            // that MyPaiHao reads for each entry.
            case R.id.rl_un_finish:
                cur_select = "1";
                tv_finish.setTextColor(Color.parseColor("#000000"));
                tv_unfinsh.setTextColor(Color.parseColor("#ff9b96c2"));
                v_finish.setBackgroundColor(getResources().getColor(R.color.trans));
                v_unfinish.setBackgroundColor(getResources().getColor(R.color.blue));
                Map<String, Object> datazuixinzixun2 = new HashMap<>();
                datazuixinzixun2.put("usertel", SharePreferenceUtil.getString(this, "phonenum"));
                String sig2 = "userid=" + SharePreferenceUtil.getString(this, "userid");
                datazuixinzixun2.put("type",cur_select);
                MyPaiHao(datazuixinzixun2);
                break;

        }
    }

    @Override
    protected void initViews() {
        rv_zuixinzixun = (XRecyclerView) findViewById(R.id.shouyezuixinzixun);
        fanhuianniuLinelayout = (LinearLayout) findViewById(R.id.mydoctorlinerlayout);
        iv_back = (ImageView) findViewById(R.id.fanhuianniu);
        zwys = (ImageView) findViewById(R.id.zwys);
        zwyygdys = (TextView) findViewById(R.id.zwyygdys);
        rl_un_finish = (RelativeLayout) findViewById(R.id.rl_un_finish);
        rl_has_finished = (RelativeLayout) findViewById(R.id.rl_has_finished);
        tv_unfinsh = (TextView) findViewById(R.id.tv_unfinsh);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        v_finish = findViewById(R.id.v_finish);
        v_unfinish = findViewById(R.id.v_unfinish);
    }

    /**
     * All four views handled by onClick are registered here. initViews must run first, or these
     * calls would reach null fields.
     */
    @Override
    protected void initEvents() {
        fanhuianniuLinelayout.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_un_finish.setOnClickListener(this);
        rl_has_finished.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first request goes out before the adapter is created. Its reply is handled in a
        // callback after this method has returned, and MyPaiHao's onSuccess uses
        // zuixinzixunShouYeAdapter.
        Map<String, Object> datazuixinzixun = new HashMap<>();
        datazuixinzixun.put("usertel", SharePreferenceUtil.getString(this, "phonenum"));
        String sig = "userid=" + SharePreferenceUtil.getString(this, "userid");

        datazuixinzixun.put("type",cur_select);
        MyPaiHao(datazuixinzixun);

        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical list.
        GridLayoutManager layoutManagerzuixinzixun = new GridLayoutManager(this, 1);
        rv_zuixinzixun.setLayoutManager(layoutManagerzuixinzixun);
        zuixinzixunShouYeAdapter = new MyDoctorAdapter(zuixinzixunShouYeAdapterList, this);
        rv_zuixinzixun.setAdapter(zuixinzixunShouYeAdapter);

        zuixinzixunShouYeAdapter.setOnItemClickListener(new MyDoctorAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyDoctorAdapter.ViewName name, int position) {
                try {
                    switch (name) {
                        case KSYY://点击跳转详情
                            Intent intent = new Intent();
                            intent.setClass(MyDoctors.this, DoctorinfoActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("doctorimg", zuixinzixunShouYeAdapterList.get(position).getImgurl());
                            intent.putExtra("doctorname", zuixinzixunShouYeAdapterList.get(position).getDoctor());
                            intent.putExtra("department", zuixinzixunShouYeAdapterList.get(position).getDepartment());
                            intent.putExtra("note", zuixinzixunShouYeAdapterList.get(position).getNote());
                            intent.putExtra("title", zuixinzixunShouYeAdapterList.get(position).getTitle());
                            intent.putExtra("hospitalname", zuixinzixunShouYeAdapterList.get(position).getHospitalname());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("doctorid", zuixinzixunShouYeAdapterList.get(position).getDoctorid());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case ZXZX://在线咨询
                            DoctorApp.doczh = zuixinzixunShouYeAdapterList.get(position).getPhone();
                            ActivityManager.finishAll();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rv_zuixinzixun.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the request with the current tab's type. The refresh
                // indicator is stopped by refreshComplete in MyPaiHao's success or error path.
                Map<String, Object> datazuixinzixun = new HashMap<>();
                datazuixinzixun.put("usertel", SharePreferenceUtil.getString(MyDoctors.this, "phonenum"));
                String sig = "userid=" + SharePreferenceUtil.getString(MyDoctors.this, "userid");
                datazuixinzixun.put("type",cur_select);
                MyPaiHao(datazuixinzixun);
            }
            @Override
            public void onLoadMore() {
                // 加载更多
                rv_zuixinzixun.loadMoreComplete();
            }
        });

    }


    /**
     * Posts params to the booking endpoint and handles the reply through xUtils callbacks. params
     * is final because the anonymous callback reads its "type" value when parsing. For each
     * request, onStarted shows the progress dialog, then onSuccess or onError runs, and onFinished
     * dismisses the dialog.
     */
    private void MyPaiHao(final Map<String, Object> params) {

        XUtil.Post("https://203.0.113.10/api/paihao/userpaihao", params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
                // One ProgressDialog is created lazily and reused for every request. Repeated tab
                // switches therefore show the same dialog rather than stacking new ones.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MyDoctors.this);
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
                Log.e("header", result);
                try {
                    // The reply must be an object with string keys "result" and "message". Only a
                    // result of "2000" is parsed as a list, read from data.list. A missing key
                    // throws JSONException, which the catch at the end handles.
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(result1)) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        HeaderBean headerBean = new HeaderBean();
                        // The list is emptied before it is refilled, so each reply replaces the
                        // rows instead of appending. For example, switching from a tab showing 3
                        // entries to one whose reply has 1 leaves exactly 1 row.
                        if (zuixinzixunShouYeAdapterList != null) {
                            zuixinzixunShouYeAdapterList.clear();
                        }
                        for (int i = 0; i < list.length(); i++) {
                            // Every field is read with getString, so each listed key must be
                            // present in every entry of the array.
                            MyDoctorBean myDoctorBean = new MyDoctorBean();
                            myDoctorBean.setHospitalname(list.getJSONObject(i).getString("hospital_name"));
                            myDoctorBean.setDepartment(list.getJSONObject(i).getString("department"));
                            myDoctorBean.setDoctor(list.getJSONObject(i).getString("doctor"));
                            myDoctorBean.setUsername(list.getJSONObject(i).getString("username"));
                            myDoctorBean.setStart_time(list.getJSONObject(i).getString("start_time"));
                            myDoctorBean.setEndtime(list.getJSONObject(i).getString("end_time"));
                            myDoctorBean.setDoctorid(list.getJSONObject(i).getString("doctorid"));
                            myDoctorBean.setImgurl(list.getJSONObject(i).getString("doctorimg"));
                            myDoctorBean.setTitle(list.getJSONObject(i).getString("title"));
                            myDoctorBean.setNote(list.getJSONObject(i).getString("note"));
                            // Checks the type sent with this request rather than cur_select, so
                            // switching tabs mid-request does not change how this response is
                            // parsed. For type "2", num is not read and is set to "".
                            if (params.get("type").equals("2")){
                                myDoctorBean.setNum("");
                            }else{
                                myDoctorBean.setNum(list.getJSONObject(i).getString("num"));
                            }
                            zuixinzixunShouYeAdapterList.add(myDoctorBean);
                        }
                        headerBean.setDoctor(zuixinzixunShouYeAdapterList);
                        // The empty-state views are only hidden here when entries came back. A
                        // success reply with an empty list leaves their visibility as it was.
                        if (zuixinzixunShouYeAdapterList.size() > 0) {
                            zwys.setVisibility(View.INVISIBLE);
                            zwyygdys.setVisibility(View.INVISIBLE);
                        }
                        zuixinzixunShouYeAdapter.notifyDataSetChanged();
                    } else {
                        // On any other result code the list is emptied and redrawn, the
                        // empty-state views are shown, and the server's message appears as a
                        // toast.
                        if (zuixinzixunShouYeAdapterList != null) {
                            zuixinzixunShouYeAdapterList.clear();
                        }
                        zuixinzixunShouYeAdapter.notifyDataSetChanged();
                        zwys.setVisibility(View.VISIBLE);
                        zwyygdys.setVisibility(View.VISIBLE);
                        Toast.makeText(MyDoctors.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are stopped whichever branch ran, so the spinner from a
                    // pull-to-refresh ends along with the request.
                    rv_zuixinzixun.refreshComplete();
                    rv_zuixinzixun.loadMoreComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error leaves the list as it was. Only the indicators are
                // stopped and a generic failure toast is shown.
                rv_zuixinzixun.refreshComplete();
                rv_zuixinzixun.loadMoreComplete();
                Toast.makeText(MyDoctors.this, "加载失败", Toast.LENGTH_SHORT).show();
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
