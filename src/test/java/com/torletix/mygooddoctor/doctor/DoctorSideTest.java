/*
 * Robolectric tests of the doctor's side of the app: the tabbed DoctorMainActivity, its queue and
 * profile tabs, and the Check_State review screen. Each test logs in its own doctor by phone
 * number, so rows added to the Server store do not mix between tests. Tab checks go through
 * shown(). Queue checks add schedule slots and patient rows through Server and patient(), then
 * wait for the RecyclerView to bind them. Profile checks compare the preferences written by the
 * tab's detail request with the doctor's row.
 */
package com.torletix.mygooddoctor.doctor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest {
    private static DoctorMainActivity open() {
        return Server.open(DoctorMainActivity.class);
    }

    /**
     * Runs pending main-looper work so that fragment transactions from a tab click are applied,
     * then returns the single fragment that is not hidden, or null if all are hidden; a second
     * visible fragment fails the test.
     */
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

    @Test
    public void theThreeTabsAndTheExitDialog() {
        Doc.loggedIn("13708020001");
        DoctorMainActivity a = open();
        // The yuyue tab is shown at start; the msg and statistics buttons switch to HealthFragment
        // and DoctorPersonInfoFragment.
        assertTrue(shown(a) instanceof DoctorYuYueFragment);
        a.findViewById(R.id.linear_doctor_msg).performClick();
        assertTrue(shown(a) instanceof HealthFragment);
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        assertTrue(shown(a) instanceof DoctorPersonInfoFragment);
        a.findViewById(R.id.linear_doctor_yuyue).performClick();
        assertTrue(shown(a) instanceof DoctorYuYueFragment);

        // The back key must ask this question instead of leaving at once.
        assertEquals("确定要退出云医吗?", Server.backKeyAsksBeforeLeaving(a));
    }

    @Test
    public void theQueueTabListsEachSlotWithItsPatients() {
        JSONObject doctor = Doc.loggedIn("13708020002");
        // Only the first slot gets patients, so its row should count 2 and the second slot's row
        // 0.
        JSONObject full = Server.addSlot(doctor, 3, "08:00", "11:30");
        Server.addSlot(doctor, 4, "14:00", "17:00");
        patient(full, "1", "王一");
        patient(full, "2", "李二");

        DoctorMainActivity a = open();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_paihao);
        // Waits until both slots are listed and the first row is bound with its count, since the
        // patients arrive in a later reply than the slots.
        Server.waitUntil("the slots and their patients", () -> rv.getAdapter().getItemCount() == 2
                && rv.findViewHolderForAdapterPosition(0) != null
                && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.user_num).equals("2"));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // Characters 5–6 and 8–9 of a yyyy-MM-dd date are the month and day, so a date ending in
        // -04-03 gives 04月03日, followed by the slot's hours.
        String date = full.getString("date").substring(5, 7) + "月" + full.getString("date").substring(8, 10) + "日    08:00---11:30";
        assertEquals(date, text(row, R.id.data_time));
        assertEquals("0", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.user_num));

        // a tap on the slot reloads its patients and their count
        patient(full, "3", "张三");
        // Counts the userlist log entries before the tap, so the wait below accepts only a reply
        // that came after it and not the first load's.
        int replies = ShadowLog.getLogsForTag("userlist").size();
        row.performClick();
        Server.waitUntil("the reload", () -> ShadowLog.getLogsForTag("userlist").size() > replies
                && rv.findViewHolderForAdapterPosition(0) != null && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.user_num).equals("3"));
        // The row is looked up again because the reload rebinds the list, and the old view may no
        // longer be the one at position 0.
        row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.down_userlist_parent).performClick();
        PopupWindow pop = Server.latestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView users = (RecyclerView) pop.getContentView().findViewById(R.id.recycle_userlist);
        // The popup lists all three patients, including the one added just before the reload.
        assertEquals(3, users.getAdapter().getItemCount());
        pop.getContentView().findViewById(R.id.up_parent).performClick();
        assertFalse(pop.isShowing());
    }

    // a row of the slot as /api/paihao/submit writes it
    private static void patient(JSONObject slot, String num, String name) {
        // The slot's doctorid, id and times are copied so that the patient belongs to that slot.
        Server.addRow("paihao", "username", name, "usertel", "13800000001", "userid", "1", "doctorid", slot.getString("doctorid"),
                "scheduleid", slot.getString("id"), "start_time", slot.getString("schedule_start"), "end_time", slot.getString("schedule_end"),
                "num", num, "state", "1");
    }

    @Test
    public void theProfileTabLoadsTheDoctorAndOpensItsScreens() {
        JSONObject doctor = Doc.loggedIn("13708020003");
        DoctorMainActivity a = open();
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        // The login does not write the title preference, so a match shows that the tab's detail
        // request has been answered.
        Server.waitUntil("the doctor's detail", () -> doctor.getString("title").equals(Server.preference("title")));
        assertEquals(doctor.getString("doctorname"), Server.text(a, R.id.tv_my_nick));
        assertEquals(doctor.getString("id"), Server.preference("id"));
        assertEquals(doctor.getString("hospital_name"), Server.preference("hospital_name"));
        assertEquals("/img/doctor1.png", Server.preference("doctorimg"));

        a.findViewById(R.id.ll_setting_header111).performClick();
        // Each click must start the named screen next.
        Server.next(a, PersonInformation.class);
        a.findViewById(R.id.ll_my_systemsetting).performClick();
        Server.next(a, SettingActivity.class);
        a.findViewById(R.id.ll_my_yuyue).performClick();
        Server.next(a, DoctorInfoActivity.class);
    }

    @Test
    public void anUnknownDoctorGetsTheServersMessage() {
        Doc.loggedIn("13708020004");
        // Points the phone preference at a number with no doctor row, so the detail request
        // returns the unregistered message.
        Server.setPreference("phonenum", "13708020098");
        DoctorMainActivity a = open();
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        Server.waitForToast("该医生未注册");
    }

    @Test
    public void theReviewScreenAndTheNotifyReceiver() {
        Check_State check = Server.open(Check_State.class);
        ViewGroup content = (ViewGroup) check.findViewById(android.R.id.content);
        // The review text is the first child of the first view inside the content frame.
        assertEquals("资料审核中，请耐心等待", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.IMmsgNum.unRead"));
        // The broadcast is delivered on the main looper, so the looper is idled before the toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("接受到了广播", ShadowToast.getTextOfLatestToast());
    }
}
