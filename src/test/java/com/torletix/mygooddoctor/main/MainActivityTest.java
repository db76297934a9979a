/*
 * Checks the main screen's four tabs. Each tab shows its fragment, hides the one before and lights
 * only its own label. The "tab" extra picks the first tab shown, a recreated screen shows only the
 * home page, and the back key asks before leaving. Fragments are read through MainActivity's
 * static fields, which each opened screen sets.
 */
package com.torletix.mygooddoctor.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.torletix.mygooddoctor.Server.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ordered so that a label's index is the tab number used by assertLit and by the "tab" extra:
     * 0 home, 1 recommend, 2 health, 3 my.
     */
    private static final int[] LABELS = {R.id.tv_main_shouye, R.id.tv_main_tuijian, R.id.tv_main_helth, R.id.tv_main_my};

    private MainActivity open(Intent intent) {
        MainActivity a = Server.open(MainActivity.class, intent);
        // Idling the main looper lets posted fragment work finish before anything is asserted.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Only the label at index lit is purple, the others black. */
    private void assertLit(MainActivity a, int lit) {
        int purple = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.purple);
        int black = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.black);
        for (int i = 0; i < LABELS.length; i++) {
            // Each label is compared with the color it should have, and the message names its
            // index when one differs.
            assertEquals("label " + i, i == lit ? purple : black, ((TextView) a.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }

    private void tab(MainActivity a, int id) {
        click(a, id);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFourTabsShowTheirFragmentAndLightTheirLabel() {
        MainActivity a = open(new Intent());
        tab(a, R.id.linear_main_tuijian);
        assertTrue(MainActivity.recommondfragment.isVisible());
        assertTrue(MainActivity.headerfragment.isHidden());
        assertLit(a, 1);
        tab(a, R.id.Linear_main_healthmsg);
        assertTrue(MainActivity.healthFragment.isVisible());
        assertTrue(MainActivity.recommondfragment.isHidden());
        assertLit(a, 2);
        tab(a, R.id.person_info);
        assertTrue(MainActivity.myfragment.isVisible());
        assertTrue(MainActivity.healthFragment.isHidden());
        assertLit(a, 3);
        tab(a, R.id.linear_main_shouye);
        assertTrue(MainActivity.headerfragment.isVisible());
        assertTrue(MainActivity.myfragment.isHidden());
        assertLit(a, 0);
    }

    @Test
    public void theTabExtraTwoShowsTheHealthPageWithoutClosing() {
        // A "tab" extra of "2" opens on the health page and keeps the screen open.
        MainActivity a = open(new Intent().putExtra("tab", "2"));
        assertFalse(a.isFinishing());
        assertTrue(MainActivity.healthFragment.isVisible());
        assertLit(a, 2);
    }

    @Test
    public void aRecreatedScreenShowsOnlyItsHomePage() {
        // Starts the stub server before the screen is built directly, without Server.open.
        Server.get();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        tab(c.get(), R.id.Linear_main_healthmsg);
        // After recreation the chosen health tab is not kept: only headerfragment is visible and
        // every other fragment is hidden.
        c.recreate();
        ShadowLooper.idleMainLooper();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f == MainActivity.headerfragment, f.isVisible());
        }
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() {
        // Reaching main also stores "status" false in "first", which the guide test relies on.
        Server.backKeyAsksBeforeLeaving(open(new Intent()));
        // reaching the main screen ends the guide's first run
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).getBoolean("status", true));
    }
}
