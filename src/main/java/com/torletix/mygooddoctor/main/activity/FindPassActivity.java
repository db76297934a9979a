/*
 * Password-reset screen: the user types a phone number, asks for an SMS code, then enters the code
 * and a new password twice. The phone check opens both paths. sendYanZhengma starts a countdown on
 * the send-code view and posts a getcode request with type 2. submit validates the fields, signs
 * them with a token from StringUtils.getToken and posts them to modifypassword. Both requests
 * share one lazily created progressDialog field, which is shown in onStarted and dismissed in
 * onFinished or onCancelled. On result "2000" the activity closes.
 */
package com.torletix.mygooddoctor.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.CountDownButtonHelper;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FindPassActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_findpass_back;
    private EditText edt_findpass_phone;
    private EditText edt_findpass_ma;
    private TextView tv_findpass_sendma;
    private EditText edt_findpass_newpass;
    private EditText edt_findpass_cofirmpass;
    private Button btn_findpass;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_findpass);
        // initViews must run after setContentView so findViewById can find the views, and before
        // initEvents, which attaches listeners to the fields it fills.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_findpass_back= (ImageView) findViewById(R.id.iv_findpass_back);
        edt_findpass_phone= (EditText) findViewById(R.id.edt_findpass_phone);
        edt_findpass_ma= (EditText) findViewById(R.id.edt_findpass_ma);
        tv_findpass_sendma= (TextView) findViewById(R.id.tv_findpass_sendma);
        edt_findpass_newpass= (EditText) findViewById(R.id.edt_findpass_newpass);
        edt_findpass_cofirmpass= (EditText) findViewById(R.id.edt_findpass_cofirmpass);
        btn_findpass= (Button) findViewById(R.id.btn_findpass);
    }

    @Override
    protected void initEvents() {
        btn_findpass.setOnClickListener(this);
        iv_findpass_back.setOnClickListener(this);
        tv_findpass_sendma.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_findpass:
                submit();
                break;
            case R.id.iv_findpass_back:
                finish();
                break;
            case R.id.tv_findpass_sendma:
                sendYanZhengma();
                break;
        }
    }
    /**
     * Holds the most recent countdown; each valid send-code tap builds and starts a new helper,
     * replacing the field's earlier one.
     */
    CountDownButtonHelper helper = null;
    //发送验证码
    private void sendYanZhengma() {
        String phonenumber = edt_findpass_phone.getText().toString().trim();
        // An invalid number only shows a toast, so neither the countdown nor the request starts.
        if (!StringUtils.isMobileNO(phonenumber)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The countdown starts before the request is sent and does not depend on its outcome,
            // since doMa's onSuccess reads nothing from the response.
            helper = new CountDownButtonHelper(tv_findpass_sendma, "获取验证码", 100, 1);
            helper.start();
            doMa();
        }
    }

    //提交修改密码
    private void submit() {
        // Checks run in the order phone, code, new password, confirmation; the first failure shows
        // its toast and returns, so the user sees only one message per tap.
        String phonenumber = edt_findpass_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phonenumber)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }else{
            String ma=edt_findpass_ma.getText().toString().trim();
            if (TextUtils.isEmpty(ma)) {
                Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                return;
            }else{
                // Values are trimmed, so a password of only spaces counts as empty, and leading or
                // trailing spaces are never sent.
                String newpass=edt_findpass_newpass.getText().toString().trim();
                if(TextUtils.isEmpty(newpass)){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    String cofirmpass=edt_findpass_cofirmpass.getText().toString().trim();
                    if(TextUtils.isEmpty(cofirmpass)){
                        Toast.makeText(this, "请再次确认您的密码", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // Exact, case-sensitive comparison of the two trimmed entries.
                        if(!newpass.equals(cofirmpass)){
                            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            Map<String, Object> map = new HashMap<>();
                            map.put("phonenumber", phonenumber);
                            map.put("newscreat", newpass);
                            map.put("code", ma);
                            String shatoken = "";
                            // Lists the same three values as the map in alphabetical key order,
                            // e.g. "code=1234&newscreat=abc123&phonenumber=13800000000"; the
                            // digest of this string goes into the map under "token".
                            shatoken = "code=" + ma + "&newscreat=" + newpass + "&phonenumber=" + phonenumber;
                            String token = StringUtils.getToken(shatoken);
                            map.put("token", token);
                            doFindpass(map);
                        }
                    }
                }
            }
        }
    }

    //提交
    private void doFindpass(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.1/api/user/modifypassword", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built only once and reused by both requests; on first creation
                // show() runs twice, and later requests just show the existing one again.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(FindPassActivity.this);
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
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when a key is missing, so a reply without
                    // both "result" and "message" goes to the catch block, which prints the trace
                    // and shows no toast.
                    String result_json = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Only the string "2000" counts as success and closes the screen; for any
                    // other code the server's message is shown and the form stays open for another
                    // try.
                    if ("2000".equals(result_json)) {
                        Toast.makeText(FindPassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(FindPassActivity.this, message, Toast.LENGTH_SHORT).show();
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
                // Hides the shared dialog at the end of the request, whatever its outcome.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the phone field again when the request is built, so the number sent is whatever the
     * field holds at that moment.
     */
    private void doMa() {
        Map<String, Object> map = new HashMap<String, Object>();
        String phone = edt_findpass_phone.getText().toString().trim();
        map.put("phonenumber", phone);
        // Type "2" and an empty userid are fixed here; the same values must appear in the token
        // string below.
        map.put("type", "2");
        map.put("userid", "");
        String shatoken = "";
        // Same signing scheme as submit, keys in alphabetical order, e.g.
        // "phonenumber=13800000000&type=2&userid=", ending with the empty userid value.
        shatoken = "phonenumber=" + phone + "&type=2" + "&userid=";
        String token = StringUtils.getToken(shatoken);
        map.put("token", token);
        XUtil.Post("https://203.0.113.1/api/user/getcode", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(FindPassActivity.this);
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
}
