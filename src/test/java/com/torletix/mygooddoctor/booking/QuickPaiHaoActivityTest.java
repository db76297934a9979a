/*
 * Drives the quick queue screen through a chain of picks, each list filled from a server reply:
 * hospital by typed name, then department, doctor and time slot. A search then leads to the
 * doctor's page. The open helper logs in and passes the hospitalname extra. An empty name gives
 * the typed-search title, while a given name gives another title and loads that hospital's
 * departments at once. The steps in the first test must run in order, since each list holds what
 * matches the pick before it.
 */
package com.torletix.mygooddoctor.booking;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.QuickPaiHaoActivity;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickPaiHaoActivityTest {
    private QuickPaiHaoActivity open(String phone, String hospitalname) {
        Server.login(phone);
        return Server.open(QuickPaiHaoActivity.class, new Intent().putExtra("hospitalname", hospitalname));
    }

    /**
     * Reads the tab_btn label of row i, where each list row shows its name.
     */
    private static String tab(RecyclerView list, int i) {
        return Server.text(Server.row(list, i), R.id.tab_btn);
    }

    /** Taps the field until its list (filled by a reply) shows. */
    private static void showList(View field, View list) {
        Server.waitUntil("list of " + field, () -> {
            field.performClick();
            return list.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void hospitalDepartmentDoctorAndTimeLeadToTheDoctor() {
        QuickPaiHaoActivity a = open("13922220001", "");
        assertEquals("快速排号", Server.text(a, R.id.tv_quick_paihao));
        EditText hospital = a.findViewById(R.id.et_hospitalname);
        RecyclerView hospitals = a.findViewById(R.id.xr_hospital);
        // The text is set again on every try, so the search is retyped until the reply is in. "北京"
        // matches two signed hospitals, and row 0 is the one expected.
        Server.waitUntil("signed hospitals", () -> {
            hospital.setText("北京");
            return Server.rows(hospitals) == 2;
        });
        assertEquals("北京市第一人民医院", tab(hospitals, 0));
        // Tapping the label copies the full hospital name into the field, which the department
        // list depends on.
        Server.row(hospitals, 0).findViewById(R.id.tab_btn).performClick();
        assertEquals("北京市第一人民医院", hospital.getText().toString());

        RecyclerView departments = a.findViewById(R.id.xr_department);
        showList(a.findViewById(R.id.et_department), departments);
        // The picked hospital has four departments, listed in the order the server gives.
        assertEquals(4, Server.rows(departments));
        assertEquals("心血管内科", tab(departments, 0));
        // a tap beside the name picks that row too
        Server.row(departments, 0).performClick();
        assertEquals("心血管内科", Server.text(a, R.id.et_department));

        RecyclerView doctors = a.findViewById(R.id.xr_doctor);
        showList(a.findViewById(R.id.et_doctorname), doctors);
        // Hospital and department narrow the doctors to one.
        assertEquals(1, Server.rows(doctors));
        Server.row(doctors, 0).findViewById(R.id.tab_btn).performClick();
        assertEquals("张明", Server.text(a, R.id.et_doctorname));

        EditText time = a.findViewById(R.id.et_jiuzhentime);
        RecyclerView[] slots = new RecyclerView[1];
        // The popup is looked up again on each try, because each click can show a new one. The
        // array lets the lambda hand the found list out.
        Server.waitUntil("time slots", () -> {
            time.performClick();
            slots[0] = Server.latestPopupWindow().getContentView().findViewById(R.id.pop_xr_department);
            return Server.rows(slots[0]) == 2;
        });
        Server.row(slots[0], 0).findViewById(R.id.tab_btn).performClick();
        // Slot 0 writes a range of one date from 08:00:00 to 12:00:00, joined by four dashes. Any
        // date is accepted, since the slots depend on the day the test runs.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d 08:00:00----\\d{4}-\\d\\d-\\d\\d 12:00:00"));

        a.findViewById(R.id.btn_sousuo).performClick();
        // Searching hides the search panel item_sou so that the results list shows.
        assertEquals(View.GONE, a.findViewById(R.id.item_sou).getVisibility());
        RecyclerView found = a.findViewById(R.id.shouyezuixinzixun);
        Server.waitUntil("doctors found", () -> Server.rows(found) == 1);
        assertEquals("张明", Server.text(Server.row(found, 0), R.id.doc_name));
        Server.row(found, 0).performClick();
        Intent doctor = Server.started(a, DoctorinfoActivity.class);
        // doctorid goes as a Serializable "1", and the department picked earlier rides along.
        assertEquals("1", doctor.getSerializableExtra("doctorid"));
        assertEquals("心血管内科", doctor.getStringExtra("department"));
        // down_sousuo_parent shows the search panel again and up_parent hides it.
        a.findViewById(R.id.down_sousuo_parent).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.item_sou).getVisibility());
        a.findViewById(R.id.up_parent).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.item_sou).getVisibility());
        a.findViewById(R.id.fanhuianniu).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aHospitalWithoutQueueAndEmptyFieldsAreRefused() {
        // Passing a hospital that has no queue refuses it once the departments reply arrives. That
        // reply leaves a toast and a red placeholder in the department field. The wait is on that
        // field gaining text.
        QuickPaiHaoActivity a = open("13922220002", "上海市中心医院");
        assertEquals("开始排号", Server.text(a, R.id.tv_quick_paihao));
        EditText department = a.findViewById(R.id.et_department);
        Server.waitUntil("refused departments", () -> department.getText().length() > 0);
        assertEquals("该医院暂未开通排号", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无科室信息（不可填写）", department.getText().toString());
        assertEquals(Color.RED, department.getCurrentTextColor());

        QuickPaiHaoActivity quick = open("13922220003", "");
        // Empty fields are refused one at a time, hospital before department, each with its own
        // toast.
        quick.findViewById(R.id.btn_sousuo).performClick();
        assertEquals("请输入医院", ShadowToast.getTextOfLatestToast());
        ((EditText) quick.findViewById(R.id.et_hospitalname)).setText("北京市儿童医院");
        quick.findViewById(R.id.btn_sousuo).performClick();
        assertEquals("请输入科室", ShadowToast.getTextOfLatestToast());
    }
}
