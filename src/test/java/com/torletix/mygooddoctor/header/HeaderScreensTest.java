package com.torletix.mygooddoctor.header;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.AllFamilyActivity;
import com.torletix.mygooddoctor.header.activity.MoreHospitalActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.activity.TagNewsListActivity;
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home tab opens: search, a department's hospitals, all local hospitals, a tag's articles. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScreensTest {
    private static int users = 0;

    @Before
    public void login() {
        Server.get();
        Home.login("139111120" + (users++));
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsASummaryThenAllOfAGroup() {
        SouSuoActivity search = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        EditText box = search.findViewById(R.id.editText_sousuo);
        RecyclerView hospitals = search.findViewById(R.id.recyclerView_sousuo_yiyuan);
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());

        box.setText("医院");
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        Server.waitUntil("the summary", () -> Home.rows(hospitals) == 2);
        assertEquals("共 3 条", text(search.getWindow().getDecorView(), R.id.textView_sousuo_num_yiyuan));
        search.findViewById(R.id.relativeLayout_sousuo_lookAll_yiyuan).performClick();
        Server.waitUntil("all hospitals", () -> Home.rows(hospitals) == 3);
        assertEquals(View.GONE, search.findViewById(R.id.linearLayout_sousuo_jibing).getVisibility());
        Home.row(hospitals, 2).performClick();
        assertEquals("3", next(search, HospitalInfoActivity.class).getStringExtra("hospitalid"));
        search.onBackPressed();
        Server.waitUntil("the summary again", () -> Home.rows(hospitals) == 2);

        // a disease's "找医院" opens its department's hospitals
        box.setText("感冒");
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        RecyclerView diseases = search.findViewById(R.id.recyclerView_sousuo_jibing);
        Server.waitUntil("the diseases", () -> Home.rows(diseases) == 2 && Home.rows(hospitals) == 0);
        assertEquals("小儿感冒", text(Home.row(diseases, 0), R.id.textView_sousuotop_item));
        Home.row(diseases, 0).findViewById(R.id.textView_sousuo_zhaoyiyuan).performClick();
        HeaderDepartmentBean keshi = (HeaderDepartmentBean) next(search, AllFamilyActivity.class).getSerializableExtra("keshi");
        assertEquals("31", keshi.getId());
        assertEquals("小儿内科", keshi.getDepartment());
    }

    @Test
    public void aSearchThatFindsNothingShowsNoResults() {
        SouSuoActivity search = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_sousuo)).setText("无此名称");
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        Server.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, search.findViewById(R.id.linearLayout_sousuo_yiyuan).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.linearLayout_sousuo_jibing).getVisibility());
    }

    @Test
    public void aDepartmentsHospitalsByRegion() {
        HeaderDepartmentBean keshi = new HeaderDepartmentBean();
        keshi.setId("2");
        keshi.setDepartment("外科");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllFamilyActivity.class).putExtra("keshi", keshi);
        AllFamilyActivity family = Robolectric.buildActivity(AllFamilyActivity.class, intent).setup().get();
        XRecyclerView list = family.findViewById(R.id.xRecyclerView_allfamily);
        assertEquals("外科", text(family.getWindow().getDecorView(), R.id.tv_allfamily_keshi));
        Server.waitUntil("外科 in 北京", () -> Home.rows(list) == 1);
        assertEquals("北京市第一人民医院", text(Home.row(list, 0), R.id.tv_recommond_hospname));

        family.findViewById(R.id.textView_header_allfamily_shaixuan).performClick();
        Server.waitUntil("the provinces", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = popup.getContentView().findViewById(R.id.lv_popcity_province);
        ListView cities = popup.getContentView().findViewById(R.id.lv_popcity_city);
        assertEquals(2, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 1, 1);
        assertEquals(2, cities.getAdapter().getCount());
        Server.waitUntil("the regions of 上海市", () -> provinces.getAdapter().getCount() == 1);
        provinces.performItemClick(null, 0, 0);
        assertTrue(!popup.isShowing());
        Server.waitUntil("外科 in 黄浦区", () -> Home.rows(list) == 1 && "上海市中心医院".equals(text(Home.row(list, 0), R.id.tv_recommond_hospname)));
        Home.row(list, 0).performClick();
        assertEquals("3", next(family, HospitalInfoActivity.class).getStringExtra("hospitalid"));
    }

    @Test
    public void allLocalHospitalsWithoutRepeats() throws Exception {
        MoreHospitalActivity more = Robolectric.buildActivity(MoreHospitalActivity.class).setup().get();
        XRecyclerView list = more.findViewById(R.id.rv_recommond);
        Server.waitUntil("the hospitals", () -> Home.rows(list) == 3);
        Home.loadMore(list);
        Server.waitUntil("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, Home.rows(list));
        Home.row(list, 1).performClick();
        assertEquals("2", next(more, HospitalInfoActivity.class).getStringExtra("hospitalid"));
        more.findViewById(R.id.rl_morehospital_top).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void aTagsArticles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagNewsListActivity.class)
                .putExtra("id", "4").putExtra("title", "运动健身");
        TagNewsListActivity tag = Robolectric.buildActivity(TagNewsListActivity.class, intent).setup().get();
        XRecyclerView list = tag.findViewById(R.id.rv_health);
        assertEquals("运动健身", text(tag.getWindow().getDecorView(), R.id.title));
        Server.waitUntil("its articles", () -> Home.rows(list) == 2);
        assertEquals("办公室里的简单拉伸", text(Home.row(list, 0), R.id.tv_health_title));
        Home.row(list, 1).performClick();
        assertEquals("https://203.0.113.10/article/6.html", next(tag, WebViewActivity.class).getStringExtra("web_view"));
    }
}
