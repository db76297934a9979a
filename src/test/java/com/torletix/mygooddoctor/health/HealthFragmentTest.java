package com.torletix.mygooddoctor.health;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.health.activity.WebViewActivity;
import com.torletix.mygooddoctor.health.fragment.HealthFragment;
import com.torletix.mygooddoctor.recommend.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {
    private FragmentActivity host;
    private PopupWindow popup;
    private RecyclerView articles;

    private void open(String phone) {
        Server.login(phone);
        host = Ui.host(new HealthFragment());
        popup = Server.latestPopupWindow();
        articles = host.findViewById(R.id.rv_health);
        RecyclerView labels = host.findViewById(R.id.rv_tag_left_right);
        RecyclerView tags = popup.getContentView().findViewById(R.id.rv_tag);
        Server.waitUntil("articles, labels and tags", () -> Server.rows(articles) == 5 && tags.getAdapter().getItemCount() > 2
                && labels.getAdapter().getItemCount() == Server.get().store().table("labels").size());
        assertTrue(popup.isShowing());
    }

    @Test
    public void latestArticlesArePagedRefreshedAndOpen() {
        open("13700000401");
        Ui.loadMore(articles);
        Server.waitUntil("the second page", () -> Server.rows(articles) == 6);
        Ui.pullDown(articles);
        Server.waitUntil("the refresh", () -> Server.rows(articles) == 5);
        Ui.tap(articles, "跑步前后的注意事项");
        assertEquals("https://203.0.113.10/article/6.html", Server.started(host, WebViewActivity.class).getStringExtra("web_view"));
    }

    @Test
    public void aTagFromThePopupAndALabelFromTheStripPickTheArticles() {
        open("13700000402");
        Ui.tap((RecyclerView) popup.getContentView().findViewById(R.id.rv_tag), "心脏健康");
        popup.getContentView().findViewById(R.id.btn_enter_zixun).performClick();
        assertFalse(popup.isShowing());
        Server.waitUntil("the tag's articles", () -> Server.rows(articles) == 2);
        Ui.layout(articles);
        assertTrue(Ui.shows(articles, "冠心病的早期信号"));
        Ui.tap((RecyclerView) host.findViewById(R.id.rv_tag_left_right), "儿童健康");
        Server.waitUntil("the label's articles", () -> Server.rows(articles) == 1);
        Ui.layout(articles);
        assertTrue(Ui.shows(articles, "儿童发烧怎么办"));
    }
}
