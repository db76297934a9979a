/*
 * Runs a booking screen where the user narrows a choice from hospital to department to doctor to
 * time slot, then searches for matching doctors. Hospital names load once at start into
 * hospitalArray. Typing in the hospital field filters them into suggestions. Picking a hospital
 * posts for its departments, picking a department posts for its doctors, and picking a doctor
 * posts for that doctor's schedule, whose slots appear in a popup. All five requests go through
 * XUtil.Post and share one progress dialog, which is shown in onStarted and dismissed in
 * onFinished or onCancelled. The search button checks that hospital and department are filled,
 * then fills a result list whose items open a doctor detail screen.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.adapter.KusiSuPaiHaoDepartmentAdapter;
import com.torletix.mygooddoctor.header.pojo.HeaderBean;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;
import com.torletix.mygooddoctor.main.activity.DoctorApp;
import com.torletix.mygooddoctor.my.pojo.TabBean;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;
import com.torletix.mygooddoctor.recommend.adapter.DoctorListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements OnClickListener itself, so the single onClick switch below handles every view
 * registered in initEvents, told apart by view id.
 */
public class QuickPaiHaoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanhuianniu;
    /**
     * Each XRecyclerView shows the suggestions for one field, backed by the matching list field
     * below; the code shows or hides it depending on whether that list has items.
     */
    XRecyclerView xr_hospital, xr_department, xr_doctor, xr_time;
    LinearLayout up_parent;

    private TextView tv_quick_paihao;
    private LinearLayout et_department_parent;
    /**
     * Content of the time popup, inflated once in initViews; it holds a second list that shares
     * Time_Adapter with xr_time.
     */
    private View v_popcity;
    /**
     * Built near the end of initViews, before any list item can be clicked; every picker's item
     * handler calls dismiss on it, not only the time handler.
     */
    private PopupWindow cpopupWindow = null;
    private KusiSuPaiHaoDepartmentAdapter Hospital_Adapter;
    /**
     * These four lists are changed in place and then notifyDataSetChanged is called on the adapter
     * built from each one, so they are never reassigned.
     */
    private List<TabBean> hospital_list = new ArrayList<>();
    private List<TabBean> depart_list = new ArrayList<>();
    private List<TabBean> doctor_list = new ArrayList<>();
    private List<TabBean> paibantime_list = new ArrayList<>();
    /**
     * Holds every hospital name from the hospitals request. It stays null until that response
     * arrives, so typing before then shows no suggestions.
     */
    private String[] hospitalArray;
    private String[] departArray = {"内科", "外科", "儿科", "妇产科", "中医科", "口腔科", "皮肤科",
            "耳鼻喉科", "眼科", "骨科", "肿瘤科", "整形美容科", "医技科", "传染科", "康复医学科",
            "精神病科", "麻醉医学科", "医学影像科", "急诊科"};
    private String[] doctorArray;
    EditText et_hospitalname, et_department, et_doctorname, et_jiuzhentime;
    private KusiSuPaiHaoDepartmentAdapter Department_Adapter, Doctor_Adapter, Time_Adapter;
    /**
     * Created lazily by whichever request starts first, then reused by all later requests.
     */
    private ProgressDialog progressDialog;
    Button btn_sousuo;
    private LinearLayout item_sou;
    private LinearLayout down_sousuo_parent;
    private LinearLayout mydoctorlinerlayout;
    private RecyclerView rv_zuixinzixun;
    private DoctorListAdapter zuixinzixunShouYeAdapter;
    /**
     * Results of the search request; each search response clears it before refilling.
     */
    private ArrayList<MyDoctorBean> zuixinzixunShouYeAdapterList = new ArrayList<>();
    /**
     * Set to 0 when the hospital text changes, and to 1, 2 or 3 when the department, doctor or
     * time picker opens; the shown code only writes it.
     */
    private int cur_select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pai_hao);
        // initViews must run first, because initData uses rv_zuixinzixun and initEvents registers
        // listeners on views that initViews looks up.
        initViews();
        initData();
        initEvents();
        new TabBean().setName("");
        // When the screen is opened with a hospital already chosen, departments load at once and
        // the hospital picker is skipped; initViews has already made the field read-only in that
        // case.
        Map<String, Object> map = new HashMap<>();
        // The launching intent must carry a hospitalname extra; an empty string means no hospital
        // was preset.
        if (!getIntent().getStringExtra("hospitalname").equals("")) {
            map.put("hospitalname", getIntent().getStringExtra("hospitalname"));
            Department_List(map);
        }
    }

    @Override
    protected void initViews() {
        xr_hospital = (XRecyclerView) findViewById(R.id.xr_hospital);
        xr_department = (XRecyclerView) findViewById(R.id.xr_department);
        xr_doctor = (XRecyclerView) findViewById(R.id.xr_doctor);
        xr_time = (XRecyclerView) findViewById(R.id.xr_time);
        et_department_parent = (LinearLayout) findViewById(R.id.et_department_parent);
        et_hospitalname = (EditText) findViewById(R.id.et_hospitalname);
        // This runs before the TextWatcher is attached further down, so the prefill neither
        // filters suggestions nor raises the keyboard.
        et_hospitalname.setText(getIntent().getStringExtra("hospitalname"));
        tv_quick_paihao = (TextView) findViewById(R.id.tv_quick_paihao);
        // With a preset hospital the field cannot take focus, so it cannot be edited, and the
        // title text changes. Otherwise the field stays editable for typing and filtering.
        if (!getIntent().getStringExtra("hospitalname").toString().equals("")) {
            tv_quick_paihao.setText("开始排号");
            et_hospitalname.setFocusable(false);
            et_hospitalname.setFocusableInTouchMode(false);
        } else {
            tv_quick_paihao.setText("快速排号");
            et_hospitalname.setFocusable(true);
            et_hospitalname.setFocusableInTouchMode(true);
        }
        et_department = (EditText) findViewById(R.id.et_department);
        // Inflated with a null parent because it becomes popup content rather than part of the
        // activity layout.
        v_popcity = LayoutInflater.from(QuickPaiHaoActivity.this).inflate(R.layout.item_spinner_department, null);

        XRecyclerView pop_xr_state = (XRecyclerView) v_popcity.findViewById(R.id.pop_xr_department);

        LinearLayoutManager hospital_layoutManager = new LinearLayoutManager(this);
        hospital_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xr_hospital.setLayoutManager(hospital_layoutManager);
        xr_hospital.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xr_hospital.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xr_hospital.setArrowImageView(R.mipmap.iconfont_downgrey);
        // All four pickers use the same adapter class with the same "1" argument; only the backing
        // list differs.
        Hospital_Adapter = new KusiSuPaiHaoDepartmentAdapter(hospital_list,
                this, "1");
        xr_hospital.setAdapter(Hospital_Adapter);
        Hospital_Adapter.setOnItemClickListener(new KusiSuPaiHaoDepartmentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The position is one-based into the list: position 1 picks hospital_list index 0.
                // The name is read before setText runs the TextWatcher, which rebuilds
                // hospital_list.
                et_hospitalname.setText(hospital_list.get(position - 1).getName());
                // setText above made the watcher refill hospital_list with names that contain the
                // picked name and show xr_hospital. Clearing and hiding here undoes that, so the
                // suggestions close after a pick.
                if (hospital_list.size() > 0)
                    hospital_list.clear();
                Hospital_Adapter.notifyDataSetChanged();
                xr_hospital.setVisibility(View.GONE);
                cpopupWindow.dismiss();
                Map<String, Object> map = new HashMap<>();
                // The field now holds the picked name, so the department request is keyed by
                // exactly that hospital.
                map.put("hospitalname", et_hospitalname.getText().toString());
                Department_List(map);
            }
        });


        LinearLayoutManager department_layoutManager = new LinearLayoutManager(this);
        xr_department.setLayoutManager(department_layoutManager);
        Department_Adapter = new KusiSuPaiHaoDepartmentAdapter(depart_list,
                this, "1");
        xr_department.setAdapter(Department_Adapter);
        Department_Adapter.setOnItemClickListener(new KusiSuPaiHaoDepartmentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Same one-based mapping as the hospital picker: position 1 picks depart_list
                // index 0.
                et_department.setText(depart_list.get(position - 1).getName());
                // After the list is emptied, tapping the department field does nothing until
                // another department response refills it, because onClick opens the picker only
                // when depart_list is not empty.
                if (depart_list.size() > 0)
                    depart_list.clear();
                Department_Adapter.notifyDataSetChanged();
                xr_department.setVisibility(View.GONE);
                cpopupWindow.dismiss();
                Map<String, Object> map = new HashMap<>();
                // Doctors are requested by the hospital and department texts as they now stand in
                // both fields.
                map.put("hospitalname", et_hospitalname.getText().toString());
                map.put("department", et_department.getText().toString());
                Doctor_List(map);
            }
        });

        LinearLayoutManager doctor_layoutManager = new LinearLayoutManager(this);
        xr_doctor.setLayoutManager(doctor_layoutManager);
        Doctor_Adapter = new KusiSuPaiHaoDepartmentAdapter(doctor_list,
                this, "1");
        xr_doctor.setAdapter(Doctor_Adapter);
        Doctor_Adapter.setOnItemClickListener(new KusiSuPaiHaoDepartmentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                et_doctorname.setText(doctor_list.get(position - 1).getName());
                // The id must be read before the clear on the next lines. After the clear, get
                // would throw.
                String doctorid = doctor_list.get(position - 1).getId();
                if (doctor_list.size() > 0)
                    doctor_list.clear();
                Doctor_Adapter.notifyDataSetChanged();
                xr_doctor.setVisibility(View.GONE);
                cpopupWindow.dismiss();
                Map<String, Object> map = new HashMap<>();
                // The schedule request is keyed by doctor id alone, not by the displayed name.
                map.put("doctorid", doctorid);
                Doctor_Schedule(map);
            }
        });


        LinearLayoutManager time_layoutManager = new LinearLayoutManager(this);
        xr_time.setLayoutManager(time_layoutManager);
        Time_Adapter = new KusiSuPaiHaoDepartmentAdapter(paibantime_list,
                this, "1");
        xr_time.setAdapter(Time_Adapter);
        // xr_time and the popup list share Time_Adapter, so one notifyDataSetChanged refreshes
        // both.
        pop_xr_state.setLayoutManager(new LinearLayoutManager(this));
        pop_xr_state.setAdapter(Time_Adapter);
        Time_Adapter.setOnItemClickListener(new KusiSuPaiHaoDepartmentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Unlike the other pickers, this one keeps paibantime_list after a pick, so
                // reopening the popup shows the same slots again.
                et_jiuzhentime.setText(paibantime_list.get(position - 1).getName());
                cpopupWindow.dismiss();
            }
        });


        // The width wraps its content, the height is a fixed 480 pixels, and focusable is true so
        // the popup takes input focus while shown.
        cpopupWindow = new PopupWindow(v_popcity, ViewGroup.LayoutParams.WRAP_CONTENT,
                480, true);

        cpopupWindow.setTouchable(true);
        cpopupWindow.setBackgroundDrawable(null);
        cpopupWindow.setOutsideTouchable(false);
        // Lets the popup window resize instead of being covered when the soft keyboard is up.
        cpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Filters the signed hospitals by the typed text
        et_hospitalname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Matching is a case-sensitive substring test. For example, with hospitalArray
                // {"North General", "South Clinic"}, typing "General" leaves one suggestion and
                // shows xr_hospital. An empty field matches nothing, so the list hides.
                String sd = et_hospitalname.getText().toString();
                if (hospital_list != null) {
                    hospital_list.clear();
                }
                if (hospitalArray != null) {
                    for (int i = 0; i < hospitalArray.length; i++) {
                        TabBean tabBean = new TabBean();
                        tabBean.setName(hospitalArray[i]);
                        if ((hospitalArray[i].contains(sd) && !sd.equals(""))) {
                            hospital_list.add(tabBean);
                        }
                    }
                }


                Hospital_Adapter.notifyDataSetChanged();
                if (hospital_list.size() > 0) {

                    xr_hospital.setVisibility(View.VISIBLE);

                } else {
                    xr_hospital.setVisibility(View.GONE);
                }
                // Any edit to the hospital text, including setText from a picker click, resets
                // this to 0.
                cur_select = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic setText, so a hospital pick also
                // raises the keyboard.
                showKeyboard(true);
            }


        });


        // These lookups come after the listeners above have been created. Those listeners read
        // et_doctorname and et_jiuzhentime only when an item is clicked, by which time the fields
        // are assigned.
        et_doctorname = (EditText) findViewById(R.id.et_doctorname);
        et_jiuzhentime = (EditText) findViewById(R.id.et_jiuzhentime);
        btn_sousuo = (Button) findViewById(R.id.btn_sousuo);
        item_sou = (LinearLayout) findViewById(R.id.item_sou);
        up_parent = (LinearLayout) findViewById(R.id.up_parent);
        rv_zuixinzixun = (RecyclerView) findViewById(R.id.shouyezuixinzixun);
        down_sousuo_parent = (LinearLayout) findViewById(R.id.down_sousuo_parent);
        mydoctorlinerlayout = (LinearLayout) findViewById(R.id.mydoctorlinerlayout);
        fanhuianniu = (ImageView) findViewById(R.id.fanhuianniu);
    }

    /**
     * Shows or hides the soft keyboard. It acts on the focused view when there is one. Otherwise
     * it falls back to toggleSoftInput, which flips the current keyboard state rather than setting
     * it.
     */
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            if (isShow) {
                if (this.getCurrentFocus() != null) {
                    imm.showSoftInput(this.getCurrentFocus(), 0);
                } else {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                if (this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                }
            }
        }
    }

    @Override
    protected void initEvents() {
        down_sousuo_parent.setOnClickListener(this);
        mydoctorlinerlayout.setOnClickListener(this);
        btn_sousuo.setOnClickListener(this);
        up_parent.setOnClickListener(this);
        et_department.setOnClickListener(this);
        et_doctorname.setOnClickListener(this);
        et_jiuzhentime.setOnClickListener(this);
        fanhuianniu.setOnClickListener(this);
        // The hospital list is fetched once with no parameters. Filtering by typed text works only
        // after this response has filled hospitalArray.
        Map<String, Object> map = new HashMap<>();
        QianYueHospitalList(map);

    }

    @Override
    protected void initData() {

        // A grid with a span count of 1 lays results out as a single column.
        GridLayoutManager layoutManagerzuixinzixun = new GridLayoutManager(
                this, 1);
        rv_zuixinzixun.setLayoutManager(layoutManagerzuixinzixun);
        zuixinzixunShouYeAdapter = new DoctorListAdapter(zuixinzixunShouYeAdapterList,
                this);
        rv_zuixinzixun.setAdapter(zuixinzixunShouYeAdapter);
        zuixinzixunShouYeAdapter.setOnItemClickListener(new DoctorListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, DoctorListAdapter.ViewName viewName,
                                    int position) {
                try {
                    // Opens the doctor detail screen with the clicked result's fields. Here
                    // position indexes zuixinzixunShouYeAdapterList directly, without the minus
                    // one used by the pickers. doctorid travels in a Bundle as a Serializable,
                    // while the other fields are string extras.
                    if (viewName == DoctorListAdapter.ViewName.ZXZX) {
                        Intent intent = new Intent();
                        intent.setClass(QuickPaiHaoActivity.this, DoctorinfoActivity.class);
                        intent.putExtra("position", position);
                        Bundle bundle = new Bundle();
                        intent.putExtra("doctorimg", zuixinzixunShouYeAdapterList.get(position).getImgurl());
                        intent.putExtra("doctorname", zuixinzixunShouYeAdapterList.get(position).getDoctor());
                        intent.putExtra("department", zuixinzixunShouYeAdapterList.get(position).getDepartment());
                        intent.putExtra("title", zuixinzixunShouYeAdapterList.get(position).getTitle());
                        intent.putExtra("note", zuixinzixunShouYeAdapterList.get(position).getNote());
                        intent.putExtra("hospitalname", zuixinzixunShouYeAdapterList.get(position).getHospitalname());
                        bundle.putSerializable("doctorid", zuixinzixunShouYeAdapterList
                                .get(position).getDoctorid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (viewName == DoctorListAdapter.ViewName.ZXZX) {
                        DoctorApp.doczh = zuixinzixunShouYeAdapterList.get(position).getPhone();
                        ActivityManager.finishAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the collapsed bar expands the search form. up_parent and a started search
            // collapse it again.
            case R.id.down_sousuo_parent:
                item_sou.setVisibility(View.VISIBLE);
                down_sousuo_parent.setVisibility(View.GONE);

                break;
            case R.id.mydoctorlinerlayout:
            // Both views close the keyboard using the hospital field's window token and then
            // finish the activity.
            case R.id.fanhuianniu:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_hospitalname.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_sousuo:
                // Blank text and the literal 必填 both count as no hospital. The toast is followed
                // by an early return, so nothing else runs.
                if (et_hospitalname.getText().toString().equals("") || et_hospitalname.getText().toString().equals("必填")) {
                    Toast.makeText(this, "请输入医院", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The doctor field is optional; an empty doctor text is still sent, trimmed, with
                // the search.
                if (et_department.getText().toString().equals("") || et_department.getText().toString().equals("必填")) {
                    Toast.makeText(this, "请输入科室", Toast.LENGTH_SHORT).show();
                } else {
                    // Collapses the form back to the bar before posting. The request carries
                    // hospital, department, doctor and a fixed type of "1".
                    down_sousuo_parent.setVisibility(View.VISIBLE);
                    item_sou.setVisibility(View.GONE);
                    Map<String, Object> map = new HashMap<>();
                    map.put("hospital", et_hospitalname.getText().toString().trim());
                    map.put("department", et_department.getText().toString().trim());
                    map.put("doctor", et_doctorname.getText().toString().trim());
                    map.put("type", "1");
                    SouSuoDoctorOrder(map);
                }
                break;
            case R.id.up_parent:
                down_sousuo_parent.setVisibility(View.VISIBLE);
                item_sou.setVisibility(View.GONE);
                break;
            case R.id.et_department:
                // The picker opens only once departments have loaded for a hospital; until then,
                // tapping the field does nothing.
                if (depart_list.size() != 0) {
                    xr_department.setVisibility(View.VISIBLE);
                    Department_Adapter.notifyDataSetChanged();
                    cur_select = 1;
                }
                break;
            case R.id.et_doctorname:
                if (doctor_list.size() != 0) {
                    xr_doctor.setVisibility(View.VISIBLE);
                    Doctor_Adapter.notifyDataSetChanged();
                    cur_select = 2;
                }
                break;
            case R.id.et_jiuzhentime:
                // The popup is always anchored 50 pixels below the hospital field and opens even
                // when no slots have loaded.
                cpopupWindow.showAsDropDown(et_hospitalname, 0, 50);
                Time_Adapter.notifyDataSetChanged();
                cur_select = 3;
                break;
        }
    }


    /**
     * Every request here expects JSON with result, message and data fields, where data is itself a
     * JSON string holding a list array, and "2000" in result means success. Each doctor entry must
     * have id, department, title, doctor, hospital_name, imgurl and note. A missing key throws,
     * the exception is printed, and the list keeps only the entries added so far.
     */
    private void SouSuoDoctorOrder(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/paihao/list", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created on the first request of the screen. show is called on
                // every start, so later requests display the same dialog again.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(QuickPaiHaoActivity.this);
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
            public void onSuccess(String res) {
                Log.e("header", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    // Clearing before the result check means a non-success response leaves the
                    // result list empty. Both branches then refresh the adapter.
                    if (zuixinzixunShouYeAdapterList != null)
                        zuixinzixunShouYeAdapterList.clear();
                    if ("2000".equals(result)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONArray doctorArray = jsonObject1.getJSONArray("list");
                        HeaderBean headerBean = new HeaderBean();
                        MyDoctorBean myDoctorBean;
                        for (int i = 0; i < doctorArray.length(); i++) {
                            myDoctorBean = new MyDoctorBean();
                            myDoctorBean.setDoctorid(doctorArray.getJSONObject(i).getString("id"));
                            myDoctorBean.setDepartment(doctorArray.getJSONObject(i).getString("department"));
                            myDoctorBean.setTitle(doctorArray.getJSONObject(i).getString("title"));
                            myDoctorBean.setDoctor(doctorArray.getJSONObject(i).getString("doctor"));
                            myDoctorBean.setHospitalname(doctorArray.getJSONObject(i).getString("hospital_name"));
                            myDoctorBean.setImgurl(doctorArray.getJSONObject(i).getString("imgurl"));
                            myDoctorBean.setNote(doctorArray.getJSONObject(i).getString("note"));
                            zuixinzixunShouYeAdapterList.add(myDoctorBean);
                        }
                        headerBean.setDoctor(zuixinzixunShouYeAdapterList);
                        zuixinzixunShouYeAdapter.notifyDataSetChanged();
                    } else {
                        zuixinzixunShouYeAdapter.notifyDataSetChanged();
                        Toast.makeText(QuickPaiHaoActivity.this, message, Toast.LENGTH_SHORT).show();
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
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancel alike, so the dialog closes even
                // though onError itself does nothing.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Fills hospitalArray with one name per entry in the response list. For example, three entries
     * give an array of length 3. Each name is also appended to hospital_list without clearing it
     * first; the text watcher clears and rebuilds that list on the first edit.
     */
    private void QianYueHospitalList(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/paihao/hospitals", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(QuickPaiHaoActivity.this);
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
            public void onSuccess(String res) {
                Log.e("header", res);
                try {


                    JSONObject jsonObject = new JSONObject(res);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    // On a non-success result, hospitalArray keeps its previous value, which is
                    // null at startup, so typed text finds no matches.
                    if ("2000".equals(result)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONArray hospitalJsonArray = jsonObject1.getJSONArray("list");
                        MyDoctorBean myDoctorBean;
                        hospitalArray = new String[hospitalJsonArray.length()];
                        for (int i = 0; i < hospitalJsonArray.length(); i++) {
                            myDoctorBean = new MyDoctorBean();
                            myDoctorBean.setHospitalname(hospitalJsonArray.getJSONObject(i).getString("name"));
                            hospitalArray[i] = hospitalJsonArray.getJSONObject(i).getString("name");
                            TabBean tabBean = new TabBean();
                            tabBean.setName(hospitalJsonArray.getJSONObject(i).getString("name"));
                            hospital_list.add(tabBean);
                        }
                    } else {
                        Toast.makeText(QuickPaiHaoActivity.this, message, Toast.LENGTH_SHORT).show();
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
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Each entry in the response list must carry a department key. depart_list is cleared before
     * refilling, so picking another hospital replaces the departments instead of adding to them.
     */
    private void Department_List(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/paihao/depart", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(QuickPaiHaoActivity.this);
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
            public void onSuccess(String res) {
                Log.e("header", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if ("2000".equals(result)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONArray departJsonArray = jsonObject1.getJSONArray("list");
                        departArray = new String[departJsonArray.length()];
                        if (depart_list.size() > 0) {
                            depart_list.clear();
                        }
                        for (int i = 0; i < departJsonArray.length(); i++) {
                            TabBean tabBean = new TabBean();
                            tabBean.setName(departJsonArray.getJSONObject(i).getString("department"));
                            depart_list.add(tabBean);
                        }
                    } else {
                        // On a non-success result, red notices are written into both the
                        // department and doctor fields, and depart_list keeps whatever it held
                        // before.
                        Toast.makeText(QuickPaiHaoActivity.this, message, Toast.LENGTH_SHORT).show();
                        et_department.setText("暂无科室信息（不可填写）");
                        et_department.setTextColor(Color.RED);
                        et_doctorname.setText("暂无医生信息（不可填写）");
                        et_doctorname.setTextColor(Color.RED);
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
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Keeps both the name and the id of each doctor. The doctor picker shows the name and passes
     * the id on to the schedule request.
     */
    private void Doctor_List(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/paihao/doctor", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(QuickPaiHaoActivity.this);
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
            public void onSuccess(String res) {
                Log.e("header", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if ("2000".equals(result)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONArray doctorJsonArray = jsonObject1.getJSONArray("list");
                        doctorArray = new String[doctorJsonArray.length()];
                        if (doctor_list.size() > 0) {
                            doctor_list.clear();
                        }
                        for (int i = 0; i < doctorJsonArray.length(); i++) {
                            TabBean tabBean = new TabBean();
                            tabBean.setName(doctorJsonArray.getJSONObject(i).getString("doctor"));
                            tabBean.setId(doctorJsonArray.getJSONObject(i).getString("id"));
                            doctor_list.add(tabBean);
                        }

                    } else {
                        // Only the doctor field gets the red notice here; the department field
                        // keeps the department that was picked.
                        Toast.makeText(QuickPaiHaoActivity.this, message, Toast.LENGTH_SHORT).show();
                        et_doctorname.setText("暂无医生信息（不可填写）");
                        et_doctorname.setTextColor(Color.RED);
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
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Schedule responses feed the time popup. Each slot label joins schedule_start and
     * schedule_end with four dashes: a start of "08:00" and an end of "09:00" become
     * "08:00----09:00".
     */
    private void Doctor_Schedule(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/paihao/schedule", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(QuickPaiHaoActivity.this);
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
            public void onSuccess(String res) {
                Log.e("header", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if ("2000".equals(result)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONArray timeJsonArray = jsonObject1.getJSONArray("list");
                        doctorArray = new String[timeJsonArray.length()];
                        // Previous slots are cleared only when the response succeeds. On failure,
                        // the popup keeps showing the slots of the previously chosen doctor.
                        if (paibantime_list.size() > 0) {
                            paibantime_list.clear();
                        }
                        for (int i = 0; i < timeJsonArray.length(); i++) {
                            TabBean tabBean = new TabBean();
                            tabBean.setName(timeJsonArray.getJSONObject(i).getString("schedule_start") + "----" + timeJsonArray.getJSONObject(i).getString("schedule_end"));
                            paibantime_list.add(tabBean);
                        }

                    } else {
                        Toast.makeText(QuickPaiHaoActivity.this, message, Toast.LENGTH_SHORT).show();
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
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

}
