/*
 * Covers the profile editing screens: personal details, nickname, contact way, about us and
 * feedback. Each test logs in through My and sometimes overrides preferences the screen reads when
 * created. It drives the screen with clicks, typing and dialog presses. It then checks the toast,
 * whether the activity finished, and the server's user row or the stored preferences. Failures
 * come from Server.network(false) or from a userid preference with no server row.
 */
package com.torletix.mygooddoctor.my;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.LoginActivity;
import com.torletix.mygooddoctor.my.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.open;
import static com.torletix.mygooddoctor.Server.preference;
import static com.torletix.mygooddoctor.Server.setPreference;
import static com.torletix.mygooddoctor.Server.text;
import static com.torletix.mygooddoctor.Server.waitForToast;
import static com.torletix.mygooddoctor.Server.type;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void personInformationSavesSexBirthdayHeightAndWeight() {
        JSONObject user = My.login("13700000101");
        PersonInformation a = open(PersonInformation.class, new Intent().putExtra("title", "病例列表"));
        // This row opens a list dialog for sex; item 1 is clicked and later stored as 女.
        click(a, R.id.ll_setting_changepass);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(a, R.id.ll_setting_changepass2);
        // Month 4 is stored as 05 while day 6 stays 06, so the picker counts months from zero:
        // 1992, 4, 6 becomes "1992-05-06".
        Server.pickDate(1992, 4, 6);
        type(a, R.id.myheight, "181");
        type(a, R.id.myweight, "72");
        click(a, R.id.save_person_info);
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("女", user.getString("sex"));
        assertEquals("1992-05-06", user.getString("birthday"));
        assertEquals("181", user.getString("height"));
        // Weight is checked in the preferences, the other three fields on the server row.
        assertEquals("72", preference("weight"));
    }

    @Test
    public void personInformationAsksForMissingFieldsAndShowsTheServersRefusal() {
        My.login("13700000102");
        // The userid has no server row; the first save stops on the empty sex.
        setPreference("userid", "999999");
        PersonInformation a = open(PersonInformation.class, new Intent());
        click(a, R.id.save_person_info);
        waitForToast("请输入您想要修改的性别");
        // Filling all four preferences and reopening lets the screen pass its own checks with what
        // it loads at creation. The save then reaches the server, is refused with the missing-user
        // message, and the screen stays open.
        setPreference("sex", "女");
        setPreference("height", "160");
        setPreference("weight", "50");
        setPreference("birthday", "1995-03-04");
        a = open(PersonInformation.class, new Intent());
        click(a, R.id.save_person_info);
        waitForToast("用户不存在");
        assertFalse(a.isFinishing());
    }

    @Test
    public void personInformationAsksBeforeLeavingAChangedHeightOpensItsRowsAndLogsOut() {
        My.login("13700000103");
        setPreference("height", "170");
        setPreference("weight", "60");
        PersonInformation a = open(PersonInformation.class, new Intent());
        // A changed height makes back ask first; the negative button leaves without saving and
        // finishes the screen.
        type(a, R.id.myheight, "175");
        click(a, R.id.iv_setting_back);
        Server.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
        a = open(PersonInformation.class, new Intent());
        click(a, R.id.person_setting_nick);
        Server.next(a, ChangeNickActivity.class);
        click(a, R.id.ll_setting_changepass3);
        Server.next(a, ChangePhoneNum.class);
        // Logging out through the custom dialog's right button starts the login screen and empties
        // the userid preference.
        click(a, R.id.btn_setting_out);
        Server.pressCustomDialogRight();
        Server.started(a, LoginActivity.class);
        assertEquals("", preference("userid"));
    }

    @Test
    public void theNickAndTheContactAreSavedAndShownOnTheProfile() {
        JSONObject user = My.login("13700000104");
        ChangeNickActivity nick = open(ChangeNickActivity.class, new Intent());
        click(nick, R.id.tv_changenick_save);
        waitForToast("请输入您想要修改的昵称");
        // Typed with surrounding spaces, the nickname is stored trimmed.
        type(nick, R.id.edt_changenick_nick, " 小明 ");
        click(nick, R.id.tv_changenick_save);
        waitForToast("修改成功");
        assertTrue(nick.isFinishing());
        assertEquals("小明", user.getString("username"));
        ChangePhoneNum phone = open(ChangePhoneNum.class, new Intent());
        click(phone, R.id.tv_changenick_save);
        waitForToast("请输入您想要修改的联系方式");
        // A hyphenated landline is accepted as the contact way; this save gives no awaited toast,
        // so the finishing of the screen marks it done.
        type(phone, R.id.edt_changenick_nick, "010-66668888");
        click(phone, R.id.tv_changenick_save);
        Server.waitUntil("the contact saved", phone::isFinishing);
        assertEquals("010-66668888", user.getString("contactway"));
        // Reopened after both saves, the profile shows the new nick and contact.
        PersonInformation a = open(PersonInformation.class, new Intent());
        assertEquals("小明", text(a, R.id.image_setting_nick));
        assertEquals("010-66668888", text(a, R.id.contactWay));
    }

    @Test
    public void aboutUsCallsAfterThePermissionAndOpensFeedback() {
        AboutUsActivity a = open(AboutUsActivity.class, new Intent());
        click(a, R.id.Contactme);
        // A denied call permission only toasts its name. Once granted, the click raises a confirm
        // dialog whose right button starts ACTION_CALL with the tel URI checked below.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("需要android.permission.CALL_PHONE权限");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.Contactme);
        Server.pressCustomDialogRight();
        Intent call = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
        click(a, R.id.yijianfankui);
        Server.next(a, YiJianFanKuiActivity.class);
    }

    @Test
    public void feedbackIsStoredByTheServerButAnEmptyOneIsNot() {
        My.login("13700000106");
        YiJianFanKuiActivity a = open(YiJianFanKuiActivity.class, new Intent());
        type(a, R.id.edit_suggest, "挂号页面希望增加夜间门诊");
        // The offline submit fails and keeps the screen open; the online retry stores the message
        // in the feedback table.
        Server.network(false);
        click(a, R.id.submite);
        waitForToast("提交失败");
        assertFalse(a.isFinishing());
        Server.network(true);
        click(a, R.id.submite);
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        assertNotNull(Server.get().store().find("feedback", "message", "挂号页面希望增加夜间门诊"));
        // A second user submits an empty form and gets the empty-content toast. Waiting for the
        // latest dialog to close shows any reply has arrived. After that the screen is still open
        // and no feedback row carries this user's id.
        JSONObject other = My.login("13700000107");
        a = open(YiJianFanKuiActivity.class, new Intent());
        click(a, R.id.submite);
        waitForToast("请输入反馈内容");
        Dialog progress = ShadowDialog.getLatestDialog();
        Server.waitUntil("the reply", () -> !progress.isShowing());
        assertFalse(a.isFinishing());
        assertNull(Server.get().store().find("feedback", "userid", other.getString("id")));
    }
}
