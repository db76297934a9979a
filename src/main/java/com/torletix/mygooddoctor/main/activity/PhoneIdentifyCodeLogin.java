/*
 * Logs a user or a doctor in with a phone number and a one-time code, then sends them to the right
 * screen. The chosen role is kept in the shared preference "isdoctor": the two role tabs write it,
 * and onResume and submit read it, with submit picking the user or the doctor login endpoint from
 * it. A code is requested through sendYanZhengma and doMa, which also start a countdown on the
 * request view. On a successful login, the returned profile is saved to shared preferences and a
 * push alias is set from the user id. Users then go to MainActivity; doctors go to a screen chosen
 * by the returned state. The three network calls share one lazily created ProgressDialog.
 */
package com.torletix.mygooddoctor.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.appguide.GuideActivity;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.CountDownButtonHelper;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.doctoryuyue.activity.Check_State;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;
import com.torletix.mygooddoctor.my.activity.UpLoadImg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Registered as the click listener for every clickable view, so all taps go through onClick, which
 * tells them apart by view id.
 */
public class PhoneIdentifyCodeLogin extends BaseActivity implements View.OnClickListener {
    private TextView tv_login_regist;
    private EditText edt_login_phone;
    private EditText edt_login_pass;
    private TextView tv_login_findpass;
    private Button btn_login;
    /**
     * Filled from the "zh" intent extra in initData and used to prefill the phone field.
     */
    private String zh;
    private String password;
    private ImageView iv_login_header;
    private TextView getyzm;
    private TextView userlogin;
    private TextView doctorlogin;
    private LinearLayout loginbag;
    /**
     * Created on the first onStarted of any of the three requests and reused afterwards, so later
     * requests show the same dialog again.
     */
    private ProgressDialog progressDialog;

