/*
 * Collects free-text feedback and posts it with the stored user id through sendFeedback; no token
 * is added to the request map. The submit button is the only path to the request, and the back
 * icon closes the screen without sending. A successful result finishes the activity, while a
 * failure keeps the typed text in place for another try.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener {
private EditText Suggestion;
private Button submitSuggest;
private ImageView iv_suggest_back;
    /**
     * Created on the first submission and kept for later ones, so repeated submissions reuse one
     * dialog.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian_fan_kui);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        Suggestion=(EditText)findViewById(R.id.edit_suggest);
        submitSuggest=(Button)findViewById(R.id.submite);
        iv_suggest_back=findViewById(R.id.iv_suggest_back);
    }

    @Override
    protected void initEvents() {
        submitSuggest.setOnClickListener(this);
        iv_suggest_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
    /**
     * On result "2000" the success toast is shown and the screen closes; any other result shows
     * the server's message. The dialog is shown when the request starts and dismissed when it
     * finishes or is cancelled.
     */
    private void sendFeedback(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/recommend/feedback", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(YiJianFanKuiActivity.this);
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
                Log.e("set", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The "message" key is read only in the failure branch, so a success reply
                    // does not need to carry it.
                    if ("2000".equals(object.getString("result"))) {
                        Toast.makeText(YiJianFanKuiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Closing the screen right after the toast ends the flow, so a second
                        // submission of the same text cannot follow a success.
                        finish();
                    } else {
                        Toast.makeText(YiJianFanKuiActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(YiJianFanKuiActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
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
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submite) {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SharePreferenceUtil.getString(this, "userid"));
            // The EditText's Editable goes into the map as it is, not converted to a String. No
            // length check is made, so an empty field is also sent.
            map.put("message", Suggestion.getText());
            sendFeedback(map);
        }else if(v.getId() == R.id.iv_suggest_back) {
            finish();
        }

    }
}
