/*
 * Shows a paged list of hospitals for the chosen region and lets the user change the region,
 * search by keyword, or open one hospital. onCreateView binds the views, wires the listeners, then
 * calls initData, which sets up the pull-to-refresh list and loads page 1 through cityhospitals.
 * Each request posts a parameter map with XUtil.Post and handles the JSON reply in xUtils
 * callbacks on the UI thread. The callbacks share rlist, the cpage/tpage paging counters, the
 * region lists and one lazily created ProgressDialog. Region choice flows from showCityPop through
 * getCity into list_province, and cityhospitals reads list_province later.
 */
package com.torletix.mygooddoctor.recommend.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.activity.QuickPaiHaoActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.adapter.AllFamilyPopCityAdapter;
import com.torletix.mygooddoctor.header.pojo.CityBean;
import com.torletix.mygooddoctor.header.pojo.RecommendHospitalShouyeBean;
import com.torletix.mygooddoctor.header.pojo.ShouyeKeshiBean;
import com.torletix.mygooddoctor.recommend.adapter.LastHospitalAdapter;
import com.torletix.mygooddoctor.recommend.adapter.RecommondAdapter;
import com.torletix.mygooddoctor.recommend.pojo.LastHospitals;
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
 * Implements View.OnClickListener so the two header views can share onClick, which picks the
 * action from the view id.
 */
public class RecommondFragment extends BaseFragment implements View.OnClickListener{
    View view;
    private TextView rl_recommond_sou;         //城市选择
    private RelativeLayout rl_recommond_top;
    private XRecyclerView rv_recommond;
    /**
     * Rows shown by radapter. Every loader fills or replaces this one list in place, then notifies
     * the adapter, so the adapter keeps the same reference.
     */
    private List<RecommondBean> rlist=new ArrayList<>();
    private RecommondAdapter radapter;
    private LinearLayout ll_tuijian_sou;      //搜索

    /**
     * One dialog shared by every request here. The first onStarted creates it, and each onFinished
     * or onCancelled dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Total pages reported by the server. It starts at 2, above cpage, so a load-more before any
     * reply has set it still passes the cpage<tpage check.
     */
    private int tpage = 2;
    /**
     * Page to request next. onLoadMore raises it, onRefresh resets it to 1, and each successful
     * reply overwrites it with the server's currentpage.
     */
    private int cpage = 1;
    private View v_popcity;// 城市弹框view
    private ListView lv_popcity_province;// 省
    private LinearLayout ll_popcity_bottom;// 底部
    private TextView cur_province_select;
    private LinearLayout city_select_back;
    private AllFamilyPopCityAdapter pro_adapter;
    private AllFamilyPopCityAdapter city_adapter;
    /**
     * Last province row tapped in the popup. cityhospitals and getKeshi read its id when it is
     * non-null.
     */
    private CityBean selectcity;

    /**
     * Rows shown in the popup ListView. cityhospitals and onRefresh/onLoadMore treat it being
     * non-empty as "a region has been listed", and then index it with curcityposition.
     */
    private List<CityBean> list_province = new ArrayList<>();
    private List<CityBean> list_city = new ArrayList<>();
    /**
     * Set true when the popup is built, so a row tap takes the province branch and loads
     * hospitals.
     */
    private boolean IsSelectingProvince;
    /**
     * Full province list from the type-1 getCity reply. It holds the same CityBean objects as
     * list_province, and cur_province_select copies it back after list_province has been replaced.
     */
    private List<CityBean> provinces = new ArrayList<>();
    /**
     * Recreated on each showCityPop call. getCity's type-1 reply shows it, and the close handlers
     * dismiss it.
     */
    private PopupWindow cpopupWindow = null;
    private TextView scjzyy;   //上次就诊诊所
    private RecyclerView lasthospitalrecommendpage;
    /**
     * Rows for lasthospitalAdapter. RecommendHospitalsInfo appends to it without clearing it
     * first.
     */
    private List<LastHospitals> LastHospitalAdapterList=new ArrayList<>();
    private List<RecommendHospitalShouyeBean> recommendHospitalShouYeAdapterList=new ArrayList<>();
    private LastHospitalAdapter lasthospitalAdapter;
    /**
     * The "全部" entry with an empty id. It is always put first in list_city.
     */
    private CityBean all;
    private ImageView zwyy;
    private TextView zwyyxx;
    private EditText tv_tuijian_sousuo;
    /**
     * Index into list_province of the last province tapped. Refresh and load-more reuse it so
     * later pages come from the same region.
     */
    private int curcityposition;

