/*
 * Exercises the records side of the "my" section: the profile and interest label editor
 * YuyueGuanliActivity, its label adapter, the booked doctors list, order detail and the payment
 * records. Several screens keep state in static fields: MyFragment.tabBeanList,
 * YuyueGuanliActivity.TabIdList, headerphotopath and InfoChange. Tests set these before opening a
 * screen and clear them afterwards. Data comes from orders and slot bookings added through My.
 * Lists are read either by counting laid-out children or by binding rows through My.row and
 * Server.row.
 */
package com.torletix.mygooddoctor.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.my.activity.*;
import com.torletix.mygooddoctor.recommend.Ui;
import com.torletix.mygooddoctor.my.adapter.GuaHaoAdapter;
import com.torletix.mygooddoctor.my.adapter.YuyueNotificationAdapter;
import com.torletix.mygooddoctor.my.fragment.MyFragment;
import com.torletix.mygooddoctor.my.pojo.PaylistBean;
import com.torletix.mygooddoctor.my.pojo.TabBean;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.open;
import static com.torletix.mygooddoctor.Server.preference;
import static com.torletix.mygooddoctor.my.My.row;
import static com.torletix.mygooddoctor.Server.text;
import static com.torletix.mygooddoctor.Server.waitForToast;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Test
    public void yuyueGuanliSavesAvatarNameAndInterestLabels() throws Exception {
        JSONObject user = My.login("13700000501");
        // Three labels with ids 1 to 3 and only "1" chosen; headerphotopath empty and InfoChange
        // false so the picture wait and the leave check start from nothing.
        MyFragment.tabBeanList.clear();
        for (String id : new String[]{"1", "2", "3"}) {
            TabBean tab = new TabBean();
            tab.setId(id);
            MyFragment.tabBeanList.add(tab);
        }
        YuyueGuanliActivity.TabIdList.clear();
        YuyueGuanliActivity.TabIdList.add("1");
        YuyueGuanliActivity.headerphotopath = "";
        YuyueGuanliActivity.InfoChange = false;
        Server.writePicture("photo.png");
        YuyueGuanliActivity a = open(YuyueGuanliActivity.class, new Intent());
        assertEquals("用户0501", text(a, R.id.ll_personinfo_sex));
        click(a, R.id.person_setting_header);
        // Clicking the header picks photo.png; headerphotopath becoming non-empty marks the pick
        // as handled.
        Server.waitUntil("the picked photo", () -> !YuyueGuanliActivity.headerphotopath.isEmpty());
        RecyclerView list = a.findViewById(R.id.rv_yuyueguanli_has);
        // At least four children are awaited because children 1 to 3 hold labels 1 to 3. Child 1
        // shows selected from TabIdList, and clicking child 3 appends "3".
        Server.waitUntil("the labels", () -> list.getChildCount() >= 4);
        assertTrue(list.getChildAt(1).findViewById(R.id.tab_btn).isSelected());
        list.getChildAt(3).findViewById(R.id.tab_btn).performClick();
        assertEquals(Arrays.asList("1", "3"), YuyueGuanliActivity.TabIdList);
        ((EditText) a.findViewById(R.id.ll_personinfo_sex)).setText("王小二");
        click(a, R.id.saved);
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("王小二", user.getString("username"));
        assertEquals("1,3", user.getString("label"));
        // The uploaded picture gets a server path under /upload/, also copied into the headerpic
        // preference.
        assertTrue(user.getString("headerpic").startsWith("/upload/"));
        assertEquals(user.getString("headerpic"), preference("headerpic"));
        // Cleared again so the picked path does not carry into a later test.
        YuyueGuanliActivity.headerphotopath = "";
    }

    @Test
    public void yuyueGuanliTabsRecolourAndLeavingAChangedNameAsksFirst() {
        My.login("13700000502");
        YuyueGuanliActivity.InfoChange = false;
        YuyueGuanliActivity a = open(YuyueGuanliActivity.class, new Intent());
        int blue = a.getResources().getColor(R.color.blue);
        // Each tab click colours its own label blue.
        click(a, R.id.rl_yuyue_cancle);
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_yuyue_cancle)).getCurrentTextColor());
        click(a, R.id.rl_yuyue_has);
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_yuyue_has)).getCurrentTextColor());
        ((EditText) a.findViewById(R.id.ll_personinfo_sex)).setText("改了名");
        click(a, R.id.iv_yuyuegl_back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否保存当前个人信息?", Server.text(ask, android.R.id.message));
        Server.press(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
        YuyueGuanliActivity.InfoChange = false;
        YuyueGuanliActivity b = open(YuyueGuanliActivity.class, new Intent());
        ((EditText) b.findViewById(R.id.ll_personinfo_sex)).setText("又改了名");
        // On a fresh screen the hardware back key, sent through onKeyDown, also asks: a new dialog
        // shows and the screen stays open.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(b.isFinishing());
        assertNotSame(ask, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Reset because the unanswered dialog leaves the change flag set.
        YuyueGuanliActivity.InfoChange = false;
    }

    @Test
    public void aLabelEvictedByTheFiveLabelCapIsShownUnselected() {
        // Six labels with the first five chosen, filling the five-label cap; the adapter is bound
        // on a bare list with a three-column grid.
        List<TabBean> tabs = new ArrayList<>();
        YuyueGuanliActivity.TabIdList.clear();
        for (int i = 1; i <= 6; i++) {
            TabBean tab = new TabBean();
            tab.setId(String.valueOf(i));
            tab.setName("标签" + i);
            tabs.add(tab);
            if (i <= 5) {
                YuyueGuanliActivity.TabIdList.add(tab.getId());
            }
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        list.setAdapter(new YuyueNotificationAdapter(tabs, RuntimeEnvironment.getApplication(), "1"));
        assertTrue(Server.row(list, 0).findViewById(R.id.tab_btn).isSelected());
        // Choosing a sixth evicts the oldest from the front: [1,2,3,4,5] becomes [2,3,4,5,6], and
        // row 0 rebinds unselected.
        Server.row(list, 5).findViewById(R.id.tab_btn).performClick();
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), YuyueGuanliActivity.TabIdList);
        assertFalse(Server.row(list, 0).findViewById(R.id.tab_btn).isSelected());
        YuyueGuanliActivity.InfoChange = false;
    }

    @Test
    public void myDoctorsListsComingAndPastSlotsAndAnEmptyTabShowsTheServersMessage() {
        JSONObject user = My.login("13700000503");
        // One slot a day ahead and one two days back; the default tab lists the first, the
        // finished tab the second.
        JSONObject coming = My.paihao(user, 1, "50");
        JSONObject past = My.paihao(user, -2, "30");
        MyDoctors a = open(MyDoctors.class, new Intent());
        RecyclerView list = a.findViewById(R.id.shouyezuixinzixun);
        // One slot gives an item count of 3, and row 1 holds the slot.
        Server.waitUntil("the coming slot", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("医生： 张明     就诊人： " + coming.getString("username"), row(list, 1, R.id.doctorName));
        assertEquals("3", row(list, 1, R.id.paihao_xuhao));
        click(a, R.id.rl_has_finished);
        Server.waitUntil("the past slot", () -> row(list, 1, R.id.doctorName).endsWith(past.getString("username")));
        Server.network(false);
        // Pulling down offline shows the refresh view until the failure toast, then hides it.
        View refreshing = Ui.pullDown(list);
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        waitForToast("加载失败");
        assertEquals(View.GONE, refreshing.getVisibility());
        Server.network(true);
        // A user with no slots gets the server's empty message and the placeholder view; the
        // layout click closes the screen.
        My.login("13700000504");
        MyDoctors empty = open(MyDoctors.class, new Intent());
        waitForToast("暂无排号记录");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.zwyygdys).getVisibility());
        click(empty, R.id.mydoctorlinerlayout);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aMyDoctorsRowOpensItsDoctorWithHisSlotsAtThatHospital() {
        My.paihao(My.login("13700000505"), 1, "50");
        MyDoctors a = open(MyDoctors.class, new Intent());
        RecyclerView list = a.findViewById(R.id.shouyezuixinzixun);
        Server.waitUntil("the slot", () -> list.getAdapter().getItemCount() == 3);
        Server.row(list, 0).performClick();
        DoctorinfoActivity doctor = Server.next(a, DoctorinfoActivity.class);
        assertEquals("张明", text(doctor, R.id.doctorinfo_name));
        assertEquals("心血管内科|主任医师", text(doctor, R.id.doctor_depart_degree));
        // Walks doctor 1's schedules in table order, counting them and keeping the index of the
        // first whose schedule_end compares as a string above now. E.g. ends at yesterday,
        // tomorrow and next week give coming 1 and slots 3.
        int slots = 0, coming = -1;
        for (Object o : Server.get().store().table("schedules")) {
            JSONObject slot = (JSONObject) o;
            if ("1".equals(slot.getString("doctorid"))) {
                coming = coming < 0 && slot.getString("schedule_end").compareTo(My.now(0)) > 0 ? slots : coming;
                slots++;
            }
        }
        RecyclerView his = doctor.findViewById(R.id.doctor_honer_recycleview);
        // slots is reassigned in the loop, so the lambda needs this unchanged copy.
        int all = slots;
        Server.waitUntil("his slots", () -> his.getAdapter() != null && his.getAdapter().getItemCount() == all);
        // The coming slot's dialog names the hospital of the booked slot.
        Server.row(his, coming).performClick();
        TextView hospital = ShadowDialog.getLatestDialog().findViewById(R.id.hospital_name);
        assertEquals("医院：北京市第一人民医院", hospital.getText().toString());
    }

    @Test
    public void anOrderShowsItsDetailAndIsCancelledOnce() {
        JSONObject user = My.login("13700000505");
        JSONObject order = My.order(user, "北京市第三医院", "2030-04-010800");
        order.put("imgs", new JSONArray(Arrays.asList((Object) "/img/case1.png")));
        // The order id serves as both code and id; type "1" is a state in which the cancel button
        // shows.
        Intent intent = new Intent().putExtra("type", "1").putExtra("dingdanCode", order.getString("id")).putExtra("dingdanId", order.getString("id"));
        DingDanInfoActivity a = open(DingDanInfoActivity.class, intent);
        Server.waitUntil("the detail", () -> !text(a, R.id.textView_bingliinfo_yiyuan).isEmpty());
        assertEquals(order.getString("id"), text(a, R.id.textView_bingliinfo_code));
        assertEquals("北京市第三医院", text(a, R.id.textView_bingliinfo_yiyuan));
        // The order carries no doctor, and the expert field shows a fixed placeholder text.
        assertEquals("等待安排", text(a, R.id.textView_bingliinfo_zhuanjia));
        assertEquals("13700000505", text(a, R.id.textView_bingliinfo_lianxifangshi));
        RecyclerView images = a.findViewById(R.id.recyclerView_yingxiangziliao);
        Server.waitUntil("the image", () -> images.getChildCount() == 1);
        // Clicking the image starts a preview with the order's image paths as the paths extra.
        images.getChildAt(0).performClick();
        Intent preview = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Arrays.asList("/img/case1.png"), preview.getSerializableExtra("paths"));
        // A second screen on the same order, opened before cancelling, so its later cancel meets
        // an order already in state "0" and fails.
        DingDanInfoActivity again = open(DingDanInfoActivity.class, intent);
        click(a, R.id.button_quxiaoyuyue);
        waitForToast("取消成功");
        assertTrue(a.isFinishing());
        assertEquals("0", order.getString("state"));
        // A successful cancel sends this broadcast action.
        assertEquals("com.torletix.gooddoctor.my.activity.YuyueGuanliActivity",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        click(again, R.id.button_quxiaoyuyue);
        waitForToast("取消失败");
        assertFalse(again.isFinishing());
        // With type "3" the cancel button is gone; putExtra changes the shared intent in place.
        DingDanInfoActivity done = open(DingDanInfoActivity.class, intent.putExtra("type", "3"));
        assertEquals(View.GONE, done.findViewById(R.id.button_quxiaoyuyue).getVisibility());
    }

    @Test
    public void paymentsListBothKindsAndOpenTheirRows() {
        JSONObject user = My.login("13700000506");
        My.paihao(user, 1, "80");
        TotalPurchaseRecordActivity total = open(TotalPurchaseRecordActivity.class, new Intent());
        // The payment row shows the booking's price with a unit, and clicking it opens the
        // reminder list.
        click(total, R.id.jiaofei_record);
        PurchaseRecord pay = Server.next(total, PurchaseRecord.class);
        RecyclerView payList = pay.findViewById(R.id.ll_my_purchaserecord);
        Server.waitUntil("the payment", () -> payList.getChildCount() == 1);
        assertEquals("80元", row(payList, 0, R.id.total_cost));
        payList.getChildAt(0).performClick();
        Server.next(pay, YuyueTixingActivity.class);
        click(total, R.id.guahao_record);
        GuaHaoRecord guahao = Server.next(total, GuaHaoRecord.class);
        RecyclerView guahaoList = guahao.findViewById(R.id.guahao_purchaserecord);
        Server.waitUntil("the registration", () -> guahaoList.getChildCount() == 1);
        // The registration record shows the same price as a negative spend.
        assertEquals("消费金额： -80 元", row(guahaoList, 0, R.id.guahao_money_detail));
        guahaoList.getChildAt(0).performClick();
        GuaHaoRecordDetail detail = Server.next(guahao, GuaHaoRecordDetail.class);
        assertEquals("80", text(detail, R.id.guahao_money_detail));
        // a row recycled for a record without a cost shows none, not the one it showed before
        GuaHaoAdapter.ViewHolder recycled = ((GuaHaoAdapter) guahaoList.getAdapter()).createViewHolder(guahaoList, 0);
        guahaoList.getAdapter().bindViewHolder(recycled, 0);
        PaylistBean noCost = new PaylistBean();
        noCost.setUpdated_at(My.now(0));
        noCost.setRegistration_type("心血管内科门诊");
        noCost.setRegistration_cost("null");
        new GuaHaoAdapter(Collections.singletonList(noCost), guahao).bindViewHolder(recycled, 0);
        assertEquals("", text(recycled.itemView, R.id.guahao_money_detail));
        // A user with no bookings gets the no-records toast and the placeholder image.
        My.login("13700000507");
        PurchaseRecord none = open(PurchaseRecord.class, new Intent());
        waitForToast("暂无消费记录");
        assertEquals(View.VISIBLE, none.findViewById(R.id.zwxfjlimg).getVisibility());
    }
}
