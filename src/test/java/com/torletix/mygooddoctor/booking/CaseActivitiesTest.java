package com.torletix.mygooddoctor.booking;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.BagBingliActivity;
import com.torletix.mygooddoctor.header.activity.BingLiInfoActivity;
import com.torletix.mygooddoctor.header.activity.ImagePreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseActivitiesTest {
    /** Cases as a booking leaves them (what a doctor adds later is "null"), the last one the newest. */
    private static void cases(String userid, int n) {
        Store store = Server.get().store();
        for (int i = 1; i <= n; i++) {
            JSONArray img = new JSONArray();
            img.add(store.saveFile(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i}));
            JSONObject c = new JSONObject();
            c.put("id", store.nextId("cases"));
            c.put("userid", userid);
            c.put("code", "C" + userid + "-" + i);
            c.put("created_date", "2026-12-0" + i + " 10:00:00");
            c.put("hospitalname", "北京市儿童医院");
            c.put("hospitalimg", "/img/hospital2.png");
            c.put("username", "病人" + i);
            c.put("condition_details", "发热" + i + "天");
            c.put("solution", i == n ? "多喝水" : "null");
            for (String key : new String[]{"allergy", "genetic", "mark"}) {
                c.put(key, "null");
            }
            c.put("img", img);
            store.table("cases").add(c);
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void casesListPageOnAndOpenWithTheirPictures() throws Exception {
        String userid = Booking.login("13922220201");
        cases(userid, 6);
        BagBingliActivity list = Robolectric.buildActivity(BagBingliActivity.class).setup().get();
        XRecyclerView rows = list.findViewById(R.id.xRecyclerView_bingliguanli);
        Server.waitUntil("first page", () -> Booking.rows(rows) == 5);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.zwblxx).getVisibility());
        assertEquals("医嘱建议：多喝水", text(Booking.row(rows, 0), R.id.textView_item_bagbingli_solution));
        assertEquals("医嘱建议：暂无该项信息", text(Booking.row(rows, 1), R.id.textView_item_bagbingli_solution));
        Field loading = XRecyclerView.class.getDeclaredField("mLoadingListener");
        loading.setAccessible(true);
        ((XRecyclerView.LoadingListener) loading.get(rows)).onLoadMore();
        Server.waitUntil("second page", () -> Booking.rows(rows) == 6);

        Booking.row(rows, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("C" + userid + "-6", open.getStringExtra("bingliCode"));
        BingLiInfoActivity info = Robolectric.buildActivity(BingLiInfoActivity.class, open).setup().get();
        RecyclerView pictures = info.findViewById(R.id.recyclerView_yingxiangziliao);
        Server.waitUntil("case detail", () -> Booking.rows(pictures) == 1);
        assertEquals("C" + userid + "-6", text(info.getWindow().getDecorView(), R.id.textView_bingliinfo_code));
        assertEquals("病人6", text(info.getWindow().getDecorView(), R.id.textView_bingliinfo_name));
        assertEquals("发热6天", text(info.getWindow().getDecorView(), R.id.textView_bingliinfo_miaoshu));
        assertEquals("多喝水", text(info.getWindow().getDecorView(), R.id.textView_bingliinfo_yizhujianyi));

        Booking.row(pictures, 0).performClick();
        Intent preview = shadowOf(info).getNextStartedActivity();
        assertEquals(ImagePreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Server.get().store().find("cases", "code", "C" + userid + "-6").getJSONArray("img").get(0),
                ((List<?>) preview.getSerializableExtra("paths")).get(0));
        info.findViewById(R.id.iv_bagbl_back).performClick();
        assertEquals(true, info.isFinishing());
    }

    @Test
    public void noCasesLeaveTheEmptyState() {
        Server.get();
        Booking.login("13922220202");
        BagBingliActivity list = Robolectric.buildActivity(BagBingliActivity.class).setup().get();
        Server.waitUntil("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Booking.rows(list.findViewById(R.id.xRecyclerView_bingliguanli)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.zwblxx).getVisibility());
        list.findViewById(R.id.iv_bagbl_back).performClick();
        assertEquals(true, list.isFinishing());
    }
}