    /**
     * Static, so other classes can read how many hospitals the last successful cityhospitals reply
     * held. It counts only that page, not rlist.size().
     */
    public static int signnum=0;

    /**
     * Order matters: initViews must bind the views before initEvents sets listeners on them, and
     * initData uses rv_recommond and starts the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommond, container, false);
        initViews();
        initEvents();
        initData();
        return view;

    }

    @Override
    protected void initViews() {
        initView(view);
    }

    @Override
    protected void initEvents() {
        rl_recommond_sou.setOnClickListener(this);
        ll_tuijian_sou.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // The vertical list for rlist. The adapter is built over rlist itself, so
        // notifyDataSetChanged is enough after rlist is edited in place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_recommond.setLayoutManager(layoutManager);
        // The third argument "2" is passed through to RecommondAdapter unchanged.
        radapter=new RecommondAdapter(rlist,getActivity(),"2");
        rv_recommond.setAdapter(radapter);
        rv_recommond.setLoadingMoreEnabled(true);
        rv_recommond.setPullRefreshEnabled(true);
        rv_recommond.setArrowImageView(R.mipmap.iconfont_downgrey);
        rv_recommond.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_recommond.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
       //点击事件，点击当前列表的布局，跳动到快速拍号界面
        radapter.setOnItemClickListener(new RecommondAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // All extras come from the tapped rlist entry, and position is sent as a String.
                // rlist must not change between binding and the tap, or get(position) may read
                // another row or go out of range.
                Intent intent=new Intent(getActivity(), QuickPaiHaoActivity.class);
                intent.putExtra("hospitalid",rlist.get(position).getId());
                intent.putExtra("position",String.valueOf(position));
                intent.putExtra("tel",rlist.get(position).getTel());
                intent.putExtra("hospitalname",rlist.get(position).getHospitalname());
                intent.putExtra("address",rlist.get(position).getAddress());
                intent.putExtra("note",rlist.get(position).getNote());
                intent.putExtra("hospitalimg",rlist.get(position).getHospitalimage());
                startActivity(intent);
            }
        });

        // The pull-down and pull-up callbacks both call cityhospitals. "down" replaces rlist with
        // the result and "up" appends to it. The region is list_province[curcityposition] once a
        // province list exists, otherwise "110".
        rv_recommond.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Reset before the request so that page 1 is sent as the "page" parameter.
                cpage=1;
                if(list_province.size()>0){
                    cityhospitals("down",curcityposition,"110");
                }else {
                    cityhospitals("down",0,"110");

                }

            }

            @Override
            public void onLoadMore() {
                // Example: cpage=1 and tpage=2, so cpage becomes 2 and page 2 is requested. After
                // the reply sets cpage=2 and tpage=2, the next pull fails the check and only stops
                // the spinner.
                if(cpage<tpage){
                    cpage++;
                   if(list_province.size()>0){
                       cityhospitals("up",curcityposition,"110");
                   }else {
                       cityhospitals("up",0,"110");

                   }
                }else {
                    // No request is made on the last page, so the footer spinner has to be stopped
                    // here or it would keep spinning.
                    rv_recommond.loadMoreComplete();
                }
            }
        });
        GridLayoutManager layoutManagerrecommendhospital = new GridLayoutManager(getActivity(),1);
        layoutManagerrecommendhospital.setOrientation(LinearLayoutManager.HORIZONTAL);
        // First load. Position 0 is not used while list_province is still empty, so the address
        // sent is "110".
        cityhospitals("down",0,"110");

    }
    @Override
    public void onClick(View view) {
        // rl_recommond_sou opens the region popup, and ll_tuijian_sou opens the separate search
        // screen. Keyword search inside this fragment goes through the editor listener set in
        // initView.
        switch (view.getId()){
           case R.id.rl_recommond_sou:
               showCityPop();
               break;
            case R.id.ll_tuijian_sou:
                Intent intent=new Intent(getActivity(),SouSuoActivity.class);
                startActivity(intent);
                break;

        }
    }
    /**
     * Binds the views from the inflated layout. It must run before initEvents and initData, which
     * use these fields.
     */
    private void initView(View view) {
        rl_recommond_sou=view.findViewById(R.id.rl_recommond_sou);
        rl_recommond_top=view.findViewById(R.id.rl_recommond_top);
        rv_recommond=view.findViewById(R.id.rv_recommond);
        ll_tuijian_sou=view.findViewById(R.id.ll_tuijian_sou);
        scjzyy=view.findViewById(R.id.scjzzs);
        zwyy=view.findViewById(R.id.zwyy);
        zwyyxx=view.findViewById(R.id.zwyyxx);
        tv_tuijian_sousuo=view.findViewById(R.id.tv_tuijian_sousuo);
        // Keyword search inside this fragment: pressing Enter in the box calls getData, which
        // replaces rlist with the matches.
        tv_tuijian_sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a non-null Enter key-down event triggers the search. IME actions that
                // arrive with a null event, and the matching key-up, are ignored, so one press
                // gives one request.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ) {
                    getData();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * 市内医院
     *
     * @param doru
     * @param position
     */
    private void cityhospitals(final String doru, int position,String defaultid) {
        // Builds the request: userid from shared preferences, page from cpage, and "adress" taken
        // from the region list. The reply fills rlist.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("page", cpage);

        String id = "";
        if (selectcity != null) {
            id = selectcity.getId();
        }
        // The region list has priority. For example, after tapping province row 3,
        // list_province.get(3).getId() is sent and defaultid is ignored. defaultid is sent only
        // while no province list has been loaded.
        if (list_province.size() > 0 && list_province != null) {
            map.put("adress", list_province.get(position).getId());

        } else {
            map.put("adress", defaultid);
        }
        XUtil.Post("https://203.0.113.10/api/home/hospitals", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created once and reused by every later request. show() is called
                // on every start so a dismissed dialog appears again.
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
                    // getString throws JSONException when "result", "message" or "data" is
                    // missing, so the catch below skips every list update for such a reply.
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    final String data = object.getString("data");
                    // Only the result code "2000" is handled as success. Any other code clears
                    // rlist and shows the server's message as a toast.
                    if ("2000".equals(result1)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // The paging fields are read from the top-level object, not from data.
                        // They overwrite the local counters, so the server decides which page
                        // comes next.
                        final int totalpage = object.getInt("totlepage");
                        final int currentpage = object.getInt("currentpage");
                        cpage = currentpage;
                        tpage = totalpage;
                        // A refresh or region change ("down") drops the old rows before adding the
                        // new ones. A load-more ("up") keeps them, so pages pile up in order.
                        if (doru.equals("down")) {
                            rlist.clear();
                        }
                        JSONArray list = jsonObject.getJSONArray("signhospitals");
                         // Set before the loop. If a later entry throws, signnum still holds the
                         // full array length while rlist has fewer new rows.
                         signnum=list.length();
                        for (int i = 0; i < list.length(); i++) {
                            RecommondBean hb=new RecommondBean();
                            hb.setId(list.getJSONObject(i).getString("id"));
                            hb.setHospitalimage(list.getJSONObject(i).getString("hospitalimg"));
                            hb.setTel(list.getJSONObject(i).getString("tel"));
                            hb.setAddress(list.getJSONObject(i).getString("address"));
                            hb.setHospitalname(list.getJSONObject(i).getString("name"));
                            rlist.add(hb);
                        }
                        // Called once after the whole page is added, not per row.
                        radapter.notifyDataSetChanged();

                    } else {
                        // On a non-success code the list is emptied, so the empty-state views
                        // shown in onFinished appear.
                        if (rlist != null) {
                            rlist.clear();
                        }
                        radapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                    // Both indicators are stopped whichever gesture started the request. This only
                    // runs when parsing did not throw.
                    rv_recommond.refreshComplete();
                    rv_recommond.loadMoreComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request stops both indicators too, and a failed load-more gives back
                // the page it asked for so the next one asks again.
                rv_recommond.refreshComplete();
                rv_recommond.loadMoreComplete();
                if (doru.equals("up")) {
                    cpage--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // The empty-state icon and text are shown exactly when rlist has no rows. The same
                // check repeats wherever the list or popup may have changed.
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after the outcome callback, so it sees rlist after it was filled or
                // cleared, and hides the dialog whether the request succeeded or failed.
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);

                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 城市
     *
     * @param type
     * @param id
     */

    private void getCity(int type, String id) {
        // Loads region entries: type 1 loads the province list, and other types replace
        // list_province with the entries under id.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("type", type + "");
        // The token input lists the sent parameters as key=value pairs joined by "&", in the order
        // id, type, userid. The id pair is added only when an id is given.
        String str_token = "type=" + type + "&userid=" + SharePreferenceUtil.getString(getActivity(),"userid");
        // An empty id means no "id" parameter at all, which is how showCityPop asks for the
        // top-level list.
        if (!"".equals(id)) {
            map.put("id", id);
            str_token = "id=" + id + "&type=" + type + "&userid=" + SharePreferenceUtil.getString(getActivity(),"userid");
        }
        // The token is computed from the same values as the map, so any change to the parameters
        // must be made in str_token too.
        map.put("token", StringUtils.getToken(str_token));
        XUtil.Post("https://203.0.113.10/api/home/city", map, new Callback.ProgressCallback<String>() {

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
                    String data = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject jsonObject = new JSONObject(data);

                        // Reading "list" as a string first makes a missing key throw before either
                        // list is cleared, so the old entries stay.
                        String list = jsonObject.getString("list");
                        // Type 1 refills both list_province and the provinces cache with the same
                        // objects, so cur_province_select can restore this list later.
                        if (1 == type) {
                            list_province.clear();
                            provinces.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CityBean cb = new CityBean();
                                cb.setId(jsonArray.getJSONObject(i).getString("id"));
                                cb.setName(jsonArray.getJSONObject(i).getString("name"));
                                list_province.add(cb);
                                provinces.add(cb);
                            }
                            pro_adapter.notifyDataSetChanged();

                            // The popup is shown only here, once the province list has arrived, so
                            // a failed request or a non-"2000" reply leaves it closed.
                            cpopupWindow.showAsDropDown(rl_recommond_top);
                        } else {
                            // Other types replace only list_province and leave the provinces cache
                            // as it was.
                            list_province.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CityBean cb = new CityBean();
                                cb.setId(jsonArray.getJSONObject(i).getString("id"));
                                cb.setName(jsonArray.getJSONObject(i).getString("name"));

                                list_province.add(cb);

                            }
                            // Calls setMap(0) instead of notifyDataSetChanged.
                            pro_adapter.setMap(0);


                        }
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
            public void onCancelled(CancelledException cex) {
                // An empty onError leaves the dialog to onFinished.
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);

                }
                progressDialog.dismiss();
            }

        });
    }

