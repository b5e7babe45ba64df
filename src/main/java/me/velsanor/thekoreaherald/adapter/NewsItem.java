package me.velsanor.thekoreaherald.adapter;

/**
 * One stored article from the news table. It carries either a timestamp or a date string.
 */
public class NewsItem {

    private int id;
    private String title;
    private String content;
    // seconds since the epoch, 0 when only the date string is known
    private long pubDate;
    private String dateString;

    public NewsItem(int id, int channelId, String title, String url, String imageUrl, String content,
                    String dateString, Boolean isFav) {
        this(id, title, content, 0, dateString);
    }

    public NewsItem(int id, int channelId, String title, String url, String imageUrl, String content,
                    long pubDate, Boolean isFav) {
        this(id, title, content, pubDate, "");
    }

    // channel, url, image and favourite state are not read from a NewsItem
    private NewsItem(int id, String title, String content, long pubDate, String dateString) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.pubDate = pubDate;
        this.dateString = dateString;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return pubDate;
    }

    public String getDate() {
        return dateString;
    }
}
