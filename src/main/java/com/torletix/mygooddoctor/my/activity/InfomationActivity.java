/*
 * Shows two message summaries, system notices and appointment reminders, each with its latest
 * text, its time and an unread dot. The data comes either from a MsgBean passed under "msg", which
 * initData shows at once, or from the message-count request. That request runs when there are no
 * extras and again on every onRestart. Its onSuccess fills msgBean, creating it if needed, and
 * then calls initData. Tapping a row opens SystemInfoActivity or YuyueTixingActivity, and the back
 * icon closes the screen.
 */
package com.torletix.mygooddoctor.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.my.pojo.MsgBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 消息数目
 */
public class InfomationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_info_xitong;
    private TextView tv_info_xitongtime, tv_info_xitongcontent;
    private TextView tv_info_tixingtime, tv_info_tongzhicontent;
    private RelativeLayout rl_info_tixing;
    /**
     * Shared by the extras path and the network path; a later reply overwrites its fields in place
     * rather than replacing the object.
     */
    private MsgBean msgBean;
    private ImageView iv_info_back;
    private ImageView iv_info_xitongdian, iv_info_tixingdian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_infomation);
        initViews();
        initEvents();
        if (getIntent().getExtras() != null) {
            msgBean = (MsgBean) getIntent().getExtras().getSerializable("msg");
            // Runs after initViews because initData writes straight into the found views.
            initData();
        } else {
            // Without extras there is nothing to show until the request below returns.
            msgCount();
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from either sub-screen restarts this activity, so the summaries and dots are
        // fetched again.
        msgCount();
        super.onRestart();
    }

    @Override
    protected void initViews() {
        iv_info_back = (ImageView) findViewById(R.id.iv_info_back);
        iv_info_xitongdian = (ImageView) findViewById(R.id.iv_info_xitongdian);
        tv_info_xitongtime = (TextView) findViewById(R.id.tv_info_xitongtime);
        tv_info_xitongcontent = (TextView) findViewById(R.id.tv_info_xitongcontent);
        rl_info_xitong = (RelativeLayout) findViewById(R.id.rl_info_xitong);
        iv_info_tixingdian = (ImageView) findViewById(R.id.iv_info_tixingdian);
        tv_info_tixingtime = (TextView) findViewById(R.id.tv_info_tixingtime);
        tv_info_tongzhicontent = (TextView) findViewById(R.id.tv_info_tongzhicontent);
        rl_info_tixing = (RelativeLayout) findViewById(R.id.rl_info_tixing);

    }

    @Override
    protected void initEvents() {
        iv_info_back.setOnClickListener(this);
        rl_info_tixing.setOnClickListener(this);
        rl_info_xitong.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        tv_info_xitongcontent.setText(msgBean.getNewsysnotif());
        tv_info_xitongtime.setText(msgBean.getSystime());
        tv_info_tongzhicontent.setText(msgBean.getNewyuyuenotif());
        tv_info_tixingtime.setText(msgBean.getYuyuetime());
        // Only the exact string "0" hides the system dot; any other flag value shows it.
        if (msgBean.getHavesysnotif().equals("0")) {//新的系统消息
            iv_info_xitongdian.setVisibility(View.GONE);
        } else {
            iv_info_xitongdian.setVisibility(View.VISIBLE);
        }
        // The reminder dot is hidden when the flag is "0" or equals the literal placeholder text
        // compared here; any other value shows it.
        if (msgBean.getHaveyuyuenotif().equals("0") || msgBean.getHaveyuyuenotif().equals("暂时没有最新消息")) {
            iv_info_tixingdian.setVisibility(View.GONE);
        } else {
            iv_info_tixingdian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_info_xitong:
                Intent intent_xt = new Intent(this, SystemInfoActivity.class);
                startActivity(intent_xt);
                break;
            case R.id.rl_info_tixing:
                Intent intent_tx = new Intent(this, YuyueTixingActivity.class);
                startActivity(intent_tx);
                break;
            case R.id.iv_info_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void msgCount() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
        // Same token scheme as the other user requests: built from "userid=" followed by the
        // stored id.
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(this, "userid")));
        XUtil.Post("https://203.0.113.10/api/message/getmsgcount", map, new Callback.ProgressCallback<String>() {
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
                Log.e("msgcount", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("result");
                    // The value is unused; the call only makes a reply without "data" throw before
                    // any field is touched.
                    jsonObject.getString("data");
                    // A code other than "2000" leaves the screen unchanged and shows no message.
                    if ("2000".equals(resultCode)) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // started without extras: no bean was passed in
                        if (msgBean == null) {
                            msgBean = new MsgBean();
                        }
                        // Each of the seven keys is required; a missing one throws partway
                        // through, which leaves msgBean partly updated and skips initData.
                        msgBean.setCount(dataObj.getString("count"));
                        msgBean.setHavesysnotif(dataObj.getString("havesysnotif"));
                        msgBean.setHaveyuyuenotif(dataObj.getString("haveyuyuenotif"));
                        msgBean.setNewsysnotif(dataObj.getString("newsysnotif"));
                        msgBean.setNewyuyuenotif(dataObj.getString("newyuyuenotif"));
                        msgBean.setSystime(dataObj.getString("systime"));
                        msgBean.setYuyuetime(dataObj.getString("yuyuetime"));
                        initData();
                    }
                } catch (Exception e) {
                    // Catching Exception rather than JSONException also absorbs runtime failures
                    // raised inside initData.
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

            }
        });

    }
}
