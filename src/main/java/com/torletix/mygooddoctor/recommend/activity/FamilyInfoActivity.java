/*
 * Shows the doctors of one department of one hospital, identified by two Serializable beans passed
 * in the starting Intent. onCreate reads the beans, then initViews sets the title, initEvents
 * binds the list adapter to mList and wires the click handlers, and initData starts two POST
 * requests. The department request appends doctors to mList, which the adapter displays. Tapping a
 * row or the booking button forwards the hospital and department ids to another screen. NearMsg
 * separately reads a doctor array into zuixinzixunShouYeAdapterList. Both requests share one
 * ProgressDialog and are cancelled in onDestroy.
 */
package com.torletix.mygooddoctor.recommend.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.activity.ActivityManager;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;
import com.torletix.mygooddoctor.header.adapter.MyDoctorAdapter;
import com.torletix.mygooddoctor.header.adapter.ShouyeKeshiAdapter;
import com.torletix.mygooddoctor.header.pojo.HeaderBean;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;
import com.torletix.mygooddoctor.recommend.adapter.FamilyJieShaoAdapter;
import com.torletix.mygooddoctor.recommend.pojo.FamilyJieShaoBean;
import com.torletix.mygooddoctor.recommend.pojo.HospitalinfoItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FamilyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_allfamily_back;
    private RecyclerView recyclerView_keshijieshao;
    private Context mContext;
    private HeaderBean headerbean;
    private FamilyJieShaoAdapter adapter;
    private ProgressDialog progressDialog;
    private Button button_yuyue;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how rows appear. Row clicks index into it by adapter position.
     */
    private List<FamilyJieShaoBean> mList;
    private MyDoctorAdapter zuixinzixunShouYeAdapter;
    /**
     * Filled only by the NearMsg response. Entries are appended, never cleared.
     */
    private ArrayList<MyDoctorBean> zuixinzixunShouYeAdapterList = new ArrayList<>();
    private TextView  textView_titlle;
    private Hospitalbean hospitalbean;
    private HospitalinfoItemBean departmentbean;
    /**
     * Kept so onDestroy can cancel whichever request is still running.
     */
    private Callback.Cancelable dataRequest, msgRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);

        // Both extras are required. Without them hospitalbean and departmentbean stay null, and
        // initViews fails when it reads departmentbean.
        if (getIntent().getExtras()!=null){
            // Despite the key names, these extras carry whole beans, not bare ids; the ids are
            // read from the beans later.
            hospitalbean = (Hospitalbean) getIntent().getExtras().getSerializable("hospitalid");
            departmentbean = (HospitalinfoItemBean) getIntent().getExtras().getSerializable("departmentid");
        }

        // mList must exist before initEvents passes it to the adapter. Replacing it later would
        // leave the adapter showing the old list.
        mList = new ArrayList<>();
        mContext = this;
        // Registers this screen with ActivityManager; the matching removeActivity call is in
        // onDestroy.
        ActivityManager.addActivity(this);
        // Order matters: initEvents attaches listeners to views found in initViews, and initData
        // runs last so the adapter exists before any response arrives.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_allfamily_back = findViewById(R.id.iv_allfamily_back);
        textView_titlle = findViewById(R.id.textView_titlle);
        textView_titlle.setText(departmentbean.getDepartment());
        recyclerView_keshijieshao = findViewById(R.id.recyclerView_keshijieshao);
        button_yuyue = findViewById(R.id.button_jieshao_yuyue);
    }

    @Override
    protected void initEvents() {
        iv_allfamily_back.setOnClickListener(this);
        button_yuyue.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView_keshijieshao.setLayoutManager(layoutManager);
        adapter = new FamilyJieShaoAdapter(mList, mContext);
        recyclerView_keshijieshao.setAdapter(adapter);

        // The listener type comes from ShouyeKeshiAdapter, so FamilyJieShaoAdapter must accept
        // that interface.
        adapter.setOnItemClickListener(new ShouyeKeshiAdapter.OnRecyclerViewItemClickListener(){

            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(FamilyInfoActivity.this, DoctorinfoActivity.class);
                intent.putExtra("position",position);
                Bundle bundle = new Bundle();
                // The doctor id goes in a separate Bundle, which putExtras later merges into the
                // Intent alongside the string extras set with putExtra.
                bundle.putSerializable("doctorid",mList.get(position).getDoctorid());
                intent.putExtra("hospitalname",hospitalbean.getHospitalname());
                intent.putExtra("doctorname",mList.get(position).getDoctorName());
                intent.putExtra("hospitalid",hospitalbean.getHospitalid());
                intent.putExtra("department",departmentbean.getDepartment());
                intent.putExtra("keshiid",departmentbean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



    }

    @Override
    protected void initData() {
        getData();
        NearMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_allfamily_back:
                finish();
                break;
            case R.id.button_jieshao_yuyue:
                // This screen reads different keys ("hospital", "keshi") from those sent to the
                // doctor screen ("hospitalname", "department"), although the values come from the
                // same beans.
                Intent intent = new Intent(this, YuYueActivity.class);
                intent.putExtra("hospital",hospitalbean.getHospitalname());
                intent.putExtra("hospitalid",hospitalbean.getHospitalid());
                intent.putExtra("keshi",departmentbean.getDepartment());
                intent.putExtra("keshiid",departmentbean.getId());
                startActivity(intent);
                break;
        }
    }

    private void getData() {
        // The map carries the three form values plus a token derived from them.
        Map<String, Object> param = new HashMap<>();
        param.put("userid", SharePreferenceUtil.getString(mContext, "userid"));
        param.put("hospitalid", hospitalbean.getHospitalid());
        param.put("departmentid", departmentbean.getId());
        // The token input is the same three values as a query string in the fixed order
        // departmentid, hospitalid, userid. For department 5, hospital 12 and user 7 it is
        // "departmentid=5&hospitalid=12&userid=7". The token itself is not part of its own input.
        String departmentid1 = "departmentid="+departmentbean.getId();
        String hostid = "&hospitalid="+hospitalbean.getHospitalid();
        String userid = "&userid="+SharePreferenceUtil.getString(mContext, "userid");
        String str_token = departmentid1+hostid+userid;
        param.put("token",  StringUtils.getToken(str_token));
        // The returned Cancelable is stored so the request can be stopped in onDestroy.
        dataRequest = XUtil.Post("https://203.0.113.1/api/department/detail", param, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("keshiinfo",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If "data" is missing or not an array, getJSONArray throws, the catch below
                    // logs it, and mList stays as it was.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Rows are appended without clearing mList first. That is sound here only
                    // because getData runs once, from initData.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        FamilyJieShaoBean familyJieShaoBean = new FamilyJieShaoBean();

                        familyJieShaoBean.setDoctorid(jsonArray.getJSONObject(j).getString("doctorid"));
                        familyJieShaoBean.setDoctorName(jsonArray.getJSONObject(j).getString("doctorname"));
                        familyJieShaoBean.setNote(jsonArray.getJSONObject(j).getString("note"));

                        mList.add(familyJieShaoBean);

                    }
                    // The adapter is notified only after the whole loop. If one item lacks a key,
                    // the exception skips this call, so rows already added stay invisible until
                    // the next notify.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both requests share this dialog, so the first one to finish closes it even while
                // the other is still loading.
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created lazily by whichever request starts first and reused by the
                // other. Calling show() again on a visible dialog keeps it up.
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
    private void NearMsg() {
        Map<String, Object> param = new HashMap<>();
        param.put("userid", SharePreferenceUtil.getString(this, "userid"));
        // This token is computed from "userid=<id>" alone, the only form value this request sends.
        String userid = "userid="+SharePreferenceUtil.getString(this, "userid");
        param.put("token",  StringUtils.getToken(userid));
        msgRequest = XUtil.Post("https://203.0.113.1/api/user/lastdoctor", param, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(FamilyInfoActivity.this);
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
                    JSONObject jsonObject = new JSONObject(result);
                    String result1 = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    // Rows are parsed only when "result" equals "2000". Any other code shows the
                    // server's message as a toast and adds no rows.
                    if ("2000".equals(result1)) {
                        JSONObject result_data = new JSONObject(data);
                        //医生数组
                        JSONArray jsonArray = result_data.getJSONArray("doctor");

                        HeaderBean headerBean = new HeaderBean();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            MyDoctorBean zuixinzixunShouYeBean = new MyDoctorBean();
                            zuixinzixunShouYeBean.setDoctorid(jsonArray.getJSONObject(i).getString("doctorid"));
                            zuixinzixunShouYeBean.setDoctor(jsonArray.getJSONObject(i).getString("doctor"));
                            zuixinzixunShouYeBean.setDepartment(jsonArray.getJSONObject(i).getString("depart"));
                            zuixinzixunShouYeBean.setHospitalname(jsonArray.getJSONObject(i).getString("hospitalname"));
                            zuixinzixunShouYeBean.setImgurl(jsonArray.getJSONObject(i).getString("imgurl"));
                            zuixinzixunShouYeBean.setJiuzhentime(jsonArray.getJSONObject(i).getString("jiuzhentime"));
                            zuixinzixunShouYeBean.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                            // Appends to the field list, so a repeated call would duplicate
                            // entries.
                            zuixinzixunShouYeAdapterList.add(zuixinzixunShouYeBean);
                        }

                        headerBean.setDoctor(zuixinzixunShouYeAdapterList);
                        JSONObject zonglan = new JSONObject(data);
                        zuixinzixunShouYeAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FamilyInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request closes the dialog here as well as in onFinished; dismiss on
                // an already-closed dialog does nothing.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so ActivityManager no longer holds this finished
        // screen.
        ActivityManager.removeActivity(this);
        // Requests still loading are cancelled and their dialog closed with the screen.
        dataRequest.cancel();
        msgRequest.cancel();
        // The dialog exists only if a request has reached onStarted, hence the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
