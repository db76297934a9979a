/*
 * Lets the user pick two images, one for doc_identify and one for doc_quality, and posts both with
 * the user id and a token for auditing. A tap on either image sets IsIdentifyImg, asks for camera
 * and storage permissions and opens a single-pick gallery configured by initGalleryFinal. The pick
 * callback reads that flag to decide which path field and preview receive the picture. The upload
 * button submits only once both paths are set. When the launching intent's "state" extra is not
 * "1", a non-cancellable dialog appears on open and stays until its button is tapped.
 */
package com.torletix.mygooddoctor.my.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class UpLoadImg extends BaseActivity implements View.OnClickListener {
    private Button up_img;
    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;
    private ImageView doc_quality;
    private ImageView doc_identify;
    private String path_doc_quality = "";
    private String path_doc_identify = "";
    private ProgressDialog progressDialog;

    /**
     * onClick sets this just before the gallery opens, and the pick callback reads it when the
     * result returns, which ties each picked photo to the image that was tapped.
     */
    boolean IsIdentifyImg = false;
    /**
     * Shared by both previews: one drawable is shown while the file loads and another if it fails
     * to load.
     */
    ImageOptions options = new ImageOptions.Builder().
            setCircular(false).
            setFailureDrawableId(R.mipmap.quality).
            setLoadingDrawableId(R.mipmap.identify).build();
    /**
     * Because the field is static, it keeps the last picked path across instances of this
     * activity; the pick callback copies it into the matching path field.
     */
    public static String headerphotopath;
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_img);
        initViews();
        initData();
        // Clicks cannot arrive until onCreate returns, so functionConfig is built by
        // initGalleryFinal before selectPhoto uses it.
        initEvents();
        //初始化
        initGalleryFinal();
        // state decides whether the dialog below appears; only the value "1" skips it.
        state = getIntent().getStringExtra("state");
        if (!state.equals("1")) {
            builder = new AlertDialog.Builder(this);
            dialog = builder.create();
            // Not cancellable, so back presses and outside taps leave the dialog up until
            // check_queding dismisses it.
            dialog.setCancelable(false);
            View dialogView = View.inflate(this, R.layout.check_failed, null);
            dialog.setView(dialogView);
            dialog.show();

            check_queding = dialogView.findViewById(R.id.check_queding);
            check_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private Button check_queding;
    AlertDialog.Builder builder;
    AlertDialog dialog;

    @Override
    protected void initViews() {
        doc_quality = (ImageView) findViewById(R.id.doc_quality);
        doc_identify = (ImageView) findViewById(R.id.doc_identify);
        up_img = (Button) findViewById(R.id.up_img);
    }

    @Override
    protected void initEvents() {
        doc_quality.setOnClickListener(this);
        doc_identify.setOnClickListener(this);
        up_img.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.doc_identify:
                IsIdentifyImg = true;
                selectPhoto();
                break;
            case R.id.doc_quality:
                IsIdentifyImg = false;
                selectPhoto();
                break;
            case R.id.up_img:
                Map<String, Object> map = new HashMap<>();
                map.put("userid", SharePreferenceUtil.getString(this, "userid"));
                // Both files are built from the stored paths even when one of them is still empty;
                // the check below stops the request in that case.
                map.put("idcard", new File(path_doc_identify));
                map.put("business", new File(path_doc_quality));
                // File.toString gives the path, so the token input is, for example,
                // "business=/a.jpg&idcard=/b.jpg&userid=7", with the quality file first.
                map.put("token", StringUtils.getToken("business=" + new File(path_doc_quality) + "&idcard=" + new File(path_doc_identify) + "&userid=" + SharePreferenceUtil.getString(this, "userid")));
                // Example: after picking only the doc_identify image, path_doc_quality is still
                // "", so a toast is shown and no request is sent.
                if (path_doc_identify.equals("") || path_doc_quality.equals("")) {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    submitAuditing(map);
                }
                break;
        }
    }

    /**
     * Permissions are requested only if they are not already held. The gallery opens only from
     * onGranted, and a denial is reported by formatting the permission name into a string
     * resource.
     */
    public void selectPhoto() {
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , new PermissionsResultAction() {
                            {
                                //关闭调用的检测
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                // This initializer runs when the action object is created, before
                                // the permission request. It installs a VM policy built with no
                                // detections enabled, replacing the policy in force.
                                StrictMode.setVmPolicy(builder.build());
                            }

                            @Override
                            public void onGranted() {
                                // Request code 1001 comes back as the first callback argument, but
                                // the callback here does not branch on it.
                                GalleryFinal.openGallerySingle(1001, functionConfig, mOnHanlderResultCallback);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(UpLoadImg.this, String.format(Locale.getDefault(), getString(R.string.message_denied), permission), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty result leaves both paths and both previews unchanged.
            if (resultList != null && resultList.size() != 0) {
                Log.e("set", resultList.get(0).getPhotoPath());
                Map<String, Object> map = new HashMap<>();
                map.put("userid", SharePreferenceUtil.getString(UpLoadImg.this, "userid"));
                map.put("img", new File(resultList.get(0).getPhotoPath()));
                headerphotopath = resultList.get(0).getPhotoPath();
                map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(UpLoadImg.this, "userid")));
                // When IsIdentifyImg is true, the path goes to path_doc_identify and its preview;
                // when false, it goes to path_doc_quality and its preview.
                if (IsIdentifyImg) {
                    path_doc_identify = headerphotopath;
                    x.image().bind(doc_identify, headerphotopath, options);
                } else {
                    path_doc_quality = headerphotopath;
                    x.image().bind(doc_quality, headerphotopath, options);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(UpLoadImg.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Only result "2000" counts as success. Any other result shows the server's message, and a
     * failed request shows a fixed failure toast. The screen stays open in every case, so the user
     * can pick again and resubmit.
     */
    private void submitAuditing(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/doctor/auditing", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created on the first submission and reused later; onCancelled and
                // onFinished dismiss it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(UpLoadImg.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在提交...");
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
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    // data is read only to require the key. Without it, getString throws, and the
                    // catch below ends the handler with no toast.
                    object.getString("data");
                    if ("2000".equals(result1)) {
                        Toast.makeText(UpLoadImg.this, "上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpLoadImg.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(UpLoadImg.this, "上传失败", Toast.LENGTH_SHORT).show();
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

    //初始化GalleryFinal
    public void initGalleryFinal() {
        // Builds the theme and a function config with editing, rotation and preview off and the
        // camera on. It keeps functionConfig for selectPhoto and registers both with
        // GalleryFinal.init, so it must run before the first gallery open.
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56, 66, 72))
                .setFabNornalColor(Color.rgb(56, 66, 72))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();
        functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        // functionConfig is kept in a field because openGallerySingle takes it on each call,
        // separately from the CoreConfig.
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }
}