    /**
     * 城市弹框
     */

    private void showCityPop() {
        // The request is started before the popup views exist. The reply is delivered on the UI
        // thread only after this method returns, by which time cpopupWindow and pro_adapter have
        // been assigned.
        getCity(1, "");
        // A new popup and view tree are built on every call, so the listeners below always refer
        // to the latest views.
        v_popcity = LayoutInflater.from(getActivity()).inflate(R.layout.pop_header_citylist, null);
        cpopupWindow = new PopupWindow(v_popcity, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        cpopupWindow.setTouchable(true);
        // Set with the focusable constructor flag above. A non-null background lets a touch
        // outside the popup or the back key close it.
        cpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ll_popcity_bottom = (LinearLayout) v_popcity.findViewById(R.id.ll_popcity_bottom);
        lv_popcity_province = (ListView) v_popcity.findViewById(R.id.lv_popcity_province);
        cur_province_select = (TextView) v_popcity.findViewById(R.id.cur_province_select);
        city_select_back = (LinearLayout) v_popcity.findViewById(R.id.city_select_back);
        city_select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);
                }
                cpopupWindow.dismiss();
            }
        });

        cur_province_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the full province list from the provinces cache, and resets list_city
                // to only the "全部" entry.
                list_province.clear();
                list_province.addAll(provinces);
                pro_adapter.setMap(0);
                list_city.clear();
                list_city.add(all);
                city_adapter.setMap(0);
            }
        });

        // The "全部" entry has an empty id.
        all = new CityBean();
        all.setId("");
        all.setName("全部");
        list_city.add(all);

        pro_adapter = new AllFamilyPopCityAdapter(list_province, getActivity());
        lv_popcity_province.setAdapter(pro_adapter);
        city_adapter = new AllFamilyPopCityAdapter(list_city, getActivity());

        // A row tap loads hospitals directly from the tapped province.
        IsSelectingProvince = true;
        lv_popcity_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped entry is saved in selectcity before the popup closes, so later
                // requests can read its id.
                selectcity = list_province.get(i);
                pro_adapter.setMap(i);
                if (IsSelectingProvince) {//第一级省的点击事件
                    if (rlist.size() > 0) {
                        zwyy.setVisibility(View.INVISIBLE);
                        zwyyxx.setVisibility(View.INVISIBLE);
                    }else {
                        zwyy.setVisibility(View.VISIBLE);
                        zwyyxx.setVisibility(View.VISIBLE);
                    }
                    // The header shows the chosen province's name.
                    rl_recommond_sou.setText(list_province.get(i).getName());
                    cpopupWindow.dismiss();
                    // list_province has at least the tapped row here, so the "adress" sent is
                    // list_province.get(i).getId() and "110102" is not used. "down" replaces rlist
                    // with the result.
                    cityhospitals("down",i,"110102");
                    // Stored so that later refresh and load-more requests use this same province.
                    curcityposition=i;


                }
            }
        });

        // Tapping the bottom area closes the popup without changing the region.
        ll_popcity_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);
                }
                cpopupWindow.dismiss();
            }
        });

        // A second province request; its reply refills both lists again and shows the popup under
        // the header.
        getCity(1, "");
    }


    //上一次就诊的医院

    public void RecommendHospitalsInfo() {
        // Loads the user's previously visited hospitals into LastHospitalAdapterList for
        // lasthospitalAdapter, and uses the scjzyy label to show whether any came back.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(),"userid"));
        // The token input is the single pair "userid=<id>", matching the one parameter sent.
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(),"userid")));
        XUtil.Post("https://203.0.113.10/api/user/lasthospital", map, new Callback.ProgressCallback<String>() {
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
                Log.e("header", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    final String data = object.getString("data");
                    if ("2000".equals(result1)) {
                        // On success the label gets size 15 and its text. On any other code it is
                        // shrunk to size 1.
                        scjzyy.setTextSize(15);
                        scjzyy.setText("上次就诊诊所");
                        JSONObject json = new JSONObject(data);
                        JSONArray jsonArray = json.getJSONArray("hospital");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LastHospitals lastHospitals = new LastHospitals();
                            lastHospitals.setHospitalid(jsonArray.getJSONObject(i).getString("hospitalid"));
                            lastHospitals.sethospitalname(jsonArray.getJSONObject(i).getString("hospitalname"));
                            lastHospitals.setHospitalimg(jsonArray.getJSONObject(i).getString("hospitalimg"));
                            lastHospitals.setJiuzhentime(jsonArray.getJSONObject(i).getString("jiuzhentime"));
                            lastHospitals.setDepart(jsonArray.getJSONObject(i).getString("depart"));
                            lastHospitals.setDoctor(jsonArray.getJSONObject(i).getString("doctor"));
                            // Rows are appended without clearing the list, so calling this again
                            // adds the same hospitals a second time.
                            LastHospitalAdapterList.add(lastHospitals);

                        }
                        lasthospitalAdapter.notifyDataSetChanged();


                    } else {
                        // Size 1 keeps the label in the layout but makes it barely visible.
                        scjzyy.setTextSize(1);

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
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);


                }
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Only the icon is toggled here; zwyyxx is left as it was.
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);


                }
                progressDialog.dismiss();
            }


        });
    }


