package com.torletix.mygooddoctor.main;

import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.appguide.GuideActivity;
import com.torletix.mygooddoctor.main.activity.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    @Test
    public void withNoSavedUserTheGuideOpens() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Server.idleFor(600);
        Server.next(flash, GuideActivity.class);
    }
}
