/*
 * Robolectric tests of ArticleFragment pages inside ActivityViewPager. They cover opening an
 * article by tapping a feed row, showing a stored article without a download, retrying after a
 * failed download, and how links in the article are routed. articles writes two Politics items for
 * the site. pager builds an intent whose feed list holds only a title and URL per article, and
 * open builds the pager from that intent and finds the page fragment at a given position. menuItem
 * idles past the delayed menu update before reading the toolbar.
 */
package me.velsanor.thekoreaherald.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.koushikdutta.ion.Ion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import me.velsanor.thekoreaherald.ActivityRead;
import me.velsanor.thekoreaherald.ActivityRss;
import me.velsanor.thekoreaherald.ActivityViewPager;
import me.velsanor.thekoreaherald.R;
import me.velsanor.thekoreaherald.TestSupport;
import me.velsanor.thekoreaherald.adapter.ReaderDatabase;
import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.adapter.RssItem;
import site.SiteStandIn;

import static me.velsanor.thekoreaherald.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

    /**
     * Article ids are appended to this base to form each article's URL.
     */
    static final String URL = "http://www.koreaherald.com/view.php?ud=";
    SiteStandIn site;

    static Path articles() throws Exception {
        return TestSupport.data("020101000000\t2001\tFirst story\t2026.03.02 09:15\tOne.\t\t<p>First body.</p>",
                "020101000000\t2002\tSecond story\t2026.03.01 16:40\tTwo.\t\t<p>Second body text.</p>");
    }

    @After
    public void stop() {
        site.stop();
    }

    /** Opens the pager from the intent and returns its article page at position. */
    static ArticleFragment open(Intent intent, int position) throws Exception {
        ActivityViewPager vp = Robolectric.buildActivity(ActivityViewPager.class, intent).setup().visible().get();
        // The pager keeps several article pages alive, so the page is picked by its position
        // field.
        for (Fragment f : vp.getFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment && ((ArticleFragment) f).position == position) return (ArticleFragment) f;
        }
        throw new AssertionError("no page " + position);
    }

    static Intent pager(boolean bookmark, String... ids) {
        ArrayList<RssItem> feeds = new ArrayList<>();
        for (String id : ids) feeds.add(new RssItem(1, "Item " + id, URL + id, "", "", 0L, "", ""));
        return new Intent(RuntimeEnvironment.getApplication(), ActivityViewPager.class)
                .putParcelableArrayListExtra("feeds", feeds).putExtra("position", 0).putExtra("isBookmark", bookmark);
    }

    @Test
    public void tapOnFeedItemOpensAndShowsArticle() throws Exception {
        site = TestSupport.site(articles());
        Activity rss = Robolectric.buildActivity(ActivityRss.class).setup().visible().get();
        FeedFragment feed = null;
        for (Fragment f : rss.getFragmentManager().getFragments()) {
            if (f instanceof FeedFragment && ((FeedFragment) f).position == 0) feed = (FeedFragment) f;
        }
        FeedFragment page = feed;
        // The adapter is set only once the feed has loaded.
        waitFor(() -> page.wrapperAdapter != null);
        RecyclerView list = page.recyclerView;
        // Measuring and laying out the list makes its view holders exist so a row can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The first spanCount adapter positions are empty header cells, so spanCount + 1 is the
        // second item, Second story (2002, dated 03.01, older than 2001).
        View row = list.findViewHolderForAdapterPosition(page.spanCount + 1).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the row's center act as a tap on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent started = shadowOf(rss).getNextStartedActivity();
        assertEquals(ActivityViewPager.class.getName(), started.getComponent().getClassName());
        // The tapped item is the second in the feed, so its page is at position 1.
        ArticleFragment article = open(started, 1);
        // The toolbar shows the section name of the article's channel.
        assertEquals("Politics", ((Toolbar) article.getActivity().findViewById(R.id.toolbar)).getTitle());
        waitFor(() -> article.loaded);
        assertEquals("Second story", article.titleView.getText().toString());
        assertEquals("Published : 2026.03.01 16:40", article.dateView.getText().toString());
        String html = shadowOf(article.webView).getLastLoadDataWithBaseURL().data;
        // The body is loaded into the WebView together with the app's stylesheet.
        assertTrue(html.contains("<p>Second body text.</p>") && html.contains("css/style.css"));

        // once the page is selected (500 ms) its bookmark item is live in the toolbar
        assertTrue(menuItem(article.getActivity(), R.id.action_bookmark_on).isEnabled());
        shadowOf(article.getActivity()).clickMenuItem(R.id.action_bookmark_on);
        // Bookmarking stores the string "true" for the article URL.
        assertEquals("true", article.database.isNewsFavorite(URL + "2002"));
        // After bookmarking, the toolbar shows the item that removes the bookmark.
        assertTrue(menuItem(article.getActivity(), R.id.action_bookmark_off).isVisible());
    }

    /** The toolbar's menu item after the pending menu updates ran. */
    static MenuItem menuItem(Activity activity, int id) {
        // 600 ms covers the 500 ms page-selection delay after which the menu is updated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void storedArticleIsShownWithoutDownload() throws Exception {
        site = TestSupport.site(articles());
        // The article is stored before the page opens, so it is read from the database and the
        // site gets no request.
        ReaderDatabase.getInstance(RuntimeEnvironment.getApplication())
                .insertNews(1, "Kept story", URL + "2001", "", "", "<p>Kept body.</p>", 0L, "Kept date", "");
        ArticleFragment article = open(pager(true, "2001"), 0);
        waitFor(() -> article.loaded);
        assertEquals("Kept story", article.titleView.getText().toString());
        assertTrue(shadowOf(article.webView).getLastLoadDataWithBaseURL().data.contains("Kept body."));
        assertEquals(0, site.requestCount());
    }

    @Test
    public void failedDownloadShowsRetryAndRetryDownloadsAgain() throws Exception {
        site = TestSupport.site(articles());
        // The site is stopped at once, so the first download fails.
        site.stop();
        ArticleFragment article = open(pager(false, "2002"), 0);
        waitFor(() -> article.retryButton.getVisibility() == View.VISIBLE);
        assertFalse(article.loaded);
        // The bookmark item stays disabled while the article is not loaded.
        assertFalse(menuItem(article.getActivity(), R.id.action_bookmark_on).isEnabled());

        // The site is restarted and Ion is re-pointed directly, because TestSupport.site would
        // also reset the database and broadcast singletons under the open page.
        site = SiteStandIn.start(articles());
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure()
                .proxy(InetAddress.getLoopbackAddress().getHostAddress(), site.port());
        article.retryButton.performClick();
        waitFor(() -> article.loaded);
        // Only the retry reached the new site.
        assertEquals(1, site.requestCount());
        // The title shown comes from the intent's item ("Item 2002"), not from the site's article
        // title.
        assertEquals("Item 2002", article.titleView.getText().toString());
        assertTrue(menuItem(article.getActivity(), R.id.action_bookmark_on).isEnabled());
    }

    @Test
    public void linksInArticle() throws Exception {
        site = TestSupport.site(articles());
        ArticleFragment article = open(pager(true, "2001"), 0);
        waitFor(() -> article.loaded);
        android.webkit.WebViewClient client = shadowOf(article.webView).getWebViewClient();
        Activity vp = article.getActivity();

        // A link to a site article opens ActivityRead with a RelatedItem, fromUrl set, relatedpage
        // 0 and the pager's bookmark flag.
        assertTrue(client.shouldOverrideUrlLoading(article.webView, URL + "2002"));
        Intent read = shadowOf(vp).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), read.getComponent().getClassName());
        assertEquals(URL + "2002", ((RelatedItem) read.getParcelableExtra("feed")).getUrl());
        assertTrue(read.getBooleanExtra("fromUrl", false));
        assertEquals(0, read.getIntExtra("relatedpage", -1));
        assertTrue(read.getBooleanExtra("isBookmark", false));

        // Any other web link is handed to an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(article.webView, "https://example.org/a"));
        Intent web = shadowOf(vp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/a", web.getDataString());

        // mailto is not overridden, so the WebView handles it and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(article.webView, "mailto:desk@example.org"));
        assertNull(shadowOf(vp).getNextStartedActivity());
    }
}
