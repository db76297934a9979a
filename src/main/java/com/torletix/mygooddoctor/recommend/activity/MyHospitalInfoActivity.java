/*
 * Builds a hospital detail screen from a Hospitalbean passed in the launching intent, then fills
 * it through a chain of three POST requests. getInfo loads the top-level departments into mList,
 * geterjikeshi loads the sub-departments of the chosen one into TwoDepartmentList, and getData
 * appends that sub-department's doctors to mDoctorsList. Each response selects its first entry and
 * starts the next request, so one tap at any level refreshes everything below it. The three lists,
 * the cur* selection fields and a single lazily created progressDialog are shared by all
 * callbacks. Tapping a doctor opens DoctorinfoActivity with the current hospital, department and
 * sub-department.
 */
package com.torletix.mygooddoctor.recommend.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.adapter.ShouyeKeshiAdapter;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;
import com.torletix.mygooddoctor.recommend.adapter.FamilyJieShaoAdapter;
import com.torletix.mygooddoctor.recommend.adapter.MyHospitalInfoAdapter;
import com.torletix.mygooddoctor.recommend.adapter.TwoDepartmentAdapter;
import com.torletix.mygooddoctor.recommend.pojo.FamilyJieShaoBean;
import com.torletix.mygooddoctor.recommend.pojo.HospitalInfoBean;
import com.torletix.mygooddoctor.recommend.pojo.HospitalinfoItemBean;
import com.torletix.mygooddoctor.recommend.pojo.TwoDepartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Handles its own clicks through onClick; the fields hold the three lists behind the recycler
 * views and the current selection at each level.
 */
