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
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** The quick-booking part of the home tab, which HeaderFragment hosts. */
@RunWith(RobolectricTestRunner.class)
public class KuaiSuYuYueTest {
    private MainActivity main;

    private static String name(RecyclerView list, int i) {
        return Server.text(Server.row(list, i), R.id.tv_recommond_hospname);
    }

    /** What a pull at the list's top does. */
    private static void refresh(XRecyclerView list) throws Exception {
        Field listener = XRecyclerView.class.getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(list)).onRefresh();
    }

    @Test
    public void recommendationsDepartmentsAndADepartmentsHospitals() throws Exception {
        Server.login("13911110011", "label", "");
        main = Server.open(MainActivity.class);
        View view = HeaderFragment.kuaisuyuyuefragment.getView();
        XRecyclerView recommended = view.findViewById(R.id.rv_yuyue);
        RecyclerView departments = view.findViewById(R.id.Dopments);
        XRecyclerView hospitals = view.findViewById(R.id.xRecyclerView_allfamilynyb);
        Server.waitUntil("the first page and the departments", () -> Server.rows(recommended) == 2 && Server.rows(departments) == 4);
        Server.loadMore(recommended);
        Server.waitUntil("the second page", () -> Server.rows(recommended) == 3);
        assertEquals("上海市中心医院", name(recommended, 2));
        refresh(recommended);
        Server.waitUntil("the first page again", () -> Server.rows(recommended) == 2);
        Server.loadMore(recommended);
        Server.waitUntil("the second page again", () -> Server.rows(recommended) == 3);
        Server.row(recommended, 2).performClick();
        assertEquals("3", Server.started(main, HospitalInfoActivity.class).getStringExtra("hospitalid"));

        // 内科: AllFamilyActivity opens, and its hospitals in the default area (110) load below
        assertEquals("内科", Server.text(Server.row(departments, 0), R.id.tv_shouye_name));
        Server.row(departments, 0).performClick();
        HeaderDepartmentBean keshi = (HeaderDepartmentBean) Server.started(main, AllFamilyActivity.class).getSerializableExtra("keshi");
        assertEquals("1", keshi.getId());
        Server.waitUntil("the hospitals of 内科", () -> Server.rows(hospitals) == 1);
        assertEquals("北京市第一人民医院", name(hospitals, 0));
        Server.row(hospitals, 0).performClick();
        assertEquals("1", Server.started(main, HospitalInfoActivity.class).getStringExtra("hospitalid"));
        Server.row(hospitals, 0).findViewById(R.id.linearLayout_yuyue).performClick();
        Intent booking = Server.started(main, YuYueActivity.class);
        assertEquals("北京市第一人民医院", booking.getStringExtra("hospital"));
        assertEquals("内科", booking.getStringExtra("keshi"));

        view.findViewById(R.id.ll_tuijian_sou).performClick();
        Server.started(main, SouSuoActivity.class);
    }
}
