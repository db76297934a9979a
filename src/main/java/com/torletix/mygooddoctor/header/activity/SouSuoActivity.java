/*
 * Runs a two-stage search screen: a search tap posts the trimmed query to a summary endpoint. That
 * response fills two lists, list_jibing from the disease array and list_yiyuan from the hospital
 * array, and shows each total. A look-all row then posts the same query with a type to a list
 * endpoint, which replaces one list and hides the other section. The flag pagefirst records the
 * stage: getData sets it true and getAllData sets it false. The back icon and the system back key
 * both use it to return from a full list to the summary by searching again, and they close the
 * screen only from the summary stage.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.adapter.SouSuoTopAdapter;
import com.torletix.mygooddoctor.header.pojo.SouSuoTop_bean;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class SouSuoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearLayout_sousuo_jibing;
    private LinearLayout linearLayout_sousuo_yiyuan;
    private RecyclerView recyclerView_sousuo_jibing;
    private RecyclerView recyclerView_sousuo_yiyuan;

    private RelativeLayout relativeLayout_sousuo_lookAll_jibing;
    private RelativeLayout relativeLayout_sousuo_lookAll_yiyuan;

    private TextView textView_sousuo_num_jibing;

    private TextView textView_sousuo_num_yiyuan;

    private TextView iv_sou_shaixuan;

    private EditText editText_sousuo;

    private ImageView iv_sou_back;

    private SouSuoTopAdapter adapter_yiyuan;
    private List<SouSuoTop_bean> list_yiyuan;
    private SouSuoTopAdapter adapter_jibing;
    private List<SouSuoTop_bean> list_jibing;
    private Context mContext;
    /**
     * Created in whichever request starts first and reused after that; both onFinished callbacks
     * dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Sent as the page parameter and folded into the token; it starts at 1 and nothing shown
     * changes it.
     */
    private int page=1;
    /**
     * True on the summary stage, including before any search, and false after a look-all request;
     * both back paths branch on it.
     */
    private boolean pagefirst=true;
    /**
     * The query saved when a look-all row is tapped; onBackPressed writes it back into the box
     * before re-running the summary search.
     */
    private String soustr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_sousuo);
        // The lists must exist before initEvents, which passes them to the adapters. mContext must
        // be set before that call too, because the layout managers and adapters are built with it.
        list_jibing=new ArrayList<>();
        list_yiyuan=new ArrayList<>();
        mContext=this;
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        linearLayout_sousuo_jibing=(LinearLayout) findViewById(R.id.linearLayout_sousuo_jibing);
        linearLayout_sousuo_yiyuan=(LinearLayout) findViewById(R.id.linearLayout_sousuo_yiyuan);
        recyclerView_sousuo_jibing=(RecyclerView) findViewById(R.id.recyclerView_sousuo_jibing);
        recyclerView_sousuo_yiyuan=(RecyclerView) findViewById(R.id.recyclerView_sousuo_yiyuan);
        relativeLayout_sousuo_lookAll_jibing=(RelativeLayout) findViewById(R.id.relativeLayout_sousuo_lookAll_jibing);
        relativeLayout_sousuo_lookAll_yiyuan=(RelativeLayout) findViewById(R.id.relativeLayout_sousuo_lookAll_yiyuan);
        textView_sousuo_num_jibing=(TextView) findViewById(R.id.textView_sousuo_num_jibing);
        textView_sousuo_num_yiyuan=(TextView) findViewById(R.id.textView_sousuo_num_yiyuan);
        iv_sou_shaixuan=(TextView) findViewById(R.id.iv_sou_shaixuan);
        editText_sousuo=(EditText) findViewById(R.id.editText_sousuo);
        iv_sou_back=(ImageView) findViewById(R.id.iv_sou_back);
    }

    @Override
    protected void initEvents() {
        // Both result sections stay hidden until a summary or full-list response makes one or both
        // visible.
        linearLayout_sousuo_jibing.setVisibility(View.GONE);
        linearLayout_sousuo_yiyuan.setVisibility(View.GONE);
        relativeLayout_sousuo_lookAll_jibing.setOnClickListener(this);
        relativeLayout_sousuo_lookAll_yiyuan.setOnClickListener(this);
        iv_sou_shaixuan.setOnClickListener(this);
        // Each RecyclerView gets its own LinearLayoutManager, because RecyclerView rejects a
        // layout manager that is already attached to another view.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        recyclerView_sousuo_jibing.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(mContext);
        recyclerView_sousuo_yiyuan.setLayoutManager(linearLayoutManager1);
        adapter_jibing=new SouSuoTopAdapter(list_jibing,mContext);
        recyclerView_sousuo_jibing.setAdapter(adapter_jibing);
        // Taps on list_jibing rows do nothing.
        adapter_jibing.setOnItemClickListener(new SouSuoTopAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter_yiyuan=new SouSuoTopAdapter(list_yiyuan,mContext);
        recyclerView_sousuo_yiyuan.setAdapter(adapter_yiyuan);
        adapter_yiyuan.setOnItemClickListener(new SouSuoTopAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id is read from list_yiyuan at tap time, so after a look-all refresh the
                // position indexes the refreshed list.
                Intent intent =new Intent(SouSuoActivity.this,HospitalInfoActivity.class);
                intent.putExtra("hospitalid",list_yiyuan.get(position).getId());
                startActivity(intent);
            }
        });
        iv_sou_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.relativeLayout_sousuo_lookAll_jibing:
                // The query is saved before the request so back can restore it; getAllData itself
                // reads the box again, not soustr.
                soustr=editText_sousuo.getText().toString().trim();
                getAllData("1");
                linearLayout_sousuo_yiyuan.setVisibility(View.GONE);
                linearLayout_sousuo_jibing.setVisibility(View.VISIBLE);
                break;
            case R.id.relativeLayout_sousuo_lookAll_yiyuan:
                soustr=editText_sousuo.getText().toString().trim();
                getAllData("2");
                linearLayout_sousuo_yiyuan.setVisibility(View.VISIBLE);
                linearLayout_sousuo_jibing.setVisibility(View.GONE);

                break;
            case R.id.iv_sou_shaixuan:
                // An empty or whitespace-only query only shows a toast and sends nothing.
                if (editText_sousuo.getText().toString().trim().equals(""))
                    Toast.makeText(mContext,"搜索内容为空",Toast.LENGTH_SHORT).show();
                else
                {
                    // Both look-all rows are made visible again, since an earlier full-list load
                    // hid one of them.
                    relativeLayout_sousuo_lookAll_yiyuan.setVisibility(View.VISIBLE);
                    relativeLayout_sousuo_lookAll_jibing.setVisibility(View.VISIBLE);
                    getData();
                    }
                break;
            case R.id.iv_sou_back:

                // On the full-list stage the icon searches again with whatever text is now in the
                // box, unlike onBackPressed, which restores soustr first. An empty box only shows
                // the toast and leaves the stage as it is.
                if (!pagefirst)
                {
                    if (editText_sousuo.getText().toString().trim().equals(""))
                        Toast.makeText(mContext,"搜索内容为空",Toast.LENGTH_SHORT).show();
                    else
                    {
                        relativeLayout_sousuo_lookAll_yiyuan.setVisibility(View.VISIBLE);
                        relativeLayout_sousuo_lookAll_jibing.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
                else
                finish();
                break;
        }
    }

    private void getData() {
        // Set before the request is sent, so the stage counts as summary even if the request
        // fails.
        pagefirst=true;
        Map<String,Object> map=new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext,"userid"));
        map.put("content",editText_sousuo.getText().toString().trim());
        // The token input repeats the sent values with the keys in a fixed order: for content cold
        // and userid 42 it is content=cold&userid=42. Any change to the parameters needs the same
        // change here.
        map.put("token",StringUtils.getToken("content="+editText_sousuo.getText().toString().trim()+"&userid="+SharePreferenceUtil.getString(mContext,"userid")));
        XUtil.Post("https://203.0.113.1/api/home/signsearch", map , new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built once with outside touches ignored; later requests reuse it.
                if (progressDialog==null)
                {
                    progressDialog=new ProgressDialog(mContext);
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
                    JSONObject obj=new JSONObject(result);
                    // Any result other than 2000 leaves both lists, labels and sections as they
                    // were.
                    if (obj.getString("result").equals("2000"))
                    {
                        // Both lists are cleared and refilled in place rather than reassigned;
                        // these same objects were passed to the adapters' constructors.
                        list_yiyuan.clear();
                        list_jibing.clear();
                        JSONObject data=obj.getJSONObject("data");
                        linearLayout_sousuo_yiyuan.setVisibility(View.VISIBLE);
                        linearLayout_sousuo_jibing.setVisibility(View.VISIBLE);
                        // The labels show the server's diseasenum and hospitalnum fields, not the
                        // array lengths, so they can differ from the number of rows received. For
                        // diseasenum 12, the label is the fixed prefix, then 12, then the fixed
                        // suffix.
                        textView_sousuo_num_jibing.setText("共 "+data.getString("diseasenum")+" 条");
                        textView_sousuo_num_yiyuan.setText("共 "+data.getString("hospitalnum")+" 条");
                        JSONArray disease=data.getJSONArray("disease");
                        JSONArray hospital=data.getJSONArray("hospital");
                        for (int i=0;i<disease.length();i++)
                        {
                            JSONObject obj1=disease.getJSONObject(i);
                            SouSuoTop_bean souSuoTop_bean=new SouSuoTop_bean();
                            souSuoTop_bean.setId(obj1.getString("id"));
                            souSuoTop_bean.setName(obj1.getString("name"));
                            // Only disease rows carry department fields; hospital rows set just id
                            // and name.
                            souSuoTop_bean.setDepartment(obj1.getString("department"));
                            souSuoTop_bean.setDepartmnenid(obj1.getString("departmentid"));
                            list_jibing.add(souSuoTop_bean);
                        }
                        // Type and query are set on the adapter before notifyDataSetChanged, so
                        // the rebind happens with both already in place.
                        adapter_jibing.setType("0");
                        adapter_jibing.setGuanjianzi(editText_sousuo.getText().toString().trim());
                        adapter_jibing.notifyDataSetChanged();
                        for (int i=0;i<hospital.length();i++)
                        {
                            JSONObject obj1=hospital.getJSONObject(i);
                            SouSuoTop_bean souSuoTop_bean=new SouSuoTop_bean();
                            souSuoTop_bean.setId(obj1.getString("id"));
                            souSuoTop_bean.setName(obj1.getString("name"));
                            list_yiyuan.add(souSuoTop_bean);
                        }
                        adapter_yiyuan.setType("1");
                        adapter_yiyuan.setGuanjianzi(editText_sousuo.getText().toString().trim());
                        adapter_yiyuan.notifyDataSetChanged();
                    }
                }catch (Exception e)
                {
                    // Malformed JSON or a missing key is only printed. The lists keep whatever was
                    // added before the failure, and the adapters are not notified.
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
                // xUtils calls onFinished after success, error or cancellation, so the dialog is
                // closed in each case.
                progressDialog.dismiss();
            }
        });
    }
    private void getAllData(final String type) {
        // Set before sending, so back returns to the summary even if this request fails.
        pagefirst=false;
        Map<String,Object> map=new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext,"userid"));
        map.put("content",editText_sousuo.getText().toString().trim());
        map.put("type",type);
        map.put("page",page+"");
        // With page 1, type 2, content cold and userid 42, the token input is
        // page=1&type=2&content=cold&userid=42. The key order here must stay matched with the
        // parameters that are sent.
        map.put("token",StringUtils.getToken("page="+page+"&type="+type+"&content="+editText_sousuo.getText().toString().trim()+"&userid="+SharePreferenceUtil.getString(mContext,"userid")));
        XUtil.Post("https://203.0.113.1/api/home/searchlist", map , new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog==null)
                {
                    progressDialog=new ProgressDialog(mContext);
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
                    JSONObject obj=new JSONObject(result);
                    if (obj.getString("result").equals("2000"))
                    {
                        JSONObject data=obj.getJSONObject("data");
                        JSONArray jsonArray=data.getJSONArray("list");
                        // Type 1 refreshes list_jibing; any other value, such as the 2 sent by the
                        // look-all row, refreshes list_yiyuan.
                        if (type.equals("1"))
                        {
                            // The full list replaces the summary rows.
                            list_jibing.clear();
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject obj1=jsonArray.getJSONObject(i);
                                SouSuoTop_bean souSuoTop_bean=new SouSuoTop_bean();
                                souSuoTop_bean.setId(obj1.getString("id"));
                                souSuoTop_bean.setName(obj1.getString("name"));
                                souSuoTop_bean.setDepartment(obj1.getString("department"));
                                souSuoTop_bean.setDepartmnenid(obj1.getString("departmentid"));
                                list_jibing.add(souSuoTop_bean);
                            }
                            // Once the full list is shown its look-all row is hidden; the search
                            // and back paths make it visible again.
                            relativeLayout_sousuo_lookAll_jibing.setVisibility(View.GONE);
                            adapter_jibing.setType("0");
                            adapter_jibing.setGuanjianzi(editText_sousuo.getText().toString().trim());
                            adapter_jibing.notifyDataSetChanged();
                        }
                        else
                        {
                            // The same in-place refill as the summary path, so the adapter built
                            // in initEvents keeps seeing this object.
                            list_yiyuan.clear();
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject obj1=jsonArray.getJSONObject(i);
                                SouSuoTop_bean souSuoTop_bean=new SouSuoTop_bean();
                                souSuoTop_bean.setId(obj1.getString("id"));
                                souSuoTop_bean.setName(obj1.getString("name"));
                                list_yiyuan.add(souSuoTop_bean);
                            }
                            // Hiding this row leaves no look-all entry on the full hospital list
                            // until a summary search shows it again.
                            relativeLayout_sousuo_lookAll_yiyuan.setVisibility(View.GONE);
                            adapter_yiyuan.setType("1");
                            adapter_yiyuan.setGuanjianzi(editText_sousuo.getText().toString().trim());
                            adapter_yiyuan.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e)
                {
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
                // Runs whatever the outcome of the request, so a failed full-list load still
                // closes the dialog.
                progressDialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // On the full-list stage, back restores the query saved by the look-all tap and re-runs
        // the summary search instead of leaving. From the summary stage it closes the screen as
        // usual.
        if (!pagefirst)
        {
            // Restoring soustr must come first because getData reads the query from the box, not
            // from the field.
            editText_sousuo.setText(soustr);
            relativeLayout_sousuo_lookAll_yiyuan.setVisibility(View.VISIBLE);
            relativeLayout_sousuo_lookAll_jibing.setVisibility(View.VISIBLE);
            getData();
        }
        else
        super.onBackPressed();
    }
}
