/*
 * Follows the guide pager to the role choice and on to login. It checks that each role is saved in
 * "isdoctor" and changes the login screen's hint, and that a guide already finished once goes
 * straight to the role choice.
 */
package com.torletix.mygooddoctor.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.appguide.GuideActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.main.activity.LoginActivity;
import com.torletix.mygooddoctor.main.activity.RoleSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void theGuideLeadsToTheRoleChoiceAndTheChosenRoleToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.btn_guide_start);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        // The start button shows on the third page, index 2.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        RoleSelect roles = Server.next(guide, RoleSelect.class);

        // Picking the doctor role saves "isdoctor" as true before the login screen opens.
        Server.click(roles, R.id.tv_role_doctor);
        assertTrue(SharePreferenceUtil.getBoolean(roles, "isdoctor"));
        LoginActivity login = Server.next(roles, LoginActivity.class);
        // The doctor's login screen shows its own hint text.
        assertEquals("未注册医生请到平台注册后再次使用验证码登陆", Server.text(login, R.id.change_password));

        // The same role screen is used again to switch back to the user role, which clears the
        // flag and gives the user hint.
        Server.click(roles, R.id.tv_role_user);
        assertFalse(SharePreferenceUtil.getBoolean(roles, "isdoctor"));
        login = Server.next(roles, LoginActivity.class);
        assertEquals("未注册手机验证后即注册", Server.text(login, R.id.change_password));
    }

    @Test
    public void afterMainWasReachedOnceTheGuideGoesStraightToTheRoleChoice() {
        // A false "status" in the "first" preferences is what the main screen writes when it is
        // reached.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("status", false).commit();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Server.started(guide, RoleSelect.class);
        // The guide starts the role choice and closes itself.
        assertTrue(guide.isFinishing());
    }
}
