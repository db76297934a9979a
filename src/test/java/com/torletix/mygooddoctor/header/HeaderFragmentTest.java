/*
 * Robolectric tests of the home tab, the fragment that MainActivity keeps in its static
 * headerfragment field. open() logs in, starts MainActivity and waits until the tag and article
 * lists are filled, storing main and the views in fields the tests share. Clicks are checked
 * through the intents MainActivity starts. The last test raises the stored version row to bring up
 * the update dialog and restores it afterwards.
 */
package com.torletix.mygooddoctor.header;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.banner.Banner;
import com.torletix.mygooddoctor.header.activity.QuickPaiHaoActivity;
import com.torletix.mygooddoctor.header.activity.SouSuoActivity;
import com.torletix.mygooddoctor.header.activity.TagNewsListActivity;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.my.activity.InfomationActivity;
import com.torletix.mygooddoctor.my.activity.MyDoctors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeaderFragmentTest {
    private MainActivity main;
    private View home;
    private RecyclerView tags;
    private RecyclerView articles;

    /**
     * Waits for four tags and two articles, so that each test using it starts from a fully loaded
     * tab.
     */
    private void open(String phone) {
        Server.login(phone, "label", "");
        main = Server.open(MainActivity.class);
        home = MainActivity.headerfragment.getView();
        tags = home.findViewById(R.id.activity_recycleview);
        articles = home.findViewById(R.id.rv_health);
        Server.waitUntil("tags and articles", () -> Server.rows(tags) == 4 && Server.rows(articles) == 2);
    }

    private String tag(int i) {
        return Server.text(Server.row(tags, i), R.id.tv_tag_name);
    }

    /**
     * Looks through the shown dialogs for one holding the update button, and returns null when
     * none is shown yet.
     */
    private static Dialog update() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_update) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void bannerTagsAndArticlesLoadAndOpen() {
        open("13911110001");
        // The Banner's first child is its ViewPager, whose adapter holds the three banner pages.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals("https://203.0.113.10/article/1.html", Server.started(main, WebViewActivity.class).getStringExtra("web_view"));

        assertEquals("心脏健康", tag(0));
        // Row 1 is the second tag, which must pass its own id and title to the tag list.
        Server.row(tags, 1).performClick();
        Intent tag = Server.started(main, TagNewsListActivity.class);
        assertEquals("2", tag.getStringExtra("id"));
        assertEquals("饮食营养", tag.getStringExtra("title"));

        Server.row(articles, 0).performClick();
        assertEquals("https://203.0.113.10/article/1.html", Server.started(main, WebViewActivity.class).getStringExtra("web_view"));

        // 换一组: the next group of tags, then back to the first
        home.findViewById(R.id.change_another).performClick();
        Server.waitUntil("the second group", () -> tag(0).equals("睡眠健康"));
        home.findViewById(R.id.change_another).performClick();
        // The second press brings back the first group, so the groups cycle rather than run out.
        Server.waitUntil("the first group again", () -> tag(0).equals("心脏健康"));
    }

    @Test
    public void scrollingTheArticlesLoadsTheNextPageOnce() {
        // Four more articles under label 1 bring the first page to five rows, leaving a further
        // page to scroll to.
        for (int i = 0; i < 4; i++) {
            Server.addRow("articles", "title", "心脏" + i, "img", "https://203.0.113.10/img/article1.png",
                    "contenturl", "https://203.0.113.10/article/1.html", "label", "1", "time", "2024-04-01 10:00:00");
        }
        Server.login("13911110004", "label", "");
        main = Server.open(MainActivity.class);
        RecyclerView list = MainActivity.headerfragment.getView().findViewById(R.id.rv_health);
        Server.waitUntil("the first page", () -> Server.rows(list) == 5);
        // a page that fails to load is asked for again at the next scroll
        Server.network(false);
        // The scroll happens offline, so the page fails to load and the count stays at 5.
        list.smoothScrollBy(0, 200);
        Server.settle();
        Server.network(true);
        assertEquals(5, Server.rows(list));
        list.smoothScrollBy(0, -200);
        // Scrolling again with the network back asks for the same page and adds its one row.
        Server.waitUntil("the second page", () -> Server.rows(list) == 6);
        // After a further idle stretch the count must still be 6, so the page was not appended
        // twice.
        Server.idleFor(2000);
        assertEquals(6, Server.rows(list));
    }

    @Test
    public void theButtonsOpenTheirScreens() {
        open("13911110002");
        home.findViewById(R.id.ll_shouye_sou).performClick();
        Server.started(main, SouSuoActivity.class);
        home.findViewById(R.id.systeminfo).performClick();
        Server.started(main, InfomationActivity.class);
        home.findViewById(R.id.mydoctor).performClick();
        Server.started(main, MyDoctors.class);
        home.findViewById(R.id.kuaisuyuyue).performClick();
        // Quick booking from the home tab passes an empty hospital name.
        assertEquals("", Server.started(main, QuickPaiHaoActivity.class).getStringExtra("hospitalname"));
    }

    @Test
    public void aNewVersionIsOfferedAndItsDownloadRefusedAsNotSignedLikeTheApp() throws Exception {
        JSONObject version = Server.get().store().table("version").getJSONObject(0);
        // A stored version above the app's makes the update dialog appear; the finally block
        // restores it even if the wait fails, so other tests see no update.
        version.put("version", "1.1");
        try {
            open("13911110003");
            Server.waitUntil("the update dialog", () -> update() != null);
        } finally {
            version.put("version", "1.0");
        }
        Dialog dialog = update();
        assertTrue(dialog.isShowing());
        TextView update = dialog.findViewById(R.id.btn_update);

        // without the storage permission it is asked for and nothing is downloaded
        update.performClick();
        // Without the permission the click only requests it, with READ_EXTERNAL_STORAGE as the
        // second requested entry, and the button text stays the same.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals("立即更新", update.getText().toString());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // Creates the external storage directory so that the download has somewhere to write.
        Environment.getExternalStorageDirectory().mkdirs();
        update.performClick();
        assertEquals("正在更新，请稍等..", update.getText().toString());
        // The download finishes but fails its check; the toast reports the failure and the dialog
        // closes.
        Server.waitUntil("the check of the download", () -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        java.io.File[] downloads = new java.io.File(Environment.getExternalStorageDirectory(), "databases").listFiles();
        // Exactly one non-empty file was written to the databases directory.
        assertTrue(downloads.length == 1 && downloads[0].length() > 0);
        // Drains every started activity and requires that none is an ACTION_VIEW intent, so
        // nothing was opened from the failed download.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }
}
