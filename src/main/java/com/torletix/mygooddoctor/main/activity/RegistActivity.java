/*
 * Registration screen that collects a phone number, an SMS verification code, a password and an
 * optional avatar photo, then posts them to either a user or a doctor registration endpoint.
 * onCreate looks up the views, attaches listeners and builds the gallery configuration, in that
 * order, and every tap goes through onClick. The persisted "isdoctor" flag is the state shared by
 * the two tab labels, onResume's styling and submit's choice of endpoint. The avatar path reaches
 * submit only through the gallery callback writing headerpath. The three network calls share one
 * lazily created progress dialog.
 */
package com.torletix.mygooddoctor.main.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.CountDownButtonHelper;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_regist_login;
    private EditText edt_regist_phone;
    private EditText edt_regist_ma;
    private TextView tv_regist_getma;
    private EditText edt_regist_pass;
    private ImageView tv_regist_visiable;
    /**
     * True while the password field masks its text; the eye-icon branch of onClick flips it, and
     * it must stay in step with the transformation method and icon set there.
     */
    private boolean isHintpass = true;
    private Button btn_regist;
    private TextView tv_regist_rule;
    private LinearLayout ll_regist_rule;
    private ImageView iv_regist_header;
    /**
     * Countdown on the get-code label; getYanZhengma replaces it with a fresh instance on every
     * accepted request.
     */
    CountDownButtonHelper helper = null;
    /**
     * Display options for the chosen avatar: circular and center-cropped, with the default avatar
     * drawable shown while loading and on failure.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setSize(207, 207)//图片大小
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    /**
     * Local file path of the selected avatar; the empty string means none was picked, and submit
     * then sends no img part.
     */
    private String headerpath="";

    private TextView userlogin,doctorlogin;
    private LinearLayout loginbag;
    /**
     * Built in initGalleryFinal and passed to every gallery open, so selectPhoto depends on
     * initData having run first.
     */
    private FunctionConfig functionConfig;

    private FunctionConfig.Builder functionConfigBuilder;

    private ProgressDialog progressDialog;

    /**
     * Order matters: initEvents attaches listeners to the views that initViews looks up, and
     * initData underlines a view and builds the gallery config, so both need the views first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_regist);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        tv_regist_login = (TextView) findViewById(R.id.tv_regist_login);
        edt_regist_phone = (EditText) findViewById(R.id.edt_regist_phone);
        edt_regist_ma = (EditText) findViewById(R.id.edt_regist_ma);
        tv_regist_getma = (TextView) findViewById(R.id.tv_regist_getma);
        edt_regist_pass = (EditText) findViewById(R.id.edt_regist_pass);
        tv_regist_visiable = (ImageView) findViewById(R.id.tv_regist_visiable);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        tv_regist_rule = (TextView) findViewById(R.id.tv_regist_rule);
        ll_regist_rule = (LinearLayout) findViewById(R.id.ll_regist_rule);
        iv_regist_header = (ImageView) findViewById(R.id.iv_regist_header);

        userlogin = (TextView) findViewById(R.id.userlogin_register);
        doctorlogin = (TextView) findViewById(R.id.doctorlogin_register);
        loginbag = (LinearLayout) findViewById(R.id.loginbag_register);
    }

    @Override
    protected void initEvents() {
        btn_regist.setOnClickListener(this);
        tv_regist_login.setOnClickListener(this);
        tv_regist_visiable.setOnClickListener(this);
        ll_regist_rule.setOnClickListener(this);
        tv_regist_getma.setOnClickListener(this);
        iv_regist_header.setOnClickListener(this);

        userlogin.setOnClickListener(this);
        doctorlogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initGalleryFinal();

        // Paint.setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, which
        // underlines the rules label.
        tv_regist_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Restyles the user and doctor tabs from the stored flag each time the screen comes to the
     * foreground, so the highlighted tab matches the endpoint submit will use, even after the
     * activity is recreated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharePreferenceUtil.getBoolean(RegistActivity.this,"isdoctor")){
            userlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            doctorlogin.setTextColor(Color.parseColor("#ff4f80cf"));
            loginbag.setBackgroundResource(R.mipmap.doctorloginbag);
        }else {
            userlogin.setTextColor(Color.parseColor("#ff4f80cf"));
            doctorlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
            loginbag.setBackgroundResource(R.mipmap.userloginbag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:
                submit();
                break;
            case R.id.tv_regist_getma:
                getYanZhengma();
                break;
            case R.id.tv_regist_login:
                finish();
                break;
            case R.id.ll_regist_rule:
                Intent intent = new Intent(RegistActivity.this, RegistRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_regist_header:
                selectPhoto();
                break;
            case R.id.tv_regist_visiable:
                // The first tap reveals the text and shows the open-eye icon; the next tap masks
                // it again, alternating through isHintpass.
                if (isHintpass) {
                    edt_regist_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tv_regist_visiable.setImageResource(R.mipmap.zhuce_zhengyan_xh);
                } else {
                    edt_regist_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tv_regist_visiable.setImageResource(R.mipmap.zhuce_biyan_xh);
                }
                isHintpass = !isHintpass;
                break;
            // Tab taps write the flag at once, so the choice outlives this screen and decides the
            // endpoint in submit.
            case R.id.userlogin_register://用户注册
                userlogin.setTextColor(Color.parseColor("#ff4f80cf"));
                doctorlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
                loginbag.setBackgroundResource(R.mipmap.userloginbag);
                SharePreferenceUtil.setValue(RegistActivity.this,"isdoctor",false);
                break;
            case R.id.doctorlogin_register://医生注册
                userlogin.setTextColor(Color.parseColor("#ff9b9b9b"));
                doctorlogin.setTextColor(Color.parseColor("#ff4f80cf"));
                loginbag.setBackgroundResource(R.mipmap.doctorloginbag);
                SharePreferenceUtil.setValue(RegistActivity.this,"isdoctor",true);
                break;

        }
    }

    /**
     * 获取验证码
     */
    private void getYanZhengma() {
        // Only a number accepted by StringUtils.isMobileNO starts the countdown and the code
        // request; otherwise a toast asks for a valid number and nothing is sent.
        String phone = edt_regist_phone.getText().toString().trim();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(RegistActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts before doMa posts and does not depend on the request's outcome.
            helper = new CountDownButtonHelper(tv_regist_getma, "重新发送", 100, 1);
            helper.start();
            doMa();
        }
    }

    /**
     * 注册提交
     */
    private void submit() {
        // validate
        String phone = edt_regist_phone.getText().toString().trim();
        // Validation stops at the first failing field, showing one toast and sending nothing.
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(RegistActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String ma = edt_regist_ma.getText().toString().trim();
        // The code must be exactly six characters after trimming; an empty field fails here as
        // well.
        if (TextUtils.isEmpty(ma) || ma.length() != 6) {
            Toast.makeText(RegistActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass = edt_regist_pass.getText().toString().trim();
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(RegistActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text keys put here must match the ones in the token string below; img is added only
        // as a File and is left out of the token.
        Map<String, Object> map = new HashMap<>();
        map.put("phonenumber", phone);
        map.put("screat", pass);
        map.put("code", ma);
        map.put("userid", "");
        //有上传图片.
        if(!headerpath.equals("")){
            File file = new File(headerpath);
            map.put("img", file);
        }
        // The token input joins the four text fields as key=value pairs in alphabetical key order,
        // with userid empty. For code 123456 it begins "code=123456&phonenumber=", so it must be
        // rebuilt whenever a field is added, renamed or changed.
        map.put("token", StringUtils.getToken("code=" + ma + "&phonenumber=" + phone + "&screat=" + pass + "&userid="));
        // The same stored flag that onResume styles from picks the endpoint; both endpoints
        // receive the identical map.
        if (SharePreferenceUtil.getBoolean(RegistActivity.this,"isdoctor")){
            doctorDoRegist(map);
        }else {
            userDoRegist(map);
        }

    }

    /**
     * 注册接口
     */
    private void userDoRegist(Map<String, Object> map) {
        // Success is decided only by the result field equalling the string "2000": the screen
        // shows a toast and finishes. Any other value shows the server's message and keeps the
        // form. A response missing result or message throws JSONException, which is only printed.
        XUtil.Post("https://203.0.113.10/api/user/regist", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // One progress dialog is created on first use and reused by all three requests in
                // this activity; later calls only show it again.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(RegistActivity.this);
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
                Log.e("regist", result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String resultCode = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(resultCode)) {
                        Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(RegistActivity.this, message, Toast.LENGTH_SHORT).show();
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

            // onFinished dismisses the dialog once the request has ended, and onCancelled also
            // dismisses it for cancelled requests.
            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 医生注册接口
     */
    private void doctorDoRegist(Map<String, Object> map) {
        // Mirrors userDoRegist step for step, differing only in the endpoint, so changes to
        // response handling belong in both.
        XUtil.Post("https://203.0.113.10/api/doctor/regist", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(RegistActivity.this);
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
                Log.e("regist", result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String resultCode = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(resultCode)) {
                        Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(RegistActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * Requests an SMS code with type fixed to 1 and an empty userid. The token input uses the same
     * key-order scheme as submit, "phonenumber=...&type=1&userid=". The phone is read again from
     * the field here rather than passed in from getYanZhengma.
     */
    private void doMa() {
        Map<String, Object> map = new HashMap<>();
        String phone = edt_regist_phone.getText().toString().trim();
        map.put("phonenumber", phone);
        map.put("type", "1");
        map.put("userid", "");
        map.put("token", StringUtils.getToken("phonenumber=" + phone + "&type=1&userid="));
        XUtil.Post("https://203.0.113.10/api/user/getcode", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(RegistActivity.this);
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
                Log.e("code", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // The server's message is shown whether or not the request succeeded; parsing
                    // errors are only printed.
                    Toast.makeText(RegistActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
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

    //选择头像图片
    private void selectPhoto() {
        // The gallery opens only after camera and storage permissions are granted; a denial shows
        // a toast built from message_denied with the permission name.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(RegistActivity.this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // 1001 is the request code handed back to mOnHanlderResultCallback. functionConfig
                // must already be built by initGalleryFinal().
                GalleryFinal.openGallerySingle(1001, functionConfig, mOnHanlderResultCallback);
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(RegistActivity.this, String.format(Locale.getDefault(), getString(R.string.message_denied), permission), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the picked photos. Only the first entry is used: its path is stored for submit and
     * bound into the header view with the circular options. A null or empty list leaves any
     * earlier selection untouched.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() != 0) {
                Log.e("set",resultList.get(0).getPhotoPath());
                headerpath = resultList.get(0).getPhotoPath();
                x.image().bind(iv_regist_header, resultList.get(0).getPhotoPath(), options);
            }


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure only shows the library's error text; headerpath keeps its previous value.
            Toast.makeText(RegistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets the static GalleryFinal configuration: single picks, camera enabled, editing, rotation
     * and preview disabled, images loaded through XUtilsImageLoader, and the given theme colors.
     */
    public void initGalleryFinal() {
        // 设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(0x38, 0x42, 0x48))
                .setFabNornalColor(Color.rgb(0x38, 0x42, 0x48))
                .setFabPressedColor(Color.rgb(0x20, 0x25, 0x28))
                .setCheckSelectedColor(Color.rgb(0x38, 0x42, 0x48))
                .setCropControlColor(Color.rgb(0x38, 0x42, 0x48))
                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();
        //配置功能
        functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();

        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        // Kept in a field because openGallerySingle receives it again on each call.
        functionConfig = functionConfigBuilder.build();
        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }
}
