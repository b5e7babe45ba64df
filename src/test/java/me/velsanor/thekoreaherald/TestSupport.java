package me.velsanor.thekoreaherald;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.koushikdutta.ion.Ion;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.velsanor.thekoreaherald.adapter.ReaderDatabase;
import site.SiteStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the site stand-in behind Ion's proxy, a fresh database, bounded waits. */
public final class TestSupport {

    /**
     * Starts the site stand-in (null = the shipped data) and points Ion at it; forgets the last
     * test's database and the receivers its screens left registered.
     */
    public static SiteStandIn site(Path data) throws Exception {
        Field instance = ReaderDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        SiteStandIn site = SiteStandIn.start(data);
        Ion ion = Ion.getDefault(RuntimeEnvironment.getApplication());
        ion.getCache().clear();
        ion.configure().proxy(InetAddress.getLoopbackAddress().getHostAddress(), site.port());
        return site;
    }

    /** A data file for the site stand-in: lines of section, id, title, date, excerpt, image, body. */
    public static Path data(String... lines) throws IOException {
        Path file = Files.createTempFile("articles", ".tsv");
        Files.write(file, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the main looper until done holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** Every view of the given type below root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findAll(group.getChildAt(i), type));
        }
        return found;
    }
}
