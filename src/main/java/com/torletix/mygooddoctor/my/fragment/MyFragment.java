/*
 * Shows the signed-in user's personal page. It inflates the layout and wires click handlers on the
 * settings, appointment, case, message and header rows. Each time the fragment resumes, it fills
 * the nickname and account fields from shared preferences and posts the stored phone number to the
 * user-detail endpoint. A successful reply is written back into preferences, rebuilds the static
 * tab list and the appointment activity's tab-id list, and loads the circular avatar. Clicks open
 * other activities. Photo picking runs through GalleryFinal, configured once in initData, after
 * camera and storage permissions are granted.
 */
package com.torletix.mygooddoctor.my.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;
import com.torletix.mygooddoctor.common.tools.CustomDialog;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.my.activity.InfomationActivity;
import com.torletix.mygooddoctor.my.activity.PersonInformation;
import com.torletix.mygooddoctor.my.activity.SettingActivity;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;
import com.torletix.mygooddoctor.my.pojo.MsgBean;
import com.torletix.mygooddoctor.my.pojo.TabBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The fragment is its own click listener, so every registered row goes through onClick, which
 * dispatches on the clicked view's id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; initViews looks up every child through it, so it must be
     * assigned before initViews runs.
     */
    private View view = null;
    private LinearLayout ll_my_setting;

    private ImageView iv_my_header;
    private LinearLayout ll_my_header;
    private LinearLayout ll_my_yuyue;//预约管理
    private LinearLayout ll_my_bingli;//病例列表
    private TextView tv_my_infocount, tv_my_nick, tv_my_count;
    private LinearLayout ll_my_xiaoxi;//消息
    /**
     * Passed to the message screen only when non-null; msgCount writes the parsed count fields
     * into it and shows its count.
     */
    private MsgBean msgbean;
    private ProgressDialog progressDialog;
    /**
     * Being static, the list outlives any one fragment instance and is shared with any code
     * reading MyFragment.tabBeanList; getPersonInfo clears and refills it on each successful
     * reply.
     */
    public static List<TabBean> tabBeanList = new ArrayList<>();

    /**
     * The same default drawable is used while loading and on failure, so an empty or broken
     * headerpic path still shows the default avatar in circular form.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_my1, container, false);
        // Order matters: initEvents sets listeners on the fields that initViews fills, and
        // initData configures the gallery that selectPhoto later relies on.
        initViews();
        initEvents();
        initData();
        return view;
    }

    @Override
    protected void initViews() {
        ll_my_setting = (LinearLayout) view.findViewById(R.id.ll_my_systemsetting);
        iv_my_header = (ImageView) view.findViewById(R.id.iv_my_header111);
        tv_my_infocount = (TextView) view.findViewById(R.id.tv_my_infocount);
        tv_my_nick = (TextView) view.findViewById(R.id.tv_my_nick);
        tv_my_count = (TextView) view.findViewById(R.id.tv_my_count);
        ll_my_yuyue = (LinearLayout) view.findViewById(R.id.ll_my_yuyue);
        ll_my_bingli = (LinearLayout) view.findViewById(R.id.ll_my_bingli);
        ll_my_header = (LinearLayout) view.findViewById(R.id.ll_setting_header111);
        ll_my_xiaoxi = (LinearLayout) view.findViewById(R.id.ll_my_xiaoxi);
    }

    @Override
    protected void initEvents() {
        ll_my_setting.setOnClickListener(this);
        ll_my_header.setOnClickListener(this);
        ll_my_yuyue.setOnClickListener(this);
        ll_my_bingli.setOnClickListener(this);
        ll_my_xiaoxi.setOnClickListener(this);
        iv_my_header.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds functionConfig and registers GalleryFinal globally before any photo selection can
        // be opened.
        initGalleryFinal();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phonenumber", SharePreferenceUtil.getString(getActivity(), "phonenum"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_my_systemsetting) {//系统设置
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_my_yuyue) {//预约管理
            // Resets the appointment screen's static flag before launching it, so that screen
            // starts with InfoChange false.
            YuyueGuanliActivity.InfoChange = false;
            Intent intent_yuyue = new Intent(getActivity(), YuyueGuanliActivity.class);
            startActivity(intent_yuyue);
        } else if (id == R.id.ll_my_bingli) {//病例列表
            Intent intent_bingli = new Intent(getActivity(), PersonInformation.class);
            // Opens the same activity as a header click, but with a "title" extra; the header
            // click sends no extra.
            intent_bingli.putExtra("title", "病例列表");
            startActivity(intent_bingli);
        } else if (id == R.id.ll_my_xiaoxi) {
            Intent intent_xx = new Intent(getActivity(), InfomationActivity.class);
            // The extra is only attached once msgbean has been set, so the message screen must
            // cope with its absence.
            if (msgbean != null) {
                intent_xx.putExtra("msg", msgbean);
            }
            startActivity(intent_xx);
        } else if (id == R.id.ll_setting_header111 || id == R.id.iv_my_header111) {
            // A failed launch is caught and printed rather than crashing the fragment.
            try {
                Intent intent1 = new Intent(getActivity(), PersonInformation.class);
                startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The nickname is only overwritten when a non-empty username is stored; otherwise the view
        // keeps whatever text it already had.
        if (!"".equals(SharePreferenceUtil.getString(getActivity(), "username"))) {
            tv_my_nick.setText("昵称:" + SharePreferenceUtil.getString(getActivity(), "username"));
        }
        // The account line is always set, so an empty preference shows the label with nothing
        // after it.
        tv_my_count.setText("账号： " + SharePreferenceUtil.getString(getActivity(), "phonenum"));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phonenumber", SharePreferenceUtil.getString(getActivity(), "phonenum"));
        // Refreshes profile data on every resume. The nickname above is read before this request
        // finishes and the success handler does not touch tv_my_nick, so a changed username
        // appears only on the next resume.
        getPersonInfo(map);
    }

    /**
     * 拨打电话
     */
    private void doCall() {
        // The call dialog is built only in onGranted; a denial shows a toast and nothing else.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest
                        .permission.CALL_PHONE},

                new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        // The left button just closes the dialog; the right button fires
                        // ACTION_CALL, which depends on the CALL_PHONE grant obtained above.
                        CustomDialog dialog = new CustomDialog(getActivity(), "联系我们", "010-55501234", "取消", "立即拨打",
                                new OnCustomClickLister() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                                + "010-55501234"));
                                        startActivity(intent);

                                    }
                                });

                    }

                    @Override
                    public void onDenied(String permission) {
                        // The denied permission's name is formatted into the message_denied
                        // resource string.
                        String message = String.format(Locale.getDefault(),
                                getString(R.string.message_denied), permission);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void msgCount() {
        Map<String, Object> map = new HashMap<String, Object>();
        //用户相关信息//消息
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
        // The token is derived by StringUtils.getToken from the literal text "userid=" followed by
        // the stored user id.
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
        XUtil.Post("https://203.0.113.10/api/message/getmsgcount", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    // getString throws JSONException when "data" is missing, which the catch below
                    // absorbs, leaving the count unchanged.
                    object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject dataObj = object.getJSONObject("data");
                        // Each key is read with getString, so a missing key throws partway through
                        // and leaves msgbean partly updated.
                        msgbean.setCount(dataObj.getString("count"));
                        msgbean.setHavesysnotif(dataObj.getString("havesysnotif"));
                        msgbean.setHaveyuyuenotif(dataObj.getString("haveyuyuenotif"));
                        msgbean.setNewsysnotif(dataObj.getString("newsysnotif"));
                        msgbean.setNewyuyuenotif(dataObj.getString("newyuyuenotif"));
                        msgbean.setSystime(dataObj.getString("systime"));
                        msgbean.setYuyuetime(dataObj.getString("yuyuetime"));
                        tv_my_infocount.setText(msgbean.getCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private FunctionConfig functionConfig;
    /**
     * Receives the GalleryFinal result for request code 1001 and builds a form map of user id, the
     * first picked image as a File, and the same style of token used elsewhere.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            Log.e("set", resultList.get(0).getPhotoPath());
            // Single-selection mode means only the first entry is expected, so only index 0 is
            // used.
            if (resultList != null && resultList.size() != 0) {
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
                map.put("img", new File(resultList.get(0).getPhotoPath()));
                map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
            }


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The library's error text is shown as a toast.
            Toast.makeText(MyFragment.this.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    public void selectPhoto() {


        // All three permissions are requested together, and onGranted runs only after all of them
        // are granted.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new
                        String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},

                new PermissionsResultAction() {

                    {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                    }

                    @Override
                    public void onGranted() {

                        // 1001 is the request code returned to mOnHanlderResultCallback;
                        // functionConfig must already be built by initGalleryFinal.
                        GalleryFinal.openGallerySingle(1001, functionConfig, mOnHanlderResultCallback);

                    }

                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(),
                                getString(R.string.message_denied), permission);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });


    }

    //用户的个人信息
    private void getPersonInfo(Map<String, Object> map) {

        // The map carries only the phone number; the response drives both preferences and the two
        // shared tab lists.
        XUtil.Post("https://203.0.113.10/api/user/userdetail", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is created lazily on the first request and reused afterwards, so
                // later requests only show the existing instance.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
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
                try {
                    JSONObject object = new JSONObject(result);
                    // The result, message and data keys are all read with getString, so a missing
                    // key throws JSONException. That reaches the catch below, and no toast is
                    // shown.
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        // getString returns an object value as JSON text, which is parsed again
                        // here.
                        JSONObject data = new JSONObject(datastr);
                        //标签
                        JSONArray label = data.getJSONArray("label");
                        // Clearing before refilling prevents the list from growing with duplicates
                        // across repeated resumes.
                        if (tabBeanList != null) {
                            tabBeanList.clear();
                        }
                        for (int i = 0; i < label.length(); i++) {
                            TabBean tabBean = new TabBean();
                            tabBean.setId(label.getJSONObject(i).getString("id"));
                            tabBean.setName(label.getJSONObject(i).getString("name"));
                            tabBeanList.add(tabBean);
                        }
                        //用户
                        JSONArray userarray = data.getJSONArray("user");
                        // Only the first user element is read; an empty array throws
                        // JSONException.
                        JSONObject userObj = userarray.getJSONObject(0);
                        SharePreferenceUtil.setValue(getActivity(), "id", userObj.getString("id"));
                        SharePreferenceUtil.setValue(getActivity(), "username", userObj.getString("username"));
                        SharePreferenceUtil.setValue(getActivity(), "headerpic", userObj.getString("headerpic"));
                        SharePreferenceUtil.setValue(getActivity(), "weight", userObj.getString("weight"));
                        SharePreferenceUtil.setValue(getActivity(), "height", userObj.getString("height"));
                        SharePreferenceUtil.setValue(getActivity(), "sex", userObj.getString("sex"));
                        // The label is a comma-separated string of tab ids. For example, "3,7"
                        // becomes ["3","7"], while an empty label becomes one empty-string entry,
                        // because "".split(",") returns [""].
                        String[] labelArray = userObj.getString("label").split(",");
                        YuyueGuanliActivity.TabIdList.clear();
                        for (int i = 0; i < labelArray.length; i++) {
                            YuyueGuanliActivity.TabIdList.add(labelArray[i]);
                        }

                        // The raw comma-separated label is also kept in preferences, alongside the
                        // split list.
                        SharePreferenceUtil.setValue(getActivity(), "label", userObj.getString("label"));
                        // The stored sex value is read back here but nothing further uses it in
                        // this method.
                        String sex = SharePreferenceUtil.getString(getActivity(), "sex");
                        SharePreferenceUtil.setValue(getActivity(), "birthday", userObj.getString("birthday"));
                        // The avatar URL is the server host joined to the stored headerpic path.
                        // For example, a path of "/h.png" is appended directly after the host, so
                        // the path must begin with a slash.
                        x.image().bind(iv_my_header, "https://203.0.113.10" + SharePreferenceUtil.getString(getActivity(), "headerpic"), options);


                    } else {
                        // Any result other than "2000" shows the server's message text.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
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
                // Cancellation closes the loading dialog shown in onStarted.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog at the end of the request; no other callback here
                // dismisses it.
                progressDialog.dismiss();
            }
        });

    }

    private FunctionConfig.Builder functionConfigBuilder;

    /**
     * Sets up GalleryFinal's process-wide configuration. It builds the theme colours and camera
     * icon, and a function config with camera on and edit, rotate and preview off. It keeps that
     * function config for selectPhoto, then calls GalleryFinal.init.
     */
    public void initGalleryFinal() {
        //配置主题
        ThemeConfig theme = null;
        theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56, 66, 72))
                .setFabNornalColor(Color.rgb(56, 66, 72))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();

        //配置功能
        functionConfigBuilder = new FunctionConfig.Builder();

        ImageLoader imageLoader = null;
        // Gallery thumbnails are loaded through this XUtilsImageLoader, passed into CoreConfig
        // below.
        imageLoader = new XUtilsImageLoader();

        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);


        // Kept in a field because openGallerySingle needs the same config when the picker opens.
        functionConfig = functionConfigBuilder.build();


        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), imageLoader, theme).setFunctionConfig
                (functionConfig).build();


        // GalleryFinal.init sets global state, so the most recent call's theme and config apply to
        // every later picker.
        GalleryFinal.init(coreConfig);

    }


}
