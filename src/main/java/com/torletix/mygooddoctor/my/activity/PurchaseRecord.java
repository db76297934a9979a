/*
 * Shows the signed-in user's payment records in a single-column list and closes on either back
 * control. onCreate binds the views, wires the back clicks, then builds the adapter over
 * paylistBeanList and posts the user id and token to the payment-list endpoint through XUtil.Post.
 * The callback appends one PaylistBean per entry of data.paylist to that same list, toggles the
 * zwxfjlimg/zwxfjltext views and asks the adapter to redraw. progressDialog is created when the
 * request starts and dismissed when it finishes or is cancelled.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.torletix.mygooddoctor.my.adapter.PaylistAdapter;
import com.torletix.mygooddoctor.my.pojo.PaylistBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 我的-费用支付
 */
public class PurchaseRecord extends BaseActivity implements View.OnClickListener {


    private RecyclerView paylistRecycleview;
    private PaylistAdapter paylistAdapter;
    /**
     * The same list instance is handed to the adapter in initData and appended to by the network
     * callback, so it must not be reassigned.
     */
    private List<PaylistBean> paylistBeanList = new ArrayList<>();

    private LinearLayout purchase_record_back_LinearLayout;
    private ImageView purchase_record_back_button;
    /**
     * Created on the first onStarted; onFinished and onCancelled dismiss it, so they depend on
     * onStarted having run first.
     */
    private ProgressDialog progressDialog;
    private ImageView zwxfjlimg;
    private TextView zwxfjltext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        // Order matters: initEvents and initData use the view fields that initViews assigns, and
        // would hit null references if run first.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        purchase_record_back_LinearLayout = (LinearLayout) findViewById(R.id.purchase_record_back_LinearLayout);
        purchase_record_back_button = (ImageView) findViewById(R.id.purchase_record_back_button);
        paylistRecycleview = (RecyclerView) findViewById(R.id.ll_my_purchaserecord);
        zwxfjlimg = (ImageView) findViewById(R.id.zwxfjlimg);
        zwxfjltext = (TextView) findViewById(R.id.zwxfjltext);
    }

    @Override
    protected void initEvents() {
        purchase_record_back_LinearLayout.setOnClickListener(this);
        purchase_record_back_button.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // A grid with a span count of 1 lays the rows out as one vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        paylistRecycleview.setLayoutManager(layoutManager);
        paylistAdapter = new PaylistAdapter(paylistBeanList, this);
        paylistRecycleview.setAdapter(paylistAdapter);

        paylistAdapter.setOnItemClickListener(new PaylistAdapter.OnRecyclerViewItemClickListener() {
            // Every row opens YuyueTixingActivity; the clicked position is not passed on.
            @Override
            public void onItemClick(View view, int position) {
                Intent intent1 = new Intent(PurchaseRecord.this, YuyueTixingActivity.class);
                startActivity(intent1);
            }
        });

        // Runs after the adapter is attached, so rows added by the response can be shown by
        // notifyDataSetChanged.
        paylistInfo();

    }


    /**
     * Both back controls end the activity the same way.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_record_back_button:
                finish();
                break;
            case R.id.purchase_record_back_LinearLayout:
                finish();
                break;


        }
    }

    /**
     * 费用支付
     */

    private void paylistInfo() {

        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(PurchaseRecord.this, "userid"));
        // The token is whatever StringUtils.getToken returns for the text "userid=" followed by
        // the stored id, for example "userid=42" when the stored id is "42".
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(PurchaseRecord.this, "userid")));

        XUtil.Post("https://203.0.113.10/api/user/paymentlist", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built only once, so a repeat start reuses the existing instance
                // and its message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PurchaseRecord.this);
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
                    // getString throws JSONException when a key is absent, so a reply without
                    // result, message or data goes straight to the catch block and the list is
                    // left as it was.
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");

                    // Only the result code "2000" reads data as an object; any other code shows
                    // the server message in a toast and makes the zwxfjlimg and zwxfjltext views
                    // visible.
                    if ("2000".equals(result1)) {
                        JSONObject datadata = object.getJSONObject("data");
                        JSONArray paylistArray = datadata.getJSONArray("paylist");
                        if (paylistArray != null && paylistArray.length() > 0) {
                            // Each entry becomes one bean with seven string fields; a missing
                            // field in entry i stops the loop, keeps entries before i and skips
                            // the redraw below.
                            for (int i = 0; i < paylistArray.length(); i++) {
                                PaylistBean paylistBean = new PaylistBean();
                                paylistBean.setTotal_cost(paylistArray.getJSONObject(i).getString("total_cost"));
                                paylistBean.setCreated_at(paylistArray.getJSONObject(i).getString("created_at"));
                                paylistBean.setMedicine_cost(paylistArray.getJSONObject(i).getString("medicine_cost"));
                                paylistBean.setCheck_cost(paylistArray.getJSONObject(i).getString("check_cost"));
                                paylistBean.setSupplies_cost(paylistArray.getJSONObject(i).getString("supplies_cost"));
                                paylistBean.setOperation_cost(paylistArray.getJSONObject(i).getString("operation_cost"));
                                paylistBean.setOther_cost(paylistArray.getJSONObject(i).getString("other_cost"));
                                paylistBeanList.add(paylistBean);
                            }
                        }
                        // The zwxfjlimg and zwxfjltext views are hidden only when at least one
                        // record is held; an empty paylist leaves their visibility unchanged.
                        if (paylistBeanList.size() > 0) {
                            zwxfjlimg.setVisibility(View.INVISIBLE);
                            zwxfjltext.setVisibility(View.INVISIBLE);
                        }
                        paylistAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(PurchaseRecord.this, message, Toast.LENGTH_SHORT).show();
                        zwxfjlimg.setVisibility(View.VISIBLE);
                        zwxfjltext.setVisibility(View.VISIBLE);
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
                // Dismissed here too because a cancelled request may skip the normal completion
                // path.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });

    }




}
