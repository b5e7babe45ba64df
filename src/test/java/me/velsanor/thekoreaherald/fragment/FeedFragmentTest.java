/*
 * Robolectric tests of FeedFragment pages in ActivityRss. They cover the path from the splash
 * screen, when a cached feed is fresh or stale, manual and swipe refresh, paging with load more,
 * and failure with retry. open builds the screen, records its controller, and waits until the
 * pager holds its kept pages and every page's rssFuture is null, which marks a finished load.
 * @After pauses, stops and destroys every opened screen before stopping the site. The other
 * helpers find pages, collect titles, and lay out the list so its rows can be read.
 */
package me.velsanor.thekoreaherald.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.velsanor.thekoreaherald.ActivityRss;
import me.velsanor.thekoreaherald.ActivitySplash;
import me.velsanor.thekoreaherald.R;
import me.velsanor.thekoreaherald.TestSupport;
import me.velsanor.thekoreaherald.adapter.RssItem;
import site.SiteStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    /**
     * This is the text progressText shows when a load fails.
     */
    static final String ERROR = "Error Loading News Channel";
    // two Politics articles, older first
    static final String OLD = "020101000000\t11\tOlder story\t2026.03.01 09:00\tx\t\t<p>x</p>";
    /**
     * This is the newer of the two articles, so it lists before OLD.
     */
    static final String MID = "020101000000\t12\tMiddle story\t2026.03.02 09:00\tx\t\t<p>x</p>";

    SiteStandIn site;
    List<ActivityController<ActivityRss>> opened = new ArrayList<>();

    @After
    public void stopSite() {
        // a feed screen left open would still get the next test's broadcasts
        for (ActivityController<ActivityRss> c : opened) c.pause().stop().destroy();
        // site can still be null if no test step set it.
        if (site != null) site.stop();
    }

    @Test
    public void splashOpensFeedShowingFirstChannelNewestFirst() throws Exception {
        site = TestSupport.site(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("version 1.0", ((TextView) splash.findViewById(R.id.versionNumber)).getText().toString());
        // One second of looper time covers the splash delay before the splash starts ActivityRss
        // and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityRss.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The feed screen is built from the intent the splash started.
        ActivityRss rss = open(next);
        ViewPager pager = TestSupport.findAll(rss.getWindow().getDecorView(), ViewPager.class).get(0);
        assertEquals("Politics", pager.getAdapter().getPageTitle(0));
        assertEquals("Social Affairs", pager.getAdapter().getPageTitle(1));
        FeedFragment f = page(rss, 0);
        // spanCount empty header cells, then the items
        assertEquals(f.spanCount + 4, f.wrapperAdapter.getItemCount());
        assertEquals(Arrays.asList("Assembly opens spring session with budget review",
                "Parties agree on timetable for election law reform",
                "Cabinet approves plan to simplify public service forms",
                "Local councils to publish meeting records online"), shownTitles(f));
    }

    @Test
    public void freshCacheIsShownWithoutDownloadStaleCacheIsDownloadedAgain() throws Exception {
        site = TestSupport.site(TestSupport.data(OLD, MID));
        FeedFragment f = page(open(null), 0);
        // This is the request count after the first load, which the cache checks compare against.
        int requests = site.requestCount();

        f.loadFeeds();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh cache is served from the database: no future is started and no request is made.
        assertNull(f.rssFuture);
        assertEquals(requests, site.requestCount());
        assertEquals(Arrays.asList("Middle story", "Older story"), titles(f.items));

        // The channel's last update is set 31 minutes in the past, in epoch seconds; at that age
        // the feed is stale and is downloaded again.
        f.database.updateChannelLastUpdate(f.channelId, System.currentTimeMillis() / 1000 - 31 * 60);
        f.loadFeeds();
        TestSupport.waitFor(() -> site.requestCount() == requests + 1 && f.rssFuture == null);
        assertEquals(Arrays.asList("Middle story", "Older story"), titles(f.items));
        // Downloading the same two items again does not duplicate the stored rows.
        assertEquals(2, f.database.getRecentRss(f.channelId).size());
    }

    @Test
    public void refreshPutsOnlyTheNewItemOnTopElseToastsNoNewItem() throws Exception {
        site = TestSupport.site(TestSupport.data(OLD, MID));
        ActivityRss rss = open(null);
        FeedFragment f = page(rss, 0);
        // The new site has a third, newest article. Its request count starts at 0, so the final
        // check counts only this test's reload and swipe.
        site.stop();
        site = TestSupport.site(TestSupport.data(OLD, MID,
                "020101000000\t13\tNewest story\t2026.03.03 09:00\tx\t\t<p>x</p>"));

        // menu reload broadcasts forceUpdate to the shown page, which refreshes once, however
        // often the screen was paused and resumed
        opened.get(0).pause().resume().pause().resume();
        // The reload item triggers one download of the shown page.
        rss.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload));
        TestSupport.waitFor(() -> f.items.size() == 3 && f.rssFuture == null);
        assertEquals(Arrays.asList("Newest story", "Middle story", "Older story"), shownTitles(f));

        // A swipe refresh that finds nothing new shows a toast, keeps the three items and stops
        // the refresh spinner.
        new RefreshListener(f).onRefresh();
        TestSupport.waitFor(() -> "No new item".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, f.items.size());
        assertFalse(f.swipeRefresh.isRefreshing());
        // The two requests are the single reload and the single swipe, so the pause and resume
        // cycles did not cause extra downloads.
        assertEquals(2, site.requestCount());
    }

    @Test
    public void loadMoreAppendsNextPagesUpToPageFive() throws Exception {
        String[] lines = new String[50];
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // Ids run 100 to 149 and the times go from 10:59 down to 10:10, so Item 01 is the
            // newest and the list order matches the numbering.
            lines[i] = String.format("020101000000\t%d\tItem %02d\t2026.02.28 10:%02d\tx\t\t<p>x</p>", 100 + i, i + 1, 59 - i);
            expected.add(String.format("Item %02d", i + 1));
        }
        site = TestSupport.site(TestSupport.data(lines));
        FeedFragment f = page(open(null), 0);
        // The first page holds 10 items.
        assertEquals(expected.subList(0, 10), titles(f.items));

        for (int page = 2; page <= 5; page++) {
            f.loadMoreButton.performClick();
            TestSupport.waitFor(() -> f.loadMoreFuture == null);
            // Each click loads one more page of 10 and advances loadMorePage, so after page n the
            // list holds the first n * 10 items.
            assertEquals(page, f.loadMorePage);
            assertEquals(expected.subList(0, page * 10), titles(f.items));
        }

        layout(f);
        // After scrolling to the last row, the footer is shown, but the load more button is hidden
        // once page 5 is reached.
        f.recyclerView.scrollToPosition(f.wrapperAdapter.getItemCount() - 1);
        layout(f);
        assertEquals(View.VISIBLE, f.footer.getVisibility());
        assertEquals(View.GONE, f.loadMoreButton.getVisibility());
    }

    @Test
    public void failedDownloadShowsRetryAndRetryLoadsAgain() throws Exception {
        // The same file serves both sites; it has only Politics items.
        Path politicsOnly = TestSupport.data(OLD, MID);
        site = TestSupport.site(politicsOnly);
        // Both pages' first loads fail because the site is already stopped.
        site.stop();
        ActivityRss rss = open(null);
        FeedFragment politics = page(rss, 0), social = page(rss, 1);
        assertEquals(ERROR, politics.progressText.getText().toString());
        assertEquals(View.VISIBLE, politics.retryButton.getVisibility());

        site = TestSupport.site(politicsOnly);
        politics.retryButton.performClick();
        // the site has no items in this section: an empty list is an error too
        social.retryButton.performClick();
        TestSupport.waitFor(() -> politics.rssFuture == null && social.rssFuture == null);
        // The two requests are one retry per page.
        assertEquals(2, site.requestCount());
        assertEquals(Arrays.asList("Middle story", "Older story"), shownTitles(politics));
        assertEquals(ERROR, social.progressText.getText().toString());
        assertEquals(View.VISIBLE, social.retryButton.getVisibility());
    }

    // starts the feed screen and waits until every page the pager keeps has finished loading
    ActivityRss open(Intent intent) throws InterruptedException {
        ActivityController<ActivityRss> c = Robolectric.buildActivity(ActivityRss.class, intent).setup().visible();
        opened.add(c);
        ActivityRss rss = c.get();
        ViewPager pager = TestSupport.findAll(rss.getWindow().getDecorView(), ViewPager.class).get(0);
        // The pager keeps the current page plus its offscreen limit, capped by the page count; for
        // example a limit of 1 with 7 pages keeps 2.
        int kept = Math.min(pager.getAdapter().getCount(), pager.getOffscreenPageLimit() + 1);
        TestSupport.waitFor(() -> {
            List<FeedFragment> pages = pages(rss);
            // The wait ends only when enough pages exist and every one of them has finished
            // loading.
            return pages.size() >= kept && pages.stream().allMatch(f -> f.rssFuture == null);
        });
        return rss;
    }

    static List<FeedFragment> pages(ActivityRss rss) {
        List<FeedFragment> pages = new ArrayList<>();
        for (Fragment f : rss.getFragmentManager().getFragments()) {
            if (f instanceof FeedFragment) pages.add((FeedFragment) f);
        }
        return pages;
    }

    static FeedFragment page(ActivityRss rss, int position) {
        for (FeedFragment f : pages(rss)) {
            if (f.position == position) return f;
        }
        // A page the pager has not created gives null.
        return null;
    }

    static List<String> titles(List<RssItem> items) {
        List<String> titles = new ArrayList<>();
        for (RssItem item : items) titles.add(item.getTitle());
        return titles;
    }

    static void layout(FeedFragment f) {
        f.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        f.recyclerView.layout(0, 0, 480, 4000);
    }

    // titles of the rows the list shows, in order
    static List<String> shownTitles(FeedFragment f) {
        // The list is laid out first so its rows are bound before their titles are read.
        layout(f);
        List<String> titles = new ArrayList<>();
        // findAll walks the views in layout order, so the titles come out in the order shown.
        for (TextView v : TestSupport.findAll(f.recyclerView, TextView.class)) {
            if (v.getId() == R.id.title) titles.add(v.getText().toString());
        }
        return titles;
    }
}
