package com.torletix.mygooddoctor.health;

import android.content.Intent;
import android.webkit.WebView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.health.activity.HealthInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HealthInfoActivityTest {
    @Test
    public void loadsTheArticleItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthInfoActivity.class)
                .putExtra("contenturl", "https://203.0.113.10/article/1.html").putExtra("position", 0).putExtra("list", new ArrayList<>());
        HealthInfoActivity screen = Robolectric.buildActivity(HealthInfoActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.wv_healthinfo);
        assertEquals("https://203.0.113.10/article/1.html", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
