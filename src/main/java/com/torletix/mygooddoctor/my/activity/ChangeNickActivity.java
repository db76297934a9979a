/*
 * Lets the user replace their nickname. submit trims and checks the text field, builds a signed
 * parameter map and hands it to changeNick, which POSTs it and reads the JSON reply. On a result
 * of "2000" the name returned by the server is stored under the "username" preference and the
 * screen closes; any other result shows the server's own message. One ProgressDialog field is
 * created on the first request and reused after that. It is shown in onStarted and dismissed in
 * onFinished or onCancelled.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 *改昵称
 */

public class ChangeNickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until the first request reaches onStarted, and later requests from this screen
     * reuse the same dialog.
     */
    private ProgressDialog progressDialog;
    private ImageView iv_changenick_back;

    private TextView tv_changenick_save;

    private RelativeLayout rl_changenick_top;

    private EditText edt_changenick_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_changenick);
        initViews();

        initEvents();

        initData();
    }

    @Override
    protected void initViews() {
        iv_changenick_back = ((ImageView) findViewById(R.id.iv_changenick_back));
        tv_changenick_save = ((TextView) findViewById(R.id.tv_changenick_save));
        rl_changenick_top = ((RelativeLayout) findViewById(R.id.rl_changenick_top));
        edt_changenick_nick = ((EditText) findViewById(R.id.edt_changenick_nick));

    }

    @Override
    protected void initEvents() {
        iv_changenick_back.setOnClickListener(this);//返回
        tv_changenick_save.setOnClickListener(this);//保存

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_changenick_save) {  //保存
            submit();

        } else if (id == R.id.iv_changenick_back) {  //返回
            this.finish();
        }
    }
//点击提交
private void submit() {
    // validate
    String nick = edt_changenick_nick.getText().toString().trim();
    // The text is trimmed before this check, so input made only of spaces counts as empty and no
    // request is sent.
    if (TextUtils.isEmpty(nick)) {
        Toast.makeText(this, "请输入您想要修改的昵称", Toast.LENGTH_SHORT).show();
        return;
    }




    // 正式提交
    Map<String, Object> map=new HashMap<>();
    map.put("name",nick);
    map.put("userid", SharePreferenceUtil.getString(ChangeNickActivity.this,"userid"));
    // The token is computed over the same values in key=value&key=value form, with name before
    // userid. For example, the nick "Tom" with userid "42" gives the token input
    // "name=Tom&userid=42". The userid is read from preferences once for the map and again for the
    // token.
    map.put("token",StringUtils.getToken("name="+nick+"&userid="+SharePreferenceUtil.getString(this,"userid")));
    changeNick(map);
}
    //改昵称
    private  void changeNick(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/user/editname",  map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // On first use the dialog is created, set not to close on outside touches and
                // shown. The show call after the block shows the reused dialog again on later
                // requests.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ChangeNickActivity.this);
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
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException if result, message or data is missing.
                    // Control then lands in the catch, which only prints the trace, so the screen
                    // stays open with no toast.
                    String result = jsonObject.getString("result");

                    String message = jsonObject.getString("message");
                    String datastr = jsonObject.getString("data");
                    if("2000".equals(result)){
                        // The data field is read as a string and parsed again as its own JSON
                        // object. The stored nickname is the one the server returns, not the typed
                        // text.
                        JSONObject data = new JSONObject(datastr);
                        SharePreferenceUtil.setValue(ChangeNickActivity.this,"username",data.getString("name"));
                        Toast.makeText(ChangeNickActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(ChangeNickActivity.this,message,Toast.LENGTH_SHORT).show();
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
                // Dismisses the dialog on cancellation; onFinished dismisses it as well.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

}