/**
 * 科室
 *
 * @param doru
 * @param position
 */

    private void getKeshi(final String doru, int position) {
        // Posts to the same hospital list endpoint as cityhospitals, adding a departmentId taken
        // from list_province[position]. position must be a valid index into list_province.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("departmentId", list_province.get(position).getId());
        map.put("page", cpage);
        // selectcity's id replaces this "110" default once a province has been tapped in the
        // popup.
        String id = "110";
        if (selectcity != null) {
            id = selectcity.getId();
        }
        map.put("adress", id);
        XUtil.Post("https://203.0.113.10/api/home/hospitals", map, new Callback.ProgressCallback<String>() {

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
                    String data = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // As in cityhospitals, the paging counters come from the top level of the
                        // reply and replace cpage and tpage.
                        int totalpage = object.getInt("totlepage");
                        int currentpage = object.getInt("currentpage");
                        cpage = currentpage;
                        tpage = totalpage;
                        if (doru.equals("down")) {

                        }

                        try {
                            // Each entry needs the keys "id", "img", "address", "tel",
                            // "hospitalname" and "grade". A missing key lands in the inner catch,
                            // which skips the notify and leaves both spinners running.
                            JSONArray list = jsonObject.getJSONArray("list");
                            for(int i=0;i<list.length();i++){
                                ShouyeKeshiBean sb=new ShouyeKeshiBean();
                                sb.setId(list.getJSONObject(i).getString("id"));
                                sb.setImg(list.getJSONObject(i).getString("img"));

                                JSONArray list2 = jsonObject.getJSONArray("list");
                                for(int j=0;j<list2.length();j++){
                                    RecommondBean ab=new RecommondBean();
                                    ab.setId(list2.getJSONObject(j).getString("id"));
                                    ab.setAddress(list2.getJSONObject(j).getString("address"));
                                    ab.setTel(list2.getJSONObject(j).getString("tel"));
                                    ab.setHospitalimage(list2.getJSONObject(j).getString("img"));
                                    ab.setHospitalname(list2.getJSONObject(j).getString("hospitalname"));
                                    ab.setGrade(list2.getJSONObject(j).getString("grade"));
                                    rlist.add(ab);
                                }



                            }
                            radapter.notifyDataSetChanged();
                            rv_recommond.refreshComplete();
                            rv_recommond.loadMoreComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike cityhospitals, a failed request here does not stop the indicators or roll
                // back cpage.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                if (rlist.size() > 0) {
                    zwyy.setVisibility(View.INVISIBLE);
                    zwyyxx.setVisibility(View.INVISIBLE);
                }else {
                    zwyy.setVisibility(View.VISIBLE);
                    zwyyxx.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Keyword search: posts the trimmed text from the search box. On a "2000" reply it replaces
     * rlist with the matches and leaves cpage and tpage alone, so a later pull-down refresh brings
     * back the region list.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The text is trimmed, so "  foo " is sent as "foo". An empty box still sends a request.
        map.put("keyword", tv_tuijian_sousuo.getText().toString().trim());
        // The token input names the value "content" and adds userid, even though the map sends it
        // under "keyword" with no userid.
        map.put("token", StringUtils.getToken("content=" + tv_tuijian_sousuo.getText().toString().trim() + "&userid=" + SharePreferenceUtil.getString(getActivity(),"userid")));
        XUtil.Post("https://203.0.113.10/api/home/signsearch", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if(obj.getString("result").equals("2000")){
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        // The current rows are cleared only after the "data" and "list" keys have
                        // been read, so a reply missing them leaves the old list in place.
                        if (rlist != null) {
                            rlist.clear();
                        }

                        for (int i = 0; i < list.length(); i++) {
                            RecommondBean hb=new RecommondBean();
                            hb.setId(list.getJSONObject(i).getString("id"));
                            hb.setHospitalimage(list.getJSONObject(i).getString("hospitalimg"));
                            hb.setTel(list.getJSONObject(i).getString("tel"));
                            hb.setAddress(list.getJSONObject(i).getString("address"));
                            hb.setHospitalname(list.getJSONObject(i).getString("name"));
                            rlist.add(hb);
                        }
                        radapter.notifyDataSetChanged();
                    }else {
                        // Any non-"2000" reply shows the fixed "暂无相关医院" toast instead of the
                        // server's message, and leaves rlist as it was.
                        Toast.makeText(getActivity(),"暂无相关医院",Toast.LENGTH_SHORT).show();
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

            }

            @Override
            public void onFinished() {
                // Runs after onStarted has created the dialog, so dismissing it here hides the
                // spinner whatever the outcome.
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Same lazy creation as the other loaders, so whichever request starts first
                // creates the shared dialog.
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
        });
    }
}
