/*
 * Shows consultation content, a text and an image, for one of two tabs, and links to the booking
 * screen. initView finds the views that initEvents then registers clicks on, and initData loads
 * tab 0. Tapping a tab recolors both tab headers and calls getHuiZhen, which posts the stored
 * userid, the tab's type and a token. On result "2000" it puts the returned text in the content
 * view and binds the returned image path, prefixed with the server address, to the image view; any
 * other result shows the server's message as a toast.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 会诊
 */
public class HuiZhenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_huizhen_back;
    private TextView tv_huizhen_has;
    private View v_huizhen_has;
    private RelativeLayout rl_huizhen_has;
    private TextView tv_huizhen_cancle;
    private View v_huizhen_cancle;
    private RelativeLayout rl_huizhen_cancle;
    private ImageView iv_huizhen_img;
    private TextView tv_huizhen_content;
    private Button btn_huizhen_yuyue;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView, not the empty initViews, finds the views; it must run before initEvents, which
        // sets listeners on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_huizhen);
        initView();
        initViews();
        initEvents();
        initData();

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        rl_huizhen_has.setOnClickListener(this);
        rl_huizhen_cancle.setOnClickListener(this);
        iv_huizhen_back.setOnClickListener(this);
        btn_huizhen_yuyue.setOnClickListener(this);
    }

    /**
     * Loads the first tab's content without calling changeTab, so the tab colors stay as the
     * layout sets them.
     */
    @Override
    protected void initData() {
        getHuiZhen(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_huizhen_has:
                changeTab(0);

                break;
            case R.id.rl_huizhen_cancle:
                changeTab(1);
                break;
            case R.id.iv_huizhen_back:
                finish();
                break;
            case R.id.btn_huizhen_yuyue:
                Intent intent = new Intent(this,YuYueActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initView() {
        iv_huizhen_back = findViewById(R.id.iv_huizhen_back);

        tv_huizhen_has = findViewById(R.id.tv_huizhen_has);
        v_huizhen_has = findViewById(R.id.v_huizhen_has);
        rl_huizhen_has = findViewById(R.id.rl_huizhen_has);

        tv_huizhen_cancle = findViewById(R.id.tv_huizhen_cancle);
        v_huizhen_cancle = findViewById(R.id.v_huizhen_cancle);
        rl_huizhen_cancle = findViewById(R.id.rl_huizhen_cancle);

        iv_huizhen_img = findViewById(R.id.iv_huizhen_img);
        tv_huizhen_content = findViewById(R.id.tv_huizhen_content);

        btn_huizhen_yuyue = findViewById(R.id.btn_huizhen_yuyue);

    }

    /**
     * type 0 selects the first tab and any other value the second; the selected tab gets blue text
     * and a blue indicator view, the other black text and a transparent indicator.
     */
    private void changeTab(int type) {
        if (type == 0 ){
            tv_huizhen_has.setTextColor(getResources().getColor(R.color.blue));
            v_huizhen_has.setBackgroundColor(getResources().getColor(R.color.blue));

            tv_huizhen_cancle.setTextColor(getResources().getColor(R.color.black));
            v_huizhen_cancle.setBackgroundColor(getResources().getColor(R.color.trans));

        }else {
            tv_huizhen_has.setTextColor(getResources().getColor(R.color.black));
            v_huizhen_has.setBackgroundColor(getResources().getColor(R.color.trans));

            tv_huizhen_cancle.setTextColor(getResources().getColor(R.color.blue));
            v_huizhen_cancle.setBackgroundColor(getResources().getColor(R.color.blue));
        }
        // The tab index is passed on unchanged; getHuiZhen turns it into the request type.
        getHuiZhen(type);
    }
    //获取会诊内容
    private void getHuiZhen(int index) {
        Map<String,Object> map = new HashMap<>();
        // The request type is one more than the tab index: tab 0 sends "1", tab 1 sends "2".
        String type = (index+1)+"";
        map.put("userid", SharePreferenceUtil.getString(this,"userid"));
        map.put("type",type);
        // The token signs type then userid, e.g. "type=1&userid=" followed by the stored id.
        map.put("token", StringUtils.getToken("type="+type+"&userid="+SharePreferenceUtil.getString(this,"userid")));

        XUtil.Post("https://203.0.113.10/api/article/consultation", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    // message and data are read before the result check, so a response lacking
                    // either throws JSONException and neither branch runs.
                    String message = object.getString("message");
                    // data is read as a string and parsed again as an object below.
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)){
                        JSONObject data = new JSONObject(datastr);
                        String img = data.getString("img");
                        // The content text is read from the key "contet" exactly as written.
                        String content = data.getString("contet");
                        tv_huizhen_content.setText(content);
                        // img holds a path, joined directly after the server address to form the
                        // image URL.
                        x.image().bind(iv_huizhen_img, "https://203.0.113.10"+img);




                    }else {
                        Toast.makeText(HuiZhenActivity.this, message, Toast.LENGTH_SHORT).show();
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
                // The dialog is dismissed on cancel as well as in onFinished.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted()  {
                // The dialog is created once per screen and shown again by each later request,
                // such as a tab switch.
                if (progressDialog == null){
                    progressDialog = new ProgressDialog(HuiZhenActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading)  {

            }
        });
    }
}
