/*
 * Opens the main screen with tab extra "5", which shows the fragment tagged "dingdan", and checks
 * its order list. It also checks the QR code screen an appointment row opens, and that another tab
 * hides that screen. The QR screen sits in the static MulDingDanFragment.guaHaoFragment, shared by
 * every MainActivity. So the second test opens two main screens and checks that the QR screen
 * belongs to the one whose row was tapped. The main looper is idled after each open or tap so
 * fragment changes are done before fragments are looked up.
 */
package com.torletix.mygooddoctor.doctor;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.saoma.fragment.MulDingDanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DingDanTest {
    @Test
    public void theOrderListShowsTheQrCodeOfAnAppointmentUntilATabIsTapped() {
        MainActivity a = Server.open(MainActivity.class, new Intent().putExtra("tab", "5"));
        ShadowLooper.idleMainLooper();
        Fragment dingdan = a.getSupportFragmentManager().findFragmentByTag("dingdan");
        assertTrue(dingdan instanceof MulDingDanFragment && dingdan.isVisible());

        RecyclerView rv = (RecyclerView) dingdan.getView().findViewById(R.id.rv_dingdan);
        // the pull-refresh row comes first: the 4 orders are at 1..4
        assertEquals(4, Server.rows(rv));
        TextView time = (TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.paihao_time);
        assertTrue(time.getText().toString().contains("2018-12-23 13:45"));
        // Row 3 is of another row type, holding a yaopin_name view.
        assertNotNull(rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.yaopin_name));
        // an appointment row is bound as one, whatever row's type the list asked for last
        rv.getAdapter().getItemViewType(3);
        // Asking row 3's type and then rebinding row 1 sets up the case the comment above names.
        // The click below needs row 1 still bound as an appointment.
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(1), 1);

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MulDingDanFragment.guaHaoFragment.isVisible());
        ImageView qr = (ImageView) MulDingDanFragment.guaHaoFragment.getView().findViewById(R.id.erweima_yaopin);
        // The QR bitmap drawn into erweima_yaopin is 350 pixels wide.
        assertEquals(350, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        a.findViewById(R.id.linear_main_shouye).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MulDingDanFragment.guaHaoFragment.isHidden());
        // The home tab removes the "dingdan" fragment but only hides the QR fragment, which the
        // static field still holds.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dingdan"));
        assertTrue(MainActivity.headerfragment.isVisible());
    }

    @Test
    public void eachOrderListShowsTheQrCodeOnItsOwnScreen() {
        MainActivity a = Server.open(MainActivity.class, new Intent().putExtra("tab", "5"));
        // A second main screen on the same tab stays open, so a later screen exists that could
        // claim the shared QR fragment.
        Server.open(MainActivity.class, new Intent().putExtra("tab", "5"));
        ShadowLooper.idleMainLooper();
        Server.row((RecyclerView) a.findViewById(R.id.rv_dingdan), 0).performClick();
        ShadowLooper.idleMainLooper();
        // The QR fragment must belong to a, the screen whose row was tapped, not to the one opened
        // after it.
        assertSame(a, MulDingDanFragment.guaHaoFragment.getActivity());
    }
}
