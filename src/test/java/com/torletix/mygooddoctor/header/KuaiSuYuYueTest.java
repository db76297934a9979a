package com.torletix.mygooddoctor.header;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The quick-booking part of the home tab, which HeaderFragment hosts. */
@RunWith(RobolectricTestRunner.class)
public class KuaiSuYuYueTest {
    private MainActivity main;

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) Home.row(list, i).findViewById(R.id.tv_recommond_hospname)).getText().toString();
    }

    @Test
    public void recommendationsDepartmentsAndADepartmentsHospitals() throws Exception {
        Server.get();
        Home.login("13911110011");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = HeaderFragment.kuaisuyuyuefragment.getView();
        XRecyclerView recommended = view.findViewById(R.id.rv_yuyue);
        RecyclerView departments = view.findViewById(R.id.Dopments);
        XRecyclerView hospitals = view.findViewById(R.id.xRecyclerView_allfamilynyb);
        Server.waitUntil("the first page and the departments", () -> Home.rows(recommended) == 2 && Home.rows(departments) == 4);
        Home.loadMore(recommended);
        Server.waitUntil("the second page", () -> Home.rows(recommended) == 3);
        assertEquals("上海市中心医院", name(recommended, 2));
        Home.row(recommended, 2).performClick();
        assertEquals("3", next(HospitalInfoActivity.class).getStringExtra("hospitalid"));

        // 内科: AllFamilyActivity opens, and its hospitals in the default area (110) load below
        assertEquals("内科", ((TextView) Home.row(departments, 0).findViewById(R.id.tv_shouye_name)).getText().toString());
        Home.row(departments, 0).performClick();
        HeaderDepartmentBean keshi = (HeaderDepartmentBean) next(AllFamilyActivity.class).getSerializableExtra("keshi");
        assertEquals("1", keshi.getId());
        Server.waitUntil("the hospitals of 内科", () -> Home.rows(hospitals) == 1);
        assertEquals("北京市第一人民医院", name(hospitals, 0));
        Home.row(hospitals, 0).performClick();
        assertEquals("1", next(HospitalInfoActivity.class).getStringExtra("hospitalid"));
        Home.row(hospitals, 0).findViewById(R.id.linearLayout_yuyue).performClick();
        Intent booking = next(YuYueActivity.class);
        assertEquals("北京市第一人民医院", booking.getStringExtra("hospital"));
        assertEquals("内科", booking.getStringExtra("keshi"));

        view.findViewById(R.id.ll_tuijian_sou).performClick();
        next(SouSuoActivity.class);
    }
}
