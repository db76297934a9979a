/*
 * Drives the doctor's statistics screen under Robolectric. Each test starts from Stat.open, which
 * seeds the statistics doctor with two patients' bookings, a medicine and a prescription, logs the
 * doctor in and waits until the cost table has seven rows. The tests then work the filters (the
 * department popup, the doctor and medicine grids, the patient search), the series menu, the day
 * and month buttons and the line/bar toggle. They check the results through Stat.row, Stat.chart
 * and the filter labels. Results that wait on a server reply are awaited with Server.waitUntil or
 * Server.waitForToast, while effects of taps handled on the spot are asserted at once.
 */
package com.torletix.mygooddoctor.statistics;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.doctorstatistics.fragment.StatisticsFragment;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 2000dp-high screen lets the cost table lay out down to row 7, which Stat.row reads with
 * findViewHolderForAdapterPosition; that call gives null for a row that is not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StatisticsFragmentTest {
    /**
     * Stat.open fills this with the activity it opens. JUnit builds a new test instance for each
     * test method, so no test sees another test's activity.
     */
    private final DoctorMainActivity[] host = new DoctorMainActivity[1];

    @Test
    public void theProfileOpensTheStatisticsOfTheDoctorsHospitalAndATabClosesThem() {
        Fragment f = Stat.open(host);
        DoctorMainActivity a = host[0];
        assertTrue(f instanceof StatisticsFragment && f.isVisible());
        // hospital 3's first department, its visits this week (2 bookings) and the week's costs
        assertEquals("消化内科", Server.text(a, R.id.keshiid));
        assertEquals("line " + Stat.label(6) + " max 2.0", Stat.chart(a, 6));
        // In this assertion row 7 is six days ago. Its date column is yyyy-MM-dd, so substring(5)
        // drops the year and the label's dots become dashes. The 80 is the two 40 bookings, 30 is
        // the prescription and 110 is their sum.
        assertEquals(Stat.label(6).replace(".", "-") + "|80|30|110", Stat.row(a, 7).substring(5));

        a.findViewById(R.id.linear_doctor_yuyue).performClick();
        // Runs the work the tab tap queued on the main looper before the fragment is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(f.isAdded());
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        ShadowLooper.idleMainLooper();
        // The profile tab comes back showing its 统计 entry, not the statistics screen that was
        // closed.
        assertTrue(a.findViewById(R.id.tv_my_statistics).isShown());
    }

    @Test
    public void theDepartmentPopupConfirmsTheFirstChildOfAnotherDepartmentAndAnEmptyOneSaysSo() {
        Stat.open(host);
        DoctorMainActivity a = host[0];
        a.findViewById(R.id.spinner1_parent).performClick();
        View pop = Server.latestPopupWindow().getContentView();
        ListView one = (ListView) pop.findViewById(R.id.onedepartmentlist);
        ListView two = (ListView) pop.findViewById(R.id.twodepartmentlist);
        // Expects three first-level departments, and two children of the first, before any tap.
        Server.waitUntil("both columns", () -> one.getAdapter().getCount() == 3 && two.getAdapter().getCount() == 2);
        // the fragment asks for the first department's children once per department: let every reply land
        long settled = System.currentTimeMillis() + 500;
        // Without this wait, a column filled by a late reply could change under the taps below.
        Server.waitUntil("the other replies", () -> System.currentTimeMillis() > settled);
        two.performItemClick(null, 1, 1);
        assertEquals("消化内科", Server.text(a, R.id.keshiid));
        // 妇产科 has one child: 确定 takes it, not position 1 of the old column
        one.performItemClick(null, 2, 2);
        // Waits for the column to reload, so that 确定 reads 妇产科's single child rather than the old
        // two-item list.
        Server.waitUntil("妇产科's children", () -> two.getAdapter().getCount() == 1);
        pop.findViewById(R.id.keshi_queding).performClick();
        Server.waitForToast("暂无该科室统计数据");
        assertEquals("妇科", Server.text(a, R.id.keshiid));
        // The header label joins the first-level department, the child and 科室 with dashes.
        assertEquals("妇产科-妇科-科室", Server.text(a, R.id.cur_select_totalitem));
        // 妇科 has no statistics, so the table is left with no rows.
        assertEquals(0, Stat.rows(a));
    }

    @Test
    public void aDoctorPickedInTheGridShowsVisitsAndFeesPerDayToo() {
        Stat.open(host);
        DoctorMainActivity a = host[0];
        a.findViewById(R.id.spinner2_parent).performClick();
        Stat.pick(Stat.DOCTOR);
        // doctor rows show the visits in the second cost column
        Server.waitUntil("the doctor's week", () -> Stat.row(a, 7).endsWith("|80|2|80"));
        assertEquals(Stat.DOCTOR, Server.text(a, R.id.yishengid));
        assertEquals("line " + Stat.label(6) + " max 2.0", Stat.chart(a, 6));
        a.findViewById(R.id.spinner5_parent).performClick();
        Server.latestPopupWindow().getContentView().findViewById(R.id.seconditem).performClick();
        assertEquals("医生收入 line " + Stat.label(6) + " max 80.0",
                Server.text(a, R.id.tongjiorjiuzhenid) + " " + Stat.chart(a, 6));
        // the chart toggle redraws the doctor's series on screen
        a.findViewById(R.id.chatbar).performClick();
        assertEquals("bar " + Stat.label(6) + " max 80.0", Stat.chart(a, 6));
        a.findViewById(R.id.day).performClick();
        // With days as the period, point 6 is labelled today. Only today's booking remains, so row
        // 7 reads 40 in fees and 1 visit.
        Server.waitUntil("the doctor's days", () -> Stat.chart(a, 6).equals("bar " + Stat.label(0) + " max 1.0"));
        assertTrue(Stat.row(a, 7).endsWith("|40|1|40"));
    }

    @Test
    public void aMedicineShowsItsStockThenItsSalesAsBars() {
        Stat.open(host);
        DoctorMainActivity a = host[0];
        // the arrow opens the grid as its row does
        a.findViewById(R.id.spinner4_image).performClick();
        // a hospital with fewer than 15 medicines lists them too
        Stat.pick(Stat.MEDICINE);
        // The 100 is the seeded stock, 2 is the units on the prescription and 30 is their cost at
        // 15 each.
        Server.waitUntil("the medicine's week", () -> Stat.row(a, 7).endsWith("|100|2|30"));
        assertEquals("药品库存", Server.text(a, R.id.tongjiorjiuzhenid));
        assertEquals("line " + Stat.label(6) + " max 102.0", Stat.chart(a, 6));

        a.findViewById(R.id.spinner5_parent).performClick();
        TextView sales = (TextView) Server.latestPopupWindow().getContentView().findViewById(R.id.seconditem);
        assertEquals("销售额", sales.getText().toString());
        sales.performClick();
        // The sales series tops out at 30.0, which is the cost of the one prescription.
        assertEquals("line " + Stat.label(6) + " max 30.0", Stat.chart(a, 6));
        // the chart toggle redraws the series on screen
        a.findViewById(R.id.chatbar).performClick();
        assertEquals("bar " + Stat.label(6) + " max 30.0", Stat.chart(a, 6));
    }

    @Test
    public void theDepartmentIncomeStaysOnBothChartsAndAMonthIsLabelledByItsFirstDay() {
        Stat.open(host);
        DoctorMainActivity a = host[0];
        a.findViewById(R.id.spinner5_parent).performClick();
        Server.latestPopupWindow().getContentView().findViewById(R.id.seconditem).performClick();
        assertEquals("科室收入", Server.text(a, R.id.tongjiorjiuzhenid));
        assertEquals("line " + Stat.label(6) + " max 110.0", Stat.chart(a, 6));
        a.findViewById(R.id.chatbar).performClick();
        assertEquals("bar " + Stat.label(6) + " max 110.0", Stat.chart(a, 6));
        a.findViewById(R.id.chartline).performClick();
        assertEquals("line " + Stat.label(6) + " max 110.0", Stat.chart(a, 6));

        a.findViewById(R.id.mouth).performClick();
        // The month button relabels point 6 with the current month's first day, formatted as MM.01
        // in the default time zone.
        String month = new java.text.SimpleDateFormat("MM").format(new java.util.Date()) + ".01";
        Server.waitUntil("the department's months", () -> Stat.chart(a, 6).startsWith("line " + month));
    }

    @Test
    public void theSearchFindsAPatientAndAnUnknownNameOrAPeriodBeforeAPickGetsAToast() {
        Stat.open(host);
        DoctorMainActivity a = host[0];
        a.findViewById(R.id.spinner3_parent).performClick();
        ((TextView) a.findViewById(R.id.editText_sousuo)).setText("甲");
        a.findViewById(R.id.iv_sousuo).performClick();
        Stat.pick(Stat.PATIENT);
        // Patient 甲 has one 40 booking and the 30 prescription, 70 in all.
        Server.waitUntil("the patient's week", () -> Stat.row(a, 7).endsWith("|40|30|70"));
        assertEquals(Stat.PATIENT, Server.text(a, R.id.huanzheid));
        assertEquals("缴费", Server.text(a, R.id.tongjiorjiuzhenid));
        // a period tap repeats the searched patient
        a.findViewById(R.id.day).performClick();
        // In day mode point 6 is today, and the axis top of 70.0 matches 甲's 40 booking plus the
        // 30 prescription, both made today.
        Server.waitUntil("the patient's days", () -> Stat.chart(a, 6).equals("line " + Stat.label(0) + " max 70.0"));
        a.findViewById(R.id.chatbar).performClick();
        assertEquals("bar " + Stat.label(0) + " max 70.0", Stat.chart(a, 6));

        ((TextView) a.findViewById(R.id.editText_sousuo)).setText("无此人");
        a.findViewById(R.id.iv_sousuo).performClick();
        // An unmatched name gives this toast instead of a grid.
        Server.waitForToast("没有找到相关内容");

        // the medicine grid opened, nothing picked: the period asks for no medicine
        a.findViewById(R.id.spinner4_parent).performClick();
        a.findViewById(R.id.mouth).performClick();
        Server.waitForToast("暂无该药品统计数据");
        // the series menu closes the grid left open
        PopupWindow grid = Server.latestPopupWindow();
        a.findViewById(R.id.spinner5_parent).performClick();
        assertFalse(grid.isShowing());
    }
}
