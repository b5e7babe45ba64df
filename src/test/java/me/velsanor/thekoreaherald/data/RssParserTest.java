/*
 * Robolectric tests of RssParser on its three inputs: RSS XML, HTML list pages and JSON arrays.
 * freshDatabase clears the ReaderDatabase singleton, so each test writes to a new database, and
 * then creates the parser on the application context. item and dd build the XML and HTML
 * fragments. Each parse is given a channel id, and the tests read the stored rows back by that id
 * to check what was saved and in what order.
 */
package me.velsanor.thekoreaherald.data;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.List;

import me.velsanor.thekoreaherald.adapter.ReaderDatabase;
import me.velsanor.thekoreaherald.adapter.RssItem;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

    private Context app;
    private RssParser parser;

    @Before
    public void freshDatabase() throws Exception {
        // Clearing the private static instance makes getInstance build a new database for this
        // test's application.
        Field instance = ReaderDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        parser = new RssParser(app);
    }

    @Test
    public void parseRssKeepsLinkedItemsNewestFirstAndStoresThem() {
        String rss = "<rss version=\"2.0\"><channel><title>Feed</title>"
                + item("<![CDATA[Older]]>", "http://h/A", "Mon, 02 Mar 2026 09:15:00 GMT",
                        "<image>http://h/a.jpg</image><enclosure url=\"http://h/no.jpg\"/>")
                + item("No link", "", "Tue, 03 Mar 2026 09:15:00 GMT", "")
                + item("<![CDATA[He said &quot;yes&quot;]]>", "http://h/View?ID=C", "Tue, 03 Mar 2026 10:00:00 GMT",
                        "<enclosure url=\"http://h/c.jpg\"/>")
                + item("Noon", "http://h/n", "Tue, 03 Mar 2026 12:30:00 GMT", "")
                + item("Undated", "http://h/d", "someday",
                        "<description><![CDATA[<p>Plain <img src=\"http://h/d.jpg\"> text</p>]]></description>")
                + "</channel></rss>";
        // The rows go under channel 7.
        List<RssItem> items = parser.parseRss(7, rss, "x");

        // Five items go in and four come out, because the item with an empty link is dropped.
        assertEquals(4, items.size());
        // The items are sorted newest first by pubDate: Noon 12:30 on Mar 3, then C at 10:00, then
        // A on Mar 2, and the undated item, with pubDate 0, comes last.
        RssItem n = items.get(0), c = items.get(1), a = items.get(2), d = items.get(3);
        assertEquals(Instant.parse("2026-03-03T12:30:00Z").getEpochSecond(), n.getPubDate());
        // The CDATA wrapper is removed and &quot; comes out as an apostrophe.
        assertEquals("He said 'yes'", c.getTitle());
        assertEquals("http://h/View?ID=C", c.getUrl());
        assertEquals("http://h/c.jpg", c.getImageUrl());
        assertEquals(Instant.parse("2026-03-03T10:00:00Z").getEpochSecond(), c.getPubDate());
        // A has both an image element and an enclosure, and the image element wins; C has only an
        // enclosure and takes its URL.
        assertEquals("http://h/a.jpg", a.getImageUrl());
        assertEquals(Instant.parse("2026-03-02T09:15:00Z").getEpochSecond(), a.getPubDate());
        // The undated item takes its image from the img tag in its description. The excerpt is the
        // description with tags stripped, and "Plain  text" collapses to a single space.
        assertEquals("http://h/d.jpg", d.getImageUrl());
        assertEquals("Plain text", d.getExcerpt());
        // The date "someday" cannot be parsed and becomes 0.
        assertEquals(0, d.getPubDate());

        // parseRss also stores the items, in the same newest-first order.
        List<RssItem> stored = ReaderDatabase.getInstance(app).getRecentRss(7);
        assertEquals(4, stored.size());
        assertEquals(n.getUrl(), stored.get(0).getUrl());
        assertEquals(d.getUrl(), stored.get(3).getUrl());
    }

    private static String item(String title, String link, String date, String more) {
        return "<item><title>" + title + "</title><link>" + link + "</link><pubDate>" + date + "</pubDate>"
                + more + "</item>";
    }

    @Test
    public void htmlItemsAreStoredOnlyWhenCachedAndJsonNeedsAnArray() {
        String html = "<html><body><section class=\"newslist\"><dl>"
                + dd("1", "2026.03.01 09:15") + "<dd><details><h3>No link</h3></details></dd>"
                + dd("2", "2026.03.02 09:15") + "</dl></section></body></html>";
        // With false the items are returned but not stored. The dd with no link is dropped, and T2
        // (Mar 2) sorts before T1.
        List<RssItem> items = parser.parseHtmlItems(3, html, "x", false);
        assertEquals(2, items.size());
        assertEquals("T2", items.get(0).getTitle());
        // The thumbnail's idx=69 is rewritten to 120, and &amp; is decoded.
        assertEquals("http://h/thumb.php?idx=120&ud=2", items.get(0).getImageUrl());
        assertEquals("E2", items.get(0).getExcerpt());
        // The "Updated : " prefix is cut from the date text.
        assertEquals("2026.03.02 09:15", items.get(0).getDateString());
        // A channel with no rows gives null, not an empty list.
        assertNull(ReaderDatabase.getInstance(app).getRecentRss(3));
        // The cached variant parses the same page and stores both items.
        assertEquals(2, parser.parseHtmlItemsCached(3, html, "x").size());
        assertEquals(2, ReaderDatabase.getInstance(app).getRecentRss(3).size());

        String json = "[{\"title\":\"J\",\"url\":\"http://h/j\",\"caption\":\"Cap\",\"image\":\"http://h/j.jpg\","
                + "\"created\":\"2026-03-02T09:15:00GMT\"},{\"title\":\"No url\"}]";
        // The JSON entry with no url is dropped, caption becomes the excerpt, and the created time
        // with its GMT suffix is read as UTC.
        List<RssItem> fromJson = parser.parseJson(4, json, "x");
        assertEquals(1, fromJson.size());
        assertEquals("Cap", fromJson.get(0).getExcerpt());
        assertEquals(Instant.parse("2026-03-02T09:15:00Z").getEpochSecond(), fromJson.get(0).getPubDate());
        assertEquals(1, ReaderDatabase.getInstance(app).getRecentRss(4).size());
        // A single object rather than an array gives an empty list.
        assertTrue(parser.parseJson(4, "{\"title\":\"J\"}", "x").isEmpty());
    }

    private static String dd(String id, String date) {
        // Each row has a thumbnail link whose idx is 69 with an escaped ampersand, a title T<id>,
        // an excerpt E<id> and a date span with the "Updated : " prefix.
        return "<dd><a href=\"http://h/view.php?ud=" + id + "\"><img src=\"http://h/thumb.php?idx=69&amp;ud=" + id
                + "\"></a><details><h3><a href=\"http://h/view.php?ud=" + id + "\">T" + id + "</a></h3><p>E" + id
                + "</p><span class=\"date\">Updated : " + date + "</span></details></dd>";
    }
}
