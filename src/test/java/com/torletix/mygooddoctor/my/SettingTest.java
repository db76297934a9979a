/*
 * Robolectric tests for the settings screen. The version row checks for updates against the first
 * row of the store's "version" table. The other rows start their screens, and logout clears the
 * stored user id. The update test raises the stored version and sets it back to "1.0" in a finally
 * block, so the shared store is unchanged for later tests even when an assertion fails.
 */
package com.torletix.mygooddoctor.my;

import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.FindPassActivity;
import com.torletix.mygooddoctor.main.activity.RoleSelect;
import com.torletix.mygooddoctor.my.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.preference;
import static com.torletix.mygooddoctor.Server.text;
import static com.torletix.mygooddoctor.Server.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static SettingActivity open() {
        return Server.open(SettingActivity.class);
    }

    @Test
    public void theVersionIsShownAndANewerOneIsDownloadedButRefusedAsNotSignedLikeTheApp() {
        SettingActivity a = open();
        // The screen starts with the same "1.0" that the store's version row holds, so the first
        // check finds nothing newer.
        assertEquals("1.0", text(a, R.id.version));
        click(a, R.id.ll_setting_changepass3);
        waitForToast("当前已是最新版");
        // Changing this row object in place is enough for the next update check to see a newer
        // version, 1.1 against the shown 1.0.
        JSONObject version = Server.get().store().table("version").getJSONObject(0);
        version.put("version", "1.1");
        try {
            click(a, R.id.ll_setting_changepass3);
            // The update dialog appears asynchronously, so the test polls until the latest dialog
            // contains the update button rather than reading it at once.
            Server.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
            Button update = ShadowDialog.getLatestDialog().findViewById(R.id.btn_update);
            update.performClick();
            // The button text changes to the "updating" message as soon as it is clicked, before
            // any permission is asked.
            assertEquals("正在更新，请稍等..", update.getText().toString());
            // nothing is downloaded until the storage permission is granted
            Server.waitUntil("the permission prompt", () -> Shadows.shadowOf(a).getLastRequestedPermission() != null);
            // Gives a download up to 500 ms to replace the "already latest" toast; if that toast
            // is still the latest afterwards, nothing ran before the permission was granted.
            long later = System.currentTimeMillis() + 500;
            Server.waitUntil("a download, if any", () -> System.currentTimeMillis() > later || !"当前已是最新版".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());
            String[] asked = Shadows.shadowOf(a).getLastRequestedPermission().requestedPermissions;
            // Grants exactly the permissions the screen asked for. The new int array is all zeros,
            // which is PackageManager.PERMISSION_GRANTED, and request code 1 is passed with it.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            a.onRequestPermissionsResult(1, asked, new int[asked.length]);
            // Once permitted, the package is downloaded and rejected with the "package check
            // failed" toast instead of being installed.
            waitForToast("安装包校验失败");
        } finally {
            version.put("version", "1.0");
        }
    }

    @Test
    public void theRowsOpenTheirScreensAndLogoutClearsThePrefs() {
        // A logged-in user is needed so that logout has a user id to clear.
        My.login("13700000201");
        SettingActivity a = open();
        click(a, R.id.ll_setting_changepass);
        Server.next(a, FindPassActivity.class);
        click(a, R.id.ll_setting_changepass1);
        Server.next(a, SystemInfoActivity.class);
        click(a, R.id.ll_setting_changepass2);
        Server.next(a, AboutUsActivity.class);
        click(a, R.id.btn_setting_out);
        // Logout first asks for confirmation in a custom dialog, and its right-hand button
        // confirms.
        Server.pressCustomDialogRight();
        Server.started(a, RoleSelect.class);
        // After logout the stored user id reads back as an empty string.
        assertEquals("", preference("userid"));
        click(a, R.id.iv_setting_back);
        assertTrue(a.isFinishing());
    }
}
