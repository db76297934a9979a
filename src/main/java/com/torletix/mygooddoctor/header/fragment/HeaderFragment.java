/*
 * Home-screen fragment that loads a banner and a grid of tags from the server, shows a paged list
 * of health articles for the selected tag, and offers an app update when the server's version
 * string differs from the installed one. The tag request fills the banner and tag grid and, if no
 * tag is selected yet, selects the first tag and starts the first article load; scrolling then
 * requests later pages. One progress dialog is shared by several requests, and the paging counters
 * are shared between the scroll listener and the article request. In the update path, a dialog
 * starts a background download, and a handler on the fragment's thread then checks the downloaded
 * package's signatures before opening the system installer.
 */
package com.torletix.mygooddoctor.header.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.tools.banner.Banner;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;
import com.torletix.mygooddoctor.header.activity.QuickPaiHaoActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.activity.TagNewsListActivity;
import com.torletix.mygooddoctor.header.adapter.ShouyeKeshiAdapter;
import com.torletix.mygooddoctor.header.adapter.TagListAdapter;
import com.torletix.mygooddoctor.header.pojo.HeaderBean;
import com.torletix.mygooddoctor.header.pojo.HeaderHeadBean;
import com.torletix.mygooddoctor.header.pojo.HistoryYuyueHospitalBean;
import com.torletix.mygooddoctor.header.pojo.TagListBean;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.health.adapter.HealthAdapter;
import com.torletix.mygooddoctor.health.pojo.HealthBean;
import com.torletix.mygooddoctor.my.activity.InfomationActivity;
import com.torletix.mygooddoctor.my.activity.MyDoctors;
import com.torletix.mygooddoctor.my.pojo.MsgBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 首页
 */

