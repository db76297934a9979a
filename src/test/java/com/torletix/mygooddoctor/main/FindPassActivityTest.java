/*
 * Resets a password on the find-password screen with the code the stub server made, and checks the
 * order of its input checks.
 */
package com.torletix.mygooddoctor.main;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.FindPassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {
    @Test
    public void aNewPasswordIsSetWithTheCode() {
        // A user row with the old password must exist for the reset to change.
        Acts.account("users", "13704040001", "");
        FindPassActivity a = Server.open(FindPassActivity.class);
        type(a, R.id.edt_findpass_phone, "13704040001");
        click(a, R.id.tv_findpass_sendma);
        // Acts.code waits for the server to store a type "2" code for this phone and returns it.
        type(a, R.id.edt_findpass_ma, Acts.code("13704040001", "2"));
        type(a, R.id.edt_findpass_newpass, "new999");
        type(a, R.id.edt_findpass_cofirmpass, "new999");
        click(a, R.id.btn_findpass);
        // Finishing the screen marks that the server's reply has arrived.
        Server.waitUntil("the reply", a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password must be saved in the server's "users" row.
        assertEquals("new999", Server.get().store().find("users", "phonenum", "13704040001").getString("screat"));
    }

    @Test
    public void eachEmptyFieldAndAMismatchIsToldAndTheBackArrowCloses() {
        FindPassActivity a = Server.open(FindPassActivity.class);
        type(a, R.id.edt_findpass_phone, "13704040002");
        click(a, R.id.btn_findpass);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_findpass_ma, "123456");
        click(a, R.id.btn_findpass);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_findpass_newpass, "a1");
        click(a, R.id.btn_findpass);
        assertEquals("请再次确认您的密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_findpass_cofirmpass, "a2");
        click(a, R.id.btn_findpass);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_findpass_back);
        assertTrue(a.isFinishing());
    }
}
