/*
 * Loads and shows three lists on one screen: recommended hospitals from the recommend endpoint in
 * rv_yuyue, a four-column grid of departments from the home endpoint, and the hospitals of a
 * tapped department from the hospitals endpoint in mXrecyclerView. Every request posts the saved
 * userid plus a token that StringUtils.getToken builds from a string of that request's parameters,
 * and only a "result" of "2000" is handled as success. The two paged lists share the cpage and
 * tpage counters, and all requests share one progress dialog. A province/city popup sets
 * selectcity, which both list requests send as the address filter.
 */
package com.torletix.mygooddoctor.header.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.banner.Banner;
import com.torletix.mygooddoctor.header.activity.AllFamilyActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.adapter.AllFamilyAdapter;
import com.torletix.mygooddoctor.header.adapter.AllFamilyPopCityAdapter;
import com.torletix.mygooddoctor.header.adapter.ShouyeKeshiAdapter;
import com.torletix.mygooddoctor.header.pojo.AllFamilyBean;
import com.torletix.mygooddoctor.header.pojo.CityBean;
import com.torletix.mygooddoctor.header.pojo.HeaderBean;
import com.torletix.mygooddoctor.header.pojo.HeaderCenterBean;
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;
import com.torletix.mygooddoctor.header.pojo.HeaderHeadBean;
import com.torletix.mygooddoctor.header.pojo.ShouyeKeshiBean;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;
import com.torletix.mygooddoctor.recommend.adapter.RecommondAdapter;
import com.torletix.mygooddoctor.recommend.pojo.RecommondBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 快速预约
 */
