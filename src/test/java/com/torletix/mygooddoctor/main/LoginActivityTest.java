package com.torletix.mygooddoctor.main;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;
import com.torletix.mygooddoctor.main.activity.FindPassActivity;
import com.torletix.mygooddoctor.main.activity.LoginActivity;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.main.activity.PhoneIdentifyCodeLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.main.Acts.click;
import static com.torletix.mygooddoctor.main.Acts.pref;
import static com.torletix.mygooddoctor.main.Acts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity open(boolean doctor) {
        Server.get();
        Acts.role(doctor);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private boolean aliasSent(String id) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            if (item.msg.startsWith("alias " + id + ",")) {
                return true;
            }
        }
        return false;
    }

    /** Asks for a code through the screen and logs in with it. */
    private String codeLogin(LoginActivity a, String phone) {
        type(a, R.id.edt_login_phone, phone);
        click(a, R.id.getyzm);
        type(a, R.id.edt_login_pass_phonelogin, Acts.code(phone, "2"));
        click(a, R.id.btn_login);
        return Acts.started(a);
    }

    @Test
    public void aNewUserGetsACodeWithTheCountdownAndLogsInWithIt() {
        LoginActivity a = open(false);
        String phone = "13704010001";
        type(a, R.id.edt_login_phone, phone);
        TextView getyzm = (TextView) a.findViewById(R.id.getyzm);
        getyzm.performClick();
        type(a, R.id.edt_login_pass_phonelogin, Acts.code(phone, "2"));
        assertFalse(getyzm.isEnabled());
        assertEquals("100秒", getyzm.getText().toString());
        click(a, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), Acts.started(a));
        JSONObject user = Server.get().store().find("users", "phonenum", phone);
        assertEquals(user.getString("id"), pref("userid"));
        assertEquals(user.getString("username"), pref("username"));
        assertEquals(phone, pref("phonenum"));
        assertTrue(aliasSent(user.getString("id")));
        Server.idleFor(100000);
        assertTrue(getyzm.isEnabled());
        assertEquals("获取验证码", getyzm.getText().toString());
    }

    @Test
    public void aDoctorLogsInWithACode() {
        JSONObject doctor = Acts.account("doctors", "13704010002", "3");
        LoginActivity a = open(true);
        assertEquals(DoctorMainActivity.class.getName(), codeLogin(a, "13704010002"));
        assertEquals(doctor.getString("id"), pref("userid"));
        assertEquals(doctor.getString("doctorname"), pref("username"));
        assertEquals("/img/user1.png", pref("headerpic"));
        assertTrue(aliasSent(doctor.getString("id")));
    }

    @Test
    public void usersAndDoctorsLogInWithTheirPasswords() {
        JSONObject user = Acts.account("users", "13704010003", "");
        LoginActivity a = open(false);
        click(a, R.id.doctorlogin);
        type(a, R.id.edt_login_phone, "13704010003");
        type(a, R.id.edt_login_pass, "pw1234");
        click(a, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), Acts.started(a));
        assertEquals(user.getString("id"), pref("userid"));
        assertEquals("171", pref("height"));
        assertEquals("1", pref("label"));
        assertTrue(aliasSent(user.getString("id")));

        JSONObject doctor = Acts.account("doctors", "13704010004", "3");
        a = open(true);
        click(a, R.id.doctorlogin);
        type(a, R.id.edt_login_phone, "13704010004");
        type(a, R.id.edt_login_pass, "pw1234");
        click(a, R.id.btn_login);
        assertEquals(DoctorMainActivity.class.getName(), Acts.started(a));
        assertEquals(doctor.getString("id"), pref("userid"));
        assertEquals("女", pref("sex"));
    }

    @Test
    public void theAvatarOfANumberLoggedInHereIsFoundWhenItIsTypedAgain() {
        Acts.account("users", "13704010005", "");
        LoginActivity a = open(false);
        click(a, R.id.doctorlogin);
        type(a, R.id.edt_login_phone, "13704010005");
        type(a, R.id.edt_login_pass, "pw1234");
        click(a, R.id.btn_login);
        Acts.started(a);
        // the key the phone watcher reads for a typed number
        assertEquals("/img/user1.png", pref("headerpic13704010005"));
    }

    @Test
    public void badInputIsToldBeforeAnyRequestAndAWrongPasswordOrCodeShowsTheServersMessage() {
        LoginActivity a = open(false);
        type(a, R.id.edt_login_phone, "12345");
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_phone, "13704010006");
        click(a, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_pass_phonelogin, "000000");
        click(a, R.id.btn_login);
        Server.waitUntil("the reply", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        Acts.account("users", "13704010006", "");
        click(a, R.id.doctorlogin);
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_pass, "wrong");
        click(a, R.id.btn_login);
        Server.waitUntil("the reply", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", pref("userid"));
    }

    @Test
    public void theLinksOpenCodeLoginAndPasswordResetOrGoBack() {
        LoginActivity a = open(false);
        click(a, R.id.change_password);
        click(a, R.id.tv_login_findpass);
        assertEquals(PhoneIdentifyCodeLogin.class.getName(), Acts.started(a));
        click(a, R.id.doctorlogin);
        click(a, R.id.change_password);
        assertEquals(FindPassActivity.class.getName(), Acts.started(a));
        click(a, R.id.tv_login_regist);
        assertTrue(a.isFinishing());
    }
}
