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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.torletix.mygooddoctor.my.My.pref;
import static com.torletix.mygooddoctor.my.My.toast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /** The main screen on its "my" tab, as its tab extra opens it. */
    private static View myTab() {
        Server.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "4")).setup().get();
        Server.idleFor(0);
        return MainActivity.myfragment.getView();
    }

    private static String text(View tab, int id) {
        return ((android.widget.TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabRefreshesTheProfileFromTheServerAndOpensItsScreens() {
        JSONObject user = My.login("13700000301");
        user.put("birthday", "1988-08-08");
        View tab = myTab();
        assertEquals("昵称:用户0301", text(tab, R.id.tv_my_nick));
        assertEquals("账号： 13700000301", text(tab, R.id.tv_my_count));
        Server.waitUntil("the profile", () -> "1988-08-08".equals(pref("birthday")));
        assertEquals(Server.get().store().table("labels").size(), MyFragment.tabBeanList.size());
        assertEquals(Arrays.asList("1", "2"), YuyueGuanliActivity.TabIdList);
        assertEquals("/img/user1.png", pref("headerpic"));
        MainActivity main = (MainActivity) MainActivity.myfragment.getActivity();
        int[] rows = {R.id.ll_my_systemsetting, R.id.ll_my_yuyue, R.id.ll_my_bingli, R.id.ll_my_xiaoxi, R.id.iv_my_header111};
        Class<?>[] screens = {SettingActivity.class, YuyueGuanliActivity.class, PersonInformation.class, InfomationActivity.class, PersonInformation.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), My.started(main));
        }
    }

    @Test
    public void anUnknownAccountShowsTheServersMessage() {
        My.login("13700000302");
        pref("phonenum", "13700000399");
        myTab();
        toast("该账号未注册");
    }
}
