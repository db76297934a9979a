/*
 * Shows the doctor's own profile tab, with an avatar, a nickname and rows that open settings,
 * doctor info, personal information or a statistics panel. Each time the fragment resumes, it
 * posts the stored phone number to the doctor-detail endpoint. It saves the returned fields to
 * shared preferences and binds the avatar image. While the view is created, it configures
 * GalleryFinal once, so selectPhoto can open a single-photo picker after the camera and storage
 * permissions are granted. Views must be found before listeners are attached, and the gallery
 * config must exist before any photo is picked.
 */
package com.torletix.mygooddoctor.doctorpersoninfo.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.XUtilsImageLoader;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.doctorpersoninfo.activity.DoctorInfoActivity;
import com.torletix.mygooddoctor.doctorpersoninfo.pojo.DoctorInfoBean;
import com.torletix.mygooddoctor.doctorstatistics.fragment.StatisticsFragment;
import com.torletix.mygooddoctor.my.activity.PersonInformation;
import com.torletix.mygooddoctor.my.activity.SettingActivity;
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
 * Acts as the click listener for every clickable row in its own layout and dispatches on the view
 * id in onClick.
 */
public class DoctorPersonInfoFragment extends BaseFragment implements View.OnClickListener {

    private View view = null;
    private LinearLayout ll_my_setting;
    private ImageView iv_my_header;
    private TextView tv_my_nick;
    private LinearLayout ll_my_yuyue;
    private LinearLayout ll_my_header;
    /**
     * This list is static, so it is shared by every instance of the fragment and outlives any
     * single view.
     */
    public static List<TabBean> tabBeanList = new ArrayList<TabBean>();
    private ProgressDialog progressDialog;
    /**
     * Target for the counts and notification fields parsed in msgCount.
     */
    private MsgBean msgbean;

