/*
 * Logs users and doctors in on the login screen against the stub server, by code and by password.
 * Each login must save the account's fields to preferences, start the right main screen and log a
 * JPush alias for the id. It also checks the code button's countdown, the input checks made before
 * any request, the server's error messages and the links to other screens.
 */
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.preference;
import static com.torletix.mygooddoctor.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The role preference is set before the screen opens.
     */
    private LoginActivity open(boolean doctor) {
        Server.setPreference("isdoctor", doctor);
        return Server.open(LoginActivity.class);
    }

    /**
     * Scans the log lines under the "JPushInterface" tag for one beginning "alias <id>,"; the
     * comma keeps id "1" from matching a line for id "12".
     */
    private boolean aliasSent(String id) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            if (item.msg.startsWith("alias " + id + ",")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewUserGetsACodeWithTheCountdownAndLogsInWithIt() {
        // No account is added, so logging in with the code must create the user row read back
        // below.
        LoginActivity a = open(false);
        String phone = "13704010001";
        type(a, R.id.edt_login_phone, phone);
        TextView getyzm = (TextView) a.findViewById(R.id.getyzm);
        getyzm.performClick();
        type(a, R.id.edt_login_pass_phonelogin, Acts.code(phone, "2"));
        // While the countdown runs, the code button stays disabled.
        assertFalse(getyzm.isEnabled());
        click(a, R.id.btn_login);
        Server.started(a, MainActivity.class);
        JSONObject user = Server.get().store().find("users", "phonenum", phone);
        assertEquals(user.getString("id"), preference("userid"));
        assertEquals(user.getString("username"), preference("username"));
        assertEquals(phone, preference("phonenum"));
        assertTrue(aliasSent(user.getString("id")));
        // After 100 seconds of looper time the countdown is over and the button is enabled with
        // its original text again.
        Server.idleFor(100000);
        assertTrue(getyzm.isEnabled());
        assertEquals("获取验证码", getyzm.getText().toString());
    }

    @Test
    public void aDoctorLogsInWithACode() {
        // State "3" is a doctor account that logs straight into the doctor side.
        JSONObject doctor = Acts.account("doctors", "13704010002", "3");
        LoginActivity a = open(true);
        type(a, R.id.edt_login_phone, "13704010002");
        click(a, R.id.getyzm);
        type(a, R.id.edt_login_pass_phonelogin, Acts.code("13704010002", "2"));
        click(a, R.id.btn_login);
        Server.started(a, DoctorMainActivity.class);
        assertEquals(doctor.getString("id"), preference("userid"));
        assertEquals(doctor.getString("doctorname"), preference("username"));
        assertEquals("/img/user1.png", preference("headerpic"));
        assertTrue(aliasSent(doctor.getString("id")));
    }

    @Test
    public void usersAndDoctorsLogInWithTheirPasswords() {
        JSONObject user = Acts.account("users", "13704010003", "");
        LoginActivity a = open(false);
        // Clicking doctorlogin switches the screen to the password field, for users as well as
        // doctors.
        click(a, R.id.doctorlogin);
        type(a, R.id.edt_login_phone, "13704010003");
        type(a, R.id.edt_login_pass, "pw1234");
        click(a, R.id.btn_login);
        Server.started(a, MainActivity.class);
        assertEquals(user.getString("id"), preference("userid"));
        // the key the phone watcher reads for a typed number
        assertEquals("/img/user1.png", preference("headerpic13704010003"));
        assertEquals("171", preference("height"));
        assertEquals("1", preference("label"));
        assertTrue(aliasSent(user.getString("id")));

        JSONObject doctor = Acts.account("doctors", "13704010004", "3");
        a = open(true);
        click(a, R.id.doctorlogin);
        type(a, R.id.edt_login_phone, "13704010004");
        type(a, R.id.edt_login_pass, "pw1234");
        click(a, R.id.btn_login);
        Server.started(a, DoctorMainActivity.class);
        assertEquals(doctor.getString("id"), preference("userid"));
        assertEquals("女", preference("sex"));
    }

    @Test
    public void badInputIsToldBeforeAnyRequestAndAWrongPasswordOrCodeShowsTheServersMessage() {
        LoginActivity a = open(false);
        // Five digits is not a valid phone number, so both the code button and login are stopped
        // with a toast.
        type(a, R.id.edt_login_phone, "12345");
        click(a, R.id.getyzm);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the next assertion from passing on the earlier identical message.
        ShadowToast.reset();
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_phone, "13704010006");
        click(a, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_pass_phonelogin, "000000");
        click(a, R.id.btn_login);
        // A wrong code reaches the server, and its message is shown as a toast.
        Server.waitForToast("验证码错误");

        // The account exists with password pw1234, so a wrong password is refused by the server
        // and not by a local check.
        Acts.account("users", "13704010006", "");
        click(a, R.id.doctorlogin);
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_pass, "wrong");
        click(a, R.id.btn_login);
        Server.waitForToast("密码错误");
        // Neither failed login saves a user id.
        assertEquals("", preference("userid"));
    }

    @Test
    public void theLinksOpenCodeLoginAndPasswordResetOrGoBack() {
        LoginActivity a = open(false);
        // In code mode, change_password switches modes and the find-password link then opens code
        // login; in password mode, change_password opens the reset screen.
        click(a, R.id.change_password);
        click(a, R.id.tv_login_findpass);
        Server.started(a, PhoneIdentifyCodeLogin.class);
        click(a, R.id.doctorlogin);
        click(a, R.id.change_password);
        Server.started(a, FindPassActivity.class);
        click(a, R.id.tv_login_regist);
        // The register link closes the login screen.
        assertTrue(a.isFinishing());
    }
}
