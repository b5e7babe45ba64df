/*
 * Turns three feed formats into lists of RssItem for one channel: RSS XML, a news-list HTML page
 * and a JSON array. Each method reads an entry's fields with fallbacks, converts its date text to
 * Unix seconds plus timeOffset, keeps only entries with a non-empty link, and sorts the result
 * with RssItem.COMPARATOR. Items are written to the shared ReaderDatabase as they are built;
 * parseHtmlItems writes them only when cached is true. parseRss and parseJson catch their
 * exceptions and return the items built so far, while parseHtmlItems catches only
 * OutOfMemoryError.
 */
package me.velsanor.thekoreaherald.data;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.velsanor.thekoreaherald.adapter.ReaderDatabase;
import me.velsanor.thekoreaherald.adapter.RssItem;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class RssParser {

    /**
     * Seconds added to every parsed timestamp; the constructor sets it to zero.
     */
    int timeOffset;
    String baseUrl;
    /**
     * Single database handle from ReaderDatabase.getInstance, which receives each item as it is
     * created.
     */
    ReaderDatabase store;

    public RssParser(Context c) {
        store = ReaderDatabase.getInstance(c);
        timeOffset = 0;
        baseUrl = "http://www.koreaherald.com";
    }

    public ArrayList<RssItem> parseRss(int channelId, String rss, String code) {

        ArrayList<RssItem> items = new ArrayList<RssItem>();

        String title = "";
        String description = "";
        String link = "";
        String thumbnail = "";
        String date = "";
        // Matches RFC 822 style dates with a zone name; Locale.US keeps day and month names in
        // English.
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        // Counts kept items starting at 1, so the check at the loop head stops once 25 items with
        // a link have been kept.
        int count = 1;

        try {
            // XML mode is needed because the HTML parser treats link as an empty tag, which would
            // leave each link's text blank.
            Document doc = Jsoup.parse(rss, "", Parser.xmlParser());
            Elements feedItems = doc.select("item");
            for (Element item : feedItems) {
                if (count > 25) break;

                // first() gives null when an item has no title, and the exception this causes,
                // like a missing link or pubDate, ends the whole loop while keeping earlier items.
                title = item.select("title").first().text();
                thumbnail = "";

                // Thumbnail fallbacks in order: an image element, then the enclosure url
                // attribute, then an img src inside description, then one inside content:encoded.
                Element imageElement = item.select("image").first();
                if (imageElement != null) {
                    thumbnail = imageElement.text();
                } else {
                    Element enclosureElement = item.select("enclosure").first();
                    if (enclosureElement != null) {
                        thumbnail = enclosureElement.attr("url");
                    }
                }

                link = item.select("link").first().text();

                String uri = "";
                Element uriElement = item.select("guid").first();
                if (uriElement != null) {
                    uri = uriElement.text();
                }

                description = "";
                final Element descriptionElement = item.select("description").first();
                if (descriptionElement != null) {
                    // text() returns escaped markup as literal tags, so the description can hold
                    // img tags for the regex, and the Jsoup.parse call below then reduces it to
                    // plain text.
                    description = descriptionElement.text();
                    if (thumbnail.equals("")) {

                        // Because .* is greedy and does not cross line breaks, the captured src
                        // comes from the last img tag on the first line that contains one.
                        Pattern imageSrcPattern = Pattern.compile(".*<img[^>]*src=\"([^\"]*)", Pattern.CASE_INSENSITIVE);
                        Matcher imageSrcMatcher = imageSrcPattern.matcher(description);

                        if (imageSrcMatcher.find()) {
                            thumbnail = imageSrcMatcher.group(1);
                        }
                    }
                    description = Jsoup.parse(description).text();
                }

                // getElementsByTag matches the namespaced name content:encoded literally; this
                // content is only searched for a thumbnail and is not stored.
                final Element contentElement = item.getElementsByTag("content:encoded").first();
                if (contentElement != null) {
                    String content = contentElement.text();
                    if (thumbnail.equals("")) {

                        Pattern imageSrcPattern = Pattern.compile(".*<img[^>]*src=\"([^\"]*)", Pattern.CASE_INSENSITIVE);
                        Matcher imageSrcMatcher = imageSrcPattern.matcher(content);

                        if (imageSrcMatcher.find()) {
                            thumbnail = imageSrcMatcher.group(1);
                        }
                    }
                }

                date = item.select("pubDate").first().text();

                long timestamp = 0;

                try {
                    // Milliseconds become seconds, e.g. 1,700,000,000,500 ms gives 1,700,000,000;
                    // an unparsable date is printed and leaves 0.
                    timestamp = inputFormat.parse(date).getTime() / 1000 + timeOffset;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!link.equals("")) {
                    // Any &quot; left in the title becomes a single quote; the seventh argument is
                    // empty here, while the HTML and JSON parsers pass the date text.
                    RssItem rssItem = new RssItem(channelId, title.replaceAll("&quot;", "'"), link, thumbnail, description, timestamp, "", uri);
                    items.add(rssItem);
                    // Stored at once, so items saved before a later failure remain stored even
                    // though the method returns early.
                    store.insertRss(rssItem);
                    ++count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(items, RssItem.COMPARATOR);

        return items;
    }

    /**
     * Same as parseHtmlItems with storing turned on.
     */
    public ArrayList<RssItem> parseHtmlItemsCached(int channelId, String html, String code) {
        return parseHtmlItems(channelId, html, code, true);
    }

    /**
     * cached decides only whether items are written to the store; they are returned either way.
     */
    public ArrayList<RssItem> parseHtmlItems(int channelId, String html, String code, Boolean cached) {

        ArrayList<RssItem> items = new ArrayList<RssItem>();
        String title = "";
        String description = "";
        String link = "";
        String thumbnail = "";
        String date = "";
        // Year.month.day then hour:minute, where kk reads hours as 1 to 24.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy.MM.dd kk:mm", Locale.ENGLISH);
        try {
            Document doc = Jsoup.parse(html);

            // Each dd under section.newslist is read as one list entry.
            Elements articles = doc.select("section.newslist dd");
            if (articles != null) {
                for(Element article : articles) {
                    // Fields are reset per entry so a missing part never keeps the previous
                    // entry's value.
                    title = "";
                    link = "";
                    thumbnail = "";
                    description = "";
                    date = "";

                    Element image = article.select("a img").first();
                    if (image != null) {
                        thumbnail = image.attr("src");
                    }

                    if (!thumbnail.equals("")) {
                        // Only the idx value in the thumbnail URL changes, e.g. ...?idx=69 becomes
                        // ...?idx=120.
                        thumbnail = thumbnail.replace("idx=69", "idx=120");
                    }

                    Element details = article.select("details").first();
                    if (details != null) {
                        Element link_element = details.select("h3 a").first();
                        if (link_element != null) {
                            link = link_element.attr("href");
                            title = link_element.text();
                        }

                        Element description_element = details.select("p").first();
                        if (description_element != null) {
                            description = description_element.text();
                        }

                        Element date_element = details.select("span.date").first();
                        if (date_element != null) {
                            // Lowercasing first lets "Updated : " match the lowercase prefix,
                            // leaving only the date part for the formatter.
                            date = date_element.text().toLowerCase().replace("updated : ", "");
                        }
                    }

                    long timestamp = 0;
                    // Entries without a date keep timestamp 0, and a failed parse is printed and
                    // also leaves 0.
                    if (!date.equals("")) {
                        try {
                            timestamp = inputFormat.parse(date).getTime() / 1000 + timeOffset;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Entries with no h3 a link inside details are dropped.
                    if (!link.equals("")) {
                        RssItem rssItem = new RssItem(channelId, title, link, thumbnail, description, timestamp, date, "");
                        if (cached) {
                            store.insertRss(rssItem);
                        }
                        items.add(rssItem);
                    }

                }
            }
        } catch (OutOfMemoryError e) {
        }

        Collections.sort(items, RssItem.COMPARATOR);
        return items;
    }

    /**
     * Expects a top-level JSON array of objects with string fields title, url, caption, image and
     * created.
     */
    public ArrayList<RssItem> parseJson(int channelId, String json, String code) {

        ArrayList<RssItem> parseItems = new ArrayList<RssItem>();

        JsonArray jsonArray = null;
        try {
            JsonParser parser = new JsonParser();
            // Malformed JSON or a top level that is not an array fails here and is caught, leaving
            // jsonArray null so an empty list is returned.
            jsonArray = (JsonArray) parser.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            // kk reads hours 1 to 24, and z reads the time zone directly after the seconds with no
            // separator.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ssz", Locale.US);

            for ( int i = 0; i < jsonArray.size(); i++ ) {
                String title = "";
                String link = "";
                String description = "";
                String thumbnail = "";
                long timestamp = 0;
                String date = "";

                try {
                    // A missing field throws at its get and skips the fields after it, which keep
                    // their empty defaults; the item is still kept if url was read, e.g. a missing
                    // caption leaves caption, image and date empty.
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    title = object.get("title").getAsString();
                    link = object.get("url").getAsString();
                    description = object.get("caption").getAsString();
                    thumbnail = object.get("image").getAsString();
                    date = object.get("created").getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // An empty or unparsable created value is printed and leaves timestamp 0.
                    timestamp = inputFormat.parse(date).getTime() / 1000 + timeOffset;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!link.equals("")) {
                    RssItem item = new RssItem(channelId, title, link, thumbnail, description, timestamp, date, "");
                    store.insertRss(item);
                    parseItems.add(item);
                }
            }
        }

        Collections.sort(parseItems, RssItem.COMPARATOR);
        return parseItems;
    }
}