    /**
     * The avatar is cropped to a circle, and the same default drawable shows while it loads and if
     * loading fails.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .setLoadingDrawableId(R.mipmap.denglu_morentouxiang_xh)
            .build();
    /**
     * Built by initGalleryFinal and passed to each openGallerySingle call from selectPhoto.
     */
    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.fragment_doc_personinfo, container, false);
        // This order matters: initEvents dereferences the fields set by initViews, so swapping
        // them would throw a NullPointerException.
        initViews();
        initEvents();
        initData();
        return view;
    }

    @Override
    protected void initViews() {
        ll_my_setting= (LinearLayout) view.findViewById(R.id.ll_my_systemsetting);
        iv_my_header = (ImageView) view.findViewById(R.id.iv_my_header111);
        tv_my_nick = (TextView) view.findViewById(R.id.tv_my_nick);
        ll_my_yuyue = (LinearLayout) view.findViewById(R.id.ll_my_yuyue);

        ll_my_header = (LinearLayout) view.findViewById(R.id.ll_setting_header111);

    }

    @Override
    protected void initEvents() {
        ll_my_setting.setOnClickListener(this);
        ll_my_header.setOnClickListener(this);
        ll_my_yuyue.setOnClickListener(this);
        iv_my_header.setOnClickListener(this);
        // The statistics entry is looked up inline and not kept in a field, since only its
        // listener is needed.
        view.findViewById(R.id.tv_my_statistics).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initGalleryFinal();
    }

    @Override
    public void onClick(View view) {
        // Both the header row and the avatar image lead to the same personal information screen.
        int id = view.getId();
        if (id == R.id.ll_my_systemsetting) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_my_yuyue) {
            Intent intent_yuyue = new Intent(getActivity(), DoctorInfoActivity.class);
            startActivity(intent_yuyue);
        } else if (id == R.id.tv_my_statistics) {
            // The profile is hidden rather than replaced, so its view and state stay alive under
            // the StatisticsFragment placed in frame_yuyuelist.
            getFragmentManager().beginTransaction().hide(this).add(R.id.frame_yuyuelist, new StatisticsFragment(), "statistics").commit();
        } else if (id == R.id.ll_setting_header111 || id == R.id.iv_my_header111) {
            // Any exception while starting the activity is only logged, so the tap silently does
            // nothing.
            try {
                Intent intentinfo = new Intent(getActivity(), PersonInformation.class);
                startActivity(intentinfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharePreferenceUtil.getString(getActivity(), "username")!="") {
            tv_my_nick.setText(SharePreferenceUtil.getString(getActivity(), "username"));
        }
        // The profile is fetched again on every resume, keyed by the stored phone number, so
        // values changed while the fragment was paused are reloaded.
        Map<String, Object> map = new HashMap<>();
        map.put("phonenumber", SharePreferenceUtil.getString(getActivity(), "phonenum"));
        getPersonInfo(map);
    }

    /**
     * Posts the stored user id with a token that StringUtils.getToken computes from the string
     * "userid=<id>".
     */
    private void msgCount(){
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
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
                    String message = object.getString("data");
                    // "2000" is the success code, the same one getPersonInfo checks.
                    if("2000".equals(result1)){
                        // Each field is read with getString, so a missing key throws, and fields
                        // after it are not copied into msgbean.
                        JSONObject dataObj = object.getJSONObject("data");
                        msgbean.setCount(dataObj.getString("count"));
                        msgbean.setHavesysnotif(dataObj.getString("havesysnotif"));
                        msgbean.setHaveyuyuenotif(dataObj.getString("haveyuyuenotif"));
                        msgbean.setNewsysnotif(dataObj.getString("newsysnotif"));
                        msgbean.setNewyuyuenotif(dataObj.getString("newyuyuenotif"));
                        msgbean.setSystime(dataObj.getString("systime"));
                        msgbean.setYuyuetime(dataObj.getString("yuyuetime"));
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

    /**
     * Asks for camera and external storage permissions in one request, and opens the picker only
     * from onGranted.
     */
    public void selectPhoto() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    {
                        // This instance initializer runs when the action object is built, before
                        // the permission request. It installs an empty VM policy, replacing any
                        // StrictMode VM checks set earlier.
                        StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                    }

                    @Override
                    public void onGranted() {
                       // functionConfig is null until initGalleryFinal has run.
                       GalleryFinal.openGallerySingle(1001, functionConfig, mOnHanlderResultCallback);

                    }

                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                    }
                });
    }

    /**
     * Receives the picker outcome: a photo list on success, or an error message on failure.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty list means nothing was chosen, so the callback returns without
            // building parameters.
            if (resultList == null || resultList.size() == 0) {
                return;
            } else {
                Log.e("set", resultList.get(0).getPhotoPath());
                // Collects the user id, the chosen image as a File and a token computed the same
                // way as in msgCount into one parameter map.
                Map<String, Object> map = new HashMap<>();
                map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
                map.put("img", new File(resultList.get(0).getPhotoPath()));
                map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error text as a short toast.
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * On result "2000" the first doctor entry is stored and the avatar is bound; any other result
     * shows the server message as a toast. JSON errors are only logged. A reply that arrives after
     * the fragment has left its activity is dropped; the next resume asks again.
     */
    private void getPersonInfo(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/doctor/doctordetail", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created lazily on the first request and reused afterwards. Each
                // later request only shows it again.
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
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(result1)) {
                        JSONObject object1 = object.getJSONObject("data");
                        JSONArray jsonArray = object1.getJSONArray("doctor");
                        // Only the first element of the doctor array is used. An empty array makes
                        // getJSONObject(0) throw a JSONException, so nothing is saved or bound.
                        JSONObject InfoObj = jsonArray.getJSONObject(0);
                        DoctorInfoBean doctorInfoBean = new DoctorInfoBean();
                        doctorInfoBean.setDoctorid(InfoObj.getString("id"));
                        doctorInfoBean.setTitle(InfoObj.getString("title"));
                        doctorInfoBean.setNote(InfoObj.getString("note"));
                        doctorInfoBean.setHospital_name(InfoObj.getString("hospital_name"));
                        doctorInfoBean.setDepartment(InfoObj.getString("department"));
                        doctorInfoBean.setUsername(InfoObj.getString("username"));
                        doctorInfoBean.setDoctorimg(InfoObj.getString("doctorimg"));
                        doctorInfoBean.setSex(InfoObj.getString("sex"));
                        doctorInfoBean.setBirthday(InfoObj.getString("birthday"));
                        doctorInfoBean.setName(InfoObj.getString("name"));

                        // Values are stored under the same names as their JSON keys. onResume
                        // reads the "username" entry for the nickname on the next resume.
                        SharePreferenceUtil.setValue(getActivity(), "id", InfoObj.getString("id"));
                        SharePreferenceUtil.setValue(getActivity(), "title", InfoObj.getString("title"));
                        SharePreferenceUtil.setValue(getActivity(), "note", InfoObj.getString("note"));
                        SharePreferenceUtil.setValue(getActivity(), "username", InfoObj.getString("username"));
                        SharePreferenceUtil.setValue(getActivity(), "hospital_name", InfoObj.getString("hospital_name"));
                        SharePreferenceUtil.setValue(getActivity(), "department", InfoObj.getString("department"));
                        SharePreferenceUtil.setValue(getActivity(), "doctorimg", InfoObj.getString("doctorimg"));
                        SharePreferenceUtil.setValue(getActivity(), "sex", InfoObj.getString("sex"));
                        SharePreferenceUtil.setValue(getActivity(), "birthday", InfoObj.getString("birthday"));
                        SharePreferenceUtil.setValue(getActivity(), "name", InfoObj.getString("name"));

                        // doctorimg is a server path, so it is appended to the host to form the
                        // image URL that xUtils loads with the circular options.
                        x.image().bind(iv_my_header, "https://203.0.113.10"+InfoObj.getString("doctorimg"), options);
                        // hospitalid is read only here, after the avatar bind. If that key is
                        // missing, the other preferences are already written but "hid" is not.
                        SharePreferenceUtil.setValue(getActivity(), "hid", InfoObj.getString("hospitalid"));
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors produce no message. xUtils still calls onFinished afterwards, which
            // closes the dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // onFinished also follows a cancel, so dismiss runs twice; dismissing a dialog
                // that is already closed has no effect.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    //照片选择控件配置
    public void initGalleryFinal() {
        // All accents use one dark slate tone, with a darker shade for the pressed button and a
        // custom camera icon.
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56, 66, 72))
                .setFabNornalColor(Color.rgb(56, 66, 72))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .setIconCamera(R.mipmap.zhece_xiangji_xh)
                .build();
        functionConfigBuilder = new FunctionConfig.Builder();
        cn.finalteam.galleryfinal.ImageLoader imageLoader = new XUtilsImageLoader();
        // Editing, rotation and preview are switched off and the camera is on, so a taken or
        // picked photo returns directly without cropping.
        functionConfigBuilder.setEnableEdit(false);

        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);


        functionConfig = functionConfigBuilder.build();

        // The image loader, theme and function config are bundled into one CoreConfig.
        // GalleryFinal.init registers it for the library as a whole, which is why it must run
        // before the picker opens.
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

}
