/*
 * Drives the registration screen under Robolectric through the test server helpers. Each test
 * stores the isdoctor preference, opens RegistActivity and works it with typed text and clicks. It
 * then checks the latest toast, whether the screen finished, and the rows the server stored. The
 * regist helper carries the shared path: phone, code request, wait for the sent toast, code, fixed
 * password, submit. So tests differ only in the phone and code they pass and in what they expect
 * afterwards.
 */
package com.torletix.mygooddoctor.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.RegistActivity;
import com.torletix.mygooddoctor.main.activity.RegistRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    /**
     * Passed back in this order by aDeniedPermissionIsTold; the toast it expects names only the
     * first, the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Writes the isdoctor preference before opening, so the value is in place when the activity is
     * created; every test here passes false.
     */
    private RegistActivity open(boolean doctor) {
        Server.setPreference("isdoctor", doctor);
        return Server.open(RegistActivity.class);
    }

    /** Asks for a registration code through the screen, fills the form and sends it. */
    private void regist(RegistActivity a, String phone, String code) {
        type(a, R.id.edt_regist_phone, phone);
        click(a, R.id.tv_regist_getma);
        // The code is typed only after the sent toast appears, so the code looked up on the next
        // line already exists.
        Server.waitForToast("验证码已发送");
        // A null code means the one Acts.code returns for this phone; passing any other code, such
        // as "000000", is how a test sends a wrong one.
        type(a, R.id.edt_regist_ma, code != null ? code : Acts.code(phone, "1"));
        type(a, R.id.edt_regist_pass, "abc123");
        click(a, R.id.btn_regist);
    }

    @Test
    public void aUserRegistersWithAnAvatarPickedFromTheGallery() throws Exception {
        Server.writePicture("me.png");
        RegistActivity a = open(false);
        // Clicking the avatar starts the picture pick, and idling the main looper lets its result
        // be handled before the form is filled; the stored file checked at the end comes from the
        // me.png written first.
        click(a, R.id.iv_regist_header);
        ShadowLooper.idleMainLooper();
        regist(a, "13704030001", null);
        Server.waitUntil("the registration", a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = Server.get().store().find("users", "phonenum", "13704030001");
        // The password is read back from the screat column of the users row, stored as typed.
        assertEquals("abc123", user.getString("screat"));
        assertTrue(Server.get().store().file(user.getString("headerpic")).length > 0);
    }

    @Test
    public void aDoctorRegistersByItsTabAndStartsUnaudited() {
        RegistActivity a = open(false);
        // The doctor tab alone switches the screen to doctor registration even with isdoctor
        // false, and the new row lands in doctors with state "1".
        click(a, R.id.doctorlogin_register);
        regist(a, "13704030002", null);
        Server.waitUntil("the registration", a::isFinishing);
        assertEquals("1", Server.get().store().find("doctors", "phonenum", "13704030002").getString("state"));
    }

    @Test
    public void aTakenPhoneOrAWrongCodeIsRefusedWithTheServersMessage() {
        // The account makes this phone taken; the first three submits hit the screen's own checks
        // in order: empty phone, a five-digit code refused as missing, then six digits passing on
        // to the missing password.
        Acts.account("users", "13704030003", "");
        RegistActivity a = open(false);
        click(a, R.id.btn_regist);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_regist_phone, "13704030003");
        type(a, R.id.edt_regist_ma, "12345");
        click(a, R.id.btn_regist);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_regist_ma, "123456");
        click(a, R.id.btn_regist);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        regist(a, "13704030003", null);
        Server.waitForToast("该手机号已注册");
        regist(a, "13704030004", "000000");
        Server.waitForToast("验证码错误");
        // Neither server refusal finishes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aDeniedPermissionIsTold() {
        RegistActivity a = open(false);
        click(a, R.id.iv_regist_header);
        // The result is delivered directly with request code 1 and every grant denied.
        a.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("需要" + Manifest.permission.CAMERA + "权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEyeShowsThePasswordAndTheRulePageOpensAndCloses() {
        RegistActivity a = open(false);
        EditText pass = (EditText) a.findViewById(R.id.edt_regist_pass);
        // Each click on the eye toggles the field's transformation, checked after one click and
        // again after two.
        click(a, R.id.tv_regist_visiable);
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.tv_regist_visiable);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.ll_regist_rule);
        RegistRuleActivity rule = Server.next(a, RegistRuleActivity.class);
        click(rule, R.id.iv_rule_back);
        assertTrue(rule.isFinishing());
        // The login link finishes the registration screen itself.
        click(a, R.id.tv_regist_login);
        assertTrue(a.isFinishing());
    }
}
