/*
 * Logs in on the phone code screen for users and doctors against the stub server. The login helper
 * picks the role tab, asks for a code, reads it back from the server and submits it, then waits
 * either for a toast or for the screen to finish. Doctor logins are routed by the account's
 * "state" value: "1" and "4" go to the upload screen, with "4" also showing a failure dialog, "2"
 * goes to Check_State and "3" to the doctor main screen.
 */
package com.torletix.mygooddoctor.main;

import android.app.Dialog;
import android.view.View;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.doctoryuyue.activity.Check_State;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.main.activity.PhoneIdentifyCodeLogin;
import com.torletix.mygooddoctor.main.activity.RegistActivity;
import com.torletix.mygooddoctor.my.activity.UpLoadImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneIdentifyCodeLoginTest {
    /** Picks the role by its tab, asks for a code through the screen and logs in with it (the reply is awaited when known). */
    private PhoneIdentifyCodeLogin login(boolean doctor, String phone, String toast) {
        PhoneIdentifyCodeLogin a = Server.open(PhoneIdentifyCodeLogin.class);
        click(a, doctor ? R.id.doctorlogin_phonelogin : R.id.userlogin_phonelogin);
        type(a, R.id.edt_login_phone_phonelogin, phone);
        click(a, R.id.getyzm);
        type(a, R.id.edt_login_pass_phonelogin, Acts.code(phone, "2"));
        click(a, R.id.btn_login_phonelogin);
        // When an error is expected, the screen stays open and the toast is the only reply to wait
        // for.
        if (toast != null) {
            Server.waitForToast(toast);
            return a;
        }
        // A successful login finishes the screen; 600 ms more of looper time then lets delayed
        // steps after the reply run before the started screen is checked.
        Server.waitUntil("the reply", a::isFinishing);
        Server.idleFor(600);
        return a;
    }

    @Test
    public void theRoleTabsSetTheRoleAndOfferRegistrationToUsersOnly() {
        PhoneIdentifyCodeLogin a = Server.open(PhoneIdentifyCodeLogin.class);
        View regist = a.findViewById(R.id.tv_login_regist_phonelogin);
        click(a, R.id.doctorlogin_phonelogin);
        assertTrue(SharePreferenceUtil.getBoolean(a, "isdoctor"));
        // The doctor tab saves the role and hides the register link; the user tab saves the role
        // again and shows it.
        assertEquals(View.INVISIBLE, regist.getVisibility());
        click(a, R.id.userlogin_phonelogin);
        assertFalse(SharePreferenceUtil.getBoolean(a, "isdoctor"));
        assertEquals(View.VISIBLE, regist.getVisibility());
        regist.performClick();
        Server.started(a, RegistActivity.class);
        click(a, R.id.tv_login_findpass_phonelogin);
        // The find-password link closes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aUserLogsInWithACodeAndTheAvatarIsKeptForTheNumber() {
        Acts.account("users", "13704020001", "");
        Server.started(login(false, "13704020001", null), MainActivity.class);
        assertEquals("13704020001", Server.preference("phonenum"));
        // The avatar is also stored under a key made from the phone number.
        assertEquals("/img/user1.png", Server.preference("headerpic13704020001"));
    }

    @Test
    public void aDoctorIsRoutedByItsAuditState() {
        Acts.account("doctors", "13704020002", "1");
        PhoneIdentifyCodeLogin a = login(true, "13704020002", null);
        UpLoadImg upload = Server.next(a, UpLoadImg.class);
        // State "1" goes to the upload screen, which receives the state in its "state" extra.
        assertEquals("1", upload.getIntent().getStringExtra("state"));
        Dialog latest = ShadowDialog.getLatestDialog();
        // No dialog with the failure notice's button may be showing for state "1", whether no
        // dialog was shown at all or another one was.
        assertTrue(latest == null || latest.findViewById(R.id.check_queding) == null);

        Acts.account("doctors", "13704020004", "4");
        a = login(true, "13704020004", null);
        Server.next(a, UpLoadImg.class);
        // a refused audit ("4") shows the failure notice over the upload screen
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.check_queding));

        Acts.account("doctors", "13704020005", "2");
        // State "2" leads to Check_State, and state "3" to the doctor main screen.
        Server.started(login(true, "13704020005", null), Check_State.class);
        Acts.account("doctors", "13704020006", "3");
        Server.started(login(true, "13704020006", null), DoctorMainActivity.class);
    }

    @Test
    public void anUnregisteredDoctorIsToldToRegister() {
        // No doctor row exists, yet the server still makes a code; login ends in the register
        // toast and no screen is started.
        PhoneIdentifyCodeLogin a = login(true, "13704020003", "该医生未注册，请先注册");
        assertNull(Shadows.shadowOf(a).peekNextStartedActivity());
    }
}
