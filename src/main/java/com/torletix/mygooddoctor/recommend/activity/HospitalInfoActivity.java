/*
 * Shows one hospital's details. onCreate compares the "position" extra with
 * RecommondFragment.signnum to pick one of two layouts, reads "hospitalid", starts the
 * hospitalinfo POST through getInfo, then binds views and listeners. For positions at or beyond
 * signnum, initData fills the header from intent extras, with fallback text for empty values. When
 * the reply's result is "2000", onSuccess copies the first element of the data array into a
 * Hospitalbean, overwrites every header field whose value isn't the text "null", and passes the
 * bean to a HospitalInfoAdapter. A progress dialog covers the request and is dismissed when it
 * finishes or is cancelled.
 */
package com.torletix.mygooddoctor.recommend.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.activity.ActivityManager;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;
import com.torletix.mygooddoctor.recommend.adapter.HospitalInfoAdapter;
import com.torletix.mygooddoctor.recommend.fragment.RecommondFragment;
import com.torletix.mygooddoctor.recommend.pojo.HospitalInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class HospitalInfoActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private List<HospitalInfoBean> mList;
    private Context mContext;
    private ImageView imageView_back;
    private HospitalInfoAdapter adapter;
    private String hospitalid="";
    /**
     * Stays null until a reply with result "2000" is parsed in onSuccess.
     */
    private Hospitalbean hospitalbean;
    private ImageView yiyuanImg;
    private TextView yiyuan_name;
    private TextView yiyuan_type;
    private LinearLayout linearLayout_recommond_hospitalinfo_jieshao;
    private TextView starsection,hospitalintro,hospitaldianhua,hospital_address;
    private ProgressDialog progressDialog;
    /**
     * Parsed from the reply's coordinate text; both stay null when that text is not a number.
     */
    private Double hospitallongitude,hospitallatitude;
    /**
     * Replaced in onCreate by the parsed extra; it is -1 when the extra is absent.
     */
    private int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "position" extra arrives as a String; callers that send only "hospitalid" get -1,
        // so the header is filled from the server reply.
        position = Integer.valueOf(getIntent().getExtras().getString("position", "-1"));
        // The layout depends on the item's position in the recommend list
        if (position < RecommondFragment.signnum) {

            setContentView(R.layout.activity_recommond_hospitalinfo);
        }else {

            setContentView(R.layout.activity_recommond_hospitalinfo_one);
        }
        // Must be read before getInfo, which puts it in both the request map and the token string.
        hospitalid=getIntent().getExtras().getString("hospitalid");
        // getInfo runs before mContext and mList are assigned below; onSuccess reads both when it
        // builds the adapter.
        getInfo();
        mContext=this;
        mList=new ArrayList<>();
        // Paired with removeActivity in onDestroy.
        ActivityManager.addActivity(this);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView_recommond_hospitalinfo);
        imageView_back= (ImageView) findViewById(R.id.iv_allfamily_back);
        yiyuanImg= (ImageView) findViewById(R.id.yiyuanImg);
        yiyuan_name= (TextView) findViewById(R.id.textView_yiyuanname);
        yiyuan_type= (TextView) findViewById(R.id.textView_yiyuantype);
        linearLayout_recommond_hospitalinfo_jieshao= (LinearLayout) findViewById(R.id.linearLayout_recommond_hospitalinfo_jieshao);
        starsection= (TextView) findViewById(R.id.starsection);
        hospitalintro= (TextView) findViewById(R.id.hospitalintro);
        hospitaldianhua= (TextView) findViewById(R.id.hospitaldianhua);
        hospital_address = (TextView) findViewById(R.id.hospital_address);
    }

    @Override
    protected void initEvents() {
        // The RecyclerView needs a layout manager before onSuccess attaches the adapter, or it
        // shows no items.
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        imageView_back.setOnClickListener(this);
        linearLayout_recommond_hospitalinfo_jieshao.setOnClickListener(this);
        hospitalintro.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This mirrors the layout choice in onCreate: only the second layout gets its header from
        // extras. For example, with signnum 3, position 5 takes this branch and position 1 waits
        // for the server reply. The -1 default falls below any signnum of zero or more.
        if (position >= RecommondFragment.signnum) {

            // The image extra is a path, so it is appended to the server base address.
            x.image().bind(yiyuanImg, "https://203.0.113.10"+getIntent().getStringExtra("hospitalimg"));
            // A caller taking this branch must send "note", "tel" and "address", because
            // getStringExtra returns null for a missing key and equals would then throw.
            if (!getIntent().getStringExtra("note").equals("")) {
                hospitalintro.setText(getIntent().getStringExtra("note"));
            } else {
                hospitalintro.setText("简介：暂无信息");
            }

            yiyuan_name.setText(getIntent().getStringExtra("hospitalname"));

            if (!getIntent().getStringExtra("tel").equals("")) {
                hospitaldianhua.setText("电话： " + getIntent().getStringExtra("tel"));
            } else {
                hospitaldianhua.setText("电话： 暂无信息");
            }
            if (!getIntent().getStringExtra("address").equals("")) {
                hospital_address.setText("地址： " + getIntent().getStringExtra("address"));
            } else {
                hospital_address.setText("地址： 暂无信息");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image's id is handled. A click on any other registered view matches no
        // case and does nothing.
        switch (v.getId()){
            case R.id.iv_allfamily_back:
                finish();
                break;
        }
    }

    /**
     * Sends userid from shared preferences and hospitalid, plus a token computed over the text
     * "hospitalid=…&userid=…" in that key order. For example, hospitalid "12" and userid "7" give
     * "hospitalid=12&userid=7".
     */
    private void getInfo(){
        Map<String,Object> map=new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        map.put("hospitalid",hospitalid);
        map.put("token",StringUtils.getToken("hospitalid=" + hospitalid + "&userid=" + SharePreferenceUtil.getString(HospitalInfoActivity.this,"userid")));
        XUtil.Post("https://203.0.113.10/api/home/hospitalinfo", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created once and reused, so repeated starts don't stack dialogs.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(HospitalInfoActivity.this);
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
                Log.e("allfamily",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getString throws JSONException when a key is missing. The catch below then
                    // skips every view update.
                    String code=jsonObject.getString("result");
                    String message=jsonObject.getString("message");
                    String data=jsonObject.getString("data");

                    // Only "2000" counts as success. Any other code shows the server's message as
                    // a toast.
                    if ("2000".equals(code)){
                        // "data" holds a JSON array as text, and only its first element is used.
                        // An empty array throws JSONException, which the outer catch absorbs.
                        JSONArray array=new JSONArray(data);
                        JSONObject jsonObject1=array.getJSONObject(0);
                        hospitalbean=new Hospitalbean();

                            hospitalbean.setHospitaldetail(jsonObject1.getString("note"));
                            hospitalbean.setHospitalid(jsonObject1.getString("id"));
                            hospitalbean.setHospitalimg(jsonObject1.getString("hospitalimg"));
                            hospitalbean.setHospitallatitude(jsonObject1.getString("latitude"));
                            hospitalbean.setHospitallongitude(jsonObject1.getString("longitude"));
                            hospitalbean.setHospitalname(jsonObject1.getString("name"));
                            hospitalbean.setHospitaltel(jsonObject1.getString("tel"));
                            hospitalbean.setHospitaladdress(jsonObject1.getString("address"));
                            // getString returns a JSON null as the text "null", so each field is
                            // compared with that text before it replaces the header value.
                            if (!hospitalbean.getHospitalname().equals("null") && hospitalbean.getHospitalname() != null) {
                                yiyuan_name.setText(hospitalbean.getHospitalname());
                            }
                            if (!hospitalbean.getHospitaldetail().equals("null") && hospitalbean.getHospitaldetail() != null) {
                                hospitalintro.setText(hospitalbean.getHospitaldetail());
                            }
                            if (!hospitalbean.getHospitaltel().equals("null") && hospitalbean.getHospitaltel() != null){
                                hospitaldianhua.setText("联系电话： "+hospitalbean.getHospitaltel());
                            }
                        if (!hospitalbean.getHospitalimg().equals("null") && hospitalbean.getHospitalimg() != null) {
                                x.image().bind(yiyuanImg, "https://203.0.113.10"+hospitalbean.getHospitalimg());
                            }
                            if (!hospitalbean.getHospitaladdress().equals("null") && hospitalbean.getHospitaladdress() != null){
                                hospital_address.setText("地址： "+hospitalbean.getHospitaladdress());
                            }
                        // This second check settles the intro text. An empty note gives the
                        // fallback text, and any other value replaces what was set above.
                        if (!hospitalbean.getHospitaldetail().equals("")) {
                            hospitalintro.setText(hospitalbean.getHospitaldetail());
                        } else {
                            hospitalintro.setText("简介：暂无信息");
                        }
                            // Coordinates are numeric text. "null" or an empty value throws
                            // NumberFormatException, which is caught here so the rest still runs.
                            try {
                                hospitallongitude = Double.valueOf(hospitalbean.getHospitallongitude());
                                hospitallatitude= Double.valueOf(hospitalbean.getHospitallatitude());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        // The adapter receives the whole parsed bean together with mList.
                        adapter=new HospitalInfoAdapter(mList,mContext,hospitalbean);
                        recyclerView.setAdapter(adapter);
                        x.image().bind(yiyuanImg, "https://203.0.113.10"+hospitalbean.getHospitalimg());
                    }else{
                        Toast.makeText(HospitalInfoActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error is only printed, so the header keeps whatever initData set from the
                // extras.
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished is called after success, error or cancellation, so this closes the
                // dialog opened in onStarted.
                progressDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        ActivityManager.removeActivity(this);
    }
}
