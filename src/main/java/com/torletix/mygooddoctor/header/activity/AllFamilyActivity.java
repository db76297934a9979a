/*
 * Shows a paged list of hospitals filtered by department and region, and opens a hospital's detail
 * screen when an item is tapped. onCreate reads the department from the "keshi" extra, builds the
 * views and the list, then getdata runs the first getKeshi load. Every hospital request goes
 * through getKeshi, which reads the shared filter fields dpmentid, dpment, selectcity and cpage.
 * The department popup and the region popup change those fields and call getKeshi("down") again,
 * and each reply also refills the departments the department popup offers. getCity fills the
 * two-column region popup, and all requests share one lazily created ProgressDialog.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.adapter.AllFamilyAdapter;
import com.torletix.mygooddoctor.header.adapter.AllFamilyPopCityAdapter;
import com.torletix.mygooddoctor.header.adapter.AllFamilyPopKeShiAdapter;
import com.torletix.mygooddoctor.header.pojo.AllFamilyBean;
import com.torletix.mygooddoctor.header.pojo.CityBean;
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;
import com.torletix.mygooddoctor.header.pojo.ShouyeKeshiBean;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so the back icon, the arrow row, the region filter text
 * and the department popup's root layout all reach onClick.
 */
public class AllFamilyActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView imageView_back;
    private TextView tv_allfamily_keshi;
    private XRecyclerView mXrecyclerView;
    private List<AllFamilyBean> mList;
    private RelativeLayout relativeLayout_allfamily_jiantou;
    private CheckBox checkBox_quanbukeshi_xuanze;
    private RelativeLayout relativeLayout_quanbukeshi_pop;

    /**
     * popupWindow is the department popup and cpopupWindow the region popup; each is built on its
     * first show and reused after that.
     */
    private PopupWindow popupWindow = null;
    private PopupWindow cpopupWindow = null;
    private View layout;
    private LinearLayout linearLayout;
    private ListView listView_pop;
    /**
     * Index of the department last picked in the popup, handed to the popup adapter's setMap so it
     * can mark that row.
     */
    private int keshiPosition = 0;
    private HeaderDepartmentBean headerdepartmentbean;
    private List<ShouyeKeshiBean> list_keshi;
    private List<ShouyeKeshiBean> list_Secondkeshi ;
    private ProgressDialog progressDialog;
    private RelativeLayout rl_huizhen_top;
    private LinearLayout ll_popcity_bottom;
    private ListView lv_popcity_province;
    private ListView lv_popcity_city;
    /**
     * list_province backs the left column and holds either the full province list or one
     * province's regions. list_city backs the right column and holds "全部" plus at most the chosen
     * province. provinces keeps the type 1 results so the left column can be restored.
     */
    private List<CityBean> list_province = new ArrayList<>();
    private List<CityBean> list_city = new ArrayList<>();
    private List<CityBean> provinces = new ArrayList<>();
    private View v_popcity;
    private AllFamilyPopCityAdapter pro_adapter;
    private AllFamilyPopCityAdapter city_adapter;
    /**
     * Entry with an empty id and the name "全部", always at index 0 of list_city; picking it in the
     * right column resets both columns.
     */
    private CityBean all;
    private TextView textView_header_allfamily_shaixuan;
    /**
     * Region whose id is sent as "adress"; it stays null until a region is picked, and getKeshi
     * then falls back to "110".
     */
    private CityBean selectcity;
    /**
     * cpage is the page asked for next and tpage the page count; both are overwritten by every
     * successful hospital reply. tpage starts at 2, so one load-more is allowed before any reply
     * has arrived.
     */
    private int cpage=1;
    private int tpage=2;

    /**
     * Department filter sent with every hospital request; set from the intent extra, then from the
     * department popup.
     */
    private String dpmentid = "";
    private String dpment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_allfamily);
        // Without extras headerdepartmentbean stays null, and getdata reads it anyway.
        if(getIntent().getExtras() != null){
            headerdepartmentbean = (HeaderDepartmentBean) getIntent().getExtras().getSerializable("keshi");
            dpmentid = headerdepartmentbean.getId();
            dpment = headerdepartmentbean.getDepartment();
        }
        // The lists must exist before initEvent, which hands mList to the adapter, and before any
        // reply arrives to fill them.
        mList = new ArrayList<>();
        list_keshi = new ArrayList<>();
        list_Secondkeshi = new ArrayList<>();
        mContext = this;
        initView();
        initEvent();
        getdata();
    }

    private void initView() {
        imageView_back = (ImageView) findViewById(R.id.iv_allfamily_back);
        tv_allfamily_keshi = (TextView) findViewById(R.id.tv_allfamily_keshi);
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView_allfamily);
        relativeLayout_allfamily_jiantou = (RelativeLayout) findViewById(R.id.relativeLayout_allfamily_jiantou);
        rl_huizhen_top = (RelativeLayout) findViewById(R.id.rl_huizhen_top);
        checkBox_quanbukeshi_xuanze = (CheckBox) findViewById(R.id.checkBox_quanbukeshi_xuanze);
        relativeLayout_quanbukeshi_pop = (RelativeLayout) findViewById(R.id.relativeLayout_quanbukeshi_pop);
        textView_header_allfamily_shaixuan = (TextView) findViewById(R.id.textView_header_allfamily_shaixuan);
    }

    private void initEvent() {
        imageView_back.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        mXrecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);  //设置下拉加载样式
        mXrecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);  //设置上划加载样式
        mXrecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);  //设置下拉箭头
        // A pull-down resets to page 1 and replaces the list; a pull-up asks for the next page and
        // appends it.
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage=1;
                getKeshi("down");
            }

            @Override
            public void onLoadMore() {
                // Example: a reply with currentpage 1 and totlepage 3 sets cpage 1 and tpage 3.
                // Two load-mores request pages 2 and 3; a third finds cpage equal to tpage and
                // only stops the loading footer.
                if (cpage<tpage){
                cpage++;
                getKeshi("up");
                }else {
                    mXrecyclerView.loadMoreComplete();
                }

            }
        });
        adapter = new AllFamilyAdapter(mList, mContext, "1");
        mXrecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AllFamilyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, HospitalInfoActivity.class);
                // The position indexes mList directly, so the adapter's positions must match
                // mList's order.
                intent.putExtra("hospitalid", mList.get(position).getHospitalid());
                startActivity(intent);
            }
        });
        relativeLayout_allfamily_jiantou.setOnClickListener(this);
        textView_header_allfamily_shaixuan.setOnClickListener(this);
    }

    private void getdata() {


        // Shows the department from the intent as the title, then loads page 1 with that
        // department as the filter.
        tv_allfamily_keshi.setText(headerdepartmentbean.getDepartment());
        getKeshi("down");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_allfamily_back) {
            finish();
        } else if (id == R.id.relativeLayout_allfamily_jiantou) {
            getDataFamily();
        } else if (id == R.id.linearLayout_allfamily_popupwindow) {
            popupWindow.dismiss();
        } else if (id == R.id.textView_header_allfamily_shaixuan) {//点击全部地区
            showCityPop();
        }
    }


    private void getDataFamily() {
        // The checkbox is flipped here and cleared again by the popup's dismiss listener, so it is
        // checked only while the department popup is open.
        if (checkBox_quanbukeshi_xuanze.isChecked()) {
            checkBox_quanbukeshi_xuanze.setChecked(false);
        } else {
            checkBox_quanbukeshi_xuanze.setChecked(true);
        }
        showFenLeiPopupWindow();
    }

    private AllFamilyAdapter adapter;

    private void showFenLeiPopupWindow() {
        // Built only on the first call; later calls skip straight to showAsDropDown with the same
        // window and adapter.
        if (layout == null) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.pop_header_allfamily, null);
            linearLayout = (LinearLayout) layout.findViewById(R.id.linearLayout_allfamily_popupwindow);
            listView_pop = (ListView) layout.findViewById(R.id.listView_allfamily_popupwindow_screen);

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截,拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            //关闭时取消勾选
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    checkBox_quanbukeshi_xuanze.setChecked(false);
                }
            });
            //设置背景,点击空白处时隐藏pop窗口
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The adapter is given list_Secondkeshi, which getKeshi and getTwoLevelKeshi clear and
            // refill in place and never reassign.
            final AllFamilyPopKeShiAdapter adapter = new AllFamilyPopKeShiAdapter(list_Secondkeshi, mContext);
            linearLayout.setOnClickListener(this);
            listView_pop.setAdapter(adapter);
            listView_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a department stores its position and marks it, closes the popup,
                    // copies its name and id into the filter fields and the title, then reloads
                    // with "down" so the list is replaced.
                    keshiPosition = position;
                    adapter.setMap(keshiPosition);
                    popupWindow.dismiss();
                    dpment = list_Secondkeshi.get(position).getDepartment();
                    dpmentid = list_Secondkeshi.get(position).getId();
                    tv_allfamily_keshi.setText(dpment);
                    // cpage is not reset here, so the request asks for whatever page cpage
                    // currently holds.
                    getKeshi("down");
                }
            });
        }
        //设置好参数之后再show
        popupWindow.showAsDropDown(relativeLayout_quanbukeshi_pop);
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {

    }


