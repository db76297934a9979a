/*
 * Opens the two web page screens with an article address in their extras and checks what each
 * WebView loaded and that its back arrow closes it. Each page's path is loaded from the stub
 * server's own url rather than from the host given in the extra.
 */
package com.torletix.mygooddoctor.health;

import android.content.Intent;
import android.webkit.WebView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.health.activity.HealthInfoActivity;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthInfoActivityTest {
    @Test
    public void loadsTheArticleItIsGiven() {
        // The article screen is given its content address, a position of 0 and an empty list.
        HealthInfoActivity screen = Server.open(HealthInfoActivity.class, new Intent()
                .putExtra("contenturl", "https://203.0.113.10/article/1.html").putExtra("position", 0).putExtra("list", new ArrayList<>()));
        WebView page = screen.findViewById(R.id.wv_healthinfo);
        // The loaded url is the server's url followed by the given path, here "/article/1.html".
        assertEquals(Server.get().url() + "/article/1.html", Shadows.shadowOf(page).getLastLoadedUrl());
        screen.findViewById(R.id.iv_healthinfo_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWebViewScreenLoadsItsPageFromTheServer() {
        WebViewActivity screen = Server.open(WebViewActivity.class, new Intent().putExtra("web_view", "https://203.0.113.10/article/6.html"));
        WebView page = screen.findViewById(R.id.wv_webview);
        // The same rule holds for the "web_view" extra: only its path "/article/6.html" is kept.
        assertEquals(Server.get().url() + "/article/6.html", Shadows.shadowOf(page).getLastLoadedUrl());
        screen.findViewById(R.id.iv_webview_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
