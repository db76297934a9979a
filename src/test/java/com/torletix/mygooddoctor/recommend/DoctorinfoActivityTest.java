/*
 * Tests for the doctor detail screen's appointment slots. Each test adds a fresh doctor with one
 * slot a day back and one a day ahead. It opens the screen with the extras the quick-booking list
 * passes, then taps a slot by its date label. Booking writes a "paihao" row with the user and
 * patient details and moves on to the user's doctor list. An ended slot is refused without writing
 * a row.
 */
package com.torletix.mygooddoctor.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.my.activity.MyDoctors;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorinfoActivityTest {
    /** A doctor of a hospital of its own with a slot that ended yesterday and one tomorrow 09:00-11:00. */
    private static JSONObject doctor(String name) {
        JSONObject doctor = Server.addRow("doctors", "doctorname", name, "doctorimg", "/img/doctor1.png", "title", "主治医师",
                "hospitalid", "3901", "hospital_name", "测试排号医院", "departmentid", "3902", "department", "测试科", "note", "擅长胃肠疾病。");
        // The phone is built from the store-assigned id, so it differs per doctor; id "42" would
        // give "1390000429".
        doctor.put("phonenum", "1390000" + doctor.getString("id") + "9");
        // Offsets are in days from today: -1 makes the slot that already ended, 1 the slot still
        // to come.
        Server.addSlot(doctor, -1, "09:00", "11:00");
        Server.addSlot(doctor, 1, "09:00", "11:00");
        return doctor;
    }

    private static String day(int day) {
        // Formats today plus the given day offset as month and day, the same form the slot rows
        // use for their labels, so a row can be found by its text.
        return Server.date("MM月dd号", day);
    }

    /** Opened as the quick-booking list opens it. */
    private DoctorinfoActivity open(JSONObject doctor) {
        Intent intent = new Intent().putExtra("doctorid", doctor.getString("id"));
        for (String key : new String[]{"doctorname", "department", "title", "note", "doctorimg"}) {
            intent.putExtra(key, doctor.getString(key));
        }
        // The screen reads the hospital under "hospitalname" while the doctor row keeps it as
        // "hospital_name", so the key is mapped here.
        intent.putExtra("hospitalname", doctor.getString("hospital_name"));
        DoctorinfoActivity screen = Server.open(DoctorinfoActivity.class, intent);
        RecyclerView slots = screen.findViewById(R.id.doctor_honer_recycleview);
        // Slots load asynchronously; both slots must be in the adapter before any tap.
        Server.waitUntil("the slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        // Department and title are joined with "|" in one label.
        assertEquals("测试科|主治医师", Server.text(screen, R.id.doctor_depart_degree));
        return screen;
    }

    @Test
    public void bookingASlotKeepsItAndOpensMyDoctors() {
        JSONObject user = Server.login("13700000101");
        JSONObject doctor = doctor("赵医生");
        DoctorinfoActivity screen = open(doctor);
        Ui.tap((RecyclerView) screen.findViewById(R.id.doctor_honer_recycleview), day(1));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The booking dialog names the doctor the slot belongs to.
        assertEquals("医生：赵医生", Server.text(dialog, R.id.doctor_name));
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("王小明");
        ((EditText) dialog.findViewById(R.id.et_user_phone)).setText("13700000102");
        dialog.findViewById(R.id.querenyuyue).performClick();
        // Any toast counts as the booking answer arriving; the store row below is what proves it
        // succeeded.
        Server.waitUntil("the booking", () -> ShadowToast.getTextOfLatestToast() != null);
        JSONObject row = Server.get().store().find("paihao", "doctorid", doctor.getString("id"));
        assertNotNull(row);
        assertEquals(user.getString("id"), row.getString("userid"));
        assertEquals("王小明", row.getString("username"));
        assertEquals("测试排号医院", row.getString("hospital"));
        // This is the first booking for this slot, so it gets number "1".
        assertEquals("1", row.getString("num"));
        RecyclerView mine = Server.next(screen, MyDoctors.class).findViewById(R.id.shouyezuixinzixun);
        // The user's doctor list is expected to hold three entries, and the newly booked doctor
        // must be among them.
        Server.waitUntil("my doctors", () -> mine.getAdapter().getItemCount() == 3);
        Ui.layout(mine);
        assertTrue(Ui.shows(mine, "赵医生"));
    }

    @Test
    public void aSlotAlreadyEndedIsRefused() {
        Server.login("13700000103");
        JSONObject doctor = doctor("钱医生");
        DoctorinfoActivity screen = open(doctor);
        Ui.tap((RecyclerView) screen.findViewById(R.id.doctor_honer_recycleview), day(-1));
        // Tapping yesterday's slot is refused with a toast and leaves no booking row.
        assertEquals("该时间段排号已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.get().store().find("paihao", "doctorid", doctor.getString("id")) == null);
    }

    @Test
    public void theTwoButtons() {
        Server.login("13700000104");
        DoctorinfoActivity screen = open(doctor("孙医生"));
        screen.findViewById(R.id.lijiyuyue).performClick();
        // The quick-book button on its own shows the "no schedule, choose another doctor" toast.
        assertEquals("该医生暂无排班，请选择其他医生", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.yuyueshijian).performClick();
        // The time picker's choice is written back into the time button as "HH:mm".
        Server.pickTime(15, 30);
        assertEquals("15:30", Server.text(screen, R.id.yuyueshijian));
        screen.findViewById(R.id.iv_allfamily_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
