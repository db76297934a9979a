/*
 * Walks the consultation, medicine store, medicine detail and live screens of a logged-in user.
 * The consultation test switches tabs and waits each time on the text prefix, since the content
 * arrives after a reply. It then checks the booking button and the back button. The store test
 * adds nine medicine rows before opening the store, then checks names and prices, quantities kept
 * across scrolling, a failed refresh, and the detail and back controls. The live screen is only
 * opened and closed.
 */
package com.torletix.mygooddoctor.booking;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.HuiZhenActivity;
import com.torletix.mygooddoctor.header.activity.MedicineDetailActivity;
import com.torletix.mygooddoctor.header.activity.MedicineStoreActivity;
import com.torletix.mygooddoctor.header.activity.OnliveActivity;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;
import com.torletix.mygooddoctor.recommend.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Test
    public void consultationTabsShowTheirTextAndLeadToBooking() {
        Server.login("13922220301");
        HuiZhenActivity a = Server.open(HuiZhenActivity.class);
        TextView content = a.findViewById(R.id.tv_huizhen_content);
        // startsWith rather than equals: only the opening words of the tab text are pinned.
        Server.waitUntil("first tab", () -> content.getText().toString().startsWith("多学科专家会诊"));
        a.findViewById(R.id.rl_huizhen_cancle).performClick();
        Server.waitUntil("second tab", () -> content.getText().toString().startsWith("远程会诊"));
        // The tapped tab's label turns to the blue color resource.
        assertEquals(a.getResources().getColor(R.color.blue), ((TextView) a.findViewById(R.id.tv_huizhen_cancle)).getCurrentTextColor());
        a.findViewById(R.id.rl_huizhen_has).performClick();
        Server.waitUntil("first tab again", () -> content.getText().toString().startsWith("多学科专家会诊"));
        a.findViewById(R.id.btn_huizhen_yuyue).performClick();
        Server.started(a, YuYueActivity.class);
        a.findViewById(R.id.iv_huizhen_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void medicineStoreListsTheMedicinesByNameAndPriceAndOpensTheDetail() {
        Server.login("13922220302");
        for (int i = 1; i <= 9; i++) {
            Server.addRow("medicines", "name", "维生素C片 " + i, "img", "/img/medicine1.png", "price", "5.00");
        }
        MedicineStoreActivity store = Server.open(MedicineStoreActivity.class);
        RecyclerView list = store.findViewById(R.id.rv_medicine);
        // 12 rows are the 9 added here plus 3 the store already holds. Row 0, at 15.00, is one of
        // those 3.
        Server.waitUntil("store rows", () -> Server.rows(list) == 12);
        assertEquals("阿莫西林胶囊", Server.text(Server.row(list, 0), R.id.medicine_msg));
        assertEquals("15.00", Server.text(Server.row(list, 0), R.id.medicine_price));

        // a quantity stays with its medicine while the rows scroll away and back
        Server.row(list, 1).findViewById(R.id.add).performClick();
        // Two taps on row 1's add, so its quantity should read 2 when it comes back into view.
        Server.row(list, 1).findViewById(R.id.add).performClick();
        Ui.loadMore(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only positions 3 to 12 are checked. Each must show 0, so a holder reused from row 1
            // must not keep its 2.
            if (list.getChildAdapterPosition(row) > 2 && list.getChildAdapterPosition(row) <= 12) {
                assertEquals("0", Server.text(row, R.id.medicine_number));
            }
        }
        list.scrollToPosition(0);
        // Back at the top, row 1 shows 2 again, which shows the count belongs to the medicine and
        // not to the reused view.
        assertEquals("2", Server.text(Server.row(list, 1), R.id.medicine_number));

        // a refresh that cannot reach the server stops its spinner and says so
        Server.network(false);
        // pullDown hands back the spinner view so it can be checked after the failure toast has
        // shown.
        View spinner = Ui.pullDown(list);
        Server.waitForToast("加载失败");
        Server.network(true);
        // Network is switched back on first, so the rest of the test is not left offline when this
        // check fails.
        assertEquals(View.GONE, spinner.getVisibility());
        Server.row(list, 1).performClick();
        Server.started(store, MedicineDetailActivity.class);
        // The detail screen is opened with no intent, so only its back control is checked here.
        MedicineDetailActivity detail = Server.open(MedicineDetailActivity.class);
        detail.findViewById(R.id.mydoctorlinerlayout).performClick();
        assertTrue(detail.isFinishing());
        store.findViewById(R.id.mydoctorlinerlayout).performClick();
        assertTrue(store.isFinishing());

        // The live screen needs no data; only its back button is checked.
        OnliveActivity onlive = Server.open(OnliveActivity.class);
        onlive.findViewById(R.id.iv_onlive_back).performClick();
        assertTrue(onlive.isFinishing());
    }
}
