package com.torletix.mygooddoctor.booking;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.header.activity.HuiZhenActivity;
import com.torletix.mygooddoctor.header.activity.MedicineDetailActivity;
import com.torletix.mygooddoctor.header.activity.MedicineStoreActivity;
import com.torletix.mygooddoctor.header.activity.OnliveActivity;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consultationTabsShowTheirTextAndLeadToBooking() {
        Server.get();
        Booking.login("13922220301");
        HuiZhenActivity a = Robolectric.buildActivity(HuiZhenActivity.class).setup().get();
        TextView content = a.findViewById(R.id.tv_huizhen_content);
        Server.waitUntil("first tab", () -> content.getText().toString().startsWith("多学科专家会诊"));
        a.findViewById(R.id.rl_huizhen_cancle).performClick();
        Server.waitUntil("second tab", () -> content.getText().toString().startsWith("远程会诊"));
        assertEquals(a.getResources().getColor(R.color.blue), ((TextView) a.findViewById(R.id.tv_huizhen_cancle)).getCurrentTextColor());
        a.findViewById(R.id.btn_huizhen_yuyue).performClick();
        assertEquals(YuYueActivity.class.getName(), next(a));
        a.findViewById(R.id.iv_huizhen_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void medicineStoreListsTheMedicinesByNameAndPriceAndOpensTheDetail() {
        Server.get();
        Booking.login("13922220302");
        MedicineStoreActivity store = Robolectric.buildActivity(MedicineStoreActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.rv_medicine);
        Server.waitUntil("store rows", () -> Booking.rows(list) == Server.get().store().table("medicines").size());
        assertEquals("阿莫西林胶囊", ((TextView) Booking.row(list, 0).findViewById(R.id.medicine_msg)).getText().toString());
        assertEquals("15.00", ((TextView) Booking.row(list, 0).findViewById(R.id.medicine_price)).getText().toString());
        Booking.row(list, 1).performClick();
        assertEquals(MedicineDetailActivity.class.getName(), next(store));
        MedicineDetailActivity detail = Robolectric.buildActivity(MedicineDetailActivity.class).setup().get();
        detail.findViewById(R.id.mydoctorlinerlayout).performClick();
        assertTrue(detail.isFinishing());
        store.findViewById(R.id.mydoctorlinerlayout).performClick();
        assertTrue(store.isFinishing());

        OnliveActivity onlive = Robolectric.buildActivity(OnliveActivity.class).setup().get();
        onlive.findViewById(R.id.iv_onlive_back).performClick();
        assertTrue(onlive.isFinishing());
    }
}
