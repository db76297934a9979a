/*
 * Checks the message screens of the "my" section against bookings put straight into the server's
 * store: the summary, the system message list, the booking reminder list and the push alert. Each
 * test logs in a fresh user through My and adds orders or slot bookings. It then opens the screens
 * and waits for their loads before reading rows through My.row, which binds a row the way the
 * adapter would. Paging is driven by loadMore, with the network switched off to force one failed
 * page and on again to retry it.
 */
package com.torletix.mygooddoctor.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.my.activity.*;
import com.torletix.mygooddoctor.my.pojo.MsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.open;
import static com.torletix.mygooddoctor.my.My.row;
import static com.torletix.mygooddoctor.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void bookingsShowAsSystemMessagesRemindersAndTheirSummary() throws Exception {
        JSONObject user = My.login("13700000401");
        JSONObject order = My.order(user, "北京市第二医院", "2030-03-050900");
        // Backdating the order by a day keeps its time apart from the slot booking's, so each
        // summary time can be matched. The reminder time is the order's and the system time the
        // booking's. In the system list, row 1 holds the booking and row 2 the order.
        order.put("createtime", My.now(-1));
        JSONObject paihao = My.paihao(user, 2, "50");
        // the summary counts the bookings' messages before the system list is first opened
        InfomationActivity info = open(InfomationActivity.class, new Intent());
        // The summary loads asynchronously; a non-empty notice text marks the load as done.
        Server.waitUntil("the summary", () -> !text(info, R.id.tv_info_tongzhicontent).isEmpty());
        assertEquals(order.getString("createtime"), text(info, R.id.tv_info_tixingtime));
        assertEquals(paihao.getString("createtime"), text(info, R.id.tv_info_xitongtime));
        // The reminder dot shows because an order exists; the test with no booking expects it
        // gone.
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_info_tixingdian).getVisibility());
        // Each summary row starts its own list screen; those lists are then opened separately with
        // empty intents to read their rows.
        click(info, R.id.rl_info_xitong);
        Server.next(info, SystemInfoActivity.class);
        click(info, R.id.rl_info_tixing);
        Server.next(info, YuyueTixingActivity.class);
        SystemInfoActivity sys = open(SystemInfoActivity.class, new Intent());
        RecyclerView sysList = sys.findViewById(R.id.rv_sysinfo);
        Server.waitUntil("the system messages", () -> Server.rows(sysList) == 2);
        assertTrue(row(sysList, 1, R.id.tv_sysinfo_content).startsWith("您已预约北京市第一人民医院心血管内科"));
        assertEquals(order.getString("createtime"), row(sysList, 2, R.id.tv_sysinfo_time));

        YuyueTixingActivity tixing = open(YuyueTixingActivity.class, new Intent());
        RecyclerView tixingList = tixing.findViewById(R.id.rv_yuyuenotifaction);
        Server.waitUntil("the reminders", () -> Server.rows(tixingList) == 1);
        // Hospital and department are joined by two spaces.
        assertEquals("北京市第二医院  心血管内科", row(tixingList, 1, R.id.tv_tixing_hospital));
        assertEquals("就诊时间： 2030-03-050900", row(tixingList, 1, R.id.tv_tixing_time));
        // Asking both short lists for more, then letting half a second of wall time pass, shows a
        // list below a full page gets no second page: the counts stay at 1 and 2.
        Server.loadMore((XRecyclerView) tixingList);
        Server.loadMore((XRecyclerView) sysList);
        long later = System.currentTimeMillis() + 500;
        Server.waitUntil("a second page, if any", () -> System.currentTimeMillis() > later);
        assertEquals(1, Server.rows(tixingList));
        assertEquals(2, Server.rows(sysList));

    }

    @Test
    public void longListsPageOnAndAFailedPageIsAskedForAgain() throws Exception {
        JSONObject user = My.login("13700000403");
        // Eleven orders, one past the first page of ten. i % 9 + 1 keeps the day a single digit
        // from 1 to 9, e.g. i = 10 gives day 2 and "2030-03-020900".
        for (int i = 0; i < 11; i++) {
            My.order(user, "北京市第二医院", "2030-03-0" + (i % 9 + 1) + "0900");
        }
        SystemInfoActivity sys = open(SystemInfoActivity.class, new Intent());
        YuyueTixingActivity tixing = open(YuyueTixingActivity.class, new Intent());
        // The same failed-then-retried paging is run on both lists.
        for (XRecyclerView list : new XRecyclerView[]{sys.findViewById(R.id.rv_sysinfo), tixing.findViewById(R.id.rv_yuyuenotifaction)}) {
            Server.waitUntil("the first page", () -> Server.rows(list) == 10);
            // Clearing toasts first keeps a toast left from earlier from being taken for this
            // list's failure.
            ShadowToast.reset();
            Server.network(false);
            Server.loadMore(list);
            Server.waitForToast("加载失败");
            Server.network(true);
            // With the network back, the retry must bring in the eleventh row, so the failed page
            // was not counted as loaded.
            Server.loadMore(list);
            Server.waitUntil("the second page", () -> Server.rows(list) > 10);
            assertEquals(11, Server.rows(list));
        }
    }

    @Test
    public void aSummaryPassedInIsShownAsIs() {
        // A MsgBean passed as the msg extra is shown as set, with no wait for a load; havesysnotif
        // "0" leaves the system dot gone.
        MsgBean bean = new MsgBean();
        bean.setHavesysnotif("0");
        bean.setHaveyuyuenotif("0");
        bean.setNewsysnotif("系统维护通知");
        bean.setSystime("2030-01-02 08:00:00");
        bean.setNewyuyuenotif("暂时没有最新消息");
        bean.setYuyuetime("");
        InfomationActivity info = open(InfomationActivity.class, new Intent().putExtra("msg", bean));
        assertEquals("系统维护通知", text(info, R.id.tv_info_xitongcontent));
        assertEquals("2030-01-02 08:00:00", text(info, R.id.tv_info_xitongtime));
        assertEquals(View.GONE, info.findViewById(R.id.iv_info_xitongdian).getVisibility());
    }

    @Test
    public void withNoBookingTheListsShowTheirPlaceholder() {
        My.login("13700000402");
        SystemInfoActivity sys = open(SystemInfoActivity.class, new Intent());
        // With no booking, the system list shows its placeholder, and the summary still fills in
        // but without the reminder dot.
        Server.waitUntil("the empty list", () -> sys.findViewById(R.id.tv_zwxx).getVisibility() == View.VISIBLE);
        InfomationActivity info = open(InfomationActivity.class, new Intent());
        Server.waitUntil("the summary", () -> !text(info, R.id.tv_info_tongzhicontent).isEmpty());
        assertEquals(View.GONE, info.findViewById(R.id.iv_info_tixingdian).getVisibility());
    }

    @Test
    public void aPushOpensItsAlertUntilTheUserClosesIt() {
        Intent push = new Intent().putExtra(JPushInterface.EXTRA_ALERT, "您的预约已确认");
        // Built directly with only the push alert extra. The alert text appears in the custom
        // dialog's message view, and pressing its right button finishes the activity.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, push).setup().get();
        assertEquals("您的预约已确认", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_customdialog_msg)).getText());
        Server.pressCustomDialogRight();
        assertTrue(a.isFinishing());
    }
}
