/*
 * Shows a pageable list of health articles and a horizontal strip of labels, and when the view is
 * created it also shows a centred popup grid of tags to pick from. initViews builds the popup, the
 * strip and their listeners, initEvents fetches the strip's labels, and initData sets up the
 * article list and then fetches the first article page and the popup's tags. Three server lists
 * feed three local lists: strip labels, popup tags, and articles, which both the plain listing and
 * the per-tag listing write into. cpage, tpage and istag are shared by both article loaders, so
 * pull-to-refresh, load-more and tag picks all page the same list. The popup's confirm button
 * merges the chosen tag into the static TabIdList and TabidStr of YuyueGuanliActivity, moves
 * matching labels to the front of the strip and reloads the articles for that tag.
 */
package com.torletix.mygooddoctor.health.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.pojo.HeaderHeadBean;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.health.adapter.HealthAdapter;
import com.torletix.mygooddoctor.health.adapter.TagAdapter;
import com.torletix.mygooddoctor.health.adapter.TagLeftRightAdapter;
import com.torletix.mygooddoctor.health.pojo.HealthBean;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;
import com.torletix.mygooddoctor.my.pojo.TabBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HealthFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Article list with pull-to-refresh and load-more, bound to the list field through adapter.
     */
    private XRecyclerView rv_health;
    /**
     * Horizontal label strip, filled by getLeftRightlist and reordered by the popup's confirm
     * button.
     */
    private RecyclerView rv_tag_left_right;
    private HealthAdapter adapter;
    /**
     * One dialog shared by all requests: the first request that starts creates it, later ones
     * reuse and reshow it, and onFinished or onCancelled dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Articles shown in rv_health; a "down" load clears it before adding, an "up" load appends.
     * getHealthlist and getTagList both write here.
     */
    private ArrayList<HealthBean> list=new ArrayList<HealthBean>();
    /**
     * Page to request next. It is overwritten by the server's currentpage on success, raised by
     * one before a load-more, and lowered again when an "up" request fails.
     */
    private int cpage=1;
    /**
     * Total page count from the last successful article response; load-more compares cpage against
     * it.
     */
    private int tpage=2;
    TagAdapter tagAdapter;
    TagLeftRightAdapter tagLeftRightAdapter;

    /**
     * Each successful article response appends its "header" entries here, including on "down"
     * loads.
     */
    private List<HeaderHeadBean> headerHeadBeanList = new ArrayList<>();
    /**
     * Wraps v_popcity; it is created and shown at the end of initViews and dismissed by the
     * confirm button.
     */
    private PopupWindow cpopupWindow = null;
    /**
     * Tags for the popup grid, appended by getTaglist.
     */
    private List<TabBean> tabBeanList = new ArrayList<>();
    /**
     * Labels for the strip, appended by getLeftRightlist; the confirm button moves entries to the
     * front.
     */
    private List<TabBean> tabLeftRightBeanList = new ArrayList<>();
    /**
     * Set by a tap in the popup grid or in the strip; getTagList sends it as "type" only when it
     * is not empty.
     */
    private String cur_tag_id = "";//默认为全部标签文章
    private boolean istag = false;//列表来自 getTagList（点过确定或标签）

    private View view,v_popcity;
    private WebView wv_healthinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initViews, which looks up its children. The strip and grid
        // adapters created there must also exist before the requests from initEvents and initData
        // return and notify them.
        view=inflater.inflate(R.layout.fragment_health,container,false);
        initViews();
        initEvents();
        initData();

        return view;
    }

    @Override
    protected void initViews() {
        rv_health=(XRecyclerView) view.findViewById(R.id.rv_health);
        rv_tag_left_right = (RecyclerView) view.findViewById(R.id.rv_tag_left_right);

        // The popup content is inflated without a parent, so its views are found in v_popcity
        // rather than in view.
        v_popcity = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tag, null);
        XRecyclerView rv_tag = (XRecyclerView) v_popcity.findViewById(R.id.rv_tag);
        Button btn_enter_zixun = (Button) v_popcity.findViewById(R.id.btn_enter_zixun);
        btn_enter_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first; the rest of this handler runs whether or not a tag was
                // picked, using whatever cur_tag_id holds.
                cpopupWindow.dismiss();

                // The chosen id is appended to TabIdList, and a list already holding five or more
                // ids first drops its oldest entry. For example, [a,b,c,d,e] plus f gives
                // [b,c,d,e,f].
                if(YuyueGuanliActivity.TabIdList.size()==0) {
                    YuyueGuanliActivity.TabIdList.add(String.valueOf(cur_tag_id));
                }else{
                    if(YuyueGuanliActivity.TabIdList.size()>=5){
                        YuyueGuanliActivity.TabIdList.remove(0);
                    }
                    YuyueGuanliActivity.TabIdList.add(String.valueOf(cur_tag_id));
                }
                 // TabidStr starts again from the stored "label" value, and every id in TabIdList
                 // not already in it is then appended. The separator is skipped only while the
                 // string is still empty. Stored "3" with list [3,5,7] gives "3,5,7"; stored ""
                 // with list [5] gives "5".
                 YuyueGuanliActivity.TabidStr = SharePreferenceUtil.getString(getActivity(), "label");
                for(int i=0;i<YuyueGuanliActivity.TabIdList.size();i++){
                if(YuyueGuanliActivity.TabidStr.equals("")){
                    YuyueGuanliActivity.TabidStr+=YuyueGuanliActivity.TabIdList.get(i);
                }else if(!(","+YuyueGuanliActivity.TabidStr+",").contains(","+YuyueGuanliActivity.TabIdList.get(i)+",")){
                    YuyueGuanliActivity.TabidStr+=","+YuyueGuanliActivity.TabIdList.get(i);
                }
                }
                // The list is rebuilt from the joined string only when there is a comma. It then
                // holds the stored ids followed by the list ids, the last five of them, e.g.
                // "3,5,7" becomes [3,5,7]. A single id leaves the list as it was.
                if(YuyueGuanliActivity.TabidStr.contains(",")) {
                    if (YuyueGuanliActivity.TabIdList !=null)
                        YuyueGuanliActivity.TabIdList.clear();
                    String[] tabidArray = YuyueGuanliActivity.TabidStr.split(",");
                    for (int i = Math.max(0, tabidArray.length - 5); i < tabidArray.length; i++) {
                        YuyueGuanliActivity.TabIdList.add(tabidArray[i]);
                    }
                }
                // Each strip label whose id appears in TabIdList is inserted at index 0 and its
                // old copy, now one place further on, is removed, so the last matching id ends up
                // first. Strip [A,B,C] with ids [C,A] goes to [C,A,B] and then to [A,C,B].
                for (int i = 0; i < YuyueGuanliActivity.TabIdList.size(); i++) {
                    for (int j = 0; j < tabLeftRightBeanList.size(); j++) {
                        if (tabLeftRightBeanList.get(j).getId().equals(YuyueGuanliActivity.TabIdList.get(i))) {
                            tabLeftRightBeanList.add(0, tabLeftRightBeanList.get(j));
                            tabLeftRightBeanList.remove(j + 1);
                        }
                    }
                }
                // The strip adapter reads tabLeftRightBeanList directly, so it must be told about
                // the reordering.
                tagLeftRightAdapter.notifyDataSetChanged();
                // The article list reloads from the first page ("down" clears it) for the chosen
                // tag and the joined label string; load-more then pages the tag's articles.
                cpage=1;
                istag=true;
                getTagList("down", String.valueOf(cur_tag_id), YuyueGuanliActivity.TabidStr);
            }
        });

        // The strip scrolls sideways.
        LinearLayoutManager leftrightlayoutManager=new LinearLayoutManager(getActivity());
        leftrightlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tag_left_right.setLayoutManager(leftrightlayoutManager);


        tagLeftRightAdapter = new TagLeftRightAdapter(tabLeftRightBeanList, getActivity(),"1");

        rv_tag_left_right.setAdapter(tagLeftRightAdapter);
        tagLeftRightAdapter.setOnItemClickListener(new TagLeftRightAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A strip tap switches the article list to that label at once, from page one,
                // replacing the list. Its position indexes tabLeftRightBeanList directly.
                cur_tag_id = tabLeftRightBeanList.get(position).getId();
                cpage=1;
                istag=true;
                getTagList("down", String.valueOf(cur_tag_id), YuyueGuanliActivity.TabidStr);
            }
        });
        // The popup grid shows tags two per row.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        rv_tag.setLayoutManager(layoutManager);
        rv_tag.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        rv_tag.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置上拉刷新的样式
        rv_tag.setArrowImageView(R.mipmap.iconfont_downgrey);

        tagAdapter = new TagAdapter(tabBeanList, getActivity(),"1");

        rv_tag.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new TagAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A grid tap only records the tag; nothing loads until the confirm button is
                // pressed. The position is shifted by one before indexing tabBeanList, so position
                // 1 picks the first tag.
                cur_tag_id = tabBeanList.get(position - 1).getId();
            }
        });
        // The grid's refresh and load-more gestures only stop the spinner; getTaglist fetches the
        // tags once.
        rv_tag.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                rv_tag.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                rv_tag.loadMoreComplete();
            }
        });
        // The last argument makes the popup focusable. With outside touches off, it closes through
        // the confirm button.
        cpopupWindow = new PopupWindow(v_popcity, 810, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cpopupWindow.setTouchable(true);
        cpopupWindow.setBackgroundDrawable(null);
        cpopupWindow.setOutsideTouchable(false);
        // The popup appears as soon as the view is built, before getTaglist returns; the grid
        // fills when that reply arrives.
        cpopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void initEvents() {
        // Only the label strip is fetched here; the article list and popup tags are requested from
        // initData.
        getLeftRightlist();
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_health.setLayoutManager(linearLayoutManager);
        rv_health.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        rv_health.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置上拉刷新的样式
        rv_health.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Pull-to-refresh always returns to the plain listing. Clearing istag makes later
        // load-mores call getHealthlist instead of getTagList.
        rv_health.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage=1;
                istag=false;
                getHealthlist("down");
            }

            @Override
            public void onLoadMore() {
                // Load-more advances only while cpage < tpage; otherwise it just ends the spinner.
                // tpage starts at 2, so one load-more is allowed before any response sets it.
                // After totlepage 3 and currentpage 3, it stops. A tag's list pages its own articles.
                if(cpage<tpage){
                    cpage++;
                    if(istag){
                        getTagList("up", String.valueOf(cur_tag_id), YuyueGuanliActivity.TabidStr);
                    }else{
                        getHealthlist("up");
                    }
                }else{
                    rv_health.loadMoreComplete();
                }
            }
        });
        // The adapter reads the list field itself, so every loader calls notifyDataSetChanged
        // after changing it.
        adapter=new HealthAdapter(list,getActivity());
        rv_health.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped article's contenturl, passed as the "web_view" extra.
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("web_view",list.get(position).getContent());
                startActivity(intent);

            }
        });
        // cpage is still 1 here, so both requests ask for the first page.
        getHealthlist("down");
        getTaglist();
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Loads one page of the plain article listing. doru "down" replaces the list and "up" appends
     * to it. The token is built from the same page and userid values that are sent as fields.
     */
    private void getHealthlist(final String doru){
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(),"userid"));
        map.put("page",cpage);
        map.put("token", StringUtils.getToken("page="+cpage+"&userid="+SharePreferenceUtil.getString(getActivity(),"userid")));
        XUtil.Post("https://203.0.113.1/api/article/newlist", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The first request to start creates the dialog; later requests find it and only
                // show it again.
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
                JSONObject object= null;
                try {
                    object = new JSONObject(result);
                    String result1=object.getString("result");
                    String message=object.getString("message");
                    String datastr=object.getString("data");
                    // Only result "2000" changes state; any other result shows the server's
                    // message. Both paths then stop the refresh and load-more spinners, but a
                    // JSONException skips that and only prints the trace.
                    if("2000".equals(result1)){
                        // data arrives as a field holding JSON and is parsed a second time to
                        // reach its arrays.
                        JSONObject data=new JSONObject(datastr);
                        // The page counts come from the top-level object, not from data. With
                        // totlepage 3 and currentpage 2, cpage becomes 2 and tpage becomes 3, so
                        // one more load-more is allowed.
                        int totalpage=object.getInt("totlepage");
                        int currentpage=object.getInt("currentpage");
                        cpage=currentpage;
                        tpage=totalpage;
                        // The list is cleared only after a successful reply has been parsed this
                        // far, so a failed refresh keeps the old articles.
                        if(doru.equals("down")){
                            list.clear();
                        }
                        JSONArray listArray = data.getJSONArray("list");
                        JSONArray headerArray = data.getJSONArray("header");

                        for(int i=0;i<listArray.length();i++){
                            HealthBean healthBean=new HealthBean();
                            healthBean.setId(listArray.getJSONObject(i).getString("id"));
                            healthBean.setTitle(listArray.getJSONObject(i).getString("title"));
                            healthBean.setImg(listArray.getJSONObject(i).getString("img"));
                            healthBean.setContent(listArray.getJSONObject(i).getString("contenturl"));
                            healthBean.setTime(listArray.getJSONObject(i).getString("time"));
                            list.add(healthBean);
                        }
                        for (int i = 0;i<headerArray.length();i++){
                            HeaderHeadBean headerHeadBean = new HeaderHeadBean();
                            headerHeadBean.setId(headerArray.getJSONObject(i).getString("id"));
                            headerHeadBean.setUrl(headerArray.getJSONObject(i).getString("url"));
                            headerHeadBean.setImg(headerArray.getJSONObject(i).getString("img"));
                            headerHeadBeanList.add(headerHeadBean);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                    rv_health.refreshComplete();
                    rv_health.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                rv_health.refreshComplete();
                rv_health.loadMoreComplete();
                // A failed load-more undoes the increment from onLoadMore, so the next attempt
                // asks for the same page again; a failed "down" leaves cpage alone.
                if(doru.equals("up")){
                    cpage--;
                }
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
     * Fetches the popup's tags from data.label and appends them to tabBeanList without clearing
     * it, so each call adds its entries again.
     */
    private void getTaglist() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
        map.put("page", cpage);
        map.put("token", StringUtils.getToken("page=" + cpage + "&userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
        XUtil.Post("https://203.0.113.1/api/article/zixun", map, new Callback.ProgressCallback<String>() {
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
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        // The tags are read from data as a JSON object directly, unlike the
                        // article loaders, which parse data's string form.
                        JSONArray listArray = object.getJSONObject("data").getJSONArray("label");
                        for (int i = 0; i < listArray.length(); i++) {
                            TabBean tabBean = new TabBean();
                            tabBean.setId(listArray.getJSONObject(i).getString("id"));
                            tabBean.setName(listArray.getJSONObject(i).getString("name"));

                            tabBeanList.add(tabBean);
                        }
                        tagAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On error only the trace is printed; the popup grid stays as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * Fetches the strip's labels. Only the token is sent; it is still built from cpage and userid,
     * even though neither goes out as a field.
     */
    private void getLeftRightlist() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", StringUtils.getToken("page=" + cpage + "&userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
        XUtil.Post("https://203.0.113.1/api/user/labellist", map, new Callback.ProgressCallback<String>() {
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
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    // data is read before the result check, so a reply without a data object
                    // throws a JSONException here, which is printed with no toast.
                    JSONObject dataObj = object.getJSONObject("data");

                    if ("2000".equals(result1)) {

                        JSONArray listArray = dataObj.getJSONArray("label");

                        for (int i = 0; i < listArray.length(); i++) {
                            TabBean tabBean = new TabBean();
                            tabBean.setId(listArray.getJSONObject(i).getString("id"));
                            tabBean.setName(listArray.getJSONObject(i).getString("name"));

                            tabLeftRightBeanList.add(tabBean);
                        }
                        tagLeftRightAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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

    //文章列表（根据标签展示文章）
    private void getTagList(final String doru, String id, String label) {
        // Loads one page of articles for a tag into the same list as getHealthlist, with the same
        // "down" and "up" meaning. The user id is sent as "uid" and the stored phone number as
        // "phone".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", SharePreferenceUtil.getString(getActivity(), "userid"));
        map.put("phone", SharePreferenceUtil.getString(getActivity(), "phonenum"));
        map.put("page", cpage);
        // An empty id leaves "type" out of the request entirely, while label is always sent, even
        // when empty.
        if (!id.equals(""))
            map.put("type", id);
        map.put("label", label);
        map.put("token", StringUtils.getToken("page=" + cpage + "&userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
        XUtil.Post("https://203.0.113.1/api/article/list", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        // Parsing and paging match getHealthlist: the server's currentpage and
                        // totlepage replace cpage and tpage, and a "down" load clears the list
                        // first.
                        JSONObject data = new JSONObject(datastr);
                        int totalpage = object.getInt("totlepage");
                        int currentpage = object.getInt("currentpage");
                        cpage = currentpage;
                        tpage = totalpage;
                        if (doru.equals("down")) {
                            list.clear();
                        }
                        JSONArray listArray = data.getJSONArray("list");
                        JSONArray headerArray = data.getJSONArray("header");

                        for (int i = 0; i < listArray.length(); i++) {
                            HealthBean healthBean = new HealthBean();
                            healthBean.setId(listArray.getJSONObject(i).getString("id"));
                            healthBean.setTitle(listArray.getJSONObject(i).getString("title"));
                            healthBean.setImg(listArray.getJSONObject(i).getString("img"));
                            healthBean.setContent(listArray.getJSONObject(i).getString("contenturl"));
                            healthBean.setTime(listArray.getJSONObject(i).getString("time"));
                            list.add(healthBean);
                        }
                        for (int i = 0; i < headerArray.length(); i++) {
                            HeaderHeadBean headerHeadBean = new HeaderHeadBean();
                            headerHeadBean.setId(headerArray.getJSONObject(i).getString("id"));
                            headerHeadBean.setUrl(headerArray.getJSONObject(i).getString("url"));
                            headerHeadBean.setImg(headerArray.getJSONObject(i).getString("img"));
                            headerHeadBeanList.add(headerHeadBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    rv_health.refreshComplete();
                    rv_health.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                rv_health.refreshComplete();
                rv_health.loadMoreComplete();
                // As in getHealthlist, a failed load-more restores cpage so the same page is
                // requested again.
                if(doru.equals("up")){
                    cpage--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation dismisses the shared dialog, even though this request never shows
                // it.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
