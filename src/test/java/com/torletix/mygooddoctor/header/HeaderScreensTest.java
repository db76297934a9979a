/*
 * Robolectric tests of the screens the home tab leads to, each opened directly through
 * Server.open, some with the intent extras the home tab would pass. The @Before login gives each
 * test its own user. The tests type, click and scroll views by id, wait on Server for replies, and
 * check the rows shown and the extras of the intents started. Several switch Server's network off
 * to check that a failed refresh or load-more stops its spinner and that the next request asks for
 * the same page again.
 */
package com.torletix.mygooddoctor.header;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.banner.Banner;
import com.torletix.mygooddoctor.header.activity.AllFamilyActivity;
import com.torletix.mygooddoctor.header.activity.MoreHospitalActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.activity.TagNewsListActivity;
import com.torletix.mygooddoctor.header.pojo.HeaderDepartmentBean;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.recommend.Ui;
import com.torletix.mygooddoctor.recommend.activity.HospitalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torletix.mygooddoctor.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens the home tab opens: search, a department's hospitals, all local hospitals, a tag's articles. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScreensTest {
    /**
     * Static counter appended to the login number so that successive tests log in as different
     * users, for example 1391111200 and then 1391111201.
     */
    private static int users = 0;

    @Before
    public void login() {
        Server.login("139111120" + (users++), "label", "");
    }

    @Test
    public void searchShowsASummaryThenAllOfAGroup() {
        SouSuoActivity search = Server.open(SouSuoActivity.class);
        EditText box = search.findViewById(R.id.editText_sousuo);
        RecyclerView hospitals = search.findViewById(R.id.recyclerView_sousuo_yiyuan);
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        // Searching with an empty box only shows a toast and sends nothing.
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());

        box.setText("医院");
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        // The summary lists two hospitals, while its count text reports all three.
        Server.waitUntil("the summary", () -> Server.rows(hospitals) == 2);
        assertEquals("共 3 条", text(search, R.id.textView_sousuo_num_yiyuan));
        // Look-all loads the whole group and hides the disease section.
        search.findViewById(R.id.relativeLayout_sousuo_lookAll_yiyuan).performClick();
        Server.waitUntil("all hospitals", () -> Server.rows(hospitals) == 3);
        assertEquals(View.GONE, search.findViewById(R.id.linearLayout_sousuo_jibing).getVisibility());
        Server.row(hospitals, 2).performClick();
        assertEquals("3", Server.started(search, HospitalInfoActivity.class).getStringExtra("hospitalid"));
        // Back from the full list returns to the summary instead of finishing the activity.
        search.onBackPressed();
        Server.waitUntil("the summary again", () -> Server.rows(hospitals) == 2);

        // a disease's "找医院" opens its department's hospitals; the box typed on while the search runs
        box.setText("感冒");
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        // Text appended while the search runs must not change which results are shown: the 感冒
        // results arrive with two diseases and no hospitals.
        box.append("发烧");
        RecyclerView diseases = search.findViewById(R.id.recyclerView_sousuo_jibing);
        Server.waitUntil("the diseases", () -> Server.rows(diseases) == 2 && Server.rows(hospitals) == 0);
        assertEquals("小儿感冒", text(Server.row(diseases, 0), R.id.textView_sousuotop_item));
        Server.row(diseases, 0).findViewById(R.id.textView_sousuo_zhaoyiyuan).performClick();
        // The disease's 找医院 passes its department as a HeaderDepartmentBean extra.
        HeaderDepartmentBean keshi = (HeaderDepartmentBean) Server.started(search, AllFamilyActivity.class).getSerializableExtra("keshi");
        assertEquals("31", keshi.getId());
        assertEquals("小儿内科", keshi.getDepartment());
    }

    @Test
    public void aSearchThatFindsNothingShowsNoResults() {
        SouSuoActivity search = Server.open(SouSuoActivity.class);
        ((EditText) search.findViewById(R.id.editText_sousuo)).setText("无此名称");
        search.findViewById(R.id.iv_sou_shaixuan).performClick();
        // The reply counts as arrived once the latest dialog, shown during the search, has been
        // dismissed.
        Server.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // With no results, both result sections stay hidden.
        assertEquals(View.GONE, search.findViewById(R.id.linearLayout_sousuo_yiyuan).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.linearLayout_sousuo_jibing).getVisibility());
        search.findViewById(R.id.iv_sou_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aDepartmentsHospitalsByRegion() {
        HeaderDepartmentBean keshi = new HeaderDepartmentBean();
        keshi.setId("2");
        keshi.setDepartment("外科");
        // The screen reads its department from the keshi extra, the same extra the search's 找医院
        // sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllFamilyActivity.class).putExtra("keshi", keshi);
        AllFamilyActivity family = Server.open(AllFamilyActivity.class, intent);
        XRecyclerView list = family.findViewById(R.id.xRecyclerView_allfamily);
        assertEquals("外科", text(family, R.id.tv_allfamily_keshi));
        // The first load uses the default area, where one hospital has 外科.
        Server.waitUntil("外科 in 北京", () -> Server.rows(list) == 1);
        assertEquals("北京市第一人民医院", text(Server.row(list, 0), R.id.tv_recommond_hospname));
        // a refresh that cannot reach the server stops its spinner
        Server.network(false);
        // Ui.pullDown returns the spinner view, and the failed refresh must hide it.
        View spinner = Ui.pullDown(list);
        Server.waitUntil("the failed refresh", () -> spinner.getVisibility() == View.GONE);
        Server.network(true);

        family.findViewById(R.id.textView_header_allfamily_shaixuan).performClick();
        Server.waitUntil("the provinces", () -> Server.latestPopupWindow() != null && Server.latestPopupWindow().isShowing());
        PopupWindow popup = Server.latestPopupWindow();
        ListView provinces = popup.getContentView().findViewById(R.id.lv_popcity_province);
        ListView cities = popup.getContentView().findViewById(R.id.lv_popcity_city);
        assertEquals(2, provinces.getAdapter().getCount());
        // Picking the second province fills the city list at once; the province list is then
        // reloaded with that province's single region.
        provinces.performItemClick(null, 1, 1);
        assertEquals(2, cities.getAdapter().getCount());
        Server.waitUntil("the regions of 上海市", () -> provinces.getAdapter().getCount() == 1);
        // Picking the region closes the popup and reloads the hospital list for that region.
        provinces.performItemClick(null, 0, 0);
        assertTrue(!popup.isShowing());
        Server.waitUntil("外科 in 黄浦区", () -> Server.rows(list) == 1 && "上海市中心医院".equals(text(Server.row(list, 0), R.id.tv_recommond_hospname)));
        Server.row(list, 0).performClick();
        assertEquals("3", Server.started(family, HospitalInfoActivity.class).getStringExtra("hospitalid"));

        // the department arrow opens its popup, checked while open, with 外科's departments; a pick narrows the list
        CheckBox open = family.findViewById(R.id.checkBox_quanbukeshi_xuanze);
        family.findViewById(R.id.relativeLayout_allfamily_jiantou).performClick();
        // The checkbox follows the popup: it is checked while the popup is open and unchecked once
        // a pick or a tap on the outer layout closes it.
        assertTrue(open.isChecked() && Server.latestPopupWindow().isShowing());
        ListView departments = Server.latestPopupWindow().getContentView().findViewById(R.id.listView_allfamily_popupwindow_screen);
        // Only the two departments under 外科 are listed.
        assertEquals(2, departments.getAdapter().getCount());
        departments.performItemClick(null, 0, 0);
        assertTrue(!open.isChecked() && !Server.latestPopupWindow().isShowing());
        assertEquals("普通外科", text(family, R.id.tv_allfamily_keshi));
        // The region chosen earlier is kept, and 普通外科 has no hospital there.
        Server.waitUntil("普通外科 in 黄浦区: none", () -> Server.rows(list) == 0);
        family.findViewById(R.id.relativeLayout_allfamily_jiantou).performClick();
        // Tapping the popup's outer layout closes it without picking anything.
        Server.latestPopupWindow().getContentView().findViewById(R.id.linearLayout_allfamily_popupwindow).performClick();
        assertTrue(!open.isChecked() && !Server.latestPopupWindow().isShowing());
        family.findViewById(R.id.iv_allfamily_back).performClick();
        assertTrue(family.isFinishing());
    }

    @Test
    public void allLocalHospitalsWithoutRepeats() throws Exception {
        MoreHospitalActivity more = Server.open(MoreHospitalActivity.class);
        XRecyclerView list = more.findViewById(R.id.rv_recommond);
        Server.waitUntil("the hospitals", () -> Server.rows(list) == 3);
        // a refresh that cannot reach the server stops its spinner and says so
        Server.network(false);
        View spinner = Ui.pullDown(list);
        // The failed refresh reports 加载失败 and hides its spinner.
        Server.waitForToast("加载失败");
        Server.network(true);
        assertEquals(View.GONE, spinner.getVisibility());
        // The load-more must not add the same hospitals again, so the list stays at three rows.
        Server.loadMore(list);
        Server.waitUntil("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, Server.rows(list));
        Server.row(list, 1).performClick();
        assertEquals("2", Server.started(more, HospitalInfoActivity.class).getStringExtra("hospitalid"));
        more.findViewById(R.id.rl_morehospital_top).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void aTagsArticles() {
        // Four articles under label 4 with different times are added, and the list then shows five
        // rows whose first is not one of these four.
        for (int i = 1; i <= 4; i++) {
            Server.addRow("articles", "title", "运动健身 " + i, "img", "/img/article6.png", "contenturl", "https://203.0.113.10/article/6.html",
                    "label", "4", "time", "2024-04-0" + i + " 08:00:00");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagNewsListActivity.class)
                .putExtra("id", "4").putExtra("title", "运动健身");
        TagNewsListActivity tag = Server.open(TagNewsListActivity.class, intent);
        XRecyclerView list = tag.findViewById(R.id.rv_health);
        assertEquals("运动健身", text(tag, R.id.title));
        Server.waitUntil("its articles", () -> Server.rows(list) == 5);
        assertEquals("办公室里的简单拉伸", text(Server.row(list, 0), R.id.tv_health_title));
        Server.row(list, 1).performClick();
        assertEquals("https://203.0.113.10/article/6.html", Server.started(tag, WebViewActivity.class).getStringExtra("web_view"));
        ((ViewPager) ((Banner) tag.findViewById(R.id.banner_health)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://203.0.113.10/article/1.html", Server.started(tag, WebViewActivity.class).getStringExtra("web_view"));

        // a load-more that cannot reach the server stops its spinner, and the next one asks for the same page
        Server.network(false);
        Ui.loadMore(list);
        // The view after the five article rows holds the load-more spinner as its first child, and
        // its hiding marks the failed page.
        Server.waitUntil("the failed page", () -> ((ViewGroup) Server.row(list, 5)).getChildAt(0).getVisibility() == View.GONE);
        Server.network(true);
        Ui.loadMore(list);
        // The next load-more requests the same page and adds one row.
        Server.waitUntil("the second page", () -> Server.rows(list) == 6);
    }
}
