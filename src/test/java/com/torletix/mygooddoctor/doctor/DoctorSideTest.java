package com.torletix.mygooddoctor.doctor;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.doctorpersoninfo.activity.DoctorInfoActivity;
import com.torletix.mygooddoctor.doctorpersoninfo.fragment.DoctorPersonInfoFragment;
import com.torletix.mygooddoctor.doctoryuyue.activity.Check_State;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;
import com.torletix.mygooddoctor.doctoryuyue.fragment.DoctorYuYueFragment;
import com.torletix.mygooddoctor.health.fragment.HealthFragment;
import com.torletix.mygooddoctor.my.activity.PersonInformation;
import com.torletix.mygooddoctor.my.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest {
    private static DoctorMainActivity open() {
        return Robolectric.buildActivity(DoctorMainActivity.class).setup().get();
    }

    private static Fragment shown(DoctorMainActivity a) {
        ShadowLooper.idleMainLooper();
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theThreeTabsAndTheExitDialog() {
        Doc.loggedIn("13708020001");
        DoctorMainActivity a = open();
        assertTrue(shown(a) instanceof DoctorYuYueFragment);
        a.findViewById(R.id.linear_doctor_msg).performClick();
        assertTrue(shown(a) instanceof HealthFragment);
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        assertTrue(shown(a) instanceof DoctorPersonInfoFragment);
        a.findViewById(R.id.linear_doctor_yuyue).performClick();
        assertTrue(shown(a) instanceof DoctorYuYueFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出云医吗?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theQueueTabListsEachSlotWithItsPatients() {
        JSONObject doctor = Doc.loggedIn("13708020002");
        Store store = Server.get().store();
        String full = slot(store, doctor, 3, "08:00", "11:30");
        slot(store, doctor, 4, "14:00", "17:00");
        patient(store, doctor, full, "1", "王一");
        patient(store, doctor, full, "2", "李二");

        DoctorMainActivity a = open();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_paihao);
        Server.waitUntil("the slots and their patients", () -> rv.getAdapter().getItemCount() == 2
                && rv.findViewHolderForAdapterPosition(0) != null
                && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.user_num).equals("2"));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        String date = full.substring(5, 7) + "月" + full.substring(8, 10) + "日    08:00---11:30";
        assertEquals(date, text(row, R.id.data_time));
        assertEquals("0", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.user_num));

        // a tap on the slot reloads its patients
        patient(store, doctor, full, "3", "张三");
        int replies = ShadowLog.getLogsForTag("userlist").size();
        row.performClick();
        Server.waitUntil("the reload", () -> ShadowLog.getLogsForTag("userlist").size() > replies);
        row.findViewById(R.id.down_userlist_parent).performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView users = (RecyclerView) pop.getContentView().findViewById(R.id.recycle_userlist);
        assertEquals(3, users.getAdapter().getItemCount());
        pop.getContentView().findViewById(R.id.up_parent).performClick();
        assertFalse(pop.isShowing());
    }

    private static String slot(Store store, JSONObject doctor, int day, String start, String end) {
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + day * 86400000L));
        JSONObject row = new JSONObject();
        synchronized (store) {
            row.put("id", store.nextId("schedules"));
            row.put("doctorid", doctor.getString("id"));
            row.put("day", day);
            row.put("start", start);
            row.put("end", end);
            row.put("num", "10");
            row.put("price", "30");
            row.put("ordertype", "1");
            row.put("date", date);
            row.put("schedule_start", date + " " + start + ":00");
            row.put("schedule_end", date + " " + end + ":00");
            store.table("schedules").add(row);
        }
        return row.getString("schedule_start");
    }

    // a row as /api/paihao/submit writes it
    private static void patient(Store store, JSONObject doctor, String start, String num, String name) {
        synchronized (store) {
            JSONObject schedule = null;
            for (Object o : store.table("schedules")) {
                if (start.equals(((JSONObject) o).getString("schedule_start")) && doctor.getString("id").equals(((JSONObject) o).getString("doctorid"))) {
                    schedule = (JSONObject) o;
                }
            }
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("paihao"));
            row.put("username", name);
            row.put("usertel", "13800000001");
            row.put("userid", "1");
            row.put("doctorid", doctor.getString("id"));
            row.put("scheduleid", schedule.getString("id"));
            row.put("start_time", start);
            row.put("end_time", schedule.getString("schedule_end"));
            row.put("num", num);
            row.put("state", "1");
            store.table("paihao").add(row);
        }
    }

    @Test
    public void theProfileTabLoadsTheDoctorAndOpensItsScreens() {
        JSONObject doctor = Doc.loggedIn("13708020003");
        DoctorMainActivity a = open();
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        Server.waitUntil("the doctor's detail", () -> doctor.getString("title").equals(Doc.pref("title")));
        assertEquals(doctor.getString("doctorname"), ((TextView) a.findViewById(R.id.tv_my_nick)).getText().toString());
        assertEquals(doctor.getString("id"), Doc.pref("id"));
        assertEquals(doctor.getString("hospital_name"), Doc.pref("hospital_name"));
        assertEquals("/img/doctor1.png", Doc.pref("doctorimg"));

        a.findViewById(R.id.ll_setting_header111).performClick();
        Server.next(a, PersonInformation.class);
        a.findViewById(R.id.ll_my_systemsetting).performClick();
        Server.next(a, SettingActivity.class);
        a.findViewById(R.id.ll_my_yuyue).performClick();
        Server.next(a, DoctorInfoActivity.class);
    }

    @Test
    public void anUnknownDoctorGetsTheServersMessage() {
        Doc.loggedIn("13708020004");
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "phonenum", "13708020098");
        DoctorMainActivity a = open();
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        Server.waitUntil("the toast", () -> "该医生未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theReviewScreenAndTheNotifyReceiver() {
        Check_State check = Robolectric.buildActivity(Check_State.class, new Intent()).setup().get();
        ViewGroup content = (ViewGroup) check.findViewById(android.R.id.content);
        assertEquals("资料审核中，请耐心等待", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.IMmsgNum.unRead"));
        ShadowLooper.idleMainLooper();
        assertEquals("接受到了广播", ShadowToast.getTextOfLatestToast());
    }
}