public class KuaiSuYuYue extends BaseFragment implements View.OnClickListener{
    /**
     * Root view inflated in onCreateView; initView looks up every child view inside it, so it must
     * be set before initViews runs.
     */
    View view;
    private XRecyclerView rv_yuyue;
    private RecommondAdapter radapter;
    /**
     * Backing list of radapter: a refresh clears it and a load-more appends to it, and item clicks
     * index it by adapter position.
     */
    private List<RecommondBean> rlist = new ArrayList<>();
    private LinearLayout ll_tuijian_sou;
    /**
     * Four-column grid of departments, backed by dlist through sadapter.
     */
    private RecyclerView Dopments;
    private ShouyeKeshiAdapter sadapter;
    /**
     * Rebuilt by each successful headerInfo call; only its department list is copied into dlist by
     * this class.
     */
    private HeaderBean headerbean;
    private Banner banner;
    /**
     * Lower list of hospitals for the tapped department, backed by mList through adapter.
     */
    private XRecyclerView mXrecyclerView;
    private AllFamilyAdapter adapter;
    /**
     * Created in onCreateView before adapter is built from it; getKeshi clears and fills this same
     * list and then notifies adapter.
     */
    private List<AllFamilyBean> mList;
    /**
     * Created by the first request that starts and reused by all later ones. Each request's
     * onFinished dismisses it, so when requests overlap, as recommondInfo and headerInfo do when
     * initData starts both, the first to finish hides it for all.
     */
    private ProgressDialog progressDialog;
    /**
     * Total page count from the last successful response of either paged list. Starting at 2 lets
     * the first load-more, with cpage at 1, pass the cpage < tpage check before any response has
     * set it.
     */
    private int tpage = 2;
    /**
     * Page number sent as "page" by both recommondInfo and getKeshi, and shared by both lists.
     * Example: a response with totlepage 3 and currentpage 1 gives cpage 1 and tpage 3. Load-more
     * requests page 2, then page 3, and then 3 < 3 fails, so only the spinner stops.
     */
    private int cpage = 1;
    private String address = "";
    private LinearLayout ll_popcity_bottom;
    private ListView lv_popcity_province;
    private ListView lv_popcity_city;
    private AllFamilyPopCityAdapter city_adapter;
    private AllFamilyPopCityAdapter pro_adapter;
    /**
     * Province or city picked in the popup. While it is null, recommondInfo sends no "adress" and
     * getKeshi sends a fixed default id.
     */
    private CityBean selectcity;
    /**
     * The 全部 entry with an empty id. showCityPop keeps it at index 0 of list_city, and tapping it
     * resets the popup.
     */
    private CityBean all;
    /**
     * Rows of the popup's left list; getCity appends to it for both request types.
     */
    private List<CityBean> list_province = new ArrayList<>();
    private List<CityBean> list_city = new ArrayList<>();
    /**
     * Holds the province entries from the type 1 response, so list_province can be restored when
     * the 全部 entry is tapped.
     */
    private List<CityBean> provinces = new ArrayList<>();
    /**
     * Departments returned with each hospitals page by getKeshi; it is cleared on refresh and
     * appended to on load-more.
     */
    private List<ShouyeKeshiBean> list_keshi;
    /**
     * Popup content view; once it is non-null, showCityPop treats the popup as built and does
     * nothing more.
     */
    private View v_popcity;
    private PopupWindow cpopupWindow = null;
    private List<HeaderDepartmentBean> dlist = new ArrayList<>();
    /** The dlist index of the department last tapped, whose hospitals the lower list shows. */
    private int keshiPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These must come before initEvents, which attaches adapter to mXrecyclerView, and adapter
        // must be built from mList so getKeshi's changes show in the list.
        mList = new ArrayList<>();
        list_keshi = new ArrayList<>();
        adapter = new AllFamilyAdapter(mList,getActivity(),"1");
       // The inflated view is stored in the field first, because initViews finds its children
       // through that field.
       view = inflater.inflate(R.layout.fragment_kuaisuyuyue, container, false);
        initViews();
        initEvents();
        initData();
        return view;
    }

    @Override
    protected void initViews() {
        // Passes the field set in onCreateView; before inflation the lookups would have no view to
        // search.
        initView(view);
    }

    @Override
    protected void initEvents() {
        ll_tuijian_sou.setOnClickListener(this);
        // The lower hospital list scrolls vertically. Its refresh and load-more both go through
        // getKeshi with the stored keshiPosition.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        mXrecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXrecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXrecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh on the hospital list reloads the department last tapped in the grid.
                // With no departments loaded (headerInfo failed) there is none to reload.
                if (dlist.isEmpty()) {
                    mXrecyclerView.refreshComplete();
                    return;
                }
                cpage = 1;
                getKeshi("down",keshiPosition);
            }

            @Override
            public void onLoadMore() {
                // Load-more sends a request only while the current page is below the server's
                // total and a department is loaded. Otherwise the footer spinner is just stopped.
                if (cpage < tpage && !dlist.isEmpty()){
                    ++cpage;
                    getKeshi("up",keshiPosition);
                }else {
                    mXrecyclerView.loadMoreComplete();
                }
            }
        });
        // adapter was built in onCreateView, so it exists by the time initEvents runs.
        mXrecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The recommended list is a vertical list with pull-to-refresh and load-more, both served
        // by recommondInfo.
        rv_yuyue.setLayoutManager(layoutManager);
        radapter = new RecommondAdapter(rlist,getActivity(),"2");
        rv_yuyue.setAdapter(radapter);
        rv_yuyue.setLoadingMoreEnabled(true);
        rv_yuyue.setPullRefreshEnabled(true);
        rv_yuyue.setArrowImageView(R.mipmap.iconfont_downgrey);
        rv_yuyue.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_yuyue.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        radapter.setOnItemClickListener(new RecommondAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), HospitalInfoActivity.class);
                // position indexes rlist, the list radapter was built from.
                intent.putExtra("hospitalid",rlist.get(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnItemClickListener(new AllFamilyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(),HospitalInfoActivity.class);
                // position indexes mList, the list adapter was built from.
                intent.putExtra("hospitalid",mList.get(position).getHospitalid());
                startActivity(intent);
            }
        });
        rv_yuyue.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the shared page counter to 1. rlist is cleared only once a
                // successful response arrives.
                cpage = 1;
                recommondInfo("down");
            }

            @Override
            public void onLoadMore() {
                // Same paging rule as the lower list: a request is sent only while the shared
                // cpage is below tpage, and cpage is stepped back in onError if the request fails.
                if (cpage < tpage){
                    ++cpage;
                    recommondInfo("up");
                }else {
                    rv_yuyue.loadMoreComplete();
                }

            }
        });
        // First load of the recommended list. It is asynchronous, so headerInfo below starts while
        // it is still running.
        recommondInfo("down");
        // Four departments per row.
        GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(),4);
        Dopments.setLayoutManager(layoutManager1);
        sadapter = new ShouyeKeshiAdapter(dlist,getActivity());
        Dopments.setAdapter(sadapter);
        sadapter.setOnItemClickListener(new ShouyeKeshiAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AllFamilyActivity.class);
                Bundle bundle = new Bundle();
                // The tapped HeaderDepartmentBean goes to AllFamilyActivity as a Serializable
                // extra under "keshi".
                bundle.putSerializable("keshi", dlist.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                // This loads the hospitals for the tapped department into the lower list as a
                // refresh from its first page. position indexes dlist.
                cpage = 1;
                keshiPosition = position;
                getKeshi("down",position);
            }
        });
        // Until this succeeds dlist is empty, so the grid has nothing to tap and the lower list
        // has no department to load.
        headerInfo();
    }

    @Override
    public void onClick(View view) {
        // Only the search row is registered with this listener; it opens SouSuoActivity.
        switch (view.getId()){
            case R.id.ll_tuijian_sou:
                Intent intents = new Intent(getActivity(),SouSuoActivity.class);
                startActivity(intents);
                break;
        }
    }




    private void initView(View view) {
        // All four views must exist in fragment_kuaisuyuyue; initEvents and initData use them
        // without checks.
        rv_yuyue = view.findViewById(R.id.rv_yuyue);
        ll_tuijian_sou = view.findViewById(R.id.ll_tuijian_sou);
        Dopments = view.findViewById(R.id.Dopments);
        mXrecyclerView = view.findViewById(R.id.xRecyclerView_allfamilynyb);
    }


    //推荐列表-- 进入-上啦下啦
    private void recommondInfo(final String doru) {
        Map<String,Object> map = new HashMap<>();
        map.put("userid",SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("page",cpage);
        String str_token = "userid="+SharePreferenceUtil.getString(getActivity(),"userid");
        // With no selection the token string is only "userid=U", matching the parameters without
        // adress.
        if(selectcity != null) {
            map.put("adress",selectcity.getId());
            str_token = "adress="+selectcity.getId()+"&userid="+SharePreferenceUtil.getString(getActivity(),"userid");
        }
        map.put("token", StringUtils.getToken(str_token));
        XUtil.Post("https://203.0.113.10/api/recommend", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created once with an outside-tap guard and shown on every start.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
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
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    if ("2000".equals(result1)) {
                        // The response's key is spelled "totlepage". cpage and tpage take the
                        // server's values, so the next load-more continues from the page the
                        // server reports.
                        int totalpage = object.getInt("totlepage");
                        int currentpage = object.getInt("currentpage");
                        cpage = currentpage;
                        tpage = totalpage;
                        // The clear runs only after a 2000 response, so a failed or rejected
                        // refresh keeps the items already shown.
                        if (doru.equals("down")){
                            rlist.clear();
                        }
                        // "data" must be an array here. getString("data") above already throws if
                        // the key is missing.
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            RecommondBean recommondBean = new RecommondBean();
                            recommondBean.setId(dataArray.getJSONObject(i).getString("id"));
                            recommondBean.setHospitalimage(dataArray.getJSONObject(i).getString("img"));
                            recommondBean.setTel(dataArray.getJSONObject(i).getString("tel"));
                            recommondBean.setAddress(dataArray.getJSONObject(i).getString("address"));
                            recommondBean.setHospitalname(dataArray.getJSONObject(i).getString("hospitalname"));
                            recommondBean.setGrade(dataArray.getJSONObject(i).getString("grade"));
                            rlist.add(recommondBean);
                        }
                        radapter.notifyDataSetChanged();
                    } else {
                        // A non-2000 result shows the server's message and leaves rlist and the
                        // page counters unchanged.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    // Both spinners are stopped for success and non-2000 results alike. A
                    // JSONException jumps straight to the catch and skips these calls.
                    rv_yuyue.refreshComplete();
                    rv_yuyue.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (doru.equals("up")) {
                    --cpage;
                }
                rv_yuyue.refreshComplete();
                rv_yuyue.loadMoreComplete();
                // A network failure leaves rlist as it was and only shows a short failure toast.
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Dismisses the shared dialog, whichever request showed it.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so every request hides the shared dialog
                // when it ends.
                progressDialog.dismiss();
            }
        });
    }

    //省市链接
    private void getCity(final int type,String id) {
        // type 1 asks for provinces with an empty id. Other types send the parent id.
        Map <String, Object> map = new HashMap <> ();
        map.put("userid",SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("type",""+type);
        String str_token = "type="+type+"&userid="+SharePreferenceUtil.getString(getActivity(),"userid");
        // id is sent only when non-empty, and the token string then becomes
        // "id=..&type=..&userid=..", matching the parameters.
        if(!"".equals(id)) {
            map.put("id", id);
            str_token = "id="+id+"&type="+type+"&userid="+SharePreferenceUtil.getString(getActivity(),"userid");
        }
        map.put("token", StringUtils.getToken(str_token));
        XUtil.Post("https://203.0.113.10/api/home/city", map, new Callback.ProgressCallback <String> () {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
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
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");

                    if ("2000".equals(result1)) {
                        JSONObject data = new JSONObject(datastr);
                        String list = data.getString("list");
                        // Provinces are appended to both list_province and the provinces copy.
                        // Nothing is cleared first, so a second type 1 request would add the
                        // entries again.
                        if (1 == type) {
                            JSONArray listArray = data.getJSONArray("list");
                            for (int i = 0; i < listArray.length(); i++) {
                                CityBean cityBean = new CityBean();
                                cityBean.setId(listArray.getJSONObject(i).getString("id"));
                                cityBean.setName(listArray.getJSONObject(i).getString("name"));
                                list_province.add(cityBean);
                                provinces.add(cityBean);
                            }
                            pro_adapter.notifyDataSetChanged();
                        } else {
                            // For other types the entries are also appended to list_province,
                            // provinces is left as it is, and pro_adapter.setMap is called with 0.
                            JSONArray listArray = data.getJSONArray("list");
                            for (int i = 0; i < listArray.length(); i++) {
                                CityBean cityBean = new CityBean();
                                cityBean.setId(listArray.getJSONObject(i).getString("id"));
                                cityBean.setName(listArray.getJSONObject(i).getString("name"));
                                list_province.add(cityBean);
                            }
                            pro_adapter.setMap(0);
                        }


                    } else {
                        // Non-2000 shows the server's message and leaves both lists unchanged.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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

    //选择城市POP显示
    private void showCityPop() {
        // Builds the popup once. Later calls skip this block because v_popcity is already set.
        if(v_popcity == null) {
            v_popcity = LayoutInflater.from(getActivity()).inflate(R.layout.pop_header_citylist, null);
            cpopupWindow = new PopupWindow(v_popcity, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cpopupWindow.setTouchable(true);
            cpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            ll_popcity_bottom = v_popcity.findViewById(R.id.ll_popcity_bottom);
            lv_popcity_province = v_popcity.findViewById(R.id.lv_popcity_province);
            lv_popcity_city = v_popcity.findViewById(R.id.lv_popcity_city);
            // The 全部 entry goes first in list_city and is re-added at index 0 each time list_city
            // is reset.
            all = new CityBean();
            all.setId("");
            all.setName("全部");
            list_city.add(all);

            pro_adapter = new AllFamilyPopCityAdapter(list_province,getActivity());
            lv_popcity_province.setAdapter(pro_adapter);
            city_adapter = new AllFamilyPopCityAdapter(list_city,getActivity());
            lv_popcity_city.setAdapter(city_adapter);
            lv_popcity_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView <?> adapterView, View view, int i, long l) {
                    // The first tap, with list_city holding only 全部, sets list_city to [全部, tapped
                    // province] and requests that province's children. Example: tap index 3, then
                    // getCity(2, id of entry 3). A later tap, with list_city larger than one,
                    // selects list_province.get(i) as selectcity, closes the popup and reloads the
                    // recommended list with doru "down".
                    if (list_city.size() > 1) {
                        selectcity = list_province.get(i);
                        pro_adapter.setMap(i);
                        cpopupWindow.dismiss();
                        recommondInfo("down");
                    } else {
                        list_city.clear();
                        list_city.add(all);
                        list_city.add(list_province.get(i));
                        city_adapter.setMap(1);
                        getCity(2, list_province.get(i).getId());
                    }
                }
            });
            lv_popcity_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView <?> adapterView, View view, int i, long l) {
                    // Only index 0 (全部) acts. It restores list_province from provinces and resets
                    // list_city to just 全部, which sends the next province tap back to the first
                    // branch above.
                    if (i == 0) {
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
                public void onClick(View view) {
                    cpopupWindow.dismiss();
                }
            });
            // The province list is requested only here, once, when the popup is first built.
            getCity(1, "");

        }
    }

    //展示科室
    private void headerInfo() {
        // Sends only userid and a token built from "userid=U".
        Map <String, Object> map = new HashMap <> ();
        map.put("userid",SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("token", StringUtils.getToken("userid="+SharePreferenceUtil.getString(getActivity(),"userid")));
        XUtil.Post("https://203.0.113.10/api/home", map, new Callback.ProgressCallback <String> () {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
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
                // Logs the raw response at error level under the tag "header".
                Log.e("header",result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    List <HeaderHeadBean> header = new ArrayList <>();
                    List <HeaderDepartmentBean> department = new ArrayList <>();
                    HeaderCenterBean center = new HeaderCenterBean();
                    // The "header" array, the "deparment" array and the "center" object must all
                    // be present. A missing one throws JSONException, and nothing is added to
                    // dlist.
                    if ("2000".equals(result1)) {
                        JSONObject dataObj = object.getJSONObject("data");
                        //header
                        JSONArray headerArray = dataObj.getJSONArray("header");
                        for(int i=0;i<headerArray.length();i++){
                            HeaderHeadBean headerHeadBean = new HeaderHeadBean();
                            headerHeadBean.setId(headerArray.getJSONObject(i).getString("id"));
                            headerHeadBean.setImg(headerArray.getJSONObject(i).getString("img"));
                            header.add(headerHeadBean);
                        }
                        //Department
                        JSONArray departmentArray = dataObj.getJSONArray("deparment");
                        for (int i=0;i<departmentArray.length();i++){
                            HeaderDepartmentBean headerDepartmentBean = new HeaderDepartmentBean();
                            headerDepartmentBean.setId(departmentArray.getJSONObject(i).getString("id"));
                            headerDepartmentBean.setDepartment(departmentArray.getJSONObject(i).getString("department"));
                            headerDepartmentBean.setImg(departmentArray.getJSONObject(i).getString("img"));
                            department.add(headerDepartmentBean);
                        }
                        //Center
                        JSONObject centerObj = dataObj.getJSONObject("center");
                        center.setId(centerObj.getString("id"));
                        center.setImg(centerObj.getString("img"));
                        headerbean = new HeaderBean();
                        headerbean.setHeader(header);
                        headerbean.setDepartment(department);
                        headerbean.setCenter(center);
                        // Departments are appended to dlist without clearing it, then the grid is
                        // notified.
                        dlist.addAll(headerbean.getDepartment());
                        sadapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    //展示页面name列表
    private void getKeshi(final String doru, int position) {
        // position must be a valid index into dlist, because dlist.get is called with it for three
        // parameters. Callers reach here only from a grid tap or after checking that dlist is not
        // empty.
        Map <String, Object> map = new HashMap <> ();
        map.put("userid",SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("departmentId",dlist.get(position).getId());
        map.put("page",cpage);
        map.put("department",dlist.get(position).getDepartment());
        // A fixed default id is sent when no city has been selected.
        String adress = "110";
        if(selectcity != null) {
            adress = selectcity.getId();
        }
        map.put("adress",adress);
        // The token string lists adress, departmentId, department, page and userid in that order,
        // with the same values as the parameters sent.
        map.put("token", StringUtils.getToken("adress="+adress+"&departmentId="+dlist.get(position).getId()+"&department="+dlist.get(position).getDepartment()+"&page="+cpage+"&userid="+SharePreferenceUtil.getString(getActivity(),"userid")));
        XUtil.Post("https://203.0.113.10/api/home/hospitals", map, new Callback.ProgressCallback <String> () {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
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
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject data = new JSONObject(datastr);
                        // Both "list" and "departments" must be present. A missing key throws
                        // here, before the page counters or lists change.
                        String list = data.getString("list");
                        String departments = data.getString("departments");
                        // The hospital list and list_keshi are emptied only on refresh; a load-more
                        // adds its page.
                        int totalpage = object.getInt("totlepage");
                        int currentpage = object.getInt("currentpage");
                        cpage = currentpage;
                        tpage = totalpage;
                        // Refresh empties both mList and list_keshi before this page is added. A
                        // load-more keeps the earlier pages.
                        if (doru.equals("down")){
                            mList.clear();
                            list_keshi.clear();
                        }
                        // Any failure while parsing items is caught silently. Items added before
                        // it stay, and adapter is still notified. Departments are parsed first, so
                        // a bad department entry means no hospitals are added. Example: if the 7th
                        // hospital lacks "hospitaltel", the first 6 are kept.
                        try {
                            JSONArray departmentArray = data.getJSONArray("departments");
                            for (int i=0;i<departmentArray.length();i++){
                                ShouyeKeshiBean shouyeKeshiBean = new ShouyeKeshiBean();
                                shouyeKeshiBean.setId(departmentArray.getJSONObject(i).getString("id"));
                                shouyeKeshiBean.setDepartment(departmentArray.getJSONObject(i).getString("department"));
                                shouyeKeshiBean.setImg(departmentArray.getJSONObject(i).getString("img"));
                                list_keshi.add(shouyeKeshiBean);
                            }

                                JSONArray listArray = data.getJSONArray("list");
                                for(int j=0;j<listArray.length();j++) {
                                    AllFamilyBean allFamilyBean = new AllFamilyBean();
                                    allFamilyBean.setHospitalid(listArray.getJSONObject(j).getString("hospitalid"));
                                    allFamilyBean.setAddress(listArray.getJSONObject(j).getString("address"));
                                    allFamilyBean.setTel(listArray.getJSONObject(j).getString("hospitaltel"));
                                    // The server's "level" value is stored with setStatues.
                                    allFamilyBean.setStatues(listArray.getJSONObject(j).getString("level"));
                                    allFamilyBean.setHospitalimage(listArray.getJSONObject(j).getString("hospitalimg"));
                                    allFamilyBean.setHospitalname(listArray.getJSONObject(j).getString("hospitalname"));
                                    allFamilyBean.setDepartmentid(listArray.getJSONObject(j).getString("departmentid"));
                                    allFamilyBean.setDepartment(listArray.getJSONObject(j).getString("department"));
                                    mList.add(allFamilyBean);
                                }
                        }catch (Exception e){
                        }
                        // Notifies even when the caught failure above stopped item parsing early.
                        adapter.notifyDataSetChanged();
                    }
                    // Spinners stop for success and non-2000 alike. A non-2000 result shows no
                    // message and changes no list.
                    mXrecyclerView.refreshComplete();
                    mXrecyclerView.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // As in recommondInfo, a failed load-more gives back its page so the next attempt
                // asks for the same page.
                if (doru.equals("up")) {
                    --cpage;
                }
                mXrecyclerView.refreshComplete();
                mXrecyclerView.loadMoreComplete();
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