/**
 * 城市列表
 */
    private void showCityPop() {

        // The window is built only on the first call, which also requests the province list and
        // shows the window when it arrives; later calls only call showAsDropDown.
        if (v_popcity == null) {
            v_popcity = LayoutInflater.from(mContext).inflate(R.layout.pop_header_citylist, null);
            // 创建一个PopuWidow对象
            cpopupWindow = new PopupWindow(v_popcity,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cpopupWindow.setTouchable(true);
            cpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            cpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            ll_popcity_bottom = (LinearLayout) v_popcity.findViewById(R.id.ll_popcity_bottom);
            lv_popcity_province = (ListView) v_popcity.findViewById(R.id.lv_popcity_province);
            lv_popcity_city = (ListView) v_popcity.findViewById(R.id.lv_popcity_city);
            // The "全部" entry is added once when the window is built; every later reset of
            // list_city puts this same object back at index 0.
            all = new CityBean();
            all.setId("");
            all.setName("全部");
            list_city.add(all);
            pro_adapter = new AllFamilyPopCityAdapter(list_province, this);
            lv_popcity_province.setAdapter(pro_adapter);
            city_adapter = new AllFamilyPopCityAdapter(list_city, this);
            lv_popcity_city.setAdapter(city_adapter);
            //设置监听事件
            lv_popcity_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A size above 1 means a province is already chosen and the left column holds
                    // its regions, so the tap picks a region, closes the popup and reloads.
                    // Otherwise the tap picks a province. Example: on the first tap of province P,
                    // list_city becomes [全部, P], index 1 is marked, and getCity(2, P's id)
                    // replaces the left column with P's regions. The next tap on a region R sets
                    // selectcity to R.
                    if (list_city.size()>1){
                        selectcity = list_province.get(position);
                        pro_adapter.setMap(position);
                        cpopupWindow.dismiss();
                        getKeshi("down");
                    }else {
                        list_city.clear();
                        list_city.add(all);
                        list_city.add(list_province.get(position));
                        city_adapter.setMap(1);
                        getCity(2, list_province.get(position).getId());
                    }
                }
            });
            lv_popcity_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only index 0 ("全部") is handled. It puts the saved provinces back in the left
                    // column and leaves only "全部" on the right, so the next left tap picks a
                    // province again.
                    if (position==0){
                        list_province.clear();
                        list_province.addAll(provinces);
                        pro_adapter.setMap(0);
                        list_city.clear();
                        list_city.add(all);
                        city_adapter.setMap(0);
                    }
                }
            });
            ll_popcity_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cpopupWindow.dismiss();
                }
            });
            // Type 1 with an empty id asks for the province list; onSuccess shows the window for
            // type 1 only.
            getCity(1, "");
        }else {
            cpopupWindow.showAsDropDown(relativeLayout_quanbukeshi_pop);
        }
    }

    /**
     * Posts the region request: type 1 with an empty id returns the provinces, and type 2 with a
     * province id returns that province's regions. Both replace list_province.
     */
    private void getCity(final int type, final String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        map.put("type", type + "");
        // The token is StringUtils.getToken over a string built from the same values as the map.
        // Example: type 2, id "5" and userid "u" give "id=5&type=2&userid=u". A parameter added to
        // the map but not to this string changes what the server receives without changing the
        // token input.
        String str_token = "type=" + type + "&userid=" +  SharePreferenceUtil.getString(this, "userid");
        if (!"".equals(id)) {
            map.put("id", id);
            str_token ="id=" + id + "&type=" + type + "&userid=" +  SharePreferenceUtil.getString(this, "userid");
        }
        map.put("token", StringUtils.getToken(str_token));
        XUtil.Post("https://203.0.113.10/api/home/city", map, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // One dialog is shared by getCity, getKeshi and getTwoLevelKeshi. The first
                // request to start creates it; onFinished or onCancelled of each request dismisses
                // it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AllFamilyActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a result of "2000" is parsed; any other result shows the reply's
                    // "message" as a toast and leaves both lists unchanged.
                    if ("2000".equals(object.getString("result"))) {
                        JSONArray listArray = object.getJSONObject("data").getJSONArray("list");
                        // Type 1 results are the provinces, also kept in provinces for the "all"
                        // entry. A region's entries replace the province list.
                        list_province.clear();
                        for (int i = 0; i < listArray.length(); i++) {
                            CityBean cityBean = new CityBean();
                            cityBean.setId(listArray.getJSONObject(i).getString("id"));
                            cityBean.setName(listArray.getJSONObject(i).getString("name"));
                            list_province.add(cityBean);
                            // Provinces are kept on the side as well, so picking "全部" can restore
                            // them after list_province has been overwritten with regions.
                            if (type == 1) {
                                provinces.add(cityBean);
                            }
                        }
                        // Marks the first entry of the refilled left column.
                        pro_adapter.setMap(0);
                        if (type == 1) {
                            // On the first open, the window is shown only after the provinces have
                            // arrived.
                            cpopupWindow.showAsDropDown(relativeLayout_quanbukeshi_pop);
                        }
                    } else {
                        Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts the hospital query for the current filter and page. With doru "down" the reply
     * replaces mList, and with "up" it is appended. The reply also resets cpage and tpage and
     * refills list_Secondkeshi.
     */
    private void getKeshi(final String doru){
        Map<String, Object> map = new HashMap<>();
        map.put("userid",  SharePreferenceUtil.getString(this, "userid"));
        map.put("departmentId",dpmentid);
        map.put("page",cpage);
        map.put("department",dpment);


        // Used as "adress" whenever no region has been picked.
        String adress = "110";
        if (selectcity!=null){
            adress =  selectcity.getId();
        }
        map.put("adress",adress);
        // The token string carries the same values as the map, in the order written here; a
        // parameter added to the map must also be added here to change the token input.
        map.put("token", StringUtils.getToken("adress="+adress+"&departmentId="+dpmentid+"&department="+dpment+"&page="+cpage+"&userid=" +  SharePreferenceUtil.getString(this, "userid")));
        XUtil.Post("https://203.0.113.10/api/home/hospitals", map, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AllFamilyActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if ("2000".equals(object.getString("result"))) {
                        // The server's page numbers replace the local ones, so a page counted
                        // locally by onLoadMore is corrected by the reply.
                        cpage = object.getInt("currentpage");
                        tpage = object.getInt("totlepage");
                        // "down" (first load, refresh, a new filter) replaces the list; "up" appends.
                        if (doru.equals("down")) {
                            mList.clear();
                        }
                        JSONObject data = object.getJSONObject("data");
                        // The departments of the reply are the ones the "全部科室" popup offers.
                        list_Secondkeshi.clear();
                        JSONArray departmentArray = data.getJSONArray("departments");
                        for (int i = 0; i < departmentArray.length(); i++) {
                            ShouyeKeshiBean shouyeKeshiBean = new ShouyeKeshiBean();
                            shouyeKeshiBean.setId(departmentArray.getJSONObject(i).getString("id"));
                            shouyeKeshiBean.setDepartment(departmentArray.getJSONObject(i).getString("department"));
                            shouyeKeshiBean.setImg(departmentArray.getJSONObject(i).getString("img"));
                            list_Secondkeshi.add(shouyeKeshiBean);
                        }
                        JSONArray listArray = data.getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            AllFamilyBean allFamilyBean = new AllFamilyBean();
                            // Reply keys map onto differently named setters: hospitaltel to tel,
                            // level to statues and hospitalimg to hospitalimage.
                            allFamilyBean.setHospitalid(listArray.getJSONObject(i).getString("hospitalid"));
                            allFamilyBean.setAddress(listArray.getJSONObject(i).getString("address"));
                            allFamilyBean.setTel(listArray.getJSONObject(i).getString("hospitaltel"));
                            allFamilyBean.setStatues(listArray.getJSONObject(i).getString("level"));
                            allFamilyBean.setHospitalimage(listArray.getJSONObject(i).getString("hospitalimg"));
                            allFamilyBean.setHospitalname(listArray.getJSONObject(i).getString("hospitalname"));
                            allFamilyBean.setDepartmentid(listArray.getJSONObject(i).getString("departmentid"));
                            allFamilyBean.setDepartment(listArray.getJSONObject(i).getString("department"));
                            mList.add(allFamilyBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The refresh and load-more indicators are stopped even when the result is not
                    // "2000"; a JSONException skips these calls.
                    mXrecyclerView.refreshComplete();
                    mXrecyclerView.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (doru.equals("up")) {
                    cpage--;
                }
                mXrecyclerView.refreshComplete();
                mXrecyclerView.loadMoreComplete();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Posts a department id and, on a "2000" result, refills list_Secondkeshi with the reply's id
     * and department names, without images. This request carries no userid or token, and nothing
     * on screen is refreshed afterwards.
     */
    private void getTwoLevelKeshi(int departmentid){
        Map<String, Object> map = new HashMap<>();

        map.put("departmentid",departmentid);
        XUtil.Post("https://203.0.113.10/api/department/twodepart", map, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AllFamilyActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if ("2000".equals(object.getString("result"))) {
                        JSONArray listArray = object.getJSONObject("data").getJSONArray("list");
                        // The list is cleared only after a "2000" reply has yielded its "list"
                        // array, so a failed parse or request leaves the old departments in place.
                        list_Secondkeshi.clear();
                        for (int i = 0; i < listArray.length(); i++) {
                            ShouyeKeshiBean shouyeKeshiBean = new ShouyeKeshiBean();
                            shouyeKeshiBean.setId(listArray.getJSONObject(i).getString("id"));
                            shouyeKeshiBean.setDepartment(listArray.getJSONObject(i).getString("department"));
                            list_Secondkeshi.add(shouyeKeshiBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

}
