/*
 * Robolectric tests of the quick-booking fragment inside the home tab: recommended hospitals, the
 * department grid, and the hospital list for a department. The first test pages, refreshes and
 * clicks through these lists online, checking the extras of each screen started. The second test
 * starts with the network off to check failed loads, then reopens MainActivity online to check
 * that a failed second page is asked for again. Both tests reach the fragment through
 * HeaderFragment's static field after MainActivity opens.
 */
package com.torletix.mygooddoctor.header;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.AllFamilyActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;
import com.torletix.mygooddoctor.header.fragment.HeaderFragment;
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.recommend.Ui;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The quick-booking part of the home tab, which HeaderFragment hosts. */
@RunWith(RobolectricTestRunner.class)
public class KuaiSuYuYueTest {
    private MainActivity main;

    /**
     * Reads the hospital name shown in row i of a hospital list.
     */
    private static String name(RecyclerView list, int i) {
        return Server.text(Server.row(list, i), R.id.tv_recommond_hospname);
    }

    @Test
    public void recommendationsDepartmentsAndADepartmentsHospitals() throws Exception {
        Server.login("13911110011", "label", "");
        main = Server.open(MainActivity.class);
        // The fragment is reached through HeaderFragment's static field, which is set by the time
        // MainActivity has opened.
        View view = HeaderFragment.kuaisuyuyuefragment.getView();
        XRecyclerView recommended = view.findViewById(R.id.rv_yuyue);
        RecyclerView departments = view.findViewById(R.id.Dopments);
        XRecyclerView hospitals = view.findViewById(R.id.xRecyclerView_allfamilynyb);
        Server.waitUntil("the first page and the departments", () -> Server.rows(recommended) == 2 && Server.rows(departments) == 4);
        // Recommended hospitals load two to a page, so the second page adds one row.
        Server.loadMore(recommended);
        Server.waitUntil("the second page", () -> Server.rows(recommended) == 3);
        assertEquals("上海市中心医院", name(recommended, 2));
        // A pull-down replaces the list with the first page, and the next load-more must then ask
        // for page two again.
        Ui.pullDown(recommended);
        Server.waitUntil("the first page again", () -> Server.rows(recommended) == 2);
        Server.loadMore(recommended);
        Server.waitUntil("the second page again", () -> Server.rows(recommended) == 3);
        Server.row(recommended, 2).performClick();
        assertEquals("3", Server.started(main, HospitalInfoActivity.class).getStringExtra("hospitalid"));

        // 外科: AllFamilyActivity opens, and its hospitals in the default area (110) load below, two a page;
        // a load-more adds the next page and a refresh reloads 外科's first page
        for (String id : new String[]{"8", "9"}) {
            // These two, together with the one hospital already there, give 外科 three hospitals,
            // one more than a page holds.
            Server.addRow("hospitals", "id", id, "name", "外科医院" + id, "hospitalimg", "/img/hospital1.png", "tel", "010-5550000" + id,
                    "address", "北京市", "grade", "二级甲等", "city", "110", "region", "110101", "departments", "21", "signed", "0");
        }
        // Row 1 of the department grid is 外科, and the screen started from it receives id 2.
        assertEquals("外科", Server.text(Server.row(departments, 1), R.id.tv_shouye_name));
        Server.row(departments, 1).performClick();
        HeaderDepartmentBean keshi = (HeaderDepartmentBean) Server.started(main, AllFamilyActivity.class).getSerializableExtra("keshi");
        assertEquals("2", keshi.getId());
        Server.waitUntil("the first page of 外科", () -> Server.rows(hospitals) == 2);
        Server.loadMore(hospitals);
        Server.waitUntil("the second page of 外科", () -> Server.rows(hospitals) == 3);
        assertEquals("外科医院9", name(hospitals, 2));
        // The refresh drops the second page and starts again from the first, which begins with
        // 北京市第一人民医院.
        Ui.pullDown(hospitals);
        Server.waitUntil("the first page of 外科 again", () -> Server.rows(hospitals) == 2);
        assertEquals("北京市第一人民医院", name(hospitals, 0));
        Server.row(hospitals, 0).performClick();
        assertEquals("1", Server.started(main, HospitalInfoActivity.class).getStringExtra("hospitalid"));
        // A row's booking button passes that hospital and the chosen department to YuYueActivity.
        Server.row(hospitals, 0).findViewById(R.id.linearLayout_yuyue).performClick();
        Intent booking = Server.started(main, YuYueActivity.class);
        assertEquals("北京市第一人民医院", booking.getStringExtra("hospital"));
        assertEquals("外科", booking.getStringExtra("keshi"));

        view.findViewById(R.id.ll_tuijian_sou).performClick();
        Server.started(main, SouSuoActivity.class);
    }

    @Test
    public void aFailedLoadEndsItsSpinnersAndIsAskedForAgain() throws Exception {
        Server.login("13911110012", "label", "");
        // The network is off before MainActivity opens, so each first load fails.
        Server.network(false);
        try {
            // nothing loads: the user is told, and with no departments the hospital list has none to reload
            main = Server.open(MainActivity.class);
            View view = HeaderFragment.kuaisuyuyuefragment.getView();
            Server.waitForToast("加载失败");
            View spinner = Ui.pullDown(view.findViewById(R.id.rv_yuyue));
            // Right after the pull-down its spinner shows, and the failed refresh must then hide
            // it.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            Server.waitUntil("the refresh to end", () -> spinner.getVisibility() == View.GONE);
            assertEquals(View.GONE, Ui.pullDown(view.findViewById(R.id.xRecyclerView_allfamilynyb)).getVisibility());

            Server.network(true);
            main = Server.open(MainActivity.class);
            view = HeaderFragment.kuaisuyuyuefragment.getView();
            XRecyclerView recommended = view.findViewById(R.id.rv_yuyue);
            RecyclerView departments = view.findViewById(R.id.Dopments);
            Server.waitUntil("the first page and the departments", () -> Server.rows(recommended) == 2 && Server.rows(departments) == 4);
            // a failed second page is asked for again by the next load-more
            Server.network(false);
            // Clears earlier toasts so that the wait below matches only the failed load-more's
            // toast.
            ShadowToast.reset();
            Server.loadMore(recommended);
            Server.waitForToast("加载失败");
            Server.network(true);
            // With the network back, the same second page is asked for again and adds one row.
            Server.loadMore(recommended);
            Server.waitUntil("the second page", () -> Server.rows(recommended) == 3);
            Server.network(false);
            View hospitals = Ui.pullDown(view.findViewById(R.id.xRecyclerView_allfamilynyb));
            Server.waitUntil("the hospitals' refresh to end", () -> hospitals.getVisibility() == View.GONE);
        } finally {
            // Restores the network even if an assertion fails, so later tests are not left
            // offline.
            Server.network(true);
        }
    }
}
