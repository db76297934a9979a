/*
 * Checks the "my" tab of the main screen. myTab opens MainActivity with tab extra "4", runs
 * pending work, and returns the view of the static MainActivity.myfragment. The first test expects
 * the tab to show the logged-in user at once, then fill preferences and static label lists from
 * the server's profile, and to start the screen each row links to. The second points the phone
 * preference at a number with no account.
 */
package com.torletix.mygooddoctor.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.my.activity.*;
import com.torletix.mygooddoctor.my.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.torletix.mygooddoctor.Server.preference;
import static com.torletix.mygooddoctor.Server.setPreference;
import static com.torletix.mygooddoctor.Server.waitForToast;
import static com.torletix.mygooddoctor.Server.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /** The main screen on its "my" tab, as its tab extra opens it. */
    private static View myTab() {
        Server.open(MainActivity.class, new Intent().putExtra("tab", "4"));
        // Runs the queued work so the fragment has a view before it is read.
        Server.idleFor(0);
        return MainActivity.myfragment.getView();
    }

    @Test
    public void theTabRefreshesTheProfileFromTheServerAndOpensItsScreens() {
        JSONObject user = My.login("13700000301");
        // The birthday is changed on the server row only, after login, so its arrival in the
        // preferences proves the tab fetched the profile.
        user.put("birthday", "1988-08-08");
        View tab = myTab();
        assertEquals("昵称:用户0301", text(tab, R.id.tv_my_nick));
        assertEquals("账号： 13700000301", text(tab, R.id.tv_my_count));
        Server.waitUntil("the profile", () -> "1988-08-08".equals(preference("birthday")));
        // tabBeanList holds every row of the labels table, and TabIdList the ids of the user's
        // label "1,2" split at the comma.
        assertEquals(Server.get().store().table("labels").size(), MyFragment.tabBeanList.size());
        assertEquals(Arrays.asList("1", "2"), YuyueGuanliActivity.TabIdList);
        assertEquals("/img/user1.png", preference("headerpic"));
        MainActivity main = (MainActivity) MainActivity.myfragment.getActivity();
        // rows and screens are parallel: clicking the i-th row must start the i-th screen from the
        // main activity, and both the profile row and the header open PersonInformation.
        int[] rows = {R.id.ll_my_systemsetting, R.id.ll_my_yuyue, R.id.ll_my_bingli, R.id.ll_my_xiaoxi, R.id.iv_my_header111};
        Class<?>[] screens = {SettingActivity.class, YuyueGuanliActivity.class, PersonInformation.class, InfomationActivity.class, PersonInformation.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            Server.started(main, screens[i]);
        }
    }

    @Test
    public void anUnknownAccountShowsTheServersMessage() {
        My.login("13700000302");
        // With the phone preference naming an unregistered number, the tab's profile request is
        // answered with the server's message.
        setPreference("phonenum", "13700000399");
        myTab();
        waitForToast("该账号未注册");
    }
}
