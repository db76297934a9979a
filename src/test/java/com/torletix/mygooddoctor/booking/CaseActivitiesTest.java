/*
 * Drives the case list and case detail screens of a logged-in user against case rows put straight
 * into the server's store. The cases helper writes n rows, each with one stored picture. The first
 * test reads them back page by page, opens the newest case's detail and then its picture preview.
 * The second test checks the empty state for a user with no cases. Each test logs in before adding
 * rows or opening a screen, because the rows are keyed by the id that login returns. Checks wait
 * on what a screen shows, because replies reach it later.
 */
package com.torletix.mygooddoctor.booking;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.BagBingliActivity;
import com.torletix.mygooddoctor.header.activity.BingLiInfoActivity;
import com.torletix.mygooddoctor.header.activity.ImagePreViewActivity;
import com.torletix.mygooddoctor.recommend.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CaseActivitiesTest {
    /** Cases as a booking leaves them (what a doctor adds later is "null"), the last one the newest. */
    private static void cases(String userid, int n) {
        // Counting from 1 gives case i the created_date 2026-12-0i, so with n = 6 the dates run
        // from 12-01 to 12-06 and case 6 is the newest. Only case n gets a solution. The
        // single-digit day stays a valid date only while n is at most 9.
        for (int i = 1; i <= n; i++) {
            JSONArray img = new JSONArray();
            // Each case gets its own three-byte file, different by its last byte i. The value
            // saveFile returns goes into the row's img array, and the preview check near the end
            // compares against it.
            img.add(Server.get().store().saveFile(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i}));
            Server.addRow("cases", "userid", userid, "code", "C" + userid + "-" + i, "created_date", "2026-12-0" + i + " 10:00:00",
                    "hospitalname", "北京市儿童医院", "hospitalimg", "/img/hospital2.png", "username", "病人" + i,
                    "condition_details", "发热" + i + "天", "solution", i == n ? "多喝水" : "null",
                    "allergy", "null", "genetic", "null", "mark", "null", "img", img);
        }
    }

    @Test
    public void casesListPageOnAndOpenWithTheirPictures() throws Exception {
        String userid = Server.login("13922220201").getString("id");
        cases(userid, 6);
        BagBingliActivity list = Server.open(BagBingliActivity.class);
        XRecyclerView rows = list.findViewById(R.id.xRecyclerView_bingliguanli);
        // Six cases but a first page of five, so case 1 only comes with the load-more below. That
        // is what lets the second page be told apart.
        Server.waitUntil("first page", () -> Server.rows(rows) == 5);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.zwblxx).getVisibility());
        // Row 0 is case 6, the newest and the only one with a solution. Row 1 holds "null" and
        // shows the placeholder text instead.
        assertEquals("医嘱建议：多喝水", Server.text(Server.row(rows, 0), R.id.textView_item_bagbingli_solution));
        assertEquals("医嘱建议：暂无该项信息", Server.text(Server.row(rows, 1), R.id.textView_item_bagbingli_solution));
        // a load-more that cannot reach the server stops its spinner, and the next one asks for the same page
        Server.network(false);
        Ui.loadMore(rows);
        // Row 5 is the one after the five cases. Its first child going GONE is the sign that the
        // failed request has ended.
        Server.waitUntil("the failed page", () -> ((ViewGroup) Server.row(rows, 5)).getChildAt(0).getVisibility() == View.GONE);
        Server.network(true);
        Server.loadMore(rows);
        // Exactly 6 rows shows the retry fetched the same second page, which holds only case 1. A
        // skipped page would add nothing, and a doubled one would give 7.
        Server.waitUntil("second page", () -> Server.rows(rows) == 6);

        Server.row(rows, 0).performClick();
        Intent open = Server.started(list, BingLiInfoActivity.class);
        // The bingliCode extra carries row 0's code, the key the detail screen is opened with.
        assertEquals("C" + userid + "-6", open.getStringExtra("bingliCode"));
        BingLiInfoActivity info = Server.open(BingLiInfoActivity.class, open);
        RecyclerView pictures = info.findViewById(R.id.recyclerView_yingxiangziliao);
        // Each case has one picture, so one row in the picture list marks the detail reply as
        // arrived.
        Server.waitUntil("case detail", () -> Server.rows(pictures) == 1);
        assertEquals("C" + userid + "-6", Server.text(info, R.id.textView_bingliinfo_code));
        assertEquals("病人6", Server.text(info, R.id.textView_bingliinfo_name));
        assertEquals("发热6天", Server.text(info, R.id.textView_bingliinfo_miaoshu));
        assertEquals("多喝水", Server.text(info, R.id.textView_bingliinfo_yizhujianyi));

        Server.row(pictures, 0).performClick();
        Intent preview = Server.started(info, ImagePreViewActivity.class);
        // The preview receives the stored img values under "paths", in the same order.
        assertEquals(Server.get().store().find("cases", "code", "C" + userid + "-6").getJSONArray("img").get(0),
                ((List<?>) preview.getSerializableExtra("paths")).get(0));
        info.findViewById(R.id.iv_bagbl_back).performClick();
        assertEquals(true, info.isFinishing());
    }

    @Test
    public void noCasesLeaveTheEmptyState() {
        Server.login("13922220202");
        BagBingliActivity list = Server.open(BagBingliActivity.class);
        // An empty reply changes no row count, so the wait is on the loading dialog closing
        // instead.
        Server.waitUntil("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Server.rows(list.findViewById(R.id.xRecyclerView_bingliguanli)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.zwblxx).getVisibility());
        list.findViewById(R.id.iv_bagbl_back).performClick();
        assertEquals(true, list.isFinishing());
    }
}
