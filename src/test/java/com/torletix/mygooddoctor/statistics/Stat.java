package com.torletix.mygooddoctor.statistics;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;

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
    private static final String DAY = "yyyy-MM-dd HH:mm:ss";

    private Stat() {
    }

    static synchronized void seed() {
        Store store = Server.get().store();
        if (store.find("doctors", "phonenum", PHONE) != null) {
            return;
        }
        synchronized (store) {
            String doctor = Server.addRow("doctors", "phonenum", PHONE, "doctorname", DOCTOR, "doctorimg", "",
                    "title", "主治医师", "hospitalid", "3", "hospital_name", "上海市中心医院", "departmentid", "12",
                    "department", "消化内科", "note", "", "sex", "男", "birthday", "1980-01-01", "state", "3").getString("id");
            String a = Server.addRow("users", "username", PATIENT, "phonenum", "13955500002").getString("id");
            String b = Server.addRow("users", "username", "统计患者乙", "phonenum", "13955500003").getString("id");
            Server.addRow("paihao", "userid", a, "doctorid", doctor, "price", "40", "state", "1", "createtime", Server.date(DAY, 0));
            Server.addRow("paihao", "userid", b, "doctorid", doctor, "price", "40", "state", "1", "createtime", Server.date(DAY, -2));
            String m = Server.addRow("medicines", "name", MEDICINE, "hospitalid", "3", "price", "15", "stock", "100").getString("id");
            Server.addRow("prescriptions", "hospitalid", "3", "departmentid", "12", "userid", a, "medicineid", m,
                    "number", "2", "cost", "30", "createtime", Server.date(DAY, 0));
        }
    }

    /** The doctor logs in, opens the profile tab (which stores the hospital id) and taps 统计. */
    static Fragment open(DoctorMainActivity[] host) {
        seed();
        Server.logIn(Server.get().store().find("doctors", "phonenum", PHONE), true);
        DoctorMainActivity a = Server.open(DoctorMainActivity.class);
        host[0] = a;
        a.findViewById(R.id.linear_doctor_statistics).performClick();
        Server.waitUntil("the doctor's hospital", () -> "3".equals(Server.preference("hid")));
        a.findViewById(R.id.tv_my_statistics).performClick();
        Server.waitUntil("the department statistics", () -> rows(a) == 7);
        return statistics(a);
    }

    static Fragment statistics(DoctorMainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("statistics");
    }

    /** Rows of the cost table (without the refresh header and the load-more footer). */
    static int rows(DoctorMainActivity a) {
        View list = a.findViewById(R.id.cost_detail);
        return list == null ? -1 : Server.rows((RecyclerView) list);
    }

    /** The columns of a row of the cost table, 1 = first row. */
    static String row(DoctorMainActivity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.cost_detail);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return Server.text(row, R.id.data_cost) + "|" + Server.text(row, R.id.guahaocost_cost) + "|" + Server.text(row, R.id.cost_chufang) + "|" + Server.text(row, R.id.totalcost_cost);
    }

    /** The shown chart's label of point i and its axis top (the largest value). */
    static String chart(DoctorMainActivity a, int i) {
        Chart<?> chart = (Chart<?>) a.findViewById(a.findViewById(R.id.lineChart).getVisibility() == View.VISIBLE ? R.id.lineChart : R.id.barChart);
        return (chart.getId() == R.id.lineChart ? "line " : "bar ") + chart.getXAxis().getFormattedLabel(i) + " max " + chart.getAxisLeft().getAxisMaximum(0);
    }

    /** Taps the grid item named name in the open filter popup, once it is there. */
    static void pick(String name) {
        View[] item = new View[1];
        Server.waitUntil(name + " in the grid", () -> {
            if (!Server.latestPopupWindow().isShowing()) {
                return false;
            }
            layout(Server.latestPopupWindow().getContentView());
            RecyclerView grid = (RecyclerView) Server.latestPopupWindow().getContentView().findViewById(R.id.kindlistid);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                if (holder != null && name.equals(Server.text(holder.itemView, R.id.kind_item_name))) {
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
        return Server.date("MM.dd", -daysAgo);
    }
}
