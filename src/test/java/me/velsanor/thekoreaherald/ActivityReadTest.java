/*
 * A Robolectric test of ActivityRead opened from a link. The activity first starts with no site
 * running, so the load fails and the retry button shows. The test then starts the site on the same
 * data, routes Ion through it as a proxy and taps retry. It checks the loaded title, the date
 * line, the WebView HTML and the hidden progress, and that bookmarking marks the url as a
 * favourite.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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

import me.velsanor.thekoreaherald.adapter.RelatedItem;
import site.SiteStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityReadTest {

    SiteStandIn site;

    @After
    public void stop() {
        // Stops whichever site the test started last.
        site.stop();
    }

    MenuItem menuItem(ActivityRead read, int id) {
        // Runs 100 ms of queued main-thread work so the toolbar menu shows the current state
        // before an item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) read.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void readsArticleFromUrlAndBookmarksIt() throws Exception {
        // The row's 3001, title, date and body match the url and the assertions below.
        Path data = TestSupport.data("020101000000\t3001\tLinked story\t2026.03.03 08:00\tEx.\t\t<p>Linked body text.</p>");
        site = TestSupport.site(data);
        // Stopped at once so that the first fetch fails.
        site.stop();
        String url = "http://www.koreaherald.com/view.php?ud=3001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRead.class)
                .putExtra("feed", new RelatedItem("", url, "")).putExtra("fromUrl", true).putExtra("relatedpage", 0);
        ActivityRead read = Robolectric.buildActivity(ActivityRead.class, intent).setup().visible().get();
        // no site: retry shows, and the bookmark item stays off while nothing is stored
        TestSupport.waitFor(() -> read.retryButton.getVisibility() == View.VISIBLE);
        assertFalse(menuItem(read, R.id.action_bookmark_on).isEnabled());

        site = SiteStandIn.start(data);
        // Sends Ion's requests for the article url to the local site.
        Ion.getDefault(read).configure().proxy(InetAddress.getLoopbackAddress().getHostAddress(), site.port());
        read.retryButton.performClick();
        TestSupport.waitFor(() -> read.newsItem != null);
        assertEquals("Linked story", read.titleView.getText().toString().trim());
        assertEquals("Published : 2026.03.03 08:00", read.dateView.getText().toString());
        assertTrue(shadowOf(read.webView).getLastLoadDataWithBaseURL().data.contains("<p>Linked body text.</p>"));
        assertEquals(View.GONE, read.progressContainer.getVisibility());

        assertTrue(menuItem(read, R.id.action_bookmark_on).isEnabled());
        shadowOf(read).clickMenuItem(R.id.action_bookmark_on);
        // isNewsFavorite returns a String, so it is compared with "true".
        assertEquals("true", read.database.isNewsFavorite(url));
        assertTrue(menuItem(read, R.id.action_bookmark_off).isVisible());
    }
}