public class MyHospitalInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView_back;
    private RecyclerView recyclerView;
    private RecyclerView erjikeshirecycleview;
    /**
     * Built in getInfo's success callback over mList; until then the top-level recycler view has
     * no adapter.
     */
    private MyHospitalInfoAdapter adapter;
    private Context mContext;
    /**
     * Holds only the departments whose "list" parsed, so indexes into it are positions in the
     * top-level grid.
     */
    private List<HospitalInfoBean> mList;
    /**
     * Shared by all three requests: whichever onStarted runs first creates it, and every
     * onFinished dismisses the same instance.
     */
    private ProgressDialog progressDialog;
    private LinearLayout linearLayout_recommond_hospitalinfo_jieshao;
    private Hospitalbean hospitalbean;
    /**
     * Copied from the intent bean in onCreate and used in the token strings, while the request
     * maps read the bean directly.
     */
    private String hospitalid = "";
    private TextView yiyuan_name;
    private TextView yiyuan_type;
    /**
     * Cleared and refilled in place by each sub-department response; the adapter is rebuilt around
     * it each time.
     */
    private List<TwoDepartBean> TwoDepartmentList;
    private TwoDepartmentAdapter twoDepartmentAdapter;
    private RecyclerView recyclerView_keshijieshao;
    /**
     * The same instance is handed to mDoctoradapter, so it is only cleared and appended to, never
     * replaced, and changes are published with notifyDataSetChanged.
     */
    private List<FamilyJieShaoBean> mDoctorsList;
    private LinearLayout sousuo;
    private FamilyJieShaoAdapter mDoctoradapter;
    /**
     * Shows the heading as top-level name, "--", sub-department name.
     */
    private TextView department_twodepartment;
    /**
     * Position in TwoDepartmentList; reset to 0 whenever a new sub-department list arrives.
     */
    private int curtwodepartpos;
    private String curonedepart;
    private String curtwodepart;
    /**
     * Position in mList; read when a doctor is tapped to pass the department name and id.
     */
    private int curdepartpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hospital_info);
        // The intent must carry a Hospitalbean under "hospitalinfo"; if it has no extras,
        // getExtras() returns null and this line throws before the screen loads.
        hospitalbean = (Hospitalbean) getIntent().getExtras().getSerializable("hospitalinfo");
        hospitalid = hospitalbean.getHospitalid();
        mContext = this;
        // The lists exist before initEvents so that mDoctoradapter wraps the same mDoctorsList the
        // callbacks later fill.
        mList = new ArrayList<>();
        TwoDepartmentList = new ArrayList<>();
        mDoctorsList = new ArrayList<>();
        ActivityManager.addActivity(this);

        // Order matters: views must be found before listeners and adapters are attached, and
        // initData starts the network chain that writes to those views.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView_recommond_hospitalinfo);
        erjikeshirecycleview = findViewById(R.id.erjikeshi);
        recyclerView_keshijieshao = findViewById(R.id.doctorrecyclerView_keshijieshao);
        imageView_back = findViewById(R.id.iv_allfamily_back);
        yiyuan_name = findViewById(R.id.textView_yiyuanname);
        yiyuan_type = findViewById(R.id.textView_yiyuantype);
        department_twodepartment = findViewById(R.id.department_twodepartment);
        linearLayout_recommond_hospitalinfo_jieshao = findViewById(R.id.linearLayout_recommond_hospitalinfo_jieshao);
        sousuo = findViewById(R.id.hospitalinfo_tuijian_sou);
    }

    @Override
    protected void initEvents() {
        // One column, so the top-level departments appear as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);//展示几列
        recyclerView.setLayoutManager(layoutManager);
        imageView_back.setOnClickListener(this);
        linearLayout_recommond_hospitalinfo_jieshao.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        // Sub-departments are laid out four per row.
        GridLayoutManager erjikeshilayoutManager = new GridLayoutManager(mContext, 4);//展示几列
        erjikeshirecycleview.setLayoutManager(erjikeshilayoutManager);
        LinearLayoutManager doctorlayoutManager = new LinearLayoutManager(mContext);
        recyclerView_keshijieshao.setLayoutManager(doctorlayoutManager);
        // Created once here; every later doctor load reuses this adapter.
        mDoctoradapter = new FamilyJieShaoAdapter(mDoctorsList, mContext);
        recyclerView_keshijieshao.setAdapter(mDoctoradapter);
        // FamilyJieShaoAdapter takes the listener interface declared in ShouyeKeshiAdapter.
        mDoctoradapter.setOnItemClickListener(new ShouyeKeshiAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The doctor id travels in a separate Bundle while the other values are plain
                // extras; putExtras merges both into the same intent.
                Intent intent = new Intent();
                intent.setClass(MyHospitalInfoActivity.this, DoctorinfoActivity.class);
                intent.putExtra("position", position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("doctorid", mDoctorsList.get(position).getDoctorid());
                intent.putExtra("hospitalname", hospitalbean.getHospitalname());
                intent.putExtra("doctorname", mDoctorsList.get(position).getDoctorName());
                intent.putExtra("hospitalid", hospitalid);
                // curdepartpos indexes mList and curtwodepartpos indexes TwoDepartmentList; both
                // must point at the current selection or the wrong department is passed on.
                intent.putExtra("department", mList.get(curdepartpos).getBigdepartmentname());
                intent.putExtra("keshiid", mList.get(curdepartpos).getBigdepartmentid());
                intent.putExtra("twodepartment", TwoDepartmentList.get(curtwodepartpos).getDepartment());
                intent.putExtra("twodepartmentid", TwoDepartmentList.get(curtwodepartpos).getId());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the first request is started here; the sub-department and doctor loads follow from
        // its response.
        getInfo();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: back, hospital introduction, or search.
        switch (view.getId()) {
            case R.id.iv_allfamily_back:
                finish();
                break;
            case R.id.linearLayout_recommond_hospitalinfo_jieshao:
                // Passes the same Hospitalbean on under the same "hospitalinfo" key this screen
                // was opened with.
                if (hospitalbean != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, HospitalIntroActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hospitalinfo", hospitalbean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.hospitalinfo_tuijian_sou:
                // Opens the search screen with no extras.
                Intent intents = new Intent(this, SouSuoActivity.class);
                startActivity(intents);
                break;
        }
    }

    /**
     * Requests the hospital's department tree; on a "2000" result it fills mList, attaches the
     * top-level adapter and loads the first kept department's sub-departments.
     */
    private void getInfo() {

        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        map.put("hospitalid", hospitalbean.getHospitalid());
        // The token input lists the sent parameters as key=value pairs joined by "&" in
        // alphabetical key order, as do the other two requests; for hospitalid "12" and userid "7"
        // it is "hospitalid=12&userid=7".
        map.put("token", StringUtils.getToken("hospitalid=" + hospitalid + "&userid=" + SharePreferenceUtil.getString(this, "userid")));
        XUtil.Post("https://203.0.113.1/api/home/hospitalinfo", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Only creates the dialog; in this file show() is called only from getData's
                // onStarted.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MyHospitalInfoActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("allfamily", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException if "result", "message" or "data" is missing,
                    // which skips to the outer catch and leaves the screen empty.
                    String result1 = object.getString("result");

                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {

                        JSONObject data = new JSONObject(datastr);
                        // These two reads discard their values, but a response without "content"
                        // or "header" throws here before anything is displayed.
                        data.getString("content");
                        data.getString("header");
                        // Name and grade come from the intent bean, not from the response.
                        yiyuan_name.setText(hospitalbean.getHospitalname());
                        yiyuan_type.setText(hospitalbean.getGrade());
                        JSONArray jsonArray = data.getJSONArray("content");
                        // Each "list" is parsed inside its own try, so a bad entry only drops that
                        // department and the loop continues; for entries A with a list and B
                        // without, mList ends as [A].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // This local shadows the Hospitalbean field within the loop body.
                            HospitalInfoBean hospitalbean = new HospitalInfoBean();
                            hospitalbean.setBigdepartmentid(jsonArray.getJSONObject(i).getString("bigdepartmentid"));
                            hospitalbean.setBigdepartmentname(jsonArray.getJSONObject(i).getString("bigdepartmentname"));
                            try {
                                // getString throws when "list" is absent; the inner catch then
                                // leaves getList() null.
                                if (jsonArray.getJSONObject(i).getString("list") != null) {
                                    List<HospitalinfoItemBean> hospitalInfoBeans = new ArrayList<>();
                                    JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("list");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        HospitalinfoItemBean hospitalInfoBean = new HospitalinfoItemBean();
                                        hospitalInfoBean.setId(jsonArray1.getJSONObject(j).getString("id"));
                                        hospitalInfoBean.setDepartment(jsonArray1.getJSONObject(j).getString("department"));
                                        hospitalInfoBeans.add(hospitalInfoBean);
                                    }
                                    hospitalbean.setList(hospitalInfoBeans);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (hospitalbean.getList() != null)
                                mList.add(hospitalbean);
                            // The heading prefix defaults to the first kept department, once
                            // there is one.
                            if (!mList.isEmpty())
                                curonedepart = mList.get(0).getBigdepartmentname();
                        }

                        // Outside the loop the local is out of scope, so the adapter receives the
                        // intent's Hospitalbean field.
                        adapter = new MyHospitalInfoAdapter(mList, mContext, hospitalbean);
                        recyclerView.setAdapter(adapter);
                        // The first kept department, if any, is loaded by default, and curdepartpos
                        // is set to match it.
                        if (!mList.isEmpty())
                            geterjikeshi(mList.get(0).getBigdepartmentid());
                        // Set even if mList is empty; a doctor tap reads mList at this index.
                        curdepartpos = 0;
                        // Tapping a department starts a new sub-department request and records the
                        // tapped position and name for the heading and the doctor intent.
                        adapter.setOnItemClickListener(new MyHospitalInfoAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                geterjikeshi(mList.get(position).getBigdepartmentid());
                                curdepartpos = position;
                                curonedepart = mList.get(position).getBigdepartmentname();
                                try {
                                    // The sub-department request is asynchronous, so
                                    // TwoDepartmentList still holds the earlier entries here; the
                                    // heading is written again when the new response arrives, and
                                    // the try absorbs the exception get(0) raises on an empty
                                    // list.
                                    if (TwoDepartmentList.get(0).getDepartment() != null)
                                        department_twodepartment.setText(curonedepart + "--" + TwoDepartmentList.get(0).getDepartment());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // For any result other than "2000", the server's message is shown as a
                        // toast.
                        Toast.makeText(MyHospitalInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Dismissed on both cancel and finish.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads the sub-departments of one top-level department, selects the first, shows the heading
     * and starts its doctor load; taps on the grid repeat the doctor load for the tapped entry.
     */
    private void geterjikeshi(String twodepartID) {

        Map<String, Object> map = new HashMap<>();
        map.put("departmentid", twodepartID);
        // For id "5" the token input is "departmentid=5".
        map.put("token", StringUtils.getToken("departmentid=" + twodepartID));
        XUtil.Post("https://203.0.113.1/api/department/twodepart", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MyHospitalInfoActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("allfamily", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    // Any result other than "2000", or an empty list, empties the sub-department
                    // grid and the doctor list instead of keeping the previous department's entries.
                    if (!"2000".equals(result1) || object.getJSONObject("data").getJSONArray("list").length() == 0) {
                        TwoDepartmentList.clear();
                        mDoctorsList.clear();
                        mDoctoradapter.notifyDataSetChanged();
                        // A fresh adapter over the now empty list makes the grid show nothing.
                        twoDepartmentAdapter = new TwoDepartmentAdapter(TwoDepartmentList, mContext, hospitalbean);
                        erjikeshirecycleview.setAdapter(twoDepartmentAdapter);
                    } else {
                        String message = object.getString("message");
                        String datastr = object.getString("data");
                        if ("2000".equals(result1)) {

                            JSONObject data = new JSONObject(datastr);
                            // The value is discarded; a missing "list" throws here.
                            data.getString("list");
                            JSONArray jsonArray = data.getJSONArray("list");
                            // Cleared before refilling so entries from the previous department do
                            // not accumulate.
                            if (TwoDepartmentList != null)
                                TwoDepartmentList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TwoDepartBean twoDepartBean = new TwoDepartBean();
                                twoDepartBean.setDepartment(jsonArray.getJSONObject(i).getString("department"));
                                twoDepartBean.setId(jsonArray.getJSONObject(i).getString("id"));
                                TwoDepartmentList.add(twoDepartBean);
                            }
                            // The list has at least one entry here, because the empty case was
                            // handled above.
                            curtwodepart = TwoDepartmentList.get(0).getDepartment();
                            // With curonedepart "A" and first sub-department "B" the heading reads
                            // "A--B".
                            department_twodepartment.setText(curonedepart + "--" + curtwodepart);
                            // Each response builds a new adapter, so the item listener below is
                            // attached to that new instance.
                            twoDepartmentAdapter = new TwoDepartmentAdapter(TwoDepartmentList, mContext, hospitalbean);
                            erjikeshirecycleview.setAdapter(twoDepartmentAdapter);
                            // getData appends, so the previous sub-department's doctors must be
                            // removed first.
                            if (mDoctorsList != null)
                                mDoctorsList.clear();
                            getData(TwoDepartmentList.get(0).getId());
                            curtwodepartpos = 0;
                            // Tapping a sub-department clears the doctors, loads the tapped one's
                            // doctors and updates the index and heading.
                            twoDepartmentAdapter.setOnItemClickListener(new TwoDepartmentAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (mDoctorsList != null)
                                        mDoctorsList.clear();
                                    getData(TwoDepartmentList.get(position).getId());
                                    curtwodepartpos = position;
                                    curtwodepart = TwoDepartmentList.get(position).getDepartment();
                                    department_twodepartment.setText(curonedepart + "--" + curtwodepart);
                                }
                            });
                        } else {
                            Toast.makeText(MyHospitalInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the doctors of one sub-department and appends them to mDoctorsList; callers clear
     * the list first, since nothing here does.
     */
    private void getData(String departmentid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext, "userid"));
        map.put("hospitalid", hospitalbean.getHospitalid());
        map.put("departmentid", departmentid);
        // For departmentid "3", hospitalid "12" and userid "7" the token input is
        // "departmentid=3&hospitalid=12&userid=7".
        map.put("token", StringUtils.getToken("departmentid=" + departmentid + "&hospitalid=" + hospitalid + "&userid=" + SharePreferenceUtil.getString(mContext, "userid")));

        XUtil.Post("https://203.0.113.1/api/department/detail", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("keshiinfo", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Unlike the other two responses, "data" is read directly as an array and no
                    // result code is checked.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        FamilyJieShaoBean familyJieShaoBean = new FamilyJieShaoBean();
                        familyJieShaoBean.setDoctorid(dataArray.getJSONObject(i).getString("doctorid"));
                        familyJieShaoBean.setDoctorName(dataArray.getJSONObject(i).getString("doctorname"));
                        familyJieShaoBean.setNote(dataArray.getJSONObject(i).getString("note"));
                        // bottomcontent is stored through setdepartname and topcontent through
                        // setHospitalname, so the adapter shows them under those names.
                        familyJieShaoBean.setdepartname(dataArray.getJSONObject(i).getString("bottomcontent"));
                        familyJieShaoBean.setHospitalname(dataArray.getJSONObject(i).getString("topcontent"));
                        familyJieShaoBean.setDoctorImg(dataArray.getJSONObject(i).getString("imgurl"));
                        mDoctorsList.add(familyJieShaoBean);
                    }
                    // One notification after the loop refreshes the whole doctor list.
                    mDoctoradapter.notifyDataSetChanged();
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
                // Dismisses the shared dialog on completion; onCancelled here does nothing.
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                // Shows a newly created dialog here, and the show() below also covers an existing
                // one created by an earlier request.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ActivityManager, pairing the addActivity call in onCreate.
        ActivityManager.removeActivity(this);
    }
}
