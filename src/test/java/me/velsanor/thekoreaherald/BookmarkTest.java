/*
 * Robolectric tests of ActivityBookmark. The first test stores two articles, marks both as
 * favourites and backdates one. It then checks that the most recent bookmark is listed first and
 * that a tap on the second row starts ActivityViewPager once, with that article at the passed
 * position. It also checks that confirming the clear dialog empties both the list and the
 * database. The other tests cover the empty case (a toast, no adapter, a configuration change that
 * must not throw) and a drawer category click, which must store groupID and return to ActivityRss
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package me.velsanor.thekoreaherald;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.velsanor.thekoreaherald.adapter.ReaderDatabase;
import me.velsanor.thekoreaherald.adapter.RssItem;
import site.SiteStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    private SiteStandIn site;

    @Before
    public void setUp() throws Exception {
        // Each test gets a site from TestSupport with no data; tearDown stops it.
        site = TestSupport.site(null);
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private static List<String> titles(RecyclerView list) {
        // Measuring and laying out at a fixed size makes the RecyclerView create its row views
        // before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        // Only TextViews with the title id are collected, in the order findAll returns them.
        for (TextView view : TestSupport.findAll(list, TextView.class)) {
            if (view.getId() == R.id.title) titles.add(view.getText().toString());
        }
        return titles;
    }

    @Test
    public void listsNewestFirstOpensTappedOneAndClears() {
        ReaderDatabase db = ReaderDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Both rows have pubDate 0 and only a date string; setNewsFavorite finds each row by its
        // url.
        db.insertNews(1000002, "Bookmarked first", "http://example.test/1", "", "", "<p>1</p>", 0, "2026.03.01 10:00", "");
        db.insertNews(1000002, "Bookmarked last", "http://example.test/2", "", "", "<p>2</p>", 0, "2026.03.02 10:00", "");
        db.setNewsFavorite("http://example.test/1", true);
        db.setNewsFavorite("http://example.test/2", true);
        // the first was bookmarked a minute earlier
        db.getWritableDatabase().execSQL("UPDATE news SET updated = updated - 60 WHERE url = ?",
                new Object[]{"http://example.test/1"});

        ActivityBookmark bookmark = Robolectric.buildActivity(ActivityBookmark.class).setup().visible().get();
        RecyclerView list = bookmark.recyclerView;
        // The expected order follows the updated column, most recent first, not the order of
        // insertion.
        assertEquals(Arrays.asList("Bookmarked last", "Bookmarked first"), titles(list));

        // Child 1 is the second row. It is tapped at its centre with a down and an up 50 ms apart,
        // which counts as a single tap.
        View child = list.getChildAt(1);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = shadowOf(bookmark).getNextStartedActivity();
        // A second started activity would mean the tap was reported twice.
        assertNull("opened once", shadowOf(bookmark).getNextStartedActivity());
        assertEquals(ActivityViewPager.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isBookmark", false));
        ArrayList<RssItem> feeds = open.getParcelableArrayListExtra("feeds");
        // The position extra indexes the feeds list, so it must point at the tapped article.
        assertEquals("Bookmarked first", feeds.get(open.getIntExtra("position", -1)).getTitle());

        shadowOf(bookmark).clickMenuItem(R.id.action_clearbookmark);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to clear bookmark?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button before the list is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), titles(list));
        // getFavoriteNews returns null, not an empty list, once nothing is bookmarked.
        assertNull(db.getFavoriteNews());
    }

    @Test
    public void noBookmarksShowsToast() {
        ActivityBookmark bookmark = Robolectric.buildActivity(ActivityBookmark.class).setup().get();
        assertEquals("No Bookmark found", ShadowToast.getTextOfLatestToast());
        // With no bookmarks, no adapter is set on the list.
        assertNull(bookmark.recyclerView.getAdapter());
        // a configuration change without bookmarks keeps the screen up
        bookmark.onConfigurationChanged(bookmark.getResources().getConfiguration());
    }

    @Test
    public void drawerCategoryReturnsToFeed() {
        ActivityBookmark bookmark = Robolectric.buildActivity(ActivityBookmark.class).setup().get();
        // Clicks drawer row 4 with a null view; the test expects this to select group 3.
        bookmark.navigationList.performItemClick(null, 4, 4);
        assertEquals(3, bookmark.prefs.getInt("groupID", 0));
        Intent feed = shadowOf(bookmark).getNextStartedActivity();
        assertEquals(ActivityRss.class.getName(), feed.getComponent().getClassName());
        // CLEAR_TOP brings back an ActivityRss already on the back stack and removes the
        // activities above it.
        assertTrue((feed.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
