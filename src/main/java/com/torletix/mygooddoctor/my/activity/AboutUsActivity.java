/*
 * Shows a fixed about screen with a back arrow, a contact entry and a feedback entry, and all
 * three clicks go through the one onClick handler. onCreate sets the layout and then calls
 * initViews, initEvents and initData in that order, because the listeners attached in initEvents
 * need the views looked up in initViews. The contact entry goes through doCall, which checks for
 * the CALL_PHONE permission before it builds a dialog that offers to dial a fixed number. The
 * feedback entry starts YiJianFanKuiActivity.
 */
package com.torletix.mygooddoctor.my.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;
import com.torletix.mygooddoctor.common.tools.CustomDialog;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;
import com.torletix.mygooddoctor.common.tools.permissions.PermissionsResultAction;

import java.util.Locale;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_aboutus_back;

    private WebView wv_aboutus;

    private TextView Contactme;//联系方式

    private TextView yijianfankui;//意见反馈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aboutus);
        initViews();

        initEvents();

        initData();
    }



    @Override
    protected void initViews() {
        iv_aboutus_back = ((ImageView) findViewById(R.id.iv_aboutus_back));
        wv_aboutus = ((WebView) findViewById(R.id.wv_aboutus));
        Contactme = ((TextView) findViewById(R.id.Contactme));
        yijianfankui = ((TextView) findViewById(R.id.yijianfankui));
    }

    @Override
    protected void initEvents() {

        iv_aboutus_back.setOnClickListener(this);//返回
        Contactme.setOnClickListener(this);//联系方式
        yijianfankui.setOnClickListener(this);//意见反馈
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each view registered in initEvents needs a matching branch
        // here; a click with any other id does nothing.
        int id = v.getId();
        if (id == R.id.iv_aboutus_back) {  //返回
            this.finish();

        } else if (id == R.id.Contactme) {  //联系我们

            doCall();
        } else if (id == R.id.yijianfankui) {  //意见反馈
            Intent intent=new Intent(this, YiJianFanKuiActivity.class);
            startActivity(intent);
        }
    }

    //拨打电话（直接拨打，需要用户授权）
    private void doCall() {
        // The permission manager reports back through onGranted or onDenied, and the dialog is
        // built only on the granted path.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // The left button's handler is empty, so only the right button leads to the call.
                CustomDialog dialog = new CustomDialog(AboutUsActivity.this, "联系我们", "010-12345678", "取消", "立即拨打", new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {

                    }

                    // ACTION_CALL with a tel: URI places the call straight away instead of opening
                    // the dialer, which is why it sits behind the CALL_PHONE check in doCall.
                    @Override
                    public void onRightClick() {
                        //直接拨打电话

                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-12345678"));
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onDenied(String permission) {
                // The denied permission's name is passed as the format argument to the
                // message_denied string resource, formatted with the device's default locale.
                String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                Toast.makeText(AboutUsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
