/*
 * Runs the login screen, which has two modes: a phone-plus-verification-code mode and a
 * phone-plus-password mode, switched by the userlogin and doctorlogin tabs through the
 * phonecodelogin flag. When btn_login is tapped, the chosen submit method checks the input, builds
 * a signed parameter map and, based on the stored isdoctor preference, posts it to either a user
 * or a doctor endpoint. A successful reply writes the profile into shared preferences, registers
 * the account id with JPush and opens the main screen for that role. All requests share one lazily
 * created progress dialog. Typing a phone number shows any avatar cached for it.
 */
package com.torletix.mygooddoctor.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.CountDownButtonHelper;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Handles every click itself through onClick, which dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_login_pass;
    private TextView tv_login_regist;
    private EditText edt_login_phone;
    private EditText edt_login_pass_phonelogin;
    private Button btn_login;
    private TextView tv_login_findpass;
    /**
     * Shared by all five requests: the first onStarted creates it, later requests reuse it, and
     * each request's onFinished or onCancelled dismisses it.
     */
    private ProgressDialog progressDialog;
    private TextView change_password;
    private ImageView iv_login_header;
    private String zh;
    private String password;
    /**
     * Replaced with a new instance each time a code is requested; stays null until the first
     * request.
     */
    CountDownButtonHelper helper = null;
    private TextView userlogin;
    private TextView doctorlogin;
    private LinearLayout loginbag;
    private LinearLayout phonelogin_parent;
    private LinearLayout mima_parent;
    private TextView getyzm;
    /**
     * true sends btn_login to phonecodesubmit, false sends it to submit; the userlogin tab sets it
     * true and the doctorlogin tab sets it false.
     */
    private boolean phonecodelogin = true;
    /**
     * Avatar style for iv_login_header: a 207 by 207 centre-cropped circle, with the default
     * avatar shown while loading and on failure.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setSize(207, 207)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        // The order matters: initEvents attaches listeners to the views that initViews looks up,
        // and initData's setText calls already reach the phone-field watcher.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
        edt_login_phone = (EditText) findViewById(R.id.edt_login_phone);
        edt_login_pass = (EditText) findViewById(R.id.edt_login_pass);
        edt_login_pass_phonelogin = (EditText) findViewById(R.id.edt_login_pass_phonelogin);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login_findpass = (TextView) findViewById(R.id.tv_login_findpass);
        change_password = (TextView) findViewById(R.id.change_password);
        change_password.setClickable(false);
        iv_login_header = (ImageView) findViewById(R.id.iv_login_header);
        userlogin = (TextView) findViewById(R.id.userlogin);
        doctorlogin = (TextView) findViewById(R.id.doctorlogin);
        loginbag = (LinearLayout) findViewById(R.id.loginbag);
        phonelogin_parent = (LinearLayout) findViewById(R.id.phonelogin_parent);
        mima_parent = (LinearLayout) findViewById(R.id.mima_parent);
        getyzm = (TextView) findViewById(R.id.getyzm);

    }

    @Override
    protected void initEvents() {
        btn_login.setOnClickListener(this);
        tv_login_regist.setOnClickListener(this);
        tv_login_findpass.setOnClickListener(this);
        change_password.setOnClickListener(this);
        userlogin.setOnClickListener(this);
        doctorlogin.setOnClickListener(this);
        // Only afterTextChanged does anything. It runs on each edit and on each setText, including
        // the ones in initData and onResume.
        edt_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Looks up the key "headerpic" plus the current text, which is the per-number key the
            // login success handlers write. For example, after a login with phonenum P, typing P
            // again binds the stored image path behind the fixed server prefix. If the stored
            // value is empty, the current image stays.
            @Override
            public void afterTextChanged(Editable s) {
                // 显示该手机号已缓存的头像
                if (!"".equals(SharePreferenceUtil.getString(LoginActivity.this, "headerpic" + s.toString()))) {
                        x.image().bind(iv_login_header, "https://203.0.113.10"+SharePreferenceUtil.getString(LoginActivity.this, "headerpic" + s.toString()), options);
                }
            }
        });
        getyzm.setOnClickListener(this);
    }

    /**
     * Android calls this after onCreate and again whenever the screen comes back. So both fields
     * are empty each time it is shown, and the values initData copied from the intent are
     * overwritten too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edt_login_phone.setText("");
        edt_login_pass.setText("");
    }

    /**
     * The zh and password extras prefill the phone and password fields. The hint under the form
     * depends on the stored isdoctor flag, not on the selected tab.
     */
    @Override
    protected void initData() {
        zh = getIntent().getStringExtra("zh");
        password = getIntent().getStringExtra("password");
        edt_login_phone.setText(zh);
        edt_login_pass.setText(password);
        if (SharePreferenceUtil.getBoolean(this, "isdoctor")) {
            change_password.setText("未注册医生请到平台注册后再次使用验证码登陆");
        } else {
            change_password.setText("未注册手机验证后即注册");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // The tab picks the login mode. The user or doctor endpoint is chosen later inside the
            // submit methods, from the isdoctor preference.
            if (phonecodelogin) {
                phonecodesubmit();
            } else {
                submit();
            }
        } else if (id == R.id.tv_login_findpass) {
            Intent intent = new Intent(this, PhoneIdentifyCodeLogin.class);
            startActivity(intent);
        } else if (id == R.id.change_password) {
            Intent intent1 = new Intent(this, FindPassActivity.class);
            if (change_password.getText().toString().equals("修改密码")) {
                startActivity(intent1);
            }
        } else if (id == R.id.tv_login_regist) {
            // Closes this screen and returns to whatever started it.
            finish();
        } else if (id == R.id.userlogin) {
            if (SharePreferenceUtil.getBoolean(this, "isdoctor")) {
                change_password.setText("未注册医生请到平台注册后再次使用验证码登陆");
            } else {
                change_password.setText("未注册手机验证后即注册");
            }
            change_password.setClickable(false);
            phonecodelogin = true;
            userlogin.setTextColor(Color.parseColor("#ff9b96c2"));
            doctorlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            loginbag.setBackgroundResource(R.mipmap.userloginbag);
            phonelogin_parent.setVisibility(View.VISIBLE);
            mima_parent.setVisibility(View.GONE);
        } else if (id == R.id.doctorlogin) {
            change_password.setText("修改密码");
            change_password.setClickable(true);
            phonecodelogin = false;
            userlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            doctorlogin.setTextColor(Color.parseColor("#ff9b96c2"));
            loginbag.setBackgroundResource(R.mipmap.doctorloginbag);
            phonelogin_parent.setVisibility(View.GONE);
            mima_parent.setVisibility(View.VISIBLE);
        } else if (id == R.id.getyzm) {
            sendYanZhengma();
        }
    }

    /**
     * Password login. It checks the phone format first and the password second, so only one toast
     * appears per tap, and it sends nothing if either check fails.
     */
    private void submit() {
        String phone = edt_login_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            String pass = edt_login_pass.getText().toString().trim();
            if (TextUtils.isEmpty(pass)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("phonenumber", phone);
                map.put("screat",pass);
                map.put("userid","");
                // The signed string repeats every map entry as key=value joined by &, in
                // alphabetical key order. With phone P and password abc it reads
                // "phonenumber=P&screat=abc&userid=". Keep it in step with the map whenever an
                // entry changes.
                map.put("token", StringUtils.getToken("phonenumber=" + phone + "&screat=" + pass + "&userid="));
                // Saved before the request is sent, so it is stored whether or not the login
                // succeeds.
                SharePreferenceUtil.setValue(this, "password", pass);
                // The isdoctor preference, not the selected tab, decides which endpoint receives
                // the request.
                if (SharePreferenceUtil.getBoolean(this, "isdoctor")) {
                    doctorDoLogin(map);
                } else {
                    userDoLogin(map);

                }
            }
        }
    }

    /**
     * Code login. It follows the same validation order as submit but reads the code field and
     * sends the value under "code".
     */
    private void phonecodesubmit() {
        String phone = edt_login_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            String pass = edt_login_pass_phonelogin.getText().toString().trim();
            if (TextUtils.isEmpty(pass)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("phonenumber", phone);
                map.put("code",pass);
                map.put("userid","");
                // Same signing rule as in submit. "code" sorts before "phonenumber", so it comes
                // first in the string.
                map.put("token", StringUtils.getToken("code=" + pass + "&phonenumber=" + phone + "&userid="));
                SharePreferenceUtil.setValue(this, "password", pass);
                if (SharePreferenceUtil.getBoolean(this, "isdoctor")) {
                    doctorphonecodeLogin(map);
                } else {
                    userphoneLogin(map);
                }
            }
        }
    }

    /**
     * 用户密码登陆
     */
    private void userDoLogin(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/user/login", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            // Shows the shared dialog. On the first request it is created, set to ignore outside
            // touches and shown.
            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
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
                    // Either of the two accepted result codes counts as success; any other code
                    // shows the server message as a toast.
                    if (("2000".equals(result1)) || ("1003".equals(result1))) {
                        // Takes the data field as a string and parses it again, so this works
                        // whether data arrives as a nested object or as JSON text.
                        JSONObject data = new JSONObject(object.getString("data"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "username", data.getString("username"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "userid", data.getString("id"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic", data.getString("headerpic"));
                        // Also stores the avatar under a key made from the phone number, which the
                        // phone-field watcher reads back on the next visit.
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic" + data.getString("phonenum"), data.getString("headerpic"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "phonenum", data.getString("phonenum"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "height", data.getString("height"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "weight", data.getString("weight"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "birthday", data.getString("birthday"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "sex", data.getString("sex"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "label", data.getString("label"));
                        // Uses the account id as the push alias for this device.
                        JPushInterface.setAliasAndTags(LoginActivity.this, data.getString("id"), null);
                        Intent ite = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(ite);
                        // Finishing after starting MainActivity removes the login screen from the
                        // back stack.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.dismiss();
            }

            // Dismisses the dialog once the request ends, whatever its outcome.
            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    private void userphoneLogin(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/user/codelogin", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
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
                    if (("2000".equals(result1)) || ("1003".equals(result1))) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        // Stores only the identity, avatar and phone keys; unlike userDoLogin it
                        // does not write height, weight, birthday, sex or label.
                        SharePreferenceUtil.setValue(LoginActivity.this, "username", data.getString("username"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "userid", data.getString("id"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic", data.getString("headerpic"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic" + data.getString("phonenum"), data.getString("headerpic"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "phonenum", data.getString("phonenum"));
                        JPushInterface.setAliasAndTags(LoginActivity.this, data.getString("id"), null);
                        Intent ite = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(ite);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
     * 医生验证码登陆
     */
    private void doctorphonecodeLogin(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/doctor/codelogin", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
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
                    if (("2000".equals(result1)) || ("1003".equals(result1))) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        // Doctor replies use doctorname and doctorimg, but they are saved under
                        // the same username and headerpic keys as user replies, so both roles fill
                        // one set of preferences.
                        SharePreferenceUtil.setValue(LoginActivity.this, "username", data.getString("doctorname"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "userid", data.getString("id"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic", data.getString("doctorimg"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic" + data.getString("phonenum"), data.getString("doctorimg"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "phonenum", data.getString("phonenum"));
                        JPushInterface.setAliasAndTags(LoginActivity.this, data.getString("id"), null);
                        // On success the app goes to DoctorMainActivity instead of MainActivity.
                        Intent ite = new Intent(LoginActivity.this, DoctorMainActivity.class);
                        startActivity(ite);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
     * 医生密码登陆
     */
    private void doctorDoLogin(Map<String, Object> map) {
        // Doctor password login. It saves the same keys as doctorphonecodeLogin plus height,
        // weight, birthday and sex, but not label.
        XUtil.Post("https://203.0.113.10/api/doctor/login", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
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
                    if (("2000".equals(result1)) || ("1003".equals(result1))) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "username", data.getString("doctorname"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "userid", data.getString("id"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic", data.getString("doctorimg"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "headerpic" + data.getString("phonenum"), data.getString("doctorimg"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "phonenum", data.getString("phonenum"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "height", data.getString("height"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "weight", data.getString("weight"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "birthday", data.getString("birthday"));
                        SharePreferenceUtil.setValue(LoginActivity.this, "sex", data.getString("sex"));
                        JPushInterface.setAliasAndTags(LoginActivity.this, data.getString("id"), null);
                        Intent ite = new Intent(LoginActivity.this, DoctorMainActivity.class);
                        startActivity(ite);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
     * 获取验证码
     */
    private void sendYanZhengma() {
        // Checks the phone format before anything else. Only a valid number starts the countdown
        // and the request.
        String phone = edt_login_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts before doMa sends the request, so it runs whether or not the
            // request succeeds.
            helper = new CountDownButtonHelper(getyzm, "获取验证码", 100, 1);
            helper.start();
            doMa();
        }
    }

    /**
     * Asks the server to send a code to the number currently in the phone field, reading the field
     * again rather than taking it as a parameter.
     */
    private void doMa() {
        Map<String, Object> map = new HashMap<String, Object>();
        String phone = edt_login_phone.getText().toString().trim();
        map.put("phonenumber", phone);
        map.put("type","2");
        map.put("userid","");
        // Same signing rule: the string must carry the same phonenumber, type and userid values as
        // the map, in alphabetical key order.
        map.put("token",StringUtils.getToken("phonenumber=" + phone + "&type=2&userid="));
        XUtil.Post("https://203.0.113.10/api/user/getcode", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            // The response body is not read, so the only visible results of this request are the
            // progress dialog and the countdown started earlier.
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
