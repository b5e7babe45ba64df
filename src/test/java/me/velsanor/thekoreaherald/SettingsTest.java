/*
 * Robolectric tests of ActivitySettings and of how its low-bandwidth setting changes the feed
 * screen. The first test reaches the settings screen through the app-preferences intent, then
 * works each preference by calling its click listener and checks the intent or toast that results.
 * The second test calls feed twice, once with the setting on and once with it off. Each call
 * starts the site with two articles, writes the setting, builds ActivityRss and waits until
 * thumbnails finds both rows. The site field is set only inside feed.
 */
package me.velsanor.thekoreaherald;

import android.app.ApplicationErrorReport;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import site.SiteStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SiteStandIn site;

    @After
    public void stop() {
        // The first test never starts a site, so the field may still be null here.
        if (site != null) site.stop();
    }

    @Test
    public void appPreferencesOpenSettingsWhoseEntriesWork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        // The package-scoped app-preferences action resolves to ActivitySettings, which shows the
        // manifest routes it there.
        assertEquals(ActivitySettings.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class, open).setup().get();
        // The up arrow is on when the DISPLAY_HOME_AS_UP bit is set in the action bar's display
        // options.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);

        // the check box is what the feed reads
        ((CheckBoxPreference) settings.findPreference("lowbandwidthmode")).setChecked(true);
        // Checking the box writes the value to the default shared preferences under the same key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lowbandwidthmode", false));

        click(settings.findPreference("shareapp"));
        // Share opens a chooser that wraps an ACTION_SEND carrying the Play store link for this
        // package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        click(settings.findPreference("reportbug"));
        Intent bug = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_APP_ERROR, bug.getAction());
        // The bug report intent carries an ApplicationErrorReport naming this package.
        ApplicationErrorReport report = bug.getParcelableExtra(Intent.EXTRA_BUG_REPORT);
        assertEquals(app.getPackageName(), report.packageName);

        click(settings.findPreference("clearcache"));
        assertEquals("cache cleared", ShadowToast.getTextOfLatestToast());

        // The home item is handled (returns true) and finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    private static void click(Preference preference) {
        // The listener is called directly rather than through the preference list, and it must
        // return true to count as handled.
        assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
    }

    @Test
    public void lowBandwidthModeLoadsNoThumbnails() throws Exception {
        ActivityRss on = feed(true);
        for (ImageView thumbnail : thumbnails(on)) {
            assertEquals(View.GONE, thumbnail.getVisibility());
            assertNull(thumbnail.getDrawable());
        }
        // In low-bandwidth mode sectionTitles[0] stays null. With the mode off it holds the first
        // item's image URL.
        assertNull(on.sectionTitles[0]);
        // feed reassigns the site field, and @After stops only the latest site, so the first one
        // is stopped here.
        site.stop();

        ActivityRss off = feed(false);
        for (ImageView thumbnail : thumbnails(off)) assertEquals(View.VISIBLE, thumbnail.getVisibility());
        // The data leaves the image column empty, so the thumbnail URL comes from the listing,
        // built from the article id 2002 of the newest item.
        String first = off.database.getRecentRss(off.channels.get(0).getId()).get(0).getImageUrl();
        assertTrue(first, first.endsWith("thumb.php?idx=120&ud=2002"));
        assertEquals(first, off.sectionTitles[0]);
    }

    // the first channel of group 1 with two items, newest first on the site's list page
    private ActivityRss feed(boolean lowBandwidth) throws Exception {
        // Columns are section, id, title, date, excerpt, image and body, and the list page puts
        // the newer item, 2002, first.
        site = TestSupport.site(TestSupport.data(
                "020101000000\t2002\tNewer\t2026.03.02 09:15\tOne\t\t<p>One</p>",
                "020101000000\t2001\tOlder\t2026.03.01 09:15\tTwo\t\t<p>Two</p>"));
        // commit writes the setting synchronously before the activity is built, so the feed reads
        // the new value when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("lowbandwidthmode", lowBandwidth).commit();
        ActivityRss activity = Robolectric.buildActivity(ActivityRss.class).setup().visible().get();
        // Loading is asynchronous, so the test polls the looper for up to 15 s until rows exist.
        TestSupport.waitFor(() -> !thumbnails(activity).isEmpty());
        assertEquals(2, thumbnails(activity).size());
        return activity;
    }

    private static List<ImageView> thumbnails(ActivityRss activity) {
        for (RecyclerView list : TestSupport.findAll(activity.getWindow().getDecorView(), RecyclerView.class)) {
            // A RecyclerView with no adapter has nothing to show yet and is skipped.
            if (list.getAdapter() == null) continue;
            // An exact 480 by 4000 measure and layout makes the list create and bind its rows, so
            // their ImageViews exist; the height leaves room for both rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            List<ImageView> found = TestSupport.findAll(list, ImageView.class);
            // Only the R.id.thumbnail images count; any other ImageView in a row is dropped.
            found.removeIf(v -> v.getId() != R.id.thumbnail);
            // The first list that has an adapter is the only one searched.
            return found;
        }
        // The empty list makes waitFor keep polling until a list gets its adapter.
        return java.util.Collections.emptyList();
    }
}
