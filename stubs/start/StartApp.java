/*
 * Stand-in for the app's host (a device's launcher): starts the manifest's launcher activity under
 * Robolectric with the site stand-in serving, lets the app go on to the feed screen, and prints what
 * that screen shows. Run by the README's start command: mvn -q -Pstart test
 * (-Dsite.data=<file> serves another data file).
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import site.SiteStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("site.data");
        SiteStandIn site = SiteStandIn.start(data == null || data.isEmpty() ? null : Paths.get(data));
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure()
                .proxy(InetAddress.getLoopbackAddress().getHostAddress(), site.port());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Where a launcher shows each launcher activity as its own icon, this takes only the first
        // one that the package manager resolves.
        Class<? extends Activity> splashClass = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        System.out.println("splash: " + ((TextView) splash.findViewById(
                splash.getResources().getIdentifier("versionNumber", "id", splash.getPackageName()))).getText());

        // Time here is simulated: the main looper is advanced by one second, so only work that the
        // splash schedules within that second runs before its next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        Activity feed = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();

        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (RecyclerView) feed.findViewById(
                    feed.getResources().getIdentifier("feedrecyclerView", "id", feed.getPackageName()));
            Thread.sleep(50);
        }
        System.out.println("toolbar: " + find(feed.getWindow().getDecorView(), Toolbar.class).getTitle());
        ViewPager pager = find(feed.getWindow().getDecorView(), ViewPager.class);
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("pages: " + pages);
        System.out.println("items of the page \"" + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + "\":");
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            printTitles(list);
        }
        site.stop();
    }

    private static void printTitles(View view) {
        if (view instanceof TextView && view.getId() == view.getResources().getIdentifier("title", "id",
                view.getContext().getPackageName())) {
            System.out.println("  - " + ((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTitles(group.getChildAt(i));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