    /**
     * Replaced by a new helper each time sendYanZhengma passes validation.
     */
    CountDownButtonHelper helper = null;
    /**
     * Shared options for the header avatar: a circular, center-cropped 207 by 207 image that shows
     * the default avatar both while loading and when loading fails.
     */
    ImageOptions options = new ImageOptions.Builder().setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh).setSize(207, 207)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();

    /**
     * The order matters: initViews must fill the view fields before initEvents attaches listeners
     * to them and before initData writes into the phone field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_identify_code_login);
        initViews();
        initEvents();
        initData();

    }

    @Override
    protected void initViews() {
        tv_login_regist = (TextView) findViewById(R.id.tv_login_regist_phonelogin);
        edt_login_phone = (EditText) findViewById(R.id.edt_login_phone_phonelogin);
        edt_login_pass = (EditText) findViewById(R.id.edt_login_pass_phonelogin);
        btn_login = (Button) findViewById(R.id.btn_login_phonelogin);
        tv_login_findpass = (TextView) findViewById(R.id.tv_login_findpass_phonelogin);
        iv_login_header = (ImageView) findViewById(R.id.iv_login_header_phonelogin);
        getyzm = (TextView) findViewById(R.id.getyzm);
        userlogin = (TextView) findViewById(R.id.userlogin_phonelogin);
        doctorlogin = (TextView) findViewById(R.id.doctorlogin_phonelogin);
        loginbag = (LinearLayout) findViewById(R.id.loginbag_phonelogin);
    }

    @Override
    protected void initEvents() {
        btn_login.setOnClickListener(this);
        tv_login_regist.setOnClickListener(this);
        tv_login_findpass.setOnClickListener(this);
        // After every edit, the full current text of the phone field is added to the "headerpic"
        // prefix to form a preference key. A match therefore comes only when the whole number
        // saved by an earlier login has been typed.
        edt_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The image is bound only when a path is stored for this number. The stored value
                // is a path, which is appended to the server base before loading.
                if (!"".equals(SharePreferenceUtil.getString(PhoneIdentifyCodeLogin.this, "headerpic" + s.toString()))) {
                    x.image().bind(iv_login_header, "https://203.0.113.1" + SharePreferenceUtil.getString(PhoneIdentifyCodeLogin.this, "headerpic" + s.toString()), options);
                }
            }
        });
        getyzm.setOnClickListener(this);
        userlogin.setOnClickListener(this);
        doctorlogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The setText below fires the phone watcher, so a saved avatar for the passed-in number is
        // loaded at once.
        zh = getIntent().getStringExtra("zh");
        password = getIntent().getStringExtra("password");
        edt_login_phone.setText(zh);

    }


    /**
     * The find-password link only closes this screen, and register opens RegistActivity. The two
     * role tabs restyle the form and persist the chosen role.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_phonelogin) {
            submit();
        } else if (id == R.id.tv_login_findpass_phonelogin) {
            finish();
        } else if (id == R.id.tv_login_regist_phonelogin) {
            Intent ite = new Intent(this, RegistActivity.class);
            startActivity(ite);
        } else if (id == R.id.getyzm) {
            sendYanZhengma();
        } else if (id == R.id.userlogin_phonelogin) {
            userlogin.setTextColor(Color.parseColor("#ff4f80cf"));
            doctorlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            loginbag.setBackgroundResource(R.mipmap.userloginbag);
            tv_login_regist.setVisibility(View.VISIBLE);
            // The role goes to preferences, not a field, so that submit and onResume read the same
            // choice, including after the activity is recreated.
            SharePreferenceUtil.setValue(this, "isdoctor", false);
        } else if (id == R.id.doctorlogin_phonelogin) {
            userlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            doctorlogin.setTextColor(Color.parseColor("#ff4f80cf"));
            loginbag.setBackgroundResource(R.mipmap.doctorloginbag);
            tv_login_regist.setVisibility(View.INVISIBLE);
            SharePreferenceUtil.setValue(this, "isdoctor", true);
        }
    }

    /**
     * Checks that the phone number passes StringUtils.isMobileNO and that a code was entered,
     * stopping with a toast at the first failure. It then builds the request parameters and sends
     * them to the login for the stored role.
     */
    private void submit() {
        // validate
        String phone = edt_login_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass = edt_login_pass.getText().toString().trim();
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phonenumber", phone);
        map.put("code", pass);
        map.put("userid", "");
        // The token is derived from a query string of the same three fields in key order (code,
        // phonenumber, userid), with userid left empty to match the map entry.
        map.put("token", StringUtils.getToken("code=" + pass + "&phonenumber=" + phone + "&userid="));
        // The entered code is stored before any response arrives, so it stays saved even when the
        // login is rejected.
        SharePreferenceUtil.setValue(this, "password", pass);
        if (SharePreferenceUtil.getBoolean(PhoneIdentifyCodeLogin.this, "isdoctor")) {
            doctorDoLogin(map);
        } else {
            userDoLogin(map);
        }

    }

    /**
     * Runs after onCreate and on every return to this screen. It clears both inputs and restyles
     * the tabs from the stored role, so the form always matches the preference. Clearing the phone
     * field also fires the avatar watcher with empty text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edt_login_phone.setText("");
        edt_login_pass.setText("");
        if (SharePreferenceUtil.getBoolean(PhoneIdentifyCodeLogin.this, "isdoctor")) {
            userlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            doctorlogin.setTextColor(Color.parseColor("#ff4f80cf"));
            tv_login_regist.setVisibility(View.INVISIBLE);
            loginbag.setBackgroundResource(R.mipmap.doctorloginbag);
        } else {
            userlogin.setTextColor(Color.parseColor("#ff4f80cf"));
            doctorlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            tv_login_regist.setVisibility(View.VISIBLE);
            loginbag.setBackgroundResource(R.mipmap.userloginbag);
        }
    }

    /**
     * Posts the parameters to the user code-login endpoint through XUtil.Post. The dialog is
     * driven from onStarted and onFinished.
     */
    private void userDoLogin(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.1/api/user/codelogin", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Built only once and kept in the shared field. On first creation show is called
                // here and again just below, and later requests reach only the second call.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PhoneIdentifyCodeLogin.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            // A result of "2000" or "1003" counts as success; any other value shows the server's
            // message as a toast.
            @Override
            public void onSuccess(String result) {
                //进入主页
                Log.e("login", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(result1) || "1003".equals(result1)) {
                        // getString returns the text form of "data" even when it is a nested
                        // object, so re-parsing works whether the server sends an object or a
                        // string holding one.
                        JSONObject data = new JSONObject(object.getString("data"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "username", data.getString("username"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "userid", data.getString("id"));
                        // The avatar path is saved under the same "headerpic" plus phone key that
                        // the phone watcher reads, so the avatar appears on the next visit once
                        // the number is typed.
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "headerpic" + data.getString("phonenum"), data.getString("headerpic"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "phonenum", data.getString("phonenum"));
                        //添加极光推送
                        JPushInterface.setAliasAndTags(PhoneIdentifyCodeLogin.this, data.getString("id"), null);
                        Intent ite = new Intent(PhoneIdentifyCodeLogin.this, MainActivity.class);
                        startActivity(ite);
                        // Finishing this screen keeps the back button from returning to the login
                        // form from MainActivity.
                        finish();
                    } else {
                        Toast.makeText(PhoneIdentifyCodeLogin.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Nothing is shown on a network error; the dialog is still dismissed in onFinished,
            // which xUtils calls after success, error or cancel.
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

    /**
     * Same request flow as userDoLogin, but against the doctor endpoint. The display name comes
     * from "doctorname", and the next screen is chosen by the returned "state".
     */
    private void doctorDoLogin(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.1/api/doctor/codelogin", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PhoneIdentifyCodeLogin.this);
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
                Log.e("login", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");

                    String message = object.getString("message");
                    if ("2000".equals(result1) || "1003".equals(result1)) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "username", data.getString("doctorname"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "userid", data.getString("id"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "headerpic" + data.getString("phonenum"), data.getString("headerpic"));
                        SharePreferenceUtil.setValue(PhoneIdentifyCodeLogin.this, "phonenum", data.getString("phonenum"));
                        //添加极光推送
                        JPushInterface.setAliasAndTags(PhoneIdentifyCodeLogin.this, data.getString("id"), null);

                        // States "1" and "4" open UpLoadImg with the state passed along, "2" opens
                        // Check_State, and both of those start after a 500 ms delay. "3" opens
                        // DoctorMainActivity at once. Any other value starts no screen.
                        String check_state = data.getString("state");
                        switch (check_state) {
                            case "1":
                            case "4":
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The "userid" checked here was saved a few lines above
                                        // from the response's "id", so the GuideActivity branch is
                                        // taken only when that id is empty.
                                        if (!"".equals(SharePreferenceUtil.getString(PhoneIdentifyCodeLogin.this, "userid"))) {
                                            Intent intent = new Intent(PhoneIdentifyCodeLogin.this, UpLoadImg.class);
                                            intent.putExtra("state", check_state);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(PhoneIdentifyCodeLogin.this, GuideActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }, 500);
                                break;
                            case "3":

                                Intent ite = new Intent(PhoneIdentifyCodeLogin.this, DoctorMainActivity.class);
                                startActivity(ite);
                                break;
                            case "2":
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!"".equals(SharePreferenceUtil.getString(PhoneIdentifyCodeLogin.this, "userid"))) {
                                            Intent intent = new Intent(PhoneIdentifyCodeLogin.this, Check_State.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(PhoneIdentifyCodeLogin.this, GuideActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }, 500);
                                break;
                        }
                        // This runs right after the switch for every state, so with the delayed
                        // cases the activity is already finishing when the posted runnable starts
                        // the next screen.
                        finish();
                    } else {
                        Toast.makeText(PhoneIdentifyCodeLogin.this, message, Toast.LENGTH_SHORT).show();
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

    /**
     * Validates the phone number the same way submit does. Only a valid number starts the
     * countdown and sends the code request.
     */
    private void sendYanZhengma() {
        // validate
        String phone = edt_login_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The helper counts down on the getyzm view and is given the label to show again when
            // it ends, along with two numbers.
            helper = new CountDownButtonHelper(getyzm, "获取验证码", 100, 1);
            helper.start();
            doMa();
        }

    }

    /**
     * Reads the phone field again rather than taking it from sendYanZhengma, so the number sent is
     * whatever the field holds at this moment.
     */
    private void doMa() {

        Map<String, Object> map = new HashMap<String, Object>();
        String phone = edt_login_phone.getText().toString().trim();
        map.put("phonenumber", phone);
        map.put("type", "2");
        map.put("userid", "");
        // The token string lists the three fields in key order (phonenumber, type, userid), with
        // type fixed at 2 and userid empty, matching the map entries above.
        map.put("token", StringUtils.getToken("phonenumber=" + phone + "&type=2&userid="));
        XUtil.Post("https://203.0.113.1/api/user/getcode", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PhoneIdentifyCodeLogin.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            // The response body is not read, so the countdown started in sendYanZhengma keeps
            // running whatever the server answers.
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            // Cancel and finish both dismiss the shared dialog, so it closes however the code
            // request ends.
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
