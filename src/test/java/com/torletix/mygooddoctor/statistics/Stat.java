package com.torletix.mygooddoctor.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.Chart;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

/**
 * Helper of the statistics tests: a doctor of hospital 3 (默认科室 消化内科, id 12) with two patients'
 * bookings, a prescription and a medicine of its own, and the statistics screen opened from the
 * doctor's profile.
 */
final class Stat {
    static final String PHONE = "13955500001";
    static final String DOCTOR = "统计医生";
    static final String PATIENT = "统计患者甲";
    static final String MEDICINE = "统计胶囊";

    private Stat() {
    }

    static synchronized void seed() {
        Store store = Server.get().store();
        if (store.find("doctors", "phonenum", PHONE) != null) {
            return;
        }
        synchronized (store) {
            JSONObject doctor = row("id", store.nextId("doctors"), "phonenum", PHONE, "doctorname", DOCTOR, "doctorimg", "",
                    "title", "主治医师", "hospitalid", "3", "hospital_name", "上海市中心医院", "departmentid", "12",
                    "department", "消化内科", "note", "", "sex", "男", "birthday", "1980-01-01", "state", "3");
            store.table("doctors").add(doctor);
            String a = store.nextId("users");
            store.table("users").add(row("id", a, "username", PATIENT, "phonenum", "13955500002"));
            String b = String.valueOf(Integer.parseInt(a) + 1);
            store.table("users").add(row("id", b, "username", "统计患者乙", "phonenum", "13955500003"));
            String id = store.nextId("paihao");
            store.table("paihao").add(row("id", id, "userid", a, "doctorid", doctor.getString("id"), "price", "40", "state", "1", "createtime", day(0)));
            store.table("paihao").add(row("id", String.valueOf(Integer.parseInt(id) + 1), "userid", b, "doctorid", doctor.getString("id"),
                    "price", "40", "state", "1", "createtime", day(2)));
            String m = store.nextId("medicines");
            store.table("medicines").add(row("id", m, "name", MEDICINE, "hospitalid", "3", "price", "15", "stock", "100"));
            store.table("prescriptions").add(row("hospitalid", "3", "departmentid", "12", "userid", a, "medicineid", m,
                    "number", "2", "cost", "30", "createtime", day(0)));
        }
    }

    /** The doctor logs in, opens the profile tab (which stores the hospital id) and taps 统计. */
    static Fragment open(DoctorMainActivity[] host) {
        seed();
        Context c = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.setValue(c, "userid", Server.get().store().find("doctors", "phonenum", PHONE).getString("id"));
        SharePreferenceUtil.setValue(c, "phonenum", PHONE);
        SharePreferenceUtil.setValue(c, "isdoctor", true);
        DoctorMainActivity a = Robolectric.buildActivity(DoctorMainActivity.class).setup().get();
        host[0] = a;
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        Server.waitUntil("the doctor's hospital", () -> "3".equals(SharePreferenceUtil.getString(c, "hid")));
        a.findViewById(R.id.tv_my_statistics).performClick();
        Server.waitUntil("the department statistics", () -> rows(a) == 7);
        return statistics(a);
    }

    static Fragment statistics(DoctorMainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getChildFragmentManager().findFragmentById(R.id.frame_statistics) != null) {
                return f.getChildFragmentManager().findFragmentById(R.id.frame_statistics);
            }
        }
        return null;
    }

    /** Rows of the cost table (without the refresh header and the load-more footer). */
    static int rows(DoctorMainActivity a) {
        View list = a.findViewById(R.id.cost_detail);
        return list == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount() - 2;
    }

    /** The columns of a row of the cost table, 1 = first row. */
    static String row(DoctorMainActivity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.cost_detail);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.data_cost) + "|" + text(row, R.id.guahaocost_cost) + "|" + text(row, R.id.cost_chufang) + "|" + text(row, R.id.totalcost_cost);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown chart's label of point i and its axis top (the largest value). */
    static String chart(DoctorMainActivity a, int i) {
        Chart<?> chart = (Chart<?>) a.findViewById(a.findViewById(R.id.lineChart).getVisibility() == View.VISIBLE ? R.id.lineChart : R.id.barChart);
        return (chart.getId() == R.id.lineChart ? "line " : "bar ") + chart.getXAxis().getFormattedLabel(i) + " max " + chart.getAxisLeft().getAxisMaximum(0);
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the grid item named name in the open filter popup, once it is there. */
    static void pick(String name) {
        View[] item = new View[1];
        Server.waitUntil(name + " in the grid", () -> {
            if (!popup().isShowing()) {
                return false;
            }
            layout(popup().getContentView());
            RecyclerView grid = (RecyclerView) popup().getContentView().findViewById(R.id.kindlistid);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                if (holder != null && name.equals(text(holder.itemView, R.id.kind_item_name))) {
                    item[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        item[0].performClick();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
    }

    /** MM.dd of days ago, as the screen labels a point. */
    static String label(int daysAgo) {
        return new SimpleDateFormat("MM.dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    private static JSONObject row(String... kv) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        return row;
    }
}