public class HeaderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Banner view, filled with header images by the tag request and, through headerInfo, by the
     * home request.
     */
    private Banner banner;
    View view;
    private RecyclerView activity_recycleview;
    private LinearLayout kuaisuyuyue;

    private LinearLayout mydoctor;

    /**
     * Child fragment placed in frame_kuaisuyuyue; each onCreateView replaces this static field
     * with a new instance.
     */
    public static KuaiSuYuYue kuaisuyuyuefragment;

    private RecyclerView rv_health;

    private LinearLayout ll_shouye_sou;
    private ShouyeKeshiAdapter sadapter;
    /**
     * Shared by the version, tag and home requests: the first request that starts creates it, and
     * later requests show and dismiss the same instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the banner items; banner clicks read their URLs from here, so it must be filled before
     * a click can open a page.
     */
    private HeaderBean headerbean;
    /**
     * Version string from the server, compared by plain string equality with LocalVersion.
     */
    private String serverVersionName = "";
    private String LocalVersion = "";
    private String UpdateBrife = "";

    private List<HistoryYuyueHospitalBean> historyhospitalList = new ArrayList<>();

    private ImageView systeminfo;
    private TagListAdapter tagListAdapter;
    private ArrayList<TagListBean> tagListBeanArrayList = new ArrayList<>();
    ArrayList<HealthBean> listdata = new ArrayList<>();
    /**
     * Total article pages as last reported by the server; it starts at 2 so that paging is
     * possible before the first response arrives.
     */
    private int tpage = 2;
    /**
     * Current article page; the server's response overwrites it, and a failed "up" request moves
     * it back by one.
     */
    private int cpage = 1;
    /**
     * Tag page sent to the server; "change another" increments it and reloads the tags, and the
     * shown code sets no upper limit.
     */
    private int tagpage = 1;
    private HealthAdapter adapter;
    /**
     * Backing list of the article adapter: a "down" load replaces its contents and an "up" load
     * appends to them.
     */
    private ArrayList<HealthBean> list = new ArrayList<>();

    /**
     * Last message count from the server; a count of "0" hides the red dot and keeps the bean out
     * of the message-screen intent.
     */
    private MsgBean msgBean;
    private ImageView iv_info_xitongdian;
    private TextView change_another;

    /**
     * Id of the tag whose articles are shown; while it is empty, the first tag response selects
     * tag 0 and loads its articles.
     */
    private String cur_select_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field because initViews looks up every child view through
        // it.
        view = inflater.inflate(R.layout.fragment_header, container, false);

        // The version request runs asynchronously, and its callback compares against LocalVersion,
        // which the next lines set.
        getServerVersion();
        try {
            LocalVersion = this.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initViews must run first because initEvents and initData use the view fields it assigns.
        initViews();
        initEvents();
        initData();
        initView(view);
        // A new child fragment is added on each view creation, and the static field then points to
        // it.
        kuaisuyuyuefragment = new KuaiSuYuYue();
        getChildFragmentManager().beginTransaction().add(R.id.frame_kuaisuyuyue, kuaisuyuyuefragment).commit();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void initViews() {
        activity_recycleview = (RecyclerView) view.findViewById(R.id.activity_recycleview);

        rv_health = (RecyclerView) view.findViewById(R.id.rv_health);
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        ll_shouye_sou = (LinearLayout) view.findViewById(R.id.ll_shouye_sou);
        systeminfo = (ImageView) view.findViewById(R.id.systeminfo);
        kuaisuyuyue = (LinearLayout) view.findViewById(R.id.kuaisuyuyue);
        mydoctor = (LinearLayout) view.findViewById(R.id.mydoctor);
        iv_info_xitongdian = (ImageView) view.findViewById(R.id.iv_info_xihongdian);
        //换一组
        change_another = (TextView) view.findViewById(R.id.change_another);
    }

    @Override
    protected void initEvents() {
        /*轮播图的监听*/
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // Banner positions are treated as 1-based: a click on position 1 opens the URL of
                // header item 0. Nothing happens until a header list has loaded.
                if (headerbean != null && headerbean.getHeader() != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("web_view", headerbean.getHeader().get((position - 1)).getUrl());
                    startActivity(intent);
                }
                Log.e("1111", position + "-----");
            }
        });
        ll_shouye_sou.setOnClickListener(this);
        systeminfo.setOnClickListener(this);
        kuaisuyuyue.setOnClickListener(this);
        mydoctor.setOnClickListener(this);
        change_another.setOnClickListener(this);

        getTaglist();
    }

    @Override
    protected void initData() {
        GridLayoutManager layoutTagList = new GridLayoutManager(getActivity(), 2);
        layoutTagList.setOrientation(GridLayoutManager.VERTICAL);
        activity_recycleview.setLayoutManager(layoutTagList);
        tagListAdapter = new TagListAdapter(tagListBeanArrayList, getActivity());
        activity_recycleview.setAdapter(tagListAdapter);
        tagListAdapter.setOnItemClickListener(new TagListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), TagNewsListActivity.class);
                intent.putExtra("id", tagListBeanArrayList.get(position).getId());
                intent.putExtra("title", tagListBeanArrayList.get(position).getName());
                startActivity(intent);

                // The clicked tag becomes the current selection, so later scroll-driven page
                // requests use this tag id.
                cur_select_id = tagListBeanArrayList.get(position).getId();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_health.setLayoutManager(linearLayoutManager);
        rv_health.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A scroll state change requests the next page with "up", which appends to the
                // list, until the last page.
                if (cpage < tpage) {
                    // Example: after a response with currentpage 1 and totlepage 3, a scroll
                    // raises cpage to 2 and asks for page 2. At cpage 3 nothing more is requested.
                    ++cpage;
                    getHealthlist("up", cur_select_id);
                }

            }
        });
        adapter = new HealthAdapter(list, getActivity());
        rv_health.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_view", list.get(position + 1).getContent());
                startActivity(intent);
            }
        });

    }


    private void initView(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shouye_sou:

                Intent intents = new Intent(getActivity(), SouSuoActivity.class);
                startActivity(intents);
                break;
            case R.id.systeminfo:
                //导航到系统消息
                Intent intent = new Intent(getActivity(), InfomationActivity.class);
                // The message bean is attached only when there are unread messages, so the target
                // screen gets no "msg" extra when the count is "0".
                if (msgBean != null && !msgBean.getCount().equals("0")) {
                    intent.putExtra("msg", msgBean);
                }
                startActivity(intent);
                break;
            case R.id.mydoctor:
                Intent intent1 = new Intent(getActivity(), MyDoctors.class);
                startActivity(intent1);
                break;
            case R.id.kuaisuyuyue:
                //快速预约
                Intent intent3 = new Intent(getActivity(), QuickPaiHaoActivity.class);
                // An empty hospital name is passed, so the quick booking screen opens with no
                // hospital chosen.
                intent3.putExtra("hospitalname", "");
                startActivity(intent3);
                break;
            case R.id.change_another:
                // Asks the server for the next tag page. The response replaces the tag grid rather
                // than adding to it.
                ++tagpage;
                getTaglist();

                break;
            default:
                break;
        }
    }


    private void headerInfo() {

        Map<String, Object> map = new HashMap<>();
        // The token is computed over the string "userid=" followed by the stored user id, the same
        // id that the request sends.
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(),
                "userid")));

        XUtil.Post("https://203.0.113.1/api/home", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Creates the shared dialog only once and then shows it; the dialog cannot be
                // closed by touching outside it.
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
                Log.e("header", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    // Only result code "2000" is treated as success; in that case the data object
                    // is mapped onto HeaderBean and its header list feeds the banner.
                    if ("2000".equals(result1)) {
                        headerbean = JSON.parseObject(data, HeaderBean.class);
                        banner.setImagesL(headerbean.getHeader());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation and finishing both dismiss the dialog that onStarted showed.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }


    private void msgCount() {

        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(),
                "userid")));

        XUtil.Post("https://203.0.113.1/api/message/getmsgcount", map, new Callback.ProgressCallback<String>() {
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
                Log.e("msgcount", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        msgBean = JSON.parseObject(datastr, MsgBean.class);
                        // The count is compared as a string, so any value other than "0" shows the
                        // dot.
                        if (msgBean.getCount().equals("0")) {
                            iv_info_xitongdian.setVisibility(View.GONE);
                        } else {
                            iv_info_xitongdian.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // Flags 0 are enough here, because only versionName is read from the result.
        PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        return packageInfo.versionName + "";
    }


    /**
     * Asks the server for its version. On result "2000" it compares that version with LocalVersion
     * and opens the update dialog when they differ; on any other result it shows the server's
     * message as a toast.
     */
    private void getServerVersion() {

        Map<String, Object> map = new HashMap<>();

        XUtil.Post("https://203.0.113.1/api/article/version", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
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
                Log.e("login", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String err = object.getString("result");
                    if ("2000".equals(err)) {
                        JSONObject dataObj = object.getJSONObject("data");
                        // The comparison is plain string equality, not an ordering: "1.2" against
                        // a local "1.3" also opens the dialog, and so does "1.3.0" against "1.3".
                        serverVersionName = dataObj.getString("version");

                        try {
                            // 版本不一致时弹出更新对话框
                            if (!serverVersionName.equals(LocalVersion)) {
                                customClick();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The message field is read only on the failure branch, where it becomes
                        // the toast text.
                        String message = object.getString("message");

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
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    AlertDialog.Builder builder;
    AlertDialog dialog;
    private Button btn_update;
    private TextView down_pro;
    private File apkFile;
    /**
     * Receives the empty message that the download thread sends when it finishes. It is bound to
     * the looper of the thread that built the fragment, so the install screen and toasts start
     * from there.
     */
    Handler handlerAnswer = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The installer is opened only when the downloaded file passes the signature
                // check; otherwise a toast appears and the update dialog closes.
                if (hasSameSignatureAsApp(apkFile)) {
                    openFile(apkFile);
                } else {
                    Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns true only when the file exists, can be parsed as a package with signatures, declares
     * this app's own package name, and carries exactly the same signature set as the installed
     * app.
     */
    private boolean hasSameSignatureAsApp(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        // GET_SIGNATURES asks the package manager to read the archive's signing certificates; null
        // means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A package name that differs from this app's fails the check even when the signatures
        // would match.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Both sides are compared as sets, so order and repeated entries do not matter:
            // installed {A, B} and archive {B, A} match, while {A} and {A, B} do not.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Content length of the current download, set before reading starts; the progress text divides
     * by it.
     */
    long total = 0;
    /**
     * Turns the byte count passed in msg.what into a percentage on the dialog's progress text.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: 512 bytes received out of a total of 2048 gives 512 / 2048 * 100, which
            // shows as "进度25.0%".
            down_pro.setText("进度" + String.format("%.1f", msg.what * 1.0f / total * 100f) + "%");
        }
    };


    /**
     * Runs on the download thread, writes the response body to a fixed file on external storage
     * while sending progress to the handler, and returns that file whether or not the transfer
     * completed.
     */
    protected File downLoadFile(String httpUrl) {
        //在SD卡上创建文件
        File dir = new File(Environment.getExternalStorageDirectory() + "/databases");
        // mkdir creates only this one directory level under the external storage root.
        if (!dir.exists())

        {
            dir.mkdir();
        }
        // The target name is fixed, so each download overwrites the previous file at this path.
        File file = new File(Environment.getExternalStorageDirectory() + "/databases/北京云医.v1.3.apk");

        // The permission result arrives through callbacks; the download below starts right after
        // this call, without waiting for them.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {

            //如所需的权限被授予
            @Override
            public void onGranted() {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            //如所需的权限被拒绝
            @Override
            public void onDenied(String permission) {
                String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                Toast.makeText(getActivity(), "未获取到权限", Toast.LENGTH_SHORT).show();

            }
        });

        try {
            URL url = new URL(httpUrl);

            try {
                // The input stream is opened before connect() and the response code check, and
                // opening it already performs the request.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();

                FileOutputStream fos = new FileOutputStream(file);
                int cur_down = 0;
                byte[] buf = new byte[256];
                // getContentLength returns -1 when the server sends no length, and the progress
                // percentage is then not meaningful.
                total = conn.getContentLength();
                conn.connect();
                double count = 0;
                if (conn.getResponseCode() >= 400) {
                    Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();

                } else {
                    // The loop ends when read returns zero or less, or when the stream is null,
                    // because count stays 0 inside it.
                    while (count <= 100) {
                        if (is != null) {

                            int numRead = is.read(buf);
                            if (numRead <= 0) {
                                break;
                            }
                            cur_down = cur_down + numRead;
                            fos.write(buf, 0, numRead);
                            float db = cur_down / total;
                            Log.d("下载进度", String.valueOf(db));
                            // The running byte total is sent as the message's what, which the
                            // progress handler reads back.
                            handler.sendEmptyMessage(cur_down);

                        } else {

                            break;
                        }
                    }

                }
                // The connection and both streams are closed only on this path; an IOException
                // skips these lines.
                conn.disconnect();
                fos.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The returned File is the fixed path even after a failure, so the signature check later
        // decides whether it is usable.
        return file;

    }


    /**
     * Opens the system installer for the downloaded package and then closes the update dialog.
     */
    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        // From Android 7.0, file URIs may not be handed to other apps, so a FileProvider content
        // URI with a temporary read grant is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(getActivity(),
                    "com.torletix.mygooddoctor.fileprovider", apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);

        }
        // The dialog is dismissed after the installer starts, so the user cannot tap update again
        // while it is open.
        dialog.dismiss();
    }


    /**
     * Builds and shows the update dialog. Its button starts the download on a new thread when
     * storage read permission is already granted, and otherwise requests the permissions so the
     * user can tap again.
     */
    public void customClick() {
        builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        // This is overridden a few lines below by setCancelable(false), so the dialog cannot be
        // dismissed with the back key.
        dialog.setCancelable(true);

        View dialogView = View.inflate(getActivity(), R.layout.dialog_updata, null);
        dialog.setView(dialogView);


        dialog.setCancelable(false);
        dialog.show();

        Button btn_update = (Button) dialogView.findViewById(R.id.btn_update);
        TextView update_brife = (TextView) dialogView.findViewById(R.id.update_brife);
        update_brife.setText(UpdateBrife);
        // The progress text view is stored in a field so the progress handler can update it from
        // its messages.
        down_pro = (TextView) dialogView.findViewById(R.id.tx_updata);


        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only READ_EXTERNAL_STORAGE is checked here, even though three permissions are
                // requested in the else branch.
                if (PermissionChecker.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid(),
                        getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    // The button is disabled before the thread starts, so a second tap cannot
                    // start a second download.
                    btn_update.setClickable(false);
                    btn_update.setText("正在更新，请稍等..");
                    // 后台线程下载安装包，完成后通知主线程打开安装
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // The URL passes through XUtil.serverUrl before use, and the
                                // returned file is stored in apkFile, where the handler reads it.
                                apkFile = downLoadFile(XUtil.serverUrl("http://203.0.113.2/stroe/北京云医.v1.3.apk"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The message is sent even when the download threw, so the handler
                            // always runs and the signature check rejects a missing or bad file.
                            Message messageanswer = new Message();
                            handlerAnswer.sendMessage(messageanswer);
                        }
                    }).start();

                } else {
                    // Request code 123 marks this permission request; the download does not start
                    // automatically after the user grants permission.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            }
        });


    }


    /**
     * Loads one page of tags along with the banner headers, replaces the tag grid with them, and,
     * on the first load, selects the first tag and loads its articles.
     */
    private void getTaglist() {

        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
        map.put("page", tagpage);
        // The token is derived from the same fields that are sent. Example: tagpage 1 and userid
        // "42" give "page=1&userid=42".
        map.put("token", StringUtils.getToken("page=" + tagpage + "&userid=" + SharePreferenceUtil.getString(getActivity(),
                "userid")));

        XUtil.Post("https://203.0.113.1/api/article/zixun", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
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
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject dataObj = object.getJSONObject("data");
                        // Both "label" and "header" must be present in data; a missing array
                        // throws JSONException, which is caught below, and then nothing on screen
                        // changes.
                        JSONArray listArray = dataObj.getJSONArray("label");
                        JSONArray bannerArray = dataObj.getJSONArray("header");
                        List<HeaderHeadBean> headerHeadBeanList = new ArrayList<>();
                        for (int i = 0; i < bannerArray.length(); i++) {
                            HeaderHeadBean headerHeadBean = new HeaderHeadBean();
                            headerHeadBean.setId(bannerArray.getJSONObject(i).getString("id"));
                            headerHeadBean.setUrl(bannerArray.getJSONObject(i).getString("url"));
                            headerHeadBean.setImg(bannerArray.getJSONObject(i).getString("img"));
                            headerHeadBeanList.add(headerHeadBean);
                        }
                        // headerbean may still be null here because the home request that fills it
                        // is separate, so an empty bean is created to hold the banner list.
                        if (headerbean == null) {
                            headerbean = new HeaderBean();
                        }

                        headerbean.setHeader(headerHeadBeanList);
                        banner.setImagesL(headerbean.getHeader());

                        // Clearing and refilling the same list object keeps the adapter's
                        // reference valid, so notifyDataSetChanged below is enough to redraw.
                        if (tagListBeanArrayList != null) {
                            tagListBeanArrayList.clear();
                        }
                        for (int i = 0; i < listArray.length(); i++) {
                            TagListBean healthBean = new TagListBean();
                            healthBean.setId(listArray.getJSONObject(i).getString("id"));
                            healthBean.setName(listArray.getJSONObject(i).getString("name"));
                            healthBean.setImgurl(listArray.getJSONObject(i).getString("imgurl"));
                            tagListBeanArrayList.add(healthBean);
                        }
                        // Runs only while no tag is selected, so later tag pages leave the current
                        // article list alone.
                        if (cur_select_id.equals("")) {
                            cur_select_id = tagListBeanArrayList.get(0).getId();
                            getHealthlist("down", cur_select_id);
                        }
                        // Notified after the list is refilled, so the grid draws the new page of
                        // tags.
                        tagListAdapter.notifyDataSetChanged();


                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * doru chooses between replacing the list ("down") and appending to it ("up"); id is sent as
     * the article type, and the server's page numbers overwrite cpage and tpage.
     */
    private void getHealthlist(String doru, String id) {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePreferenceUtil.getString(getActivity(), "userid"));
        map.put("phone", SharePreferenceUtil.getString(getActivity(), "phonenum"));
        map.put("label", SharePreferenceUtil.getString(getActivity(), "label"));
        // cpage is read when the request is built, so the scroll listener increments it before
        // calling this method.
        map.put("page", cpage);
        map.put("type", id);
        // The token string is built from the label, page and user id. Example: label "a", cpage 2
        // and user id "42" give "label=a&page=2&userid=42".
        map.put("token", StringUtils.getToken("label=" + SharePreferenceUtil.getString(getActivity(), "label") + "&page=" + cpage + "&userid=" + SharePreferenceUtil.getString(getActivity(),
                "userid")));

        XUtil.Post("https://203.0.113.1/api/article/list", map, new Callback.ProgressCallback<String>() {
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
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject data = new JSONObject(datastr);
                        // The page counts are read from the top-level object, not from data;
                        // "totlepage" must match the server's key exactly.
                        int totalpage = object.getInt("totlepage");
                        int currentpage = object.getInt("currentpage");
                        cpage = currentpage;
                        tpage = totalpage;

                        // "down" empties the list first, so the new page replaces the old
                        // contents; "up" keeps them and appends.
                        if (doru.equals("down")) {
                            list.clear();
                        }
                        // Each list entry's "contenturl" goes into the bean's content, and the
                        // item click later opens it in the web view.
                        JSONArray listArray = data.getJSONArray("list");
                        JSONArray headerArray = data.getJSONArray("header");
                        for (int i = 0; i < listArray.length(); i++) {
                            HealthBean healthBean = new HealthBean();
                            healthBean.setId(listArray.getJSONObject(i).getString("id"));
                            healthBean.setTitle(listArray.getJSONObject(i).getString("title"));
                            healthBean.setImg(listArray.getJSONObject(i).getString("img"));
                            healthBean.setContent(listArray.getJSONObject(i).getString("contenturl"));
                            healthBean.setTime(listArray.getJSONObject(i).getString("time"));
                            list.add(healthBean);
                        }
                        for (int i = 0; i < headerArray.length(); i++) {
                            HeaderHeadBean headerhead = new HeaderHeadBean();
                            headerhead.setId(headerArray.getJSONObject(i).getString("id"));
                            headerhead.setUrl(headerArray.getJSONObject(i).getString("url"));
                            headerhead.setImg(headerArray.getJSONObject(i).getString("img"));
                        }
                        // One notify after all appends redraws the whole list.
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed "up" gives its page back, so the next scroll asks for it again.
                if (doru.equals("up")) {
                    --cpage;
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // This callback dismisses the shared dialog, although this request never shows it.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
