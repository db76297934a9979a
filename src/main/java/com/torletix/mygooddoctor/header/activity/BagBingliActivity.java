/*
 * Shows the signed-in user's case records as a paged list that can be pulled to refresh and
 * scrolled to load more, and opens the detail screen for a tapped record. onCreate finds the
 * views, then sets up listeners and the adapter, then asks for the first page. Each request posts
 * the stored userid, the page number, a type and a token to the case list endpoint. The callback
 * either replaces mList (page 1) or appends to it, then notifies the adapter and ends both
 * spinners. mList is shared by the adapter, the callback and the click handler, and page by the
 * loading listener and the callback.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.adapter.BagBingliAdapter;
import com.torletix.mygooddoctor.header.pojo.BagBingliBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 我的病历
 *
 */
public class BagBingliActivity extends BaseActivity {

    /**
     * Handed to the adapter by reference, so the callback must change this same instance and then
     * notify the adapter rather than assign a new list.
     */
    private List<BagBingliBean> mList;
    private Context mContext;
    /**
     * Created by the first onStarted and reused by every later request from this screen.
     */
    private ProgressDialog progressDialog;
    private TextView textView_title_bingli;
    private ImageView imageView_back;
    private BagBingliAdapter adapter;

    private XRecyclerView mXrecyclerView;
    /**
     * Next page to request. It is reset to 1 on pull-to-refresh and incremented on load-more
     * (and given back when that load fails).
     */
    private int page = 1;// 页码
    private TextView zwblxx;
    private ImageView zwbl;

    /**
     * Order matters: listeners and the adapter need the views found first, and the adapter must
     * exist before initData's callback calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_bagbingli);
        mList = new ArrayList<>();
        mContext = this;
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView_bingliguanli);
        textView_title_bingli = (TextView) findViewById(R.id.textView_title_bingli);
        imageView_back = (ImageView) findViewById(R.id.iv_bagbl_back);
        zwbl = (ImageView) findViewById(R.id.zwbl);
        zwblxx = (TextView) findViewById(R.id.zwblxx);
    }

    @Override
    protected void initEvents() {
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView_title_bingli.setText("病例管理");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        mXrecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXrecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXrecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Refresh restarts from page 1, which makes the callback clear mList; load-more moves to
        // the next page, which makes it append.
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                page++;
                initData();
            }
        });
        adapter = new BagBingliAdapter(mList, mContext);
        mXrecyclerView.setAdapter(adapter);

        // Each extra is read from mList at position - 1, so the reported position is treated as
        // one ahead of the list index; position 1 opens the first record.
        adapter.setOnItemClickListener(new BagBingliAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, BingLiInfoActivity.class);
                Log.e("====", "" + position);
                intent.putExtra("bingliCode", mList.get(position - 1).getCode());
                intent.putExtra("appointment", mList.get(position - 1).getAppointment());
                intent.putExtra("hospital", mList.get(position - 1).getHospital());
                intent.putExtra("solution", mList.get(position - 1).getSolution());
                intent.putExtra("bingliId", mList.get(position - 1).getId());
                // Carries the same hospital value as the "hospital" extra above, under a second
                // key.
                intent.putExtra("hospitalname", mList.get(position - 1).getHospital());
                startActivity(intent);
            }
        });

    }


    @Override
    protected void initData() {
        // page is sent as a string and type as the integer 3.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(mContext, "userid"));
        map.put("page", page + "");
        map.put("type", 3);
        // The signed string covers only page and userid, in that order; for page 2 it is
        // "page=2&userid=" followed by the stored id, while type is sent but not signed.
        map.put("token", StringUtils.getToken("page=" + page + "&userid=" + SharePreferenceUtil.getString(mContext, "userid")));
        XUtil.Post("https://203.0.113.10/api/case/olist", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only the result code "2000" is treated as success; any other code ends both
                    // spinners and shows the empty-state image and text.
                    if (obj.getString("result").equals("2000")) {
                        // Page 1 replaces the list, so a refresh drops the old rows; later pages
                        // append after what is already shown.
                        if (page == 1) {
                            mList.clear();
                        }
                        JSONArray listArray = obj.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject listObject = listArray.getJSONObject(i);

                            BagBingliBean bagBingliBean = new BagBingliBean();
                            bagBingliBean.setId(listObject.getString("id"));
                            // created_date fills both the appointment and the time fields of each
                            // record.
                            bagBingliBean.setAppointment(listObject.getString("created_date"));
                            bagBingliBean.setCode(listObject.getString("code"));
                            bagBingliBean.setHospital(listObject.getString("hospitalname"));
                            bagBingliBean.setHospitalimg(listObject.getString("hospitalimg"));
                            bagBingliBean.setTime(listObject.getString("created_date"));
                            bagBingliBean.setSolution(listObject.getString("solution"));
                            mList.add(bagBingliBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Both completion calls run whichever gesture started the request, so
                        // whichever spinner is showing stops.
                        mXrecyclerView.refreshComplete();
                        mXrecyclerView.loadMoreComplete();
                        // The empty-state views are only hidden here; a success that leaves mList
                        // empty keeps them as they were.
                        if (mList.size() > 0) {
                            zwbl.setVisibility(View.INVISIBLE);
                            zwblxx.setVisibility(View.INVISIBLE);
                        }
                    } else {

                        mXrecyclerView.refreshComplete();
                        mXrecyclerView.loadMoreComplete();
                        zwblxx.setVisibility(View.VISIBLE);
                        zwbl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (page > 1) {
                    page--;
                }
                mXrecyclerView.refreshComplete();
                mXrecyclerView.loadMoreComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Dismisses the dialog that onStarted showed, after success or error alike.
            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built only on the first request; the show call after this block
                // shows it again for each later refresh or load-more.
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
}
