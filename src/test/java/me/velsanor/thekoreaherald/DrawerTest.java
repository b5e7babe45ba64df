/*
 * Robolectric tests of the navigation drawer in ActivityRss. setUp starts the local site with its
 * default data and builds a visible ActivityRss, and tearDown stops the site. tap clicks a drawer
 * row by its position. settle steps the main looper and the drawer's scrolling so an open or close
 * animation can finish. The first test checks the row labels, the default checked row, opening and
 * closing, and what switching category does; the second checks that the rate row opens the web
 * store link and leaves the category check alone.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import site.SiteStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private SiteStandIn site;
    private ActivityRss rss;

    @Before
    public void setUp() throws Exception {
        // This runs before the activity is built, so the activity starts with a fresh database and
        // with Ion already proxied to the site.
        site = TestSupport.site(null);
        rss = Robolectric.buildActivity(ActivityRss.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private void tap(int position) {
        // The position is passed as both the position and the id, with no row view, so the click
        // reaches the list's item-click listener the way a real tap does.
        rss.drawerList.performItemClick(null, position, position);
    }

    // the drawer slides in draw passes (computeScroll), which nothing runs here
    private void settle() {
        // Each call simulates 60 frames of 16 ms, about 960 ms, and runs computeScroll after each
        // frame so the drawer can move.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            rss.drawerLayout.computeScroll();
        }
    }

    @Test
    public void categoryTapShowsItsChannels() {
        ListView list = rss.drawerList;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            rows.add(title.getText().toString());
        }
        // The header row "Category" is at index 1 and a blank row at index 9, so the categories
        // start at index 2: National is row 2 and Business is row 3.
        assertEquals(Arrays.asList("Bookmark", "Category", "National", "Business", "Life&Style",
                "Entertainment", "Sports", "World", "Opinion", "", "Rate this App"), rows);
        // With no tap yet, National (row 2) is the checked row.
        assertEquals(2, list.getCheckedItemPosition());

        rss.openDrawer();
        settle();
        assertTrue(rss.drawerLayout.isDrawerOpen(GravityCompat.START));
        tap(3);
        settle();
        // isDrawerVisible is false only when the drawer is fully closed, so this also shows that
        // the close animation ran to its end.
        assertFalse(rss.drawerLayout.isDrawerVisible(GravityCompat.START));

        // Tapping Business at row 3 stores groupID 2, and the toolbar title and the pager tabs are
        // rebuilt for that category.
        assertEquals(2, rss.prefs.getInt("groupID", 0));
        assertEquals("Business", rss.viewPager.getToolbar().getTitle().toString());
        PagerAdapter pages = rss.viewPager.getViewPager().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) titles.add(pages.getPageTitle(i).toString());
        assertEquals(Arrays.asList("Economy", "Finance", "Industry", "Technology", "Automode"), titles);
    }

    @Test
    public void rateFallsBackToWebStoreAndKeepsCategoryChecked() {
        // only a browser is installed: the market: link is unresolvable
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity throws when no activity resolves the intent. Only
        // this exact web URL gets a resolver, so the market: attempt fails and the http link is
        // the one left.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + rss.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(rss.getPackageManager()).addResolveInfoForIntent(web, browser);

        // Business is selected first so the last assertion can show that the rate row does not
        // take the check.
        tap(3);
        tap(10);

        // Exactly one started activity is queued, the web store link; the second read finds
        // nothing.
        assertEquals(web.getData(), shadowOf(rss).getNextStartedActivity().getData());
        assertNull(shadowOf(rss).getNextStartedActivity());
        // Row 3 (Business) is still checked after the rate row at 10 was tapped.
        assertEquals(3, rss.drawerList.getCheckedItemPosition());
    }
}
