/*
 * Checks where the splash screen leads, depending on the saved "userid" and "isdoctor"
 * preferences.
 */
package com.torletix.mygooddoctor.main;

import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.appguide.GuideActivity;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;
import com.torletix.mygooddoctor.main.activity.FlashActivity;
import com.torletix.mygooddoctor.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    @Test
    public void withNoSavedUserTheGuideOpens() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // With nothing saved, the guide opens once 600 ms of looper time has passed.
        Server.idleFor(600);
        Server.next(flash, GuideActivity.class);
    }

    @Test
    public void aSavedUserGoesToMainAtOnceAndASavedDoctorToTheDoctorSideAfterTheSplash() {
        Server.setPreference("userid", "1");
        FlashActivity user = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // A saved user id starts the main screen during setup, with no waiting.
        Server.started(user, MainActivity.class);

        // The user id is still saved; adding the doctor flag routes to the doctor side instead.
        Server.setPreference("isdoctor", true);
        FlashActivity doctor = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // For a doctor nothing starts until the 600 ms splash has passed.
        assertNull(Shadows.shadowOf(doctor).peekNextStartedActivity());
        Server.idleFor(600);
        Server.started(doctor, DoctorMainActivity.class);
    }
}
