/*
 * Shows the user's registration payment records as a single-column list and opens a detail screen
 * for a tapped row. onCreate runs initViews, initEvents and initData in that order, because
 * initData needs the views already found and ends by starting the request. guahaoInfo posts the
 * stored userid with a token, and onSuccess turns the "guahao" array into PaylistBean rows. It
 * appends them to paylistBeanList and then notifies the adapter. A progress dialog is shown in
 * onStarted and dismissed in onFinished or onCancelled.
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
import com.torletix.mygooddoctor.my.adapter.GuaHaoAdapter;
import com.torletix.mygooddoctor.my.pojo.PaylistBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class GuaHaoRecord extends BaseActivity implements View.OnClickListener {

    private LinearLayout guahao_back_LinearLayout;
    private ImageView guahao_back_button;
    private RecyclerView guahao_purchaserecord;
    /**
     * Row source handed to the adapter; positions in the list match adapter positions used by the
     * click handler. It is only appended to, and guahaoInfo runs once per onCreate, so rows are
     * not duplicated.
     */
    private List<PaylistBean> paylistBeanList = new ArrayList<>();
    private GuaHaoAdapter paylistAdapter;
    /**
     * Created lazily on the first onStarted and reused afterwards; onFinished and onCancelled
     * dismiss it.
     */
    private ProgressDialog progressDialog;
    private ImageView zwghjlimg;
    private TextView zwghjltext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gua_hao_record);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        guahao_back_LinearLayout = (LinearLayout) findViewById(R.id.guahao_back_LinearLayout);
        guahao_back_button = (ImageView) findViewById(R.id.guahao_back_button);
        guahao_purchaserecord= (RecyclerView) findViewById(R.id.guahao_purchaserecord);
        zwghjlimg= (ImageView) findViewById(R.id.zwghjlimg);
        zwghjltext= (TextView) findViewById(R.id.zwghjltext);
    }

    @Override
    protected void initEvents() {
        guahao_back_LinearLayout.setOnClickListener(this);
        guahao_back_button.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // A span count of 1 lays rows out one per line, like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        guahao_purchaserecord.setLayoutManager(layoutManager);
        paylistAdapter = new GuaHaoAdapter(paylistBeanList, this);
        guahao_purchaserecord.setAdapter(paylistAdapter);
        paylistAdapter.setOnItemClickListener(new GuaHaoAdapter.OnRecyclerViewItemClickListener(){
            @Override
            public void onItemClick(View view , int position ){
                // The tapped position indexes paylistBeanList directly, and the whole bean travels
                // under the key "paylistBeanList", which GuaHaoRecordDetail reads back with
                // getSerializable.
                startActivity(new Intent(GuaHaoRecord.this, GuaHaoRecordDetail.class).putExtra("paylistBeanList", paylistBeanList.get(position)));
            }
        });


        guahaoInfo();
    }
    @Override
    public void onClick(View v) {
        // Both the wrapping layout and the arrow icon close the screen, so either tap target
        // works.
        if (v.getId() == R.id.guahao_back_LinearLayout ||v.getId() == R.id.guahao_back_button) {
            finish();
        }
    }
    private void guahaoInfo(){
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        // The token is derived from the text "userid=" followed by the stored id; for id 42 the
        // input is "userid=42".
        map.put("token",StringUtils.getToken("userid=" + SharePreferenceUtil.getString(this, "userid")));

        XUtil.Post("https://203.0.113.10/api/user/paymentlist",map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The first start builds, configures and shows the dialog; later starts skip this
                // block and only call show again.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(GuaHaoRecord.this);// 实例化
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();//显示
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("header", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // The value is discarded, but a reply without a "data" key throws here and
                    // goes straight to the catch block, so neither branch below runs.
                    jsonObject.getString("data");
                    // Only the result string "2000" fills the list; any other code shows the
                    // server message as a toast and makes the empty-state image and text visible.
                    if ("2000".equals(resultCode)) {
                        JSONObject object =jsonObject.getJSONObject("data");
                        JSONArray guahaoArray = object.getJSONArray("guahao");
                        // Each element must have all three keys; a missing key throws mid-loop,
                        // which keeps the rows added so far but skips notifyDataSetChanged.
                        for (int i = 0; i < guahaoArray.length(); i++) {
                            PaylistBean paylistBean = new PaylistBean();

                            paylistBean.setRegistration_type(guahaoArray.getJSONObject(i).getString("registration_type"));
                            paylistBean.setUpdated_at(guahaoArray.getJSONObject(i).getString("updated_at"));
                            paylistBean.setRegistration_cost(guahaoArray.getJSONObject(i).getString("registration_cost"));

                            paylistBeanList.add(paylistBean);
                        }
                        // The empty-state views are hidden only when at least one row exists; a
                        // "2000" reply with an empty array leaves them as the layout set them.
                        if(paylistBeanList.size()>0){
                            zwghjltext.setVisibility(View.INVISIBLE);
                            zwghjlimg.setVisibility(View.INVISIBLE);
                        }
                        paylistAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(GuaHaoRecord.this, message, Toast.LENGTH_SHORT).show();
                        zwghjltext.setVisibility(View.VISIBLE);
                        zwghjlimg.setVisibility(View.VISIBLE);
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
                // Runs after both success and error, so the dialog closes either way.
                progressDialog.dismiss();
            }
        });



    }
}
