package me.velsanor.thekoreaherald.adapter;

/**
 * One stored article from the news table. It carries either a timestamp or a date string.
 */
public class NewsItem {

    private int id;
    private int channelId;
    private String title;
    private String url;
    private String imageUrl;
    private String content;
    // seconds since the epoch, 0 when only the date string is known
    private long pubDate;
    private String dateString;
    private Boolean isFav;

    public NewsItem(int id, int channelId, String title, String url, String imageUrl, String content,
                    String dateString, Boolean isFav) {
        this.id = id;
        this.channelId = channelId;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.content = content;
        this.pubDate = 0;
        this.dateString = dateString;
        this.isFav = isFav;
    }

    public NewsItem(int id, int channelId, String title, String url, String imageUrl, String content,
                    long pubDate, Boolean isFav) {
        this.id = id;
        this.channelId = channelId;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.content = content;
        this.pubDate = pubDate;
        this.dateString = "";
        this.isFav = isFav;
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
