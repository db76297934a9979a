/*
 * Drives the health page's fragment against the stub server. It covers paging, failed loads,
 * refresh and opening an article, choosing articles by a popup tag or a strip label, and how
 * entered tags are stored. show() hosts a fresh fragment and fills the shared host, popup and
 * articles fields, and enter() uses that popup, so show() or open() must run first. open() logs a
 * phone in before showing. The tag test reads the static YuyueGuanliActivity.TabidStr and
 * TabIdList after the screen has written them.
 */
package com.torletix.mygooddoctor.health;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.health.fragment.HealthFragment;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;
import com.torletix.mygooddoctor.recommend.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {
    private FragmentActivity host;
    private PopupWindow popup;
    private RecyclerView articles;

    /**
     * Logs the phone in before the fragment is hosted, then shows it.
     */
    private void open(String phone) {
        Server.login(phone);
        show();
    }

    /**
     * Hosts a new fragment each time and takes the most recently shown popup, so a second call
     * replaces host, popup and articles with the new screen's views.
     */
    private void show() {
        host = Ui.host(new HealthFragment());
        popup = Server.latestPopupWindow();
        articles = host.findViewById(R.id.rv_health);
        RecyclerView labels = host.findViewById(R.id.rv_tag_left_right);
        RecyclerView tags = popup.getContentView().findViewById(R.id.rv_tag);
        // Loading is asynchronous, so this waits until the first page holds 5 rows, the popup
        // offers more than 2 tags, and the label strip has one entry per row of the server's
        // "labels" table.
        Server.waitUntil("articles, labels and tags", () -> Server.rows(articles) == 5 && tags.getAdapter().getItemCount() > 2
                && labels.getAdapter().getItemCount() == Server.get().store().table("labels").size());
        assertTrue(popup.isShowing());
    }

    /** Picks the tag in the popup and enters. */
    private void enter(String tag) {
        Ui.tap((RecyclerView) popup.getContentView().findViewById(R.id.rv_tag), tag);
        popup.getContentView().findViewById(R.id.btn_enter_zixun).performClick();
        // Entering must dismiss the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void latestArticlesArePagedRefreshedAndOpen() {
        open("13700000401");
        // a load that fails ends its spinner and is asked for again
        Server.network(false);
        Ui.loadMore(articles);
        // Row 5 sits after the first five articles and is the footer; its first child going GONE
        // means the failed load's spinner has stopped.
        Server.waitUntil("the failed load to end", () -> ((ViewGroup) Server.row(articles, 5)).getChildAt(0).getVisibility() == View.GONE);
        Server.network(true);
        Ui.loadMore(articles);
        // With the network back, the next load adds one row, taking the list from 5 to 6.
        Server.waitUntil("the second page", () -> Server.rows(articles) == 6);
        Ui.pullDown(articles);
        // Pulling down reloads only the first page, so the count drops back to 5.
        Server.waitUntil("the refresh", () -> Server.rows(articles) == 5);
        Ui.tap(articles, "跑步前后的注意事项");
        // Tapping an article starts the web view screen with the article's content address in the
        // "web_view" extra.
        assertEquals("https://203.0.113.10/article/6.html", Server.started(host, WebViewActivity.class).getStringExtra("web_view"));
    }

    @Test
    public void aTagFromThePopupAndALabelFromTheStripPickTheArticles() {
        // Four extra label-1 articles give the server enough rows for a full second page, so the
        // list reaches 10 rows.
        for (int i = 1; i <= 4; i++) {
            Server.addRow("articles", "title", "护心小知识" + i, "img", "https://203.0.113.10/img/article1.png",
                    "contenturl", "https://203.0.113.10/article/1.html", "label", "1", "time", "2024-02-0" + i + " 10:00:00");
        }
        open("13700000402");
        Ui.loadMore(articles);
        Server.waitUntil("the second page", () -> Server.rows(articles) == 10);
        // the tag starts at its first page, and loading more pages the tag's articles
        enter("心脏健康");
        Server.waitUntil("the tag's articles", () -> Server.rows(articles) == 5);
        // The list is laid out before checking which titles are shown.
        Ui.layout(articles);
        assertTrue(Ui.shows(articles, "冠心病的早期信号"));
        Ui.loadMore(articles);
        Server.waitUntil("the tag's second page", () -> Server.rows(articles) == 6);
        // Picking a label in the strip replaces the tag's list with that label's articles, here a
        // single row.
        Ui.tap((RecyclerView) host.findViewById(R.id.rv_tag_left_right), "儿童健康");
        Server.waitUntil("the label's articles", () -> Server.rows(articles) == 1);
        Ui.layout(articles);
        assertTrue(Ui.shows(articles, "儿童发烧怎么办"));
    }

    @Test
    public void eachEnterKeepsTheLabelsOnceAndTheLastFive() {
        // The list is static and outlives a test, so it is emptied first.
        YuyueGuanliActivity.TabIdList.clear();
        // A saved choice of labels 5 to 8 is in place before any tag is entered.
        Server.setPreference("label", "5,6,7,8");
        open("13700000403");
        enter("心脏健康");
        // A second fresh fragment reopens the popup for the next tag.
        show();
        enter("饮食营养");
        // Both entered tags are appended once to the saved "5,6,7,8", and the list keeps only the
        // last five of the six ids, dropping "5".
        assertEquals("5,6,7,8,1,2", YuyueGuanliActivity.TabidStr);
        assertEquals(Arrays.asList("6", "7", "8", "1", "2"), YuyueGuanliActivity.TabIdList);
    }
}
