/*
 * Tests for the hospital screens: the hospital detail opened two ways, an unknown hospital id, the
 * intro screen, a department's doctor list, the doctor list adapter, and the browser that walks
 * first-level departments to second-level ones and then to doctors. Most tests rely on hospital
 * "1" in the store with its departments and doctors. Some tests change the store as they go, such
 * as clearing that hospital's latitude or removing its 内科 sub-departments, and the later
 * assertions depend on those changes.
 */
package com.torletix.mygooddoctor.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;
import com.torletix.mygooddoctor.header.pojo.Hospitalbean;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;
import com.torletix.mygooddoctor.recommend.activity.DoctorinfoActivity;
import com.torletix.mygooddoctor.recommend.activity.FamilyInfoActivity;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;
import com.torletix.mygooddoctor.recommend.activity.HospitalIntroActivity;
import com.torletix.mygooddoctor.recommend.activity.MyHospitalInfoActivity;
import com.torletix.mygooddoctor.recommend.adapter.DoctorListAdapter;
import com.torletix.mygooddoctor.recommend.pojo.HospitalinfoItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.torletix.mygooddoctor.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HospitalScreensTest {
    /**
     * Waits until the phone label has loaded, then checks the name, intro and address, which must
     * match however the screen was opened; the screen is returned for the layout checks.
     */
    private static HospitalInfoActivity hospitalInfo(Intent intent) {
        HospitalInfoActivity screen = Server.open(HospitalInfoActivity.class, intent);
        Server.waitUntil("the hospital", () -> text(screen, R.id.hospitaldianhua).startsWith("联系电话"));
        assertEquals("北京市第一人民医院", text(screen, R.id.textView_yiyuanname));
        assertEquals("综合性三级甲等医院，科室齐全，设有心血管、消化、外科等重点专科。", text(screen, R.id.hospitalintro));
        assertEquals("地址： 北京市东城区健康路1号", text(screen, R.id.hospital_address));
        return screen;
    }

    @Test
    public void hospitalInfoInBothLayouts() {
        Server.login("13700000201");
        // Only a hospital id is passed, as the home list does.
        Intent fromHomeList = new Intent(RuntimeEnvironment.getApplication(), HospitalInfoActivity.class).putExtra("hospitalid", "1");
        // The image height in this layout is kept so the second layout can be compared against it.
        int tall = hospitalInfo(fromHomeList).findViewById(R.id.yiyuanImg).getLayoutParams().height;
        // A copy of the first intent with the row extras added, "position" among them. With these
        // extras the screen uses a layout whose image is shorter.
        Intent withRow = new Intent(fromHomeList).putExtra("position", "99").putExtra("tel", "010-55500001")
                .putExtra("hospitalname", "北京市第一人民医院").putExtra("address", "北京市东城区健康路1号")
                .putExtra("note", "").putExtra("hospitalimg", "/img/hospital1.png");
        // Clearing hospital 1's latitude in the store makes the second open load a hospital with
        // no coordinates.
        Server.get().store().find("hospitals", "id", "1").put("latitude", "");
        HospitalInfoActivity second = hospitalInfo(withRow);
        assertTrue(second.findViewById(R.id.yiyuanImg).getLayoutParams().height < tall);
        // a hospital with no coordinates still gets its department list
        assertNotNull(((RecyclerView) second.findViewById(R.id.recyclerView_recommond_hospitalinfo)).getAdapter());
        second.findViewById(R.id.iv_allfamily_back).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void anUnknownHospitalShowsTheServersMessage() {
        Server.login("13700000204");
        // Id "99" has no hospital, and the server's message is shown as a toast.
        Server.open(HospitalInfoActivity.class, new Intent().putExtra("hospitalid", "99"));
        Server.waitForToast("该医院不存在");
        // Clearing the toasts keeps the next wait from matching the toast left over from the first
        // screen.
        ShadowToast.reset();
        Hospitalbean hospital = new Hospitalbean();
        hospital.setHospitalid("99");
        Server.open(MyHospitalInfoActivity.class, new Intent().putExtra("hospitalinfo", hospital));
        Server.waitForToast("该医院不存在");
    }

    @Test
    public void hospitalIntroShowsTheHospital() {
        Hospitalbean hospital = new Hospitalbean();
        hospital.setHospitalname("北京市儿童医院");
        hospital.setGrade("三级甲等");
        hospital.setHospitalimg("/img/hospital2.png");
        hospital.setStarsection("小儿内科");
        hospital.setHospitaldepart("小儿内科 妇科");
        hospital.setHospitaldetail("以儿科为特色的专科医院。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalIntroActivity.class).putExtra("hospitalinfo", hospital);
        // Built directly without waiting on the server, since every field asserted here comes from
        // the Hospitalbean extra.
        HospitalIntroActivity screen = Robolectric.buildActivity(HospitalIntroActivity.class, intent).setup().get();
        assertEquals("北京市儿童医院", text(screen, R.id.textView_yiyuanname_intro));
        // The star department is shown after the prefix "明星科室：", and the detail after "医院简介:".
        assertEquals("明星科室：小儿内科", text(screen, R.id.tv_hospital_starsection));
        assertEquals("医院简介:以儿科为特色的专科医院。", text(screen, R.id.tv_hospital_content));
        screen.findViewById(R.id.iv_allfamily_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void familyInfoListsTheDepartmentsDoctors() throws Exception {
        Server.login("13700000202");
        Hospitalbean hospital = new Hospitalbean();
        hospital.setHospitalid("1");
        hospital.setHospitalname("北京市第一人民医院");
        HospitalinfoItemBean department = new HospitalinfoItemBean();
        department.setId("11");
        department.setDepartment("心血管内科");
        // Despite their names, both extras carry whole beans rather than ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyInfoActivity.class)
                .putExtra("hospitalid", hospital).putExtra("departmentid", department);
        FamilyInfoActivity screen = Server.open(FamilyInfoActivity.class, intent);
        assertEquals("心血管内科", text(screen, R.id.textView_titlle));
        RecyclerView doctors = screen.findViewById(R.id.recyclerView_keshijieshao);
        Server.waitUntil("the doctors", () -> doctors.getAdapter().getItemCount() > 0);
        // Tapping a doctor row by name opens the doctor detail screen with that doctor.
        Ui.tap(doctors, "张明");
        DoctorinfoActivity doctor = Server.next(screen, DoctorinfoActivity.class);
        assertEquals("张明", text(doctor, R.id.doctorinfo_name));
        screen.findViewById(R.id.button_jieshao_yuyue).performClick();
        // The booking button passes the department name to the booking screen as "keshi".
        assertEquals("心血管内科", Server.started(screen, YuYueActivity.class).getStringExtra("keshi"));
        screen.findViewById(R.id.iv_allfamily_back).performClick();
        assertTrue(screen.isFinishing());

        // leaving while the requests still load closes their dialog with the screen
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("mygooddoctor.server", "http://127.0.0.1:" + silent.getLocalPort());
            ActivityController<FamilyInfoActivity> loading = Robolectric.buildActivity(FamilyInfoActivity.class, intent).setup();
            Server.waitUntil("the loading dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Taking the screen through pause, stop and destroy must dismiss its loading dialog.
            loading.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even when an assertion inside the block fails.
            Server.network(true);
        }
    }

    private static MyDoctorBean doctor(String name, String note, String imgurl) {
        MyDoctorBean doctor = new MyDoctorBean();
        doctor.setDoctor(name);
        doctor.setNote(note);
        doctor.setImgurl(imgurl);
        return doctor;
    }

    @Test
    public void doctorListRowsShowOnlyTheirOwnDoctor() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<MyDoctorBean> rows = new ArrayList<>();
        rows.add(doctor("张明", "从事心血管内科临床工作二十余年。", Server.get().url() + "/img/doctor1.png"));
        DoctorListAdapter adapter = new DoctorListAdapter(rows, screen);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Each slot records the position seen by one adapter's listener, and -1 means that
        // listener was never called.
        int[] tapped = {-1, -1};
        adapter.setOnItemClickListener((view, name, position) -> tapped[0] = position);
        // a second screen's list (QuickPaiHaoActivity opened again) has its own listener
        new DoctorListAdapter(new ArrayList<>(), screen).setOnItemClickListener((view, name, position) -> tapped[1] = position);
        Server.row(list, 0).performClick();
        // Only the first adapter's listener fires for a click on its own list, so listeners are
        // not shared between adapters.
        assertEquals(0, tapped[0]);
        assertEquals(-1, tapped[1]);
        // A note is shown after the prefix "诊疗特色：".
        assertEquals("诊疗特色：从事心血管内科临床工作二十余年。", text(Server.row(list, 0), R.id.note));
        // the same row then shows a doctor with no note ("null", then none) and no picture
        for (String note : new String[]{"null", null}) {
            rows.set(0, doctor("李华", note, "null"));
            // The same view holder is rebound, so any leftover text or picture from 张明 would still
            // show if binding did not reset it.
            adapter.notifyDataSetChanged();
            View row = Server.row(list, 0);
            assertEquals("", text(row, R.id.note));
            // A picture url of "null" falls back to this built-in image resource.
            assertEquals(R.mipmap.shouye_waike_xh, Shadows.shadowOf(((ImageView) row.findViewById(R.id.doc_img)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void myHospitalInfoWalksDepartmentsToADoctor() {
        Server.login("13700000203");
        // The department, hospital, note and image are the string "null", which the doctor row
        // must show as empty fields and a default avatar.
        Server.addRow("doctors", "doctorname", "赵骨", "hospitalid", "1", "departmentid", "22", "phonenum", "13900000203",
                "department", "null", "hospital_name", "null", "note", "null", "doctorimg", "null");
        Hospitalbean hospital = new Hospitalbean();
        hospital.setHospitalid("1");
        hospital.setHospitalname("北京市第一人民医院");
        hospital.setGrade("三级甲等");
        hospital.setStarsection("心血管内科");
        hospital.setHospitaldepart("内科 外科");
        hospital.setHospitaldetail("null");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHospitalInfoActivity.class).putExtra("hospitalinfo", hospital);
        MyHospitalInfoActivity screen = Server.open(MyHospitalInfoActivity.class, intent);
        RecyclerView doctors = screen.findViewById(R.id.doctorrecyclerView_keshijieshao);
        Server.waitUntil("the first department", () -> doctors.getAdapter().getItemCount() > 0);
        // The screen opens on 内科 with 心血管内科 as the chosen sub-department, and the header joins the
        // two with "--".
        assertEquals("内科--心血管内科", text(screen, R.id.department_twodepartment));
        assertEquals("三级甲等", text(screen, R.id.textView_yiyuantype));
        Ui.tap(doctors, "张明");
        // The started intent carries the doctor's name and the sub-department it was chosen under.
        Intent first = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("张明", first.getStringExtra("doctorname"));
        assertEquals("心血管内科", first.getStringExtra("twodepartment"));
        // Choosing 外科 reloads both the sub-departments and the doctors, so the test waits for the
        // header and the doctor list together.
        Ui.tap((RecyclerView) screen.findViewById(R.id.recyclerView_recommond_hospitalinfo), "外科");
        Server.waitUntil("the surgeons", () -> text(screen, R.id.department_twodepartment).equals("外科--普通外科")
                && doctors.getAdapter().getItemCount() > 0);
        Ui.tap(doctors, "李华");
        assertEquals("李华", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("doctorname"));
        // Picking 骨科 in the second-level grid changes the header at once, while the doctors load
        // afterwards.
        Ui.tap((RecyclerView) screen.findViewById(R.id.erjikeshi), "骨科");
        assertEquals("外科--骨科", text(screen, R.id.department_twodepartment));
        Server.waitUntil("the bone doctor", () -> doctors.getAdapter().getItemCount() > 0);
        Ui.tap(doctors, "赵骨");
        // the row that showed 李华 keeps nothing of his
        View row = doctors.findViewHolderForAdapterPosition(0).itemView;
        // Concatenating the three fields checks that note, hospital and department are all empty.
        assertEquals("", text(row, R.id.doctornote) + text(row, R.id.hospitalName) + text(row, R.id.departname));
        assertEquals(R.mipmap.denglu_morentouxiang_xh,
                Shadows.shadowOf(((ImageView) row.findViewById(R.id.doctortouxiang)).getDrawable()).getCreatedFromResId());
        DoctorinfoActivity doctor = Server.next(screen, DoctorinfoActivity.class);
        assertEquals("赵骨", text(doctor, R.id.doctorinfo_name));
        // The doctor screen receives the first-level and the second-level department separately.
        assertEquals("外科", doctor.getIntent().getStringExtra("department"));
        assertEquals("骨科", doctor.getIntent().getStringExtra("twodepartment"));
        screen.findViewById(R.id.linearLayout_recommond_hospitalinfo_jieshao).performClick();
        assertEquals("明星科室：心血管内科", text(Server.next(screen, HospitalIntroActivity.class), R.id.tv_hospital_starsection));
        screen.findViewById(R.id.hospitalinfo_tuijian_sou).performClick();
        Server.started(screen, SouSuoActivity.class);

        // 内科's sub-departments are gone meanwhile: its grid and doctors empty instead of keeping 外科's
        Server.get().store().table("departments").removeIf(d -> "1".equals(((JSONObject) d).getString("parentid")));
        Ui.tap((RecyclerView) screen.findViewById(R.id.recyclerView_recommond_hospitalinfo), "内科");
        // With no sub-departments left for 内科, both the doctor list and the second-level grid end
        // up empty.
        Server.waitUntil("no doctors", () -> doctors.getAdapter().getItemCount() == 0);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.erjikeshi)).getAdapter().getItemCount());
        screen.findViewById(R.id.iv_allfamily_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
