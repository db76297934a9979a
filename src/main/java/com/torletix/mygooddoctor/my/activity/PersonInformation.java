/*
 * Shows and edits the signed-in user's profile (nickname, contact, sex, birthday, height, weight
 * and avatar), reloading the stored values from SharePreferenceUtil on every resume and writing
 * back only what the server returns. Sex and birthday are picked in dialogs that change only the
 * on-screen text. The save action, or confirming on back, gathers every field into one signed POST
 * through submit() and changeInfo(map). Photos delivered to the GalleryFinal callback are uploaded
 * by changeHeader(), and the image path that comes back is stored and displayed. All network calls
 * share one lazily created ProgressDialog, and logging out clears preferences and restarts at
 * LoginActivity in a fresh task.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;
import com.torletix.mygooddoctor.common.tools.CustomDialog;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.update.UpdateHelper;
import com.torletix.mygooddoctor.common.update.listener.OnUpdateListener;
import com.torletix.mygooddoctor.common.update.pojo.UpdateInfo;
import com.torletix.mygooddoctor.common.update.utils.AppUtils;
import com.torletix.mygooddoctor.main.activity.LoginActivity;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonInformation extends BaseActivity implements View.OnClickListener {




    private ImageView iv_setting_back;

    private RelativeLayout rl_setting_top;
    private TextView save_person_info;
    private ImageView image_setting_header;
    private TextView image_setting_nick;
    private LinearLayout person_setting_nick;
    private LinearLayout ll_setting_changepass;
    private LinearLayout ll_setting;
    private Button btn_setting_out;
    private LinearLayout ll_setting_birthday;
    private LinearLayout ll_setting_contactway;
    private ProgressDialog progressDialog;
    private Calendar calendar;
    /**
     * mYear, mMonth and mDay hold the last date picked in showrili(). mMonth keeps the picker's
     * zero-based month.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;
    private TextView shengri;
    private TextView ContactWay;
    private TextView ll_personinfo_sex;
    private EditText myHeight;
    private EditText myWeight;
    /**
     * These four strings are preference keys, not values; onResume() and the back-button check
     * read the stored profile through them.
     */
    private String height="height";
    private String weight="weight";
    private String birthday="birthday";
    private String sex="sex";
    /**
     * Set by the sex and birthday rows and by a height or weight mismatch on back; once true it
     * stays true for the life of this screen, so back always asks to save.
     */
    private boolean InfoChange = false;
    /**
     * Static, so it holds the local path of the last chosen avatar after this activity is gone; it
     * is set before the upload result is known.
     */
    public static String  headerphotopath;
    /** 声明配置GalleryFinal对象  */
    private FunctionConfig functionConfig;
    /** 声明配置GalleryFinal对象Builder*/
    private FunctionConfig.Builder functionConfigBuilder;
    /**
     * Avatars are drawn circular at 207x207, and the same default drawable appears both while
     * loading and when loading fails.
     */
    ImageOptions options = new ImageOptions.Builder().setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setSize(207,207).build();
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo in the result is used; a null or empty list does nothing.
            if (resultList != null&&resultList.size()!=0) {
                Log.e("set",resultList.get(0).getPhotoPath());
                //上传头像
                Map<String,Object> map =new HashMap<>();
                map.put("userid", SharePreferenceUtil.getString(PersonInformation.this,"userid"));
                map.put("img",new File(resultList.get(0).getPhotoPath()));
                PersonInformation.headerphotopath=resultList.get(0).getPhotoPath();
                // The token covers only the userid pair; the file itself is not part of the signed
                // string.
                map.put("token",StringUtils.getToken("userid="+SharePreferenceUtil.getString(PersonInformation.this,"userid")));
                changeHeader(map);

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(PersonInformation.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);

        // Views must be bound before initEvents() attaches listeners, or the setOnClickListener
        // calls would hit null fields.
        initViews();
        initEvents();
        initData();

    }

    @Override
    protected void initViews() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        rl_setting_top = (RelativeLayout) findViewById(R.id.rl_setting_top);
        save_person_info= (TextView) findViewById(R.id.save_person_info);
        image_setting_header = (ImageView) findViewById(R.id.image_setting_header);
        image_setting_nick = (TextView) findViewById(R.id.image_setting_nick);
        person_setting_nick = (LinearLayout) findViewById(R.id.person_setting_nick);
        ll_setting_changepass = (LinearLayout) findViewById(R.id.ll_setting_changepass);
                ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        btn_setting_out = (Button) findViewById(R.id.btn_setting_out);
        // The birthday and contact rows reuse ids named changepass2 and changepass3, so the
        // onClick cases for them use those ids.
        ll_setting_birthday = (LinearLayout) findViewById(R.id.ll_setting_changepass2);
        ll_setting_contactway = (LinearLayout) findViewById(R.id.ll_setting_changepass3);
        shengri = (TextView) findViewById(R.id.shengri);
        ContactWay= (TextView) findViewById(R.id.contactWay);
        ll_personinfo_sex= (TextView) findViewById(R.id.ll_personinfo_sex);
        myHeight= (EditText) findViewById(R.id.myheight);
        myWeight= (EditText) findViewById(R.id.myweight);
    }

    @Override
    protected void initEvents() {

        btn_setting_out.setOnClickListener(this);
        iv_setting_back.setOnClickListener(this);
        person_setting_nick.setOnClickListener(this);
        ll_setting_changepass.setOnClickListener(this);
        ll_setting_birthday.setOnClickListener(this);
        ll_setting_contactway.setOnClickListener(this);
        save_person_info.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_person_info:
                submit();
                break;
            case R.id.iv_setting_back:

                // This marks a change when height or weight differs from the stored value.
                if(!myHeight.getText().toString().equals(SharePreferenceUtil.getString(this,height))||!myWeight.getText().toString().equals(SharePreferenceUtil.getString(this,weight))){
                    InfoChange = true;
                }
                // Confirming "save" calls submit(), which finishes the screen only after the
                // server accepts; "cancel" (the negative button) finishes without sending
                // anything.
                if(InfoChange==true){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(PersonInformation.this);
                    dialog.setMessage("是否保存当前个人信息?");
                    dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                       }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.show();
                }else{
                    finish();
                }

                break;

            case R.id.btn_setting_out:
                new CustomDialog(PersonInformation.this, "提示", "确定要退出？", "取消", "确定",
                        new OnCustomClickLister() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                // Clearing preferences first means LoginActivity starts with no
                                // stored userid or profile.
                                SharePreferenceUtil.deletShare();
                                Intent logoutIntent = new Intent(PersonInformation.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // current task, so back from the login screen cannot return here.
                                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(logoutIntent);

                            }
                        });


                break;
            // This id is bound to ll_setting_birthday in initViews(), and it opens the birthday picker.
            case R.id.ll_setting_changepass2:
                showrili();
                InfoChange = true;
                break;

            // This id is bound to ll_setting_contactway in initViews(), and it opens ChangePhoneNum.
            case R.id.ll_setting_changepass3:
                Intent intent = new Intent(PersonInformation.this,ChangePhoneNum.class);
                startActivity(intent);
                break;

            case R.id.person_setting_nick:
            Intent intent2 = new Intent(this,ChangeNickActivity.class);
            startActivity(intent2);

                break;
            // This row id is handled as the sex picker, not as a password change.
            case R.id.ll_setting_changepass:
                change_sex();
                InfoChange = true;
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharePreferenceUtil.getString(this,"username");
        // Runs on every resume, so a nickname or contact changed in ChangeNickActivity or
        // ChangePhoneNum shows up on return.
        image_setting_nick.setText(SharePreferenceUtil.getString(this,"username"));
        ContactWay.setText(SharePreferenceUtil.getString(this,"contactway"));
        SharePreferenceUtil.getString(this,height);
        SharePreferenceUtil.getString(this,weight);
        SharePreferenceUtil.getString(this,"sex");

        // A stored value counts as absent when it is null, empty or the literal text "null"; in
        // those cases the layout's current text is left in place.
        if(SharePreferenceUtil.getString(this,"sex")!=null&&!SharePreferenceUtil.getString(this,"sex").equals("null")&&!SharePreferenceUtil.getString(this,"sex").equals("")){
            ll_personinfo_sex.setText( SharePreferenceUtil.getString(this,"sex"));
        }
        if(SharePreferenceUtil.getString(this,height)!=null&&!SharePreferenceUtil.getString(this,height).equals("null")&&!SharePreferenceUtil.getString(this,height).equals("")){
            myHeight.setText( SharePreferenceUtil.getString(this,"height"));
        }
        if(SharePreferenceUtil.getString(this,weight)!=null&&!SharePreferenceUtil.getString(this,weight).equals("null")&&!SharePreferenceUtil.getString(this,weight).equals("")){
        myWeight.setText( SharePreferenceUtil.getString(this,"weight"));
        }
        if(SharePreferenceUtil.getString(this,birthday)!=null&&!SharePreferenceUtil.getString(this,birthday).equals("null")&&!SharePreferenceUtil.getString(this,birthday).equals("")){
        shengri.setText( SharePreferenceUtil.getString(this,"birthday"));
        }
    }

    /** 上传头像*/
    private void changeHeader( Map<String,Object> map ) {

        // The map holds userid, the image File and a token; XUtil.Post sends it to the avatar
        // endpoint.
        XUtil.Post("https://203.0.113.10/api/user/editimg", map,new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

                // The dialog is created once and kept in a field shared with both changeInfo
                // methods, so later requests reuse it and only call show().
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PersonInformation.this);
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
                Log.e("set",result);
                try {
                    JSONObject object=new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    // Success is signalled only by the result field equal to "2000"; any other
                    // value shows the server's message, and nothing is stored.
                    if("2000".equals(result1)){
                        //成功
                        JSONObject data = new JSONObject(datastr);
                        // The image path is stored under a key made of "headerpic" plus the stored
                        // phone number, so each phone number keeps its own avatar entry.
                        SharePreferenceUtil.setValue(PersonInformation.this,"headerpic"+SharePreferenceUtil.getString(PersonInformation.this, "phonenum"),data.getString("img"));
                        Toast.makeText(PersonInformation.this,"修改成功",Toast.LENGTH_SHORT).show();
                        // The server returns a relative path, which is appended to the server's
                        // base URL before binding it with the circular options.
                        x.image().bind(image_setting_header, "https://203.0.113.10"+data.getString("img"),options);

                   }else{
                        Toast.makeText(PersonInformation.this,message,Toast.LENGTH_SHORT).show();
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
                // Runs after success, error or cancel, so the shared progress dialog closes
                // whatever the outcome.
                progressDialog.dismiss();
            }
        });
    }


    private void doUpdate() {
        // isAutoInstall(true) is passed to UpdateHelper; this listener itself only logs progress
        // and reports when no newer build exists.
        UpdateHelper  updateHelper = new UpdateHelper.Builder(PersonInformation.this).checkUrl("https://203.0.113.10/api/article/version").isAutoInstall(true).build();
        updateHelper.check(new OnUpdateListener() {
            @Override
            public void onStartDownload() {
                Log.e("version","onStartDownload");
            }

            @Override
            public void onStartCheck() {
                Log.e("version","onStartCheck");
            }

            @Override
            public void onFinishDownload() {
                Log.e("version","onFinishDownload");
            }

            @Override
            public void onCancelDownload() {

            }

            @Override
            public void onFinishCheck(UpdateInfo info) {
                if(info!=null){
                    // The server version string must parse as an int; a non-numeric value throws
                    // NumberFormatException here. Example: server "12" against versionCode 12
                    // gives the "already latest" toast, while 13 shows nothing from this listener.
                    if( Integer.parseInt(info.getVersion())<=AppUtils
                            .getPackageInfo(PersonInformation.this).versionCode){
                        Toast.makeText(PersonInformation.this, "当前已是最新版", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(PersonInformation.this, "当前已是最新版", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onDownloading(int progress) {
                Log.e("version","onDownloading" +progress);
            }
        });
    }

    /**
     * 修改性别的选择框
     */
    public void change_sex(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonInformation.this);
        String[] strarr={"男","女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sex;

                // Index 0 is "男" (male) and maps to "1", anything else is "女" (female) and maps to
                // "2". The label written to ll_personinfo_sex is what submit() later sends as sex.
                if(which==0){
                    sex="1";
                    ll_personinfo_sex.setText("男");
                }else{
                    sex="2";
                    ll_personinfo_sex.setText("女");
                }
                RequestParams params = new RequestParams();
                params.addBodyParameter("sex",sex);
                params.addBodyParameter("param","sex");

            }
        });

        builder.show();
    }


    private void showrili(){
        // The picker opens on today's date taken from a fresh Calendar.
        calendar=Calendar.getInstance();
        DatePickerDialog datePickerDialog =new DatePickerDialog(
                this,DatePickerDialog.THEME_TRADITIONAL, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                PersonInformation.this.mYear=year;
                PersonInformation.this.mMonth=month;
                PersonInformation.this.mDay=day;
                // The picker's month is zero-based, so one is added, and month and day are
                // zero-padded. Example: year 1990, month 2, day 5 gives "1990-03-05".
                shengri.setText(PersonInformation.this.mYear+ "-"+ (PersonInformation.this.mMonth + 1<10?"0"+(PersonInformation.this.mMonth + 1):(PersonInformation.this.mMonth + 1))+ "-" + (PersonInformation.this.mDay<10?"0"+ PersonInformation.this.mDay: PersonInformation.this.mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            }
        };
        new TimePickerDialog(this,
                timeListener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false);
    }

    /**
     * Sends a single field when the view's trimmed text is not empty; the token signs
     * mykey=value&userid=... in that order, and an empty value sends nothing.
     */
    private void submit(String mykey,TextView view,String ConfigAdress) {
        // validate
        String value = view.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            Map<String, Object> map = new HashMap<>();
            map.put(mykey, value);
            map.put("userid", SharePreferenceUtil.getString(this, "userid"));
            map.put("token", StringUtils.getToken(mykey + "="+value + "&userid=" + SharePreferenceUtil.getString(this, "userid")));
            changeInfo(map, mykey, ConfigAdress);
        }
    }

    private void submit(String mykey,EditText view,String ConfigAdress) {
        // validate
        String value = view.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            Map<String, Object> map = new HashMap<>();
            map.put(mykey, value);
            map.put("userid",SharePreferenceUtil.getString(this, "userid"));
            String str_token = mykey+"="+value+"&userid="+SharePreferenceUtil.getString(this, "userid");
            // For weight the userid pair comes first, so in both branches the pairs are in
            // alphabetical key order. Example: height gives "height=170&userid=U", weight gives
            // "userid=U&weight=60".
            if(mykey.equals("weight")){
                str_token = "userid="+SharePreferenceUtil.getString(this, "userid")+"&"+mykey+"="+value;
            }
            map.put("token", StringUtils.getToken(str_token));
            changeInfo(map, mykey, ConfigAdress);
        }
    }


    /**
     * mkey is final because the callback uses it to read the field back from the response data and
     * store it under the same preference key.
     */
    private void changeInfo(Map<String, Object> map, final String mkey,String ConfigAdress) {
        XUtil.Post(ConfigAdress, map,new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PersonInformation.this);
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
                    JSONObject object=new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if("2000".equals(result1)){
                        //成功
                        JSONObject data = new JSONObject(datastr);

                        // The stored value is the one the server returns in data, not the text
                        // that was sent, and the screen closes only on this success path.
                        SharePreferenceUtil.setValue(PersonInformation.this, mkey, data.getString(mkey));
                        Toast.makeText(PersonInformation.this,"保存成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(PersonInformation.this,message,Toast.LENGTH_SHORT).show();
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
     * Checks sex, then height, then weight, then birthday, and stops at the first empty one with
     * its own toast. The nickname is sent even when empty.
     */
    private void submit() {
        // validate
        String name = image_setting_nick.getText().toString().trim();
        String sex = ll_personinfo_sex.getText().toString().trim();
        String Height = myHeight.getText().toString().trim();
        String weight = myWeight.getText().toString().trim();
        String birthday = shengri.getText().toString().trim();
        if (TextUtils.isEmpty(sex)) {
            Toast.makeText(this, "请输入您想要修改的性别", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(Height)) {
                Toast.makeText(this, "请输入您想要修改的身高", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(weight)) {
                    Toast.makeText(this, "请输入您想要修改的体重", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(birthday)) {
                        Toast.makeText(this, "请输入您想要修改的生日", Toast.LENGTH_SHORT).show();
                    } else {

                        Map<String, Object> map = new HashMap<>();
                        map.put("name", name);
                        map.put("sex", sex);
                        map.put("height", Height);
                        map.put("weight", weight);
                        map.put("birthday", birthday);
                        map.put("userid", SharePreferenceUtil.getString(this, "userid"));
                        // The signed string lists all six pairs in alphabetical key order and
                        // joins them with "&", the same order used by the single-field submit
                        // overloads.
                        map.put("token",StringUtils.getToken("birthday="+birthday+ "&height="+Height+ "&name="+name+ "&sex="+sex+ "&userid="+SharePreferenceUtil.getString(this, "userid")+ "&weight="+weight));

                        // Calls the one-argument changeInfo, which posts to the full-profile
                        // endpoint rather than a per-field address.
                        changeInfo(map);
                    }
                }
            }

        }

    }


    private void changeInfo(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/user/edituser", map,new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PersonInformation.this);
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
                    JSONObject object=new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if("2000".equals(result1)){
                        //成功
                        JSONObject data = new JSONObject(datastr);

                        // Only sex, height, weight and birthday are written back; the name that
                        // was sent is not stored from this response.
                        SharePreferenceUtil.setValue(PersonInformation.this, "sex", data.getString("sex"));
                        SharePreferenceUtil.setValue(PersonInformation.this, "height", data.getString("height"));
                        SharePreferenceUtil.setValue(PersonInformation.this, "weight", data.getString("weight"));
                        SharePreferenceUtil.setValue(PersonInformation.this, "birthday", data.getString("birthday"));

                        Toast.makeText(PersonInformation.this,"修改成功",Toast.LENGTH_SHORT).show();
                        // Finishing here ends the back-button flow as well, since its "save"
                        // choice also runs submit() and lands on this success path.
                        finish();
                    }else{
                        Toast.makeText(PersonInformation.this,message,Toast.LENGTH_SHORT).show();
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
}
