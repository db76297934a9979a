/*
 * Shows a settings screen where a signed-in user can log out, open account-related screens, and
 * check the installed version name against the one a server reports, downloading and installing a
 * package when they differ. onCreate reads the local version name, binds the views and click
 * handlers, then configures the gallery picker used by the avatar flow. The update path goes from
 * getServerVersion to customClick, which shows the dialog. From there downLoadFile runs on a
 * worker thread, waits for a permission answer and posts byte counts to handler. Finally
 * handlerAnswer calls openFile, which checks the package signature and launches the installer. The
 * avatar path goes from selectPhoto through the picker callback to changeHeader, which uploads the
 * image and stores the returned path in shared preferences.
 */
package com.torletix.mygooddoctor.my.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;
import com.torletix.mygooddoctor.common.tools.CustomDialog;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.common.update.UpdateHelper;
import com.torletix.mygooddoctor.common.update.listener.OnUpdateListener;
import com.torletix.mygooddoctor.common.update.pojo.UpdateInfo;
import com.torletix.mygooddoctor.common.update.utils.AppUtils;
import com.torletix.mygooddoctor.main.activity.FindPassActivity;
import com.torletix.mygooddoctor.main.activity.RoleSelect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_setting_back;
    private LinearLayout ll_setting_changepass, ll_setting_changepass1;
    private LinearLayout ll_my_aboutus, ll_my_update;
    private RelativeLayout rl_setting_top;
    private LinearLayout ll_setting;
    private Button btn_setting_out;
    /**
     * Written by the download thread in customClick and read by handlerAnswer; on Android N and
     * later, openFile builds its content URI from this field rather than from its parameter.
     */
    private File apkFile;
    //服务器版本、当前版本
    private String serverVersionName = "";
    /**
     * Installed versionName, or "" if the lookup in onCreate throws; with "" any non-empty server
     * version counts as different and opens the update dialog.
     */
    private String LocalVersion = "";
    //更新简介
    private String UpdateBrife = "";
    /**
     * Created by the first onStarted of either request and reused afterwards, so uploads and
     * version checks share one dialog instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Content-Length of the package, set by the download thread and read by handler as the
     * percentage denominator; getContentLength gives -1 when the header is absent.
     */
    long total = 0;
    private TextView version;
    private ImageView iv_setting_header;
    /**
     * Circular 207x207 avatar options, with the default portrait shown while loading and on
     * failure.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setSize(207, 207)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        try {
            // A failure here is only printed, leaving LocalVersion as "" for the label and for the
            // later version comparison.
            LocalVersion = getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run first, because initEvents and initData dereference the view fields it
        // assigns.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        rl_setting_top = (RelativeLayout) findViewById(R.id.rl_setting_top);
        ll_setting_changepass = (LinearLayout) findViewById(R.id.ll_setting_changepass);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        btn_setting_out = (Button) findViewById(R.id.btn_setting_out);
        // The about-us and update rows use the ids ll_setting_changepass2 and
        // ll_setting_changepass3, which is why onClick matches on those ids.
        ll_my_aboutus = (LinearLayout) findViewById(R.id.ll_setting_changepass2);
        ll_my_update = (LinearLayout) findViewById(R.id.ll_setting_changepass3);
        version = (TextView) findViewById(R.id.version);
        ll_setting_changepass1 = (LinearLayout) findViewById(R.id.ll_setting_changepass1);
    }

    @Override
    protected void initEvents() {
        btn_setting_out.setOnClickListener(this);
        iv_setting_back.setOnClickListener(this);
        ll_setting_changepass.setOnClickListener(this);
        ll_my_aboutus.setOnClickListener(this);
        ll_my_update.setOnClickListener(this);
        ll_setting_changepass1.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds functionConfig, which selectPhoto's onGranted passes to the picker, so this must
        // run before any photo selection.
        initGalleryFinal();
        version.setText(LocalVersion);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_setting_back:
                this.finish();
                break;
            case R.id.btn_setting_out:
                // The left button only closes the dialog. The right one calls deletShare, then
                // starts RoleSelect in a new task with the old task cleared, so Back cannot return
                // to this screen.
                new CustomDialog(this, "提示", "确定要退出？", "取消", "确定", new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        SharePreferenceUtil.deletShare();
                        Intent logoutIntent = new Intent(SettingActivity.this, RoleSelect.class);
                        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(logoutIntent);
                    }
                });
                break;
            case R.id.ll_setting_changepass2:
                Intent intent_us = new Intent(this, AboutUsActivity.class);
                startActivity(intent_us);
                break;
            case R.id.ll_setting_changepass3:
                // Only asks the server; the update dialog appears only if the versions differ.
                getServerVersion();
                break;
            case R.id.ll_setting_changepass:
                Intent intentf = new Intent(this, FindPassActivity.class);
                startActivity(intentf);
                break;
            case R.id.ll_setting_changepass1:
                intent = new Intent(this, SystemInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void selectPhoto() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            {
                // Replaces the process VM policy with one that detects nothing; it runs when the
                // action object is constructed, before any permission answer.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            @Override
            public void onGranted() {
                // 1001 is the request code passed back to onHanlderSuccess. functionConfig is
                // built in initGalleryFinal, which must run before this.
                GalleryFinal.openGallerySingle(1001, functionConfig, mOnHanlderResultCallback);
            }

            @Override
            public void onDenied(String permission) {
                // message_denied is a format string that receives the name of the refused
                // permission.
                Toast.makeText(SettingActivity.this, String.format(Locale.getDefault(), getString(R.string.message_denied), permission), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Configures the picker globally through GalleryFinal.init: single selection with camera on,
     * editing, rotation and preview off, and a dark title-bar theme. It runs from initData on
     * every creation of this activity.
     */
    public void initGalleryFinal() {


        //configure the components of GalleryFinal
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56, 66, 72))
                .setFabNornalColor(Color.rgb(56, 66, 72))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();

        // Kept in fields so that functionConfig can be reused by selectPhoto.
        functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        functionConfig = functionConfigBuilder.build();


        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .build();

        //Initialize GalleryFinal
        GalleryFinal.init(coreConfig);
    }

    /**
     * Bound in customClick when the update dialog is built; handler writes progress into it, so
     * progress messages assume the dialog already exists.
     */
    private TextView down_pro;
    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;


    private void changeHeader(Map<String, Object> map) {
        // Uploads the map built in the picker callback (userid, image file, token) as a
        // multipart-capable xUtils POST with progress callbacks.
        XUtil.Post("https://203.0.113.10/api/user/editimg", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SettingActivity.this);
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
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    // "2000" marks success. data is a JSON string holding img, which is stored
                    // under "headerpic" plus the stored phone number, so a phonenum of 123 gives
                    // the key headerpic123, one key per account.
                    if ("2000".equals(result1)) {
                        JSONObject data = new JSONObject(datastr);
                        SharePreferenceUtil.setValue(SettingActivity.this, "headerpic" + SharePreferenceUtil.getString(SettingActivity.this, "phonenum"), data.getString("img"));
                        Toast.makeText(SettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();


                    } else {
                        // Any other result code shows the server's message text.
                        Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A response lacking result, message or data, or whose data is not a JSON
                    // object on success, ends here with only a stack trace and no toast.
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
                // onFinished follows success or error, so the shared dialog is hidden after each
                // request.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Alternative update check through UpdateHelper with auto-install on; every listener step
     * except onFinishCheck only logs.
     */
    private void doUpdate() {
        UpdateHelper updateHelper = new UpdateHelper.Builder(this)
                .checkUrl("https://203.0.113.10/api/article/version")
                .isAutoInstall(true)
                .build();

        updateHelper.check(new OnUpdateListener() {
            @Override
            public void onStartDownload() {
                Log.e("version", "onStartDownload");
            }

            @Override
            public void onStartCheck() {
                Log.e("version", "onStartCheck");
            }

            @Override
            public void onFinishDownload() {
                Log.e("version", "onFinishDownload");
            }

            @Override
            public void onCancelDownload() {
            }

            @Override
            public void onFinishCheck(UpdateInfo info) {
                if (info != null) {
                    // getVersion must be integer text, otherwise parseInt throws
                    // NumberFormatException; it is compared with versionCode, not versionName.
                    if (Integer.parseInt(info.getVersion()) > AppUtils.getPackageInfo(SettingActivity.this).versionCode) {

                    }
                } else {
                    // A null result is treated as already up to date.
                    Toast.makeText(SettingActivity.this, "当前已是最新版", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onDownloading(int progress) {
                Log.e("version", "onDownloading" + progress);
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there; msg.what
     * carries the byte count downloaded so far.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Percent is bytes / total * 100 to one decimal, e.g. what 51200 with total 204800
            // shows 25.0.
            down_pro.setText("进度" + String.format("%.1f", msg.what * 1.0f / total * 100) + "%");
        }
    };

    /**
     * Must run off the main thread, because it blocks on granted.take() until the permission
     * callback answers. It returns null on refusal, and otherwise returns the file at a fixed
     * external-storage path, even if the request failed or stopped early.
     */
    protected File downLoadFile(String httpUrl) throws InterruptedException {
        File tmpFile = new File(Environment.getExternalStorageDirectory() + "/databases");
        if (!tmpFile.exists()) {
            // mkdir creates only this one level under the storage root.
            tmpFile.mkdir();
        }
        final File file = new File(Environment.getExternalStorageDirectory() + "/databases/北京云医.v1.3.apk");
        // Bridges the permission callback and this thread; each request offers exactly one value,
        // which the take below consumes.
        final LinkedBlockingQueue<Boolean> granted = new LinkedBlockingQueue<Boolean>();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                granted.offer(true);
            }

            @Override
            public void onDenied(String permission) {
                String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                Toast.makeText(SettingActivity.this, "未获取到权限", Toast.LENGTH_SHORT).show();
                // Offering false wakes the blocked take, so the method returns null instead of
                // waiting forever.
                granted.offer(false);
            }
        });
        // Waits for the user's answer to the permission prompt; a refusal downloads nothing.
        if (!granted.take()) {
            return null;
        }
        try {
            // 统一资源
            URL url = new URL(httpUrl);
            try {
                // 连接类的父类，抽象类
                URLConnection urlConnection = url.openConnection();
                // http的连接类
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;

                // 得到输入流
                InputStream inputStream = urlConnection.getInputStream();
                // Opening the stream truncates any earlier package at this path before the
                // response code is known.
                FileOutputStream fileOutputStream = new FileOutputStream(file);


                int hasRead = 0;
                double sum = 0;
                final double count = 100;
                total = httpURLConnection.getContentLength();
                // Each read fills at most 256 bytes and posts one handler message, so a
                // 1,048,576-byte package posts about 4096 progress messages.
                final byte[] buf = new byte[256];
                int cur_down = 0;
                // getInputStream above has already connected, so this call changes nothing.
                httpURLConnection.connect();

                // For a 400-or-higher status nothing is written, and the truncated, empty file is
                // still returned.
                if (httpURLConnection.getResponseCode() >= 400) {
                    Toast.makeText(SettingActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    // 读到流结束为止，每次把已下载字节数发给handler显示进度
                    while (sum <= count && inputStream != null) {
                        // read returns -1 at end of stream, which ends the loop.
                        if ((hasRead = inputStream.read(buf)) <= 0) {
                            break;
                        }
                        cur_down += hasRead;
                        fileOutputStream.write(buf, 0, hasRead);
                        // Sends the running total rather than the chunk size, so handler can show
                        // cumulative progress.
                        handler.sendEmptyMessage(cur_down);
                    }
                }
                // 关闭资源
                httpURLConnection.disconnect();
                fileOutputStream.close();
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Also reached after an IOException, so the caller may receive a partial or empty file.
        return file;
    }

    /**
     * Refuses to install unless the archive matches this app's package name and signatures,
     * deleting the file on mismatch.
     */
    private void openFile(File file) {


        Log.e("OpenFile", file.getName());
        if (!isSignedLikeThisApp(file)) {
            file.delete();
            Toast.makeText(SettingActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri =
                    FileProvider.getUriForFile(SettingActivity.this, "com.torletix.mygooddoctor.fileprovider", apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            this.startActivity(install);
        } else {
            Intent intent = new Intent();
            //执行动作
            intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //执行的数据类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);

        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed one element by element and in
     * order.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Also reached if the running package cannot be looked up, which counts as a mismatch.
            return false;
        }
    }

    /**
     * Runs on the main thread after the download thread finishes; the message content is ignored.
     * When downLoadFile returned null, openFile throws on the null file and the exception is only
     * printed here.
     */
    final Handler handlerAnswer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                openFile(apkFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * Receives the single photo chosen through selectPhoto and turns it into an avatar upload.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            Log.e("set", resultList.get(0).getPhotoPath());
            if (resultList == null || resultList.size() == 0) {
                return;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", SharePreferenceUtil.getString(SettingActivity.this, "userid"));
            map.put("img", new File(resultList.get(0).getPhotoPath()));
            // The token is derived from the text "userid=" plus the same stored id that goes into
            // the map.
            map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(SettingActivity.this, "userid")));
            changeHeader(map);
            return;
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures show the library's error text.
            Toast.makeText(SettingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
    };


    /**
     * Reads versionName of the installed package; String.valueOf turns a null versionName into the
     * text "null".
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packageInfo.versionName;
        return String.valueOf(version);
    }

    /**
     * Hold the most recently built update dialog; each customClick replaces them.
     */
    AlertDialog.Builder builder;
    AlertDialog dialog;

    /**
     * Posts an empty map. On "2000" it compares the server's version string with LocalVersion by
     * exact text, so any difference opens the dialog: local 1.3 against server 1.2 still offers an
     * update.
     */
    private void getServerVersion() {

        Map<String, Object> map = new HashMap<>();
        XUtil.Post("https://203.0.113.10/api/article/version", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SettingActivity.this);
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
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String err = object.getString("result");
                    if ("2000".equals(err)) {
                        // Here data is read as a nested JSON object, unlike changeHeader, where it
                        // arrives as a string.
                        JSONObject dataObj = object.getJSONObject("data");
                        serverVersionName = dataObj.getString("version");
                        try {
                            if (!serverVersionName.equals(LocalVersion)) {
                                customClick();
                            } else {
                                Toast.makeText(SettingActivity.this, "当前已是最新版", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String message = object.getString("message");
                        Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * Builds the cancelable update dialog and binds down_pro before any download can start. The
     * button then starts a worker thread that downloads the package and always posts to
     * handlerAnswer, even after an exception.
     */
    public void customClick() {
        builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.setCancelable(true);
        View dialogView = View.inflate(this, R.layout.dialog_updata, null);
        dialog.setView(dialogView);
        dialog.show();
        final Button btn_update = (Button) dialogView.findViewById(R.id.btn_update);
        TextView update_brife = (TextView) dialogView.findViewById(R.id.update_brife);
        update_brife.setText(UpdateBrife);
        down_pro = (TextView) dialogView.findViewById(R.id.tx_updata);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making the button unclickable stops a second tap from starting another download
                // thread.
                btn_update.setClickable(false);
                btn_update.setText("正在更新，请稍等..");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // downLoadFile blocks on the permission answer and the network, which
                            // is why it runs on this worker thread; the address first passes
                            // through XUtil.serverUrl.
                            apkFile = downLoadFile(XUtil.serverUrl("http://203.0.113.20/stroe/北京云医.v1.3.apk"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message messageanswer = new Message();
                        // Sent whether or not the download succeeded, so openFile always runs
                        // afterwards on the main thread.
                        handlerAnswer.sendMessage(messageanswer);
                    }


                }).start();
            }
        });
    }
}
