/*
 * Lets the user change their stored contact way. submit trims and checks the single text field and
 * builds a map with the value, the saved userid and a token. changeContactWay then POSTs the map
 * and handles the JSON reply. When the result is "2000", the contactway returned by the server is
 * saved to preferences and the screen closes; otherwise the server's message is shown as a toast.
 * A single ProgressDialog field is created when the first request starts, reused afterwards, and
 * dismissed when the request finishes or is cancelled.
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
 * 修改手机号码
 */

public class ChangePhoneNum extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily in onStarted; until then it is null.
     */
    private ProgressDialog progressDialog;

    /**
     * The field and view ids reuse the nickname screen's names, but here the text field holds the
     * contact way.
     */
    private ImageView iv_changenick_back;

    private TextView tv_changenick_save;

    private RelativeLayout rl_changenick_top;

    private EditText edt_changenick_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_num);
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

    private void submit() {
        String contactWay = edt_changenick_nick.getText().toString().trim();
        // Trimming first means blank or space-only input is rejected with a toast, and nothing is
        // posted.
        if (TextUtils.isEmpty(contactWay)) {
            Toast.makeText(ChangePhoneNum.this, "请输入您想要修改的联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // 正式提交
        Map<String, Object> map = new HashMap<>();
        map.put("contactway", contactWay);
        map.put("userid", SharePreferenceUtil.getString(ChangePhoneNum.this, "userid"));
        // The token input joins the two parameters as "contactway=<value>&userid=<id>". For
        // example, contactway "abc" and userid "42" give "contactway=abc&userid=42". The userid is
        // read from preferences twice, once for the map and once for the token.
        map.put("token", StringUtils.getToken("contactway=" + contactWay + "&userid=" + SharePreferenceUtil.getString(ChangePhoneNum.this, "userid")));
        changeContactWay(map);
    }

    //改联系方式
    private void changeContactWay(Map<String, Object> map) {
        XUtil.Post("https://203.0.113.10/api/user/editcontactway", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The first request builds the dialog, blocks outside-touch dismissal and shows
                // it. Later requests skip the block, and the following show call brings the
                // existing dialog back.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ChangePhoneNum.this);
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
                    // A reply missing result, message or data throws JSONException here. The catch
                    // only logs it, so the screen stays open with no feedback.
                    String result = jsonObject.getString("result");

                    String message = jsonObject.getString("message");
                    String datastr = jsonObject.getString("data");
                    // Only the exact string "2000" counts as success, and any other result code
                    // goes to the else branch.
                    if ("2000".equals(result)) {
                        // The data field arrives as a string and is parsed as a second JSON object
                        // to reach contactway.
                        JSONObject data = new JSONObject(datastr);
                        // The value saved under the "contactway" preference comes from the
                        // server's reply, not from the edit text.
                        SharePreferenceUtil.setValue(ChangePhoneNum.this, "contactway", data.getString("contactway"));
                        Toast.makeText(ChangePhoneNum.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangePhoneNum.this, message, Toast.LENGTH_SHORT).show();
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
                // Cancellation dismisses the dialog here, and onFinished dismisses it too.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }
}
