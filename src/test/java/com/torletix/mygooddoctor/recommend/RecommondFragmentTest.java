/*
 * Tests for the recommended-hospitals fragment. A logged-in user sees the hospital list, picks an
 * area from a popup of top-level areas, loads a further page, refreshes, taps a hospital and
 * searches by keyword. open hosts the fragment and returns its list once rows have loaded. It
 * hands back the host activity through a one-element array because the method already returns the
 * list.
 */
package com.torletix.mygooddoctor.recommend;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.QuickPaiHaoActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.recommend.fragment.RecommondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommondFragmentTest {
    /**
     * host is filled in here so callers can reach the fragment's views as well as the returned
     * list.
     */
    private static RecyclerView open(FragmentActivity[] host) {
        Server.login("13700000301");
        host[0] = Ui.host(new RecommondFragment());
        RecyclerView list = host[0].findViewById(R.id.rv_recommond);
        Server.waitUntil("the hospitals", () -> Server.rows(list) > 0);
        return list;
    }

    private static JSONObject hospital(String id, String name) {
        // The id is reused in the phone and address, so each added row is distinct.
        return Server.addRow("hospitals", "id", id, "name", name, "hospitalimg", "/img/hospital3.png", "tel", "021-5550" + id,
                "address", "上海市测试路" + id + "号", "city", "310", "region", "310101", "departments", "", "signed", "1");
    }

    @Test
    public void areaPickedInThePopupIsPagedRefreshedAndOpensQuickBooking() {
        // two more hospitals in 上海市 for a second page, taken out again for the other tests
        JSONObject first = hospital("3001", "上海测试甲医院");
        JSONObject second = hospital("3002", "上海测试乙医院");
        try {
            pagedShanghai();
        } finally {
            Server.get().store().table("hospitals").remove(first);
            Server.get().store().table("hospitals").remove(second);
        }
    }

    private void pagedShanghai() {
        FragmentActivity[] host = new FragmentActivity[1];
        RecyclerView list = open(host);
        host[0].findViewById(R.id.rl_recommond_sou).performClick();
        int top = 0;
        // Counts the areas whose parentid is "0"; the popup's area list must show exactly this
        // many.
        for (Object city : Server.get().store().table("cities")) {
            top += "0".equals(((JSONObject) city).getString("parentid")) ? 1 : 0;
        }
        int count = top;
        Server.waitUntil("the areas", () -> Server.latestPopupWindow() != null && Server.latestPopupWindow().isShowing()
                && ((ListView) Server.latestPopupWindow().getContentView().findViewById(R.id.lv_popcity_province)).getCount() == count);
        // Waits 500 ms so that any later reply can still change the area list before it is counted
        // again.
        long later = System.currentTimeMillis() + 500;
        Server.waitUntil("the second reply", () -> System.currentTimeMillis() > later);
        PopupWindow popup = Server.latestPopupWindow();
        ListView areas = popup.getContentView().findViewById(R.id.lv_popcity_province);
        assertEquals(top, areas.getCount());
        // Tapping the current-area entry keeps the list at the same top-level count.
        popup.getContentView().findViewById(R.id.cur_province_select).performClick();
        assertEquals(top, areas.getCount());
        int shanghai = 0;
        // Each row is rendered through the adapter until one shows 上海市.
        while (!Ui.shows(areas.getAdapter().getView(shanghai, null, areas), "上海市")) {
            shanghai++;
        }
        areas.performItemClick(areas.getAdapter().getView(shanghai, null, areas), shanghai, shanghai);
        assertEquals("上海市", Server.text(host[0], R.id.rl_recommond_sou));
        // After the area is chosen the list holds one row, and the next load-more adds a second.
        Server.waitUntil("the first page", () -> Server.rows(list) == 1);
        // a load-more that cannot reach the server stops its footer, and the next one asks for the same page
        Server.network(false);
        Ui.loadMore(list);
        // Position 1 is the footer; its first child is hidden once the failed load ends.
        Server.waitUntil("the failed page", () -> ((ViewGroup) Server.row(list, 1)).getChildAt(0).getVisibility() == View.GONE);
        Server.network(true);
        Ui.loadMore(list);
        // The retried load-more brings in the second row, so the failed attempt did not advance
        // the page.
        Server.waitUntil("the second page", () -> Server.rows(list) == 2);
        Ui.pullDown(list);
        // Pulling down reloads from the first page, leaving one row again.
        Server.waitUntil("the refresh", () -> Server.rows(list) == 1);
        Ui.tap(list, 1);
        // The quick-booking screen receives the tapped hospital's name.
        assertEquals("上海测试甲医院", Server.started(host[0], QuickPaiHaoActivity.class).getStringExtra("hospitalname"));
    }

    @Test
    public void searchOnEnterAndASearchWithNoResult() {
        FragmentActivity[] host = new FragmentActivity[1];
        RecyclerView list = open(host);
        EditText box = host[0].findViewById(R.id.tv_tuijian_sousuo);
        box.setText("儿童");
        // An Enter key press in the box starts the search without any button.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Server.waitUntil("the search", () -> Server.rows(list) == 1);
        Ui.layout(list);
        assertEquals(true, Ui.shows(list, "北京市儿童医院"));
        box.setText("没有这家医院");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A keyword that matches nothing shows the "no matching hospitals" toast.
        Server.waitForToast("暂无相关医院");
    }

    @Test
    public void theSearchBoxOpensSearchAndTheAreaPopupCloses() {
        FragmentActivity[] host = new FragmentActivity[1];
        open(host);
        host[0].findViewById(R.id.ll_tuijian_sou).performClick();
        Server.started(host[0], SouSuoActivity.class);
        // The back arrow and the bottom area of the popup are each tried on a freshly opened
        // popup, and each must close it.
        for (int close : new int[]{R.id.city_select_back, R.id.ll_popcity_bottom}) {
            host[0].findViewById(R.id.rl_recommond_sou).performClick();
            Server.waitUntil("the areas", () -> Server.latestPopupWindow() != null && Server.latestPopupWindow().isShowing());
            PopupWindow popup = Server.latestPopupWindow();
            popup.getContentView().findViewById(close).performClick();
            assertEquals(false, popup.isShowing());
        }
    }
}
