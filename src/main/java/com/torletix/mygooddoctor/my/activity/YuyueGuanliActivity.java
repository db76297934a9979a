/*
 * Personal-information editor screen for the logged-in user: it shows the stored avatar and
 * username, lets the user pick a new photo and tag ids, and uploads the changes in one multipart
 * POST. The class-wide static fields TabIdList, headerphotopath and InfoChange carry the pending
 * edits between the adapter, the gallery callback and the save paths. Saving can be started three
 * ways: the save button, the back icon, or the hardware back key. All three build the same request
 * map and hand it to changeHeader. On a successful response the new avatar path and username are
 * written to shared preferences and the activity finishes.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.my.adapter.YuyueNotificationAdapter;
import com.torletix.mygooddoctor.my.fragment.MyFragment;
import com.torletix.mygooddoctor.my.pojo.YuyueNoficationBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The two tab headers only change highlight colours. The grid shows tag items from MyFragment's
 * list, and clicks on those items, a new photo or an edited name mark the screen as changed.
 */
public class YuyueGuanliActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_yuyuegl_back;
    private TextView tv_yuyue_has;
    private TextView tv_yuyue_cancle;
    private View v_yuyue_has;
    private View v_yuyue_cancle;
    private RelativeLayout rl_yuyue_has;
    private RelativeLayout rl_yuyue_cancle;
    private XRecyclerView rv_yuyueguanli_has;
    private FragmentManager fragmentManager;
    private List<YuyueNoficationBean> hlist = new ArrayList<>();
    private int hcpage = 1;
    private int htpage = 2;
    private YuyueNotificationAdapter hasadapter;
    private LinearLayout person_setting_header;
    private ImageView image_setting_header;
    private TextView saved;
    private EditText ll_personinfo_sex;


    /**
     * Static, so its contents outlive this activity. Every save path joins its entries in list
     * order with commas to form the label value that is sent.
     */
    public static List<String> TabIdList=new ArrayList<>(5);
    /**
     * Rebuilt from empty before each save, so stale ids from an earlier save never leak into a new
     * request.
     */
    public static String TabidStr="";
    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;
    /**
     * Empty string means no new photo has been chosen. A non-empty value makes the save paths
     * attach it as the headerpic file and add it to the token input. It is static, so a path
     * chosen earlier survives into a later instance.
     */
    public static String headerphotopath = "";//头像本地路径
    private ProgressDialog progressDialog;
    /**
     * Decides whether leaving the screen prompts to save or simply finishes. This class only ever
     * sets it to true: on an item click, after a photo is picked, or when the name differs from
     * the stored one.
     */
    public static boolean InfoChange=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyueguanli);
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired to the activity lifecycle.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter
                .addAction("com.torletix.gooddoctor.my.activity.YuyueGuanliActivity");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        // Order matters here. initViews looks up the views that initEvents attaches listeners to,
        // and initData configures those same views.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        initView();
    }

    @Override
    protected void initEvents() {
        rl_yuyue_has.setOnClickListener(this);
        rl_yuyue_cancle.setOnClickListener(this);
        iv_yuyuegl_back.setOnClickListener(this);
        person_setting_header.setOnClickListener(this);
        saved.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The gallery must be configured before selectPhoto runs, because that method passes the
        // functionConfig built here.
        initGalleryFinal();
        String headerpic=SharePreferenceUtil.getString(this, "headerpic");
        // The stored headerpic value is a path on the server, so it is appended to the host before
        // loading. The options field is built at construction time, so it already exists when this
        // runs.
        x.image().bind(image_setting_header,"https://203.0.113.10"+headerpic, options);

        fragmentManager = getSupportFragmentManager();
        // Three items per row in the tag grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        rv_yuyueguanli_has.setLayoutManager(layoutManager);
        rv_yuyueguanli_has.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_yuyueguanli_has.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_yuyueguanli_has.setArrowImageView(R.mipmap.iconfont_downgrey);

        // The adapter is given MyFragment's static tabBeanList directly rather than a copy made
        // here, so it displays whatever that list holds.
        hasadapter = new YuyueNotificationAdapter(MyFragment.tabBeanList, this,"1");
        rv_yuyueguanli_has.setAdapter(hasadapter);
        hasadapter.setOnItemClickListener(new YuyueNotificationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tag click counts as an unsaved change, so leaving afterwards shows the save
                // prompt.
                InfoChange=true;
            }
        });

        rv_yuyueguanli_has.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // No data is fetched on pull-to-refresh. The spinner is stopped at once.
                rv_yuyueguanli_has.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Likewise, load-more is ended immediately without loading anything.
                rv_yuyueguanli_has.loadMoreComplete();
            }
        });

    }
    @Override
    public void onClick(View view) {
        fragmentManager.beginTransaction();
        switch (view.getId()) {
            // Tab clicks only restyle the headers through changeTab; they do not change the grid
            // contents.
            case R.id.rl_yuyue_has:
                changeTab(0);
                break;
            case R.id.rl_yuyue_cancle:
                changeTab(1);
                break;
            case R.id.iv_yuyuegl_back:
                // The back icon and the hardware back key both compare the username text with
                // the stored one.
                if(!ll_personinfo_sex.getText().toString().equals(SharePreferenceUtil.getString(this, "username"))){
                    InfoChange=true;
                }
                // When a change is pending the user must choose between saving and discarding.
                // Otherwise the screen closes directly.
                if(InfoChange){
                    //set提示dialog
                    AlertDialog.Builder dialog = new AlertDialog.Builder(YuyueGuanliActivity.this);
                    dialog.setMessage("是否保存当前个人信息?");
                    dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //修改
                            TabidStr="";
                            // Joins the ids with commas without a leading separator:
                            // ["3","7","12"] becomes "3,7,12", and an empty list gives "".
                            for(int n=0;n<TabIdList.size();n++){
                                if(TabidStr.equals("")){
                                    TabidStr+=TabIdList.get(n);
                                }else{
                                    TabidStr=TabidStr+","+TabIdList.get(n);
                                }
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("userid", SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid"));
                            // The file part is added only when a photo was picked in this or an
                            // earlier instance.
                            if(!headerphotopath.equals("")){
                                map.put("headerpic", new File(headerphotopath));
                            }
                            map.put("username",ll_personinfo_sex.getText().toString());
                            map.put("label",TabidStr);
                            // The token input is built from the values sent, the photo path
                            // only when one is sent.
                            map.put("token", StringUtils.getToken((headerphotopath.equals("") ? "" : "headerpic=" + headerphotopath + "&") + "label=" + TabidStr + "&userid=" + SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid") + "&username=" + ll_personinfo_sex.getText().toString()));
                            // The prompt does not close the screen itself. The activity finishes
                            // only if the server reports success inside changeHeader.
                            changeHeader(map);
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discards every pending edit by leaving without sending anything. The
                            // static fields keep their values.
                            finish();

                        }
                    });
                    dialog.show();
                }else{
                    finish();
                }
                break;
            case R.id.person_setting_header:
                // Opens the picker only after the runtime permissions are granted. The result
                // arrives in mOnHanlderResultCallback.
                selectPhoto();
                break;
            case R.id.saved:
                // The save button sends the same request as the prompt paths, but without asking
                // first and regardless of InfoChange.
                TabidStr="";
                for(int n=0;n<TabIdList.size();n++){
                    if(TabidStr.equals("")){
                        TabidStr+=TabIdList.get(n);
                    }else{
                        TabidStr=TabidStr+","+TabIdList.get(n);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userid", SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid"));
                if(!headerphotopath.equals("")){
                    map.put("headerpic", new File(headerphotopath));
                }
                map.put("username",ll_personinfo_sex.getText().toString());
                map.put("label",TabidStr);
                // Same token construction as the prompt paths. The three copies must stay
                // identical, or requests from different entry points will carry different tokens.
                map.put("token", StringUtils.getToken((headerphotopath.equals("") ? "" : "headerpic=" + headerphotopath + "&") + "label=" + TabidStr + "&userid=" + SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid") + "&username=" + ll_personinfo_sex.getText().toString()));
                changeHeader(map);
                break;
        }
    }

    private void changeTab(int i) {
        // Index 0 highlights the first tab's text and underline in blue. Any other value
        // highlights the second tab and clears the first one's underline to the trans colour.
        if (i == 0) {//已预约
            tv_yuyue_has.setTextColor(getResources().getColor(R.color.blue));
            v_yuyue_has.setBackgroundColor(getResources().getColor(R.color.blue));
            tv_yuyue_cancle.setTextColor(getResources().getColor(R.color.black));
            v_yuyue_cancle.setBackgroundColor(getResources().getColor(R.color.trans));
        } else {//已拒绝
            tv_yuyue_has.setTextColor(getResources().getColor(R.color.black));
            v_yuyue_has.setBackgroundColor(getResources().getColor(R.color.trans));
            tv_yuyue_cancle.setTextColor(getResources().getColor(R.color.blue));
            v_yuyue_cancle.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    private void initView() {
        iv_yuyuegl_back = findViewById(R.id.iv_yuyuegl_back);
        tv_yuyue_has = findViewById(R.id.tv_yuyue_has);
        v_yuyue_has = findViewById(R.id.v_yuyue_has);
        tv_yuyue_cancle = findViewById(R.id.tv_yuyue_cancle);
        v_yuyue_cancle = findViewById(R.id.v_yuyue_cancle);
        rv_yuyueguanli_has = findViewById(R.id.rv_yuyueguanli_has);

        rl_yuyue_has = findViewById(R.id.rl_yuyue_has);
        rl_yuyue_cancle = findViewById(R.id.rl_yuyue_cancle);
        person_setting_header = (LinearLayout) findViewById(R.id.person_setting_header);
        image_setting_header = (ImageView) findViewById(R.id.image_setting_header);
        saved = (TextView) findViewById(R.id.saved);
        ll_personinfo_sex = (EditText) findViewById(R.id.ll_personinfo_sex);
        // All three callbacks are empty. Name changes are instead detected by comparing the text
        // with the stored username on exit.
        ll_personinfo_sex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Prefilling with the stored username makes the exit comparison equal until the user edits
        // the field.
        ll_personinfo_sex.setText(SharePreferenceUtil.getString(this, "username"));
    }
    /**
     * Circular 207x207 rendering with the default avatar shown both while loading and on failure.
     * It is used for both the remote avatar and the locally picked photo.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setSize(207, 207)
            .build();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // The branch for this action is empty, so a matching broadcast currently changes
            // nothing.
            if (action.equals("com.torletix.gooddoctor.my.activity.YuyueGuanliActivity")) {
            }
        }
    };

    public void selectPhoto(){
        // Requests camera and storage access together. onGranted runs once access is available,
        // and onDenied reports a refused permission by name.
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this, new String[]{
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        //重置VmPolicy，允许以文件路径方式访问拍照或选取的图片
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        // Single-selection gallery with request code 1001 and the configuration
                        // from initGalleryFinal.
                        GalleryFinal.openGallerySingle(1001,functionConfig,mOnHanlderResultCallback);
                    }
                    @Override
                    public void onDenied(String permission) {
                        // The refused permission string is substituted into the message_denied
                        // format using the default locale.
                        Toast.makeText(YuyueGuanliActivity.this, String.format(Locale.getDefault(), getString(R.string.message_denied), permission), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Builds the picker theme and a function set with editing, rotation and preview off and the
     * camera on. It then installs both globally through GalleryFinal.init, so later openGallery
     * calls use this configuration.
     */
    public  void initGalleryFinal(){
        ThemeConfig theme=new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56,66,72))//标题栏背景色
                .setFabNornalColor(Color.rgb(56,66,72))//FloatingActionButton正常状态下的背景色
                .setFabPressedColor(Color.rgb(32, 37, 40))//FloatingActionButton按下状态下的背景色
                .setCheckSelectedColor(Color.rgb(56,66,72))//单选模式下，图片选择框选中状态时的颜色
                .setCropControlColor(Color.rgb(56,66,72))//单选模式下，图片剪切框控制点的颜色

                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();
        functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setEnableEdit(false);//裁剪功能
        functionConfigBuilder.setEnableRotate(false);//裁剪是否可旋转图片
        functionConfigBuilder.setEnableCamera(true);//开启拍照
        functionConfigBuilder.setEnablePreview(false);//开启预览功能
        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty result leaves the previous photo and the change flag untouched. Only
            // the first entry is used, because the picker was opened in single mode.
            if(resultList!=null){
                if(resultList.size()!=0){
                    Log.e("set",resultList.get(0).getPhotoPath());
                    Map<String, Object> map = new HashMap<>();
                    map.put("userid", SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid"));
                    map.put("img", new File(resultList.get(0).getPhotoPath()));
                    // Storing the path in the static field is what makes the next save attach it.
                    // The preview is bound from the local file right away, before any upload.
                    headerphotopath=resultList.get(0).getPhotoPath();
                    map.put("token", StringUtils.getToken("userid="+ SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid")));
                    x.image().bind(image_setting_header,headerphotopath, options);
                    // A picked photo always counts as an unsaved change, even when it is the same
                    // image as before.
                    InfoChange=true;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error text. No state is changed.
            Toast.makeText(YuyueGuanliActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Sends the map as a POST to the editlabel endpoint through XUtil. A progress dialog is shown
     * from start until the request finishes or is cancelled.
     */
    private  void changeHeader(Map<String, Object> map){
        XUtil.Post("https://203.0.113.10/api/user/editlabel", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is created once per activity and shown again on later requests, so
                // repeated saves reuse the same instance.
                if(progressDialog==null){
                    progressDialog =new ProgressDialog(YuyueGuanliActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");//设置进度条上文字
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
                    // The response must contain result, message and data as strings. A missing key
                    // throws JSONException, which is caught below, so nothing is saved and the
                    // screen stays open.
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message=object.getString("message");
                    String datastr=object.getString("data");

                    // Only a result of "2000" counts as success. Then data is parsed as nested
                    // JSON, and its headerpic and username replace the stored values before the
                    // screen closes.
                    if ("2000".equals(result1)) {
                        JSONObject data=new JSONObject(datastr);
                        Toast.makeText(YuyueGuanliActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        String headerpic="https://203.0.113.10"+data.getString("headerpic");

                        // Writing these back keeps later screens, and the next visit's name
                        // comparison, in step with the server's values.
                        SharePreferenceUtil.setValue(YuyueGuanliActivity.this, "headerpic", data.getString("headerpic"));
                        SharePreferenceUtil.setValue(YuyueGuanliActivity.this, "username", data.getString("username"));
                        finish();
                    }else{
                        // Any other result shows the server's message and leaves the screen open,
                        // so the user can retry.
                        Toast.makeText(YuyueGuanliActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    // Stops any grid spinners that may still be running after a response.
                    rv_yuyueguanli_has.loadMoreComplete();
                    rv_yuyueguanli_has.refreshComplete();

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
                // Hides the progress dialog created in onStarted once the request ends.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back icon's logic, so both exits prompt in the same
        // cases.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if(!ll_personinfo_sex.getText().toString().equals(SharePreferenceUtil.getString(this, "username"))){
                    InfoChange=true;
                }
                if(InfoChange){
                    //set提示dialog
                    AlertDialog.Builder dialog = new AlertDialog.Builder(YuyueGuanliActivity.this);
                    dialog.setMessage("是否保存当前个人信息?");
                    dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //修改
                            TabidStr="";
                            for(int n=0;n<TabIdList.size();n++){
                                if(TabidStr.equals("")){
                                    TabidStr+=TabIdList.get(n);
                                }else{
                                    TabidStr=TabidStr+","+TabIdList.get(n);
                                }
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("userid", SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid"));
                            if(!headerphotopath.equals("")){
                                map.put("headerpic", new File(headerphotopath));
                            }
                            map.put("username",ll_personinfo_sex.getText().toString());
                            map.put("label",TabidStr);
                            map.put("token", StringUtils.getToken((headerphotopath.equals("") ? "" : "headerpic=" + headerphotopath + "&") + "label=" + TabidStr + "&userid=" + SharePreferenceUtil.getString(YuyueGuanliActivity.this, "userid") + "&username=" + ll_personinfo_sex.getText().toString()));
                            changeHeader(map);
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
        }
        // Returns false for every key code, including after the back key has been handled above.
        return false;
    }
}
