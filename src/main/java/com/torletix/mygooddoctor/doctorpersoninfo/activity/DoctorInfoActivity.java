/*
 * Lets a doctor view and edit their profile and send the changes to the server. onCreate fills the
 * fields from values kept in SharePreferenceUtil, sets up GalleryFinal, then wires click handlers
 * that open a photo picker, a sex choice list or a date picker, or that submit. submit collects
 * the form into a map with a token, and changeInfo posts it. On a success reply, the returned
 * profile is written back to the same preference keys and the screen closes. The picked photo path
 * lives in the static headerphotopath, which submit reads to decide whether to attach an image.
 */
package com.torletix.mygooddoctor.doctorpersoninfo.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.header.pojo.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout person_setting_header;
    private ProgressDialog progressDialog;//加载框控件
    private ImageView image_setting_header;
    private TextView ll_personinfo_sex;
    private TextView shengri;
    private TextView save_person_info;
    private EditText image_setting_nick;
    private EditText department;
    private EditText hospital;
    private EditText myname;
    private EditText zhicheng;
    private EditText person_intro;
    private ImageView iv_setting_back;
    private LinearLayout ll_shengri_parent;
    /**
     * This field is static, so the picked path outlives this activity instance and is shared by
     * every instance. The empty string means no new photo has been picked.
     */
    public static String headerphotopath = "";

    /**
     * Set fresh in showrili each time, so the date picker always opens on the current day.
     */
    private Calendar calendar;  //通过Calendar获取系统时间
    /**
     * Holds the last date chosen in the date picker. The month is zero-based, as the picker gives
     * it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /** 普通配置 */
    private FunctionConfig functionConfig;
    /** 相册配置 */
    private FunctionConfig.Builder functionConfigBuilder;

    /**
     * Used for the stored header image in initViews. The image is drawn as a circle, with the same
     * default picture shown while loading and on failure.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)//圆形显示
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)//加载错误时显示的图片
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)//加载中显示的图像
            .setSize(207, 207)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views. initData runs before
        // initEvents, so GalleryFinal is configured before any click can open the picker.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);
        initViews();
        initData();
        initEvents();

    }

    @Override
    protected void initViews() {
        // Each field is pre-filled from its preference key. These are the same keys onSuccess
        // writes back after a save, so reopening the screen shows the saved values.
        person_setting_header = (LinearLayout) findViewById(R.id.person_setting_header);
        image_setting_header = (CircleImageView) findViewById(R.id.image_setting_header);
        // The image address is a fixed host prefix plus the stored doctorimg path.
        x.image().bind(image_setting_header, "https://203.0.113.1" + SharePreferenceUtil.getString(this, "doctorimg"), options);
        ll_personinfo_sex = (TextView) findViewById(R.id.ll_personinfo_sex);
        ll_personinfo_sex.setText(SharePreferenceUtil.getString(this, "sex"));
        shengri = (TextView) findViewById(R.id.doctor_shengri);
        ll_shengri_parent = (LinearLayout) findViewById(R.id.ll_shengri_parent);
        shengri.setText(SharePreferenceUtil.getString(this, "birthday"));
        save_person_info = (TextView) findViewById(R.id.save_person_info);
        // image_setting_nick holds the value sent as username, while myname below holds the one
        // sent as name.
        image_setting_nick = (EditText) findViewById(R.id.image_setting_nick);
        image_setting_nick.setText(SharePreferenceUtil.getString(this, "username"));
        myname = (EditText) findViewById(R.id.myname);
        myname.setText(SharePreferenceUtil.getString(this, "name"));
        zhicheng = (EditText) findViewById(R.id.zhicheng);
        zhicheng.setText(SharePreferenceUtil.getString(this, "title"));
        department = (EditText) findViewById(R.id.department);
        department.setText(SharePreferenceUtil.getString(this, "department"));
        hospital = (EditText) findViewById(R.id.hospital);
        hospital.setText(SharePreferenceUtil.getString(this, "hospital_name"));
        person_intro = (EditText) findViewById(R.id.person_intro);
        person_intro.setText(SharePreferenceUtil.getString(this, "note"));
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
    }

    @Override
    protected void initEvents() {
        // Must run after initViews, since it uses the views found there.
        person_setting_header.setOnClickListener(this);
        ll_personinfo_sex.setOnClickListener(this);
        shengri.setOnClickListener(this);
        save_person_info.setOnClickListener(this);
        iv_setting_back.setOnClickListener(this);
        ll_shengri_parent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initGalleryFinal();
    }

    @Override
    public void onClick(View v) {
        // The birthday text and its parent row both open the date picker, so a tap anywhere on
        // that row works.
        switch (v.getId()) {
            case R.id.person_setting_header:
                selectPhoto();
                break;
            case R.id.ll_personinfo_sex:
                change_sex();
                break;
            case R.id.doctor_shengri:
            case R.id.ll_shengri_parent:
                showrili();
                break;
            case R.id.save_person_info:
                //提交信息
                submit();
                break;
            case R.id.iv_setting_back:
                // Back closes the screen without saving; edits are kept only through submit.
                finish();
                break;
        }
    }

    /**
     * Reads every form field into a map keyed by the server's field names and hands it to
     * changeInfo.
     */
    private void submit() {
        // sex and birthday are the texts shown on screen, set by change_sex and showrili or taken
        // from the preferences.
        String name = image_setting_nick.getText().toString().trim();
        String sex = ll_personinfo_sex.getText().toString().trim();
        String birthday = shengri.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        // doctorimg is added only when a photo was picked in this or an earlier instance.
        // Otherwise the request carries text fields alone.
        if (!headerphotopath.equals("")){
            map.put("doctorimg", new File(headerphotopath));
        }
        map.put("name", myname.getText().toString());//姓名
        map.put("sex", sex);//性别
        map.put("username", name);
        map.put("title", zhicheng.getText().toString());//医生职称
        map.put("note", person_intro.getText().toString());//个人介绍
        map.put("hospital_name", hospital.getText().toString());//医院名称
        map.put("department", department.getText().toString());//科室
        map.put("birthday", shengri.getText().toString());//生日
        // userid comes from the preferences and cannot be edited on this screen.
        map.put("userid", SharePreferenceUtil.getString(DoctorInfoActivity.this, "userid"));
        // The token is derived from this exact key=value string. Changing the key order or a
        // value's text changes the token. The image is not part of the token.
        map.put("token", StringUtils.getToken("birthday=" + birthday + "&department=" + department.getText().toString() + "&hospital_name=" + hospital.getText().toString() + "&name=" + myname.getText().toString()
                + "&note=" + person_intro.getText().toString() + "&title=" + zhicheng.getText().toString() + "&sex=" + sex + "&userid="
                + SharePreferenceUtil.getString(DoctorInfoActivity.this, "userid")
                + "&username=" + name));

        changeInfo(map);
    }

    /**
     * 修改医生信息
     *
     * @param map
     */
    private void changeInfo(Map<String, Object> map) {
        // Posts the map as the request body. The callback shows a progress dialog while the
        // request runs and handles the JSON reply.
        XUtil.Post("https://203.0.113.1/api/doctor/editdoctor", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is built once and kept in the field, so later submits reuse it.
                // Touches outside it do not close it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(DoctorInfoActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getString throws JSONException when result, message or data is missing. The
                    // catch below then only prints the stack trace, so no toast appears and the
                    // screen stays open.
                    String result = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    // Only a result equal to "2000" counts as success. Any other value shows the
                    // server's message and leaves the form as it is.
                    if ("2000".equals(result)) {


                        // data arrives as a JSON string and is parsed a second time here, only on
                        // success.
                        JSONObject data = new JSONObject(datastr);
                        // These nine keys match the ones initViews reads, so the next time the
                        // screen opens it shows the server's values, including the new image path
                        // in doctorimg.
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "sex", data.getString("sex"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "birthday", data.getString("birthday"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "doctorimg", data.getString("doctorimg"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "title", data.getString("title"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "note", data.getString("note"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "username", data.getString("username"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "hospital_name", data.getString("hospital_name"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "department", data.getString("department"));
                        SharePreferenceUtil.setValue(DoctorInfoActivity.this, "name", data.getString("name"));
                        Toast.makeText(DoctorInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DoctorInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog once the request ends.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Opens a date picker on today's date. On confirmation, the birthday label is set to
     * year-month-day, with the month and day padded to two digits.
     */
    private void showrili() {
        calendar = Calendar.getInstance();

        // 设置日期的显示
        final DatePickerDialog datePickerDialog=new DatePickerDialog(this,R.style.ThemeDialog ,
                new DatePickerDialog.OnDateSetListener() {
                    //选定日期后执行回调方法
                    @Override
                    public void onDateSet(DatePicker view, int year,int month, int day)
                    {
                        mYear=year;
                        mMonth=month;
                        mDay=day;
                        // The picker's month counts from 0, so 1 is added before padding. Example:
                        // year 1985, month 2, day 7 gives 1985-03-07; month 10, day 15 gives
                        // 1985-11-15.
                        shengri.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        //创建一个时间监听器
        TimePickerDialog.OnTimeSetListener listener=new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
            }
        };
        int hour=calendar.get(Calendar.HOUR_OF_DAY);//时
        int minute=calendar.get(Calendar.MINUTE);//分
        TimePickerDialog dialog=new TimePickerDialog(this,listener,hour,minute,false);
    }

    /**
     * Shows a two-item list. The chosen label becomes the text that submit later sends as sex.
     */
    public void change_sex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] strarr = new String[2];
        strarr[0] = "男";
        strarr[1] = "女";
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sex;
                // which is the index of the tapped item: 0 for the first entry, and any other
                // value for the second.
                if (which == 0) {
                    sex = "1";
                    ll_personinfo_sex.setText("男");
                } else {
                    sex = "2";
                    ll_personinfo_sex.setText("女");
                }

                RequestParams params = new RequestParams();
                params.addBodyParameter("sex", sex);
                params.addBodyParameter("param", "sex");
            }
        });
        builder.show();
    }

    /**
     * 打开相册
     */
    public void selectPhoto() {
        //检测多个权限
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    {
                        // 重置虚拟机策略
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        // Runs when this action object is built, before the permission result is
                        // known, and replaces the VM policy with one built with no checks set.
                        StrictMode.setVmPolicy(builder.build());
                    }

                    @Override
                    public void onGranted() {
                        // 1001 comes back as the request code in the result callback. Single-pick
                        // mode uses functionConfig, so initGalleryFinal must have run first.
                        GalleryFinal.openGallerySingle(1001, functionConfig, mOnHanlderResultCallback);
                    }

                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                    }
                });
    }

    /**
     * Receives the gallery result for the request started in selectPhoto.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first picked photo is used. A null or empty list leaves the current image
            // and path unchanged.
            if (resultList != null && resultList.size() != 0) {
                Log.e("set", resultList.get(0).getPhotoPath());
                Map<String, Object> map = new HashMap<>();
                map.put("userid", SharePreferenceUtil.getString(DoctorInfoActivity.this, "userid"));
                map.put("img", new File(resultList.get(0).getPhotoPath()));
                // Storing the path is what makes submit attach the image. The header view shows
                // the local file right away, before anything is uploaded.
                headerphotopath = resultList.get(0).getPhotoPath();
                map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(DoctorInfoActivity.this, "userid")));
                x.image().bind(image_setting_header, headerphotopath);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(DoctorInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets the picker's colors and camera icon, and builds functionConfig with editing, rotation
     * and preview off and the camera on. GalleryFinal.init then applies this as the library-wide
     * configuration that selectPhoto relies on.
     */
    public void initGalleryFinal() {
        //设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56, 66, 72))
                .setFabNornalColor(Color.rgb(56, 66, 72))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();
        // 配置功能
        functionConfigBuilder = new FunctionConfig.Builder();
        // Thumbnails in the picker are loaded through XUtilsImageLoader.
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        // functionConfig is kept in a field because selectPhoto passes it again when opening the
        // picker.
        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);

    }
}
