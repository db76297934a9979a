/*
 * Collects an appointment request (hospital, department, patient name, date, time, condition text
 * and case photos) and posts it as a form. onCreate binds the views, reads optional hospital and
 * department values from intent extras and locks those two fields when extras exist, then wires
 * listeners and builds the photo grid. Photos come from GalleryFinal after a runtime permission
 * check and are kept in imglist, with the shared placeholder photoInfo kept as its last element to
 * act as the add tile. Submitting checks the fields, builds a request map with a token and the
 * image files, and on a 2000 result shows a success dialog and clears the files under path.
 */
package com.torletix.mygooddoctor.header.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;
import com.torletix.mygooddoctor.common.tools.CustomDialog;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.SuccessDialog;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.header.adapter.ImageAdapter;
import com.torletix.mygooddoctor.header.pojo.YuyueCompleteBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class YuYueActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_yuyue_back;
    private EditText edt_yuyue_hospital; // 医院
    private EditText edt_yuyue_keshi; // 科室
    private EditText edt_yuyue_name; // 姓名
    private EditText edt_yuyue_data; // 日期
    private EditText edt_yuyue_time; // 时间
    private EditText edt_yuyue_content; // 病情
    private RecyclerView rv_bingli; //病历
    private Button btn_yuyue;

    private Calendar calendar;

    private int mYear;
    private int mMonth;
    private int mDay;

    private int mHour;
    private int mMinute;

    private ImageAdapter iadapter;
    /**
     * Picked photos followed by the placeholder tile; the adapter renders this list directly, so
     * each change here is followed by notifyDataSetChanged.
     */
    private List<PhotoInfo> imglist = new ArrayList<>();
    /**
     * Empty PhotoInfo used as the trailing add tile; the gallery callback removes and re-adds this
     * same object to move it to the end.
     */
    private PhotoInfo photoInfo = new PhotoInfo();

    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;

    private String hospital = ""; // 从外部传递到该页面的医院
    /**
     * Starts empty and is replaced by the hospitalid extra when the intent carries extras; submit
     * treats an empty value as no selected hospital.
     */
    private String hospitalid = "";

    private String keshi = ""; // 从外部传递到该页面的科室
    private String keshiid = "";
    private String path;
    /**
     * Index into imglist used by doLuban, both to pick the next photo and to name the compressed
     * output file.
     */
    private int position = 0;
    /**
     * doLuban's success handler continues its chain only while this is false.
     */
    private boolean complete = true;

    private ProgressDialog progressDialog1;
    private ProgressDialog progressDialog;

    {
        // Working folder on external storage; selectPhoto creates it before opening the gallery,
        // and a successful booking empties it through deleteAllFiles.
        path = Environment.getExternalStorageDirectory() + "/DOCTOR/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_yuyue);

        // Views are bound first because the extras branch below disables two of them.
        initViews();
        if (getIntent().getExtras() != null) {
            hospital = getIntent().getExtras().getString("hospital");
            hospitalid = getIntent().getExtras().getString("hospitalid");
            keshi = getIntent().getExtras().getString("keshi");
            keshiid = getIntent().getExtras().getString("keshiid");
            // When extras are present, hospital and department come from the caller and cannot be
            // edited.
            edt_yuyue_hospital.setEnabled(false);
            edt_yuyue_keshi.setEnabled(false);

        }
        initEvents();
        // initData runs after the extras are read so that its setText calls show the received
        // names.
        initData();


    }

    @Override
    protected void initViews() {
        initView();
    }

    @Override
    protected void initEvents() {
        btn_yuyue.setOnClickListener(this);
        iv_yuyue_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // GalleryFinal has to be configured here before selectPhoto can open the picker with
        // functionConfig.
        initGalleryFinal();
        // The list starts holding only the add tile, so the grid first shows a single cell.
        imglist.add(photoInfo);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        rv_bingli.setLayoutManager(layoutManager1);

        iadapter = new ImageAdapter(imglist, this);
        rv_bingli.setAdapter(iadapter);
        // With two photos the list has three items; tapping index 2 opens the picker, and tapping
        // index 0 after a long press removes the first photo and leaves two items.
        iadapter.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the last cell opens the picker; other cells are removed only after a long
                // press has set the adapter type to 1, so the add tile cannot be removed by this
                // handler.
                if (position == imglist.size() - 1) {
                    selectPhoto();
                } else if (iadapter.getType() == 1) {
                    imglist.remove(position);
                    iadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Nothing in this class sets the type back, so removal mode stays on once entered.
                iadapter.setType(1);
            }
        });

        // Both fields stay blank when no extras arrived, since hospital and keshi start as empty
        // strings.
        edt_yuyue_hospital.setText(hospital);
        edt_yuyue_keshi.setText(keshi);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; the date and time fields get this listener in initView, the button
        // and back icon in initEvents.
        int i = view.getId();
        if (i == R.id.iv_yuyue_back) {
            doYouSure();
        } else if (i == R.id.btn_yuyue) {
            yanzheng();
        } else if (i == R.id.edt_yuyue_data) {
            showdata();
        } else if (i == R.id.edt_yuyue_time) {
            showtime();
        }
    }


    private void initView() {
        iv_yuyue_back = (ImageView) findViewById(R.id.iv_yuyue_back);
        edt_yuyue_hospital = (EditText) findViewById(R.id.edt_yuyue_hospital);
        edt_yuyue_hospital.requestFocus();
        edt_yuyue_hospital.setSelection(0);

        edt_yuyue_keshi = (EditText) findViewById(R.id.edt_yuyue_keshi);
        edt_yuyue_name = (EditText) findViewById(R.id.edt_yuyue_name);
        edt_yuyue_data = (EditText) findViewById(R.id.edt_yuyue_data);
        edt_yuyue_time = (EditText) findViewById(R.id.edt_yuyue_time);
        edt_yuyue_content = (EditText) findViewById(R.id.edt_yuyue_content);
        rv_bingli = (RecyclerView) findViewById(R.id.rv_bingli);
        btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
        // Tapping the date or time field opens a picker that fills in the text.
        edt_yuyue_data.setOnClickListener(this);
        edt_yuyue_time.setOnClickListener(this);
    }

    /**
     * Checks hospital, department, date, time and condition in that order, shows a toast for the
     * first one that is empty after trimming and stops there; only when all five have text does it
     * call submit. The patient name is not checked.
     */
    private void yanzheng() {
        String hospitalname = edt_yuyue_hospital.getText().toString().trim();
        if (TextUtils.isEmpty(hospitalname)) {
            Toast.makeText(this, "请输入就诊医院", Toast.LENGTH_SHORT).show();
        } else {
            String keshi = edt_yuyue_keshi.getText().toString().trim();
            if (TextUtils.isEmpty(keshi)) {
                Toast.makeText(this, "请输入就诊科室", Toast.LENGTH_SHORT).show();
            } else {
                String data = edt_yuyue_data.getText().toString().trim();
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(this, "请输入预约日期", Toast.LENGTH_SHORT).show();
                } else {
                    String time = edt_yuyue_time.getText().toString().trim();
                    if (TextUtils.isEmpty(time)) {
                        Toast.makeText(this, "请输入预约时间", Toast.LENGTH_SHORT).show();
                    } else {
                        String content = edt_yuyue_content.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(this, "请您简要描述下您的病情(最少10字)", Toast.LENGTH_SHORT).show();
                        } else {
                            submit();
                        }
                    }
                }
            }
        }
    }


    /**
     * 选择日历
     */

    private void showdata() {
        // A fresh Calendar makes the picker open on the current day.
        calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.app.DatePickerDialog.THEME_TRADITIONAL, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
                // The picker's month is zero-based and single digits are zero-padded, so month 2
                // and day 5 end the text with -03-05.
                edt_yuyue_data.setText(mYear + "-" +
                        ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" +
                        (mDay < 10 ? "0" + mDay : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * 选择时间
     */
    private void showtime() {
        // A fresh Calendar makes the picker open on the current time.
        calendar = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        // This dialog runs in 24-hour mode; the chosen values are written into calendar so
        // DateFormat can render them, e.g. hour 9 and minute 5 give 09:05.
        new TimePickerDialog(this, android.app.TimePickerDialog.THEME_TRADITIONAL, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                mHour = hourOfDay;
                mMinute = minute;
                edt_yuyue_time.setText(DateFormat.format("HH:mm", calendar));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * Runs the same field checks as yanzheng, then builds the request map and hands it to doYuyue.
     */
    private void submit() {
        String hospitalname = edt_yuyue_hospital.getText().toString().trim();
        if (TextUtils.isEmpty(hospitalname)) {
            Toast.makeText(this, "请输入就诊医院", Toast.LENGTH_SHORT).show();
        } else {
            String keshi = edt_yuyue_keshi.getText().toString().trim();
            if (TextUtils.isEmpty(keshi)) {
                Toast.makeText(this, "请输入就诊科室", Toast.LENGTH_SHORT).show();
            } else {
                String data = edt_yuyue_data.getText().toString().trim();
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(this, "请输入预约日期", Toast.LENGTH_SHORT).show();
                } else {
                    String time = edt_yuyue_time.getText().toString().trim();
                    if (TextUtils.isEmpty(time)) {
                        Toast.makeText(this, "请输入预约时间", Toast.LENGTH_SHORT).show();
                    } else {
                        String content = edt_yuyue_content.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(this, "请您简要描述下您的病情(最少10字)", Toast.LENGTH_SHORT).show();
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            String havehospital;
                            // havehospital is 1 when a hospital id came from the extras and 2 when
                            // the hospital was typed by hand.
                            if (!hospitalid.equals("")) {
                                havehospital = "1";
                            } else {
                                havehospital = "2";
                            }
                            map.put("name", edt_yuyue_name.getText().toString().trim());
                            map.put("havehospital", havehospital);
                            // Empty ids are sent as the literal names hospitalid and keshiid, so
                            // these map entries are never blank.
                            map.put("hospitalid", "".equals(hospitalid) ? "hospitalid" : hospitalid);
                            map.put("hospital", hospitalname);
                            map.put("departmentid", keshiid.equals("") ? "keshiid" : keshiid);
                            map.put("department", keshi);
                            // Date and time text are joined with one space, e.g. a date ending
                            // -03-05 and time 09:05 become that date followed by 09:05.
                            map.put("appointment", data + " " + time);
                            map.put("patientdetail", content);
                            map.put("userid", SharePreferenceUtil.getString(this, "userid"));
                            SharePreferenceUtil.getString(this, "userid");
                            // The token is computed from the raw hospitalid and keshiid, so an
                            // empty id appears empty here while the map carries the literal name;
                            // name and appointment are not part of the string.
                            map.put("token", StringUtils.getToken("content=" + content + "&departmentid=" + keshiid + "&department=" + keshi + "&havehospital=" + havehospital + "&hospitalid=" + hospitalid + "&hospital=" + hospitalname + "&patientdetail=" + content + "&userid=" + SharePreferenceUtil.getString(this, "userid")));
                            // The case photos go as multipart parts; the last item is the add tile.
                            for (int j = 0; j < imglist.size() - 1; j++) {
                                // Keys run img0, img1, and so on; with two photos plus the tile
                                // the list size is 3 and the loop adds img0 and img1.
                                map.put("img" + j, new File(imglist.get(j).getPhotoPath()));
                            }
                            doYuyue(map);

                        }
                    }
                }
            }
        }
    }

    /**
     * 选择上传病例图片
     */
    private void selectPhoto() {
        // Camera and both storage permissions are requested together; the gallery opens only when
        // all are granted, and a denial shows a toast naming the permission.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                File file = new File(path);
                // The result of mkdirs is not checked; an existing folder is left as it is.
                file.mkdirs();
                // Request code 1001 and the shared callback below receive the selection.
                GalleryFinal.openGalleryMuti(1001, functionConfig, mOnHanlderResultCallback);
            }

            @Override
            public void onDenied(String permission) {
                String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                Toast.makeText(YuYueActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Merges picked photos into imglist ahead of the add tile.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() != 0) {
                // The tile is moved to the end around the new photos, e.g. [A, tile] plus [B, C]
                // becomes [A, B, C, tile]; a null or empty result leaves the list unchanged.
                imglist.remove(photoInfo);
                imglist.addAll(resultList);
                imglist.add(photoInfo);
                iadapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the library's own error text.
            Toast.makeText(YuYueActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the picker theme and options and installs them with GalleryFinal.init, which
     * configures the library globally rather than per call.
     */
    public void initGalleryFinal() {

        ThemeConfig theme = new ThemeConfig.Builder().setTitleBarBgColor(Color.rgb(56, 66, 72)).setFabNornalColor(Color.rgb(56, 66, 72)).setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72)).setCropControlColor(Color.rgb(56, 66, 72)).setIconCamera(R.mipmap.zhece_xiangji_xh).build();

        functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setEnableEdit(false); // 裁切
        functionConfigBuilder.setEnableRotate(false); // 旋转
        functionConfigBuilder.setEnableCamera(true);  // 拍照
        functionConfigBuilder.setEnablePreview(false); // 预览
        // The limit applies to one opening of the picker; nothing here caps the total across
        // several picks.
        functionConfigBuilder.setMutiSelectMaxSize(50);
        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme).setFunctionConfig(functionConfig).build();
        GalleryFinal.init(coreConfig);
    }

    private void doLuban(File file) {
        // Compresses one file at gear 3 into path plus position plus .png, so position 0 writes
        // 0.png inside the working folder.
        Luban.get(this).load(file).putGear(3).setFilename(path + position + ".png").setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {
                // 压缩开始前调用
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件

                Log.e("luban", file.getAbsolutePath());
                // Moves to the next entry; the chain stops when that entry has no photo path or
                // complete is true.
                position++;
                if (imglist.get(position).getPhotoPath() != null && !complete) {
                    doLuban(new File(imglist.get(position).getPhotoPath()));
                }

                if (position == imglist.size() - 1) {
                }
            }

            @Override
            public void onError(Throwable e) {
                // 当压缩过程出现问题时调用
                if (imglist.get(position).getPhotoPath() != null) {
                    doLuban(new File(imglist.get(position).getPhotoPath()));
                }
                if (position == imglist.size() - 1) {
                }
            }
        }).launch();
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back icon instead of closing at once.
        doYouSure();
    }

    /**
     * Only the right-hand button closes the activity; the left-hand button does nothing.
     */
    private void doYouSure() {
        new CustomDialog(this, "温馨提示", "您确定要退出编辑吗？", "取消", "确定", new OnCustomClickLister() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
    }

    private void doYuyue(Map<String, Object> map) {
        // Sends the map with xUtils; File values in the map are the case images.
        XUtil.Post("https://203.0.113.10/api/ordered", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The progress dialog is created on the first request and reused for later ones;
                // onCancelled and onFinished dismiss it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(YuYueActivity.this);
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
                    // A missing result or data key throws JSONException, which is caught below, so
                    // no dialog or toast appears.
                    String result = object.getString("result");
                    String data = object.getString("data");
                    // Only the code 2000 counts as success; any other code shows a toast asking to
                    // re-enter the hospital.
                    if ("2000".equals(result)) {
                        JSONObject dataObj = object.getJSONObject("data");
                        YuyueCompleteBean yuyueCompleteBean = new YuyueCompleteBean();
                        yuyueCompleteBean.setPatientphone(dataObj.getString("patientphone")); // 病人电话
                        yuyueCompleteBean.setDoctorname(dataObj.getString("doctorname")); //医生名字
                        yuyueCompleteBean.setName(dataObj.getString("name")); //姓名
                        yuyueCompleteBean.setOrder(dataObj.getString("order"));
                        yuyueCompleteBean.setHospital(dataObj.getString("hospital"));//医院
                        yuyueCompleteBean.setPatientdetail(dataObj.getString("patientdetail"));//病例详情
                        yuyueCompleteBean.setDepartment(dataObj.getString("department")); //科室
                        List<String> imgs = new ArrayList<>();
                        // Each element of the img array is an object whose img field holds one
                        // image string.
                        JSONArray imgArray = dataObj.getJSONArray("img");
                        for (int j = 0; j < imgArray.length(); j++) {
                            imgs.add(imgArray.getJSONObject(j).getString("img"));
                        }
                        yuyueCompleteBean.setImg(imgs);

                        new SuccessDialog(YuYueActivity.this,yuyueCompleteBean);
                        // The working folder is emptied only after a successful booking.
                        deleteAllFiles(new File(path));
                    } else {
                        Toast.makeText(YuYueActivity.this, "暂无此医院信息，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // Failure only shows a toast; the progress dialog is closed through onFinished.
                Toast.makeText(YuYueActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Deletes files under root recursively but keeps every folder, root included. A missing path
     * or a plain file gives a null listing and returns at once; failed deletes are ignored.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }
}
