package com.torletix.mygooddoctor.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.my.activity.MyDoctors;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorinfoActivityTest {
    /** A doctor of a hospital of its own with a slot that ended yesterday and one tomorrow 09:00-11:00. */
    static JSONObject doctor(String name) {
        Store store = Server.get().store();
        JSONObject doctor = new JSONObject();
        doctor.put("id", store.nextId("doctors"));
        doctor.put("doctorname", name);
        doctor.put("doctorimg", "/img/doctor1.png");
        doctor.put("title", "主治医师");
        doctor.put("hospitalid", "3901");
        doctor.put("hospital_name", "测试排号医院");
        doctor.put("departmentid", "3902");
        doctor.put("department", "测试科");
        doctor.put("note", "擅长胃肠疾病。");
        doctor.put("phonenum", "1390000" + doctor.getString("id") + "9");
        store.table("doctors").add(doctor);
        slot(doctor, -1);
        slot(doctor, 1);
        return doctor;
    }

    private static void slot(JSONObject doctor, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        JSONObject slot = new JSONObject();
        slot.put("id", Server.get().store().nextId("schedules"));
        slot.put("doctorid", doctor.getString("id"));
        slot.put("day", day);
        slot.put("date", date);
        slot.put("start", "09:00");
        slot.put("end", "11:00");
        slot.put("schedule_start", date + " 09:00:00");
        slot.put("schedule_end", date + " 11:00:00");
        slot.put("num", "5");
        slot.put("price", "25");
        slot.put("ordertype", "1");
        Server.get().store().table("schedules").add(slot);
    }

    static String day(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("MM月dd号").format(calendar.getTime());
    }

    /** Opened as the quick-booking list opens it. */
    private DoctorinfoActivity open(JSONObject doctor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorinfoActivity.class);
        intent.putExtra("doctorid", doctor.getString("id"));
        for (String key : new String[]{"doctorname", "department", "title", "note", "doctorimg"}) {
            intent.putExtra(key, doctor.getString(key));
        }
        intent.putExtra("hospitalname", doctor.getString("hospital_name"));
        DoctorinfoActivity screen = Robolectric.buildActivity(DoctorinfoActivity.class, intent).setup().get();
        RecyclerView slots = screen.findViewById(R.id.doctor_honer_recycleview);
        Server.waitUntil("the slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        assertEquals("测试科|主治医师", ((TextView) screen.findViewById(R.id.doctor_depart_degree)).getText().toString());
        return screen;
    }

    @Test
    public void bookingASlotKeepsItAndOpensMyDoctors() {
        JSONObject user = Ui.login("13700000101");
        JSONObject doctor = doctor("赵医生");
        DoctorinfoActivity screen = open(doctor);
        Ui.tap((RecyclerView) screen.findViewById(R.id.doctor_honer_recycleview), day(1));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("医生：赵医生", ((TextView) dialog.findViewById(R.id.doctor_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("王小明");
        ((EditText) dialog.findViewById(R.id.et_user_phone)).setText("13700000102");
        dialog.findViewById(R.id.querenyuyue).performClick();
        Server.waitUntil("the booking", () -> ShadowToast.getTextOfLatestToast() != null);
        JSONObject row = Server.get().store().find("paihao", "doctorid", doctor.getString("id"));
        assertNotNull(row);
        assertEquals(user.getString("id"), row.getString("userid"));
        assertEquals("王小明", row.getString("username"));
        assertEquals("测试排号医院", row.getString("hospital"));
        assertEquals("1", row.getString("num"));
        RecyclerView mine = Server.next(screen, MyDoctors.class).findViewById(R.id.shouyezuixinzixun);
        Server.waitUntil("my doctors", () -> mine.getAdapter().getItemCount() == 3);
        Ui.layout(mine);
        assertTrue(Ui.shows(mine, "赵医生"));
    }

    @Test
    public void aSlotAlreadyEndedIsRefused() {
        Ui.login("13700000103");
        JSONObject doctor = doctor("钱医生");
        DoctorinfoActivity screen = open(doctor);
        Ui.tap((RecyclerView) screen.findViewById(R.id.doctor_honer_recycleview), day(-1));
        assertEquals("该时间段排号已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.get().store().find("paihao", "doctorid", doctor.getString("id")) == null);
    }

    @Test
    public void theTwoButtons() {
        Ui.login("13700000104");
        DoctorinfoActivity screen = open(doctor("孙医生"));
        screen.findViewById(R.id.lijiyuyue).performClick();
        assertEquals("该医生暂无排班，请选择其他医生", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.yuyueshijian).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        picker.getButton(android.app.TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("15:30", ((Button) screen.findViewById(R.id.yuyueshijian)).getText().toString());
    }
}
