package com.torletix.mygooddoctor.recommend;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.QuickPaiHaoActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.recommend.fragment.RecommondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommondFragmentTest {
    /** Hospitals shown (the list has a refresh row before them and a load-more row after them). */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    private static RecyclerView open(FragmentActivity[] host) {
        Ui.login("13700000301");
        host[0] = Ui.host(new RecommondFragment());
        RecyclerView list = host[0].findViewById(R.id.rv_recommond);
        Server.waitUntil("the hospitals", () -> rows(list) > 0);
        return list;
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JSONObject hospital(String id, String name) {
        JSONObject hospital = new JSONObject();
        hospital.put("id", id);
        hospital.put("name", name);
        hospital.put("hospitalimg", "/img/hospital3.png");
        hospital.put("tel", "021-5550" + id);
        hospital.put("address", "上海市测试路" + id + "号");
        hospital.put("city", "310");
        hospital.put("region", "310101");
        hospital.put("departments", "");
        hospital.put("signed", "1");
        Server.get().store().table("hospitals").add(hospital);
        return hospital;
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
        for (Object city : Server.get().store().table("cities")) {
            top += "0".equals(((JSONObject) city).getString("parentid")) ? 1 : 0;
        }
        int count = top;
        Server.waitUntil("the areas", () -> popup() != null && popup().isShowing()
                && ((ListView) popup().getContentView().findViewById(R.id.lv_popcity_province)).getCount() == count);
        long later = System.currentTimeMillis() + 500;
        Server.waitUntil("the second reply", () -> System.currentTimeMillis() > later);
        PopupWindow popup = popup();
        ListView areas = popup.getContentView().findViewById(R.id.lv_popcity_province);
        assertEquals(top, areas.getCount());
        popup.getContentView().findViewById(R.id.cur_province_select).performClick();
        assertEquals(top, areas.getCount());
        int shanghai = 0;
        while (!Ui.shows(areas.getAdapter().getView(shanghai, null, areas), "上海市")) {
            shanghai++;
        }
        areas.performItemClick(areas.getAdapter().getView(shanghai, null, areas), shanghai, shanghai);
        assertEquals("上海市", ((TextView) host[0].findViewById(R.id.rl_recommond_sou)).getText().toString());
        Server.waitUntil("the first page", () -> rows(list) == 1);
        Ui.loadMore(list);
        Server.waitUntil("the second page", () -> rows(list) == 2);
        Ui.pullDown(list);
        Server.waitUntil("the refresh", () -> rows(list) == 1);
        Ui.tap(list, 1);
        android.content.Intent next = Shadows.shadowOf(host[0]).getNextStartedActivity();
        assertEquals(QuickPaiHaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海测试甲医院", next.getStringExtra("hospitalname"));
    }

    @Test
    public void searchOnEnterAndASearchWithNoResult() {
        FragmentActivity[] host = new FragmentActivity[1];
        RecyclerView list = open(host);
        EditText box = host[0].findViewById(R.id.tv_tuijian_sousuo);
        box.setText("儿童");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Server.waitUntil("the search", () -> rows(list) == 1);
        Ui.layout(list);
        assertEquals(true, Ui.shows(list, "北京市儿童医院"));
        box.setText("没有这家医院");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Server.waitUntil("the toast", () -> "暂无相关医院".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSearchBoxOpensSearch() {
        FragmentActivity[] host = new FragmentActivity[1];
        open(host);
        host[0].findViewById(R.id.ll_tuijian_sou).performClick();
        assertEquals(SouSuoActivity.class.getName(), Shadows.shadowOf(host[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
