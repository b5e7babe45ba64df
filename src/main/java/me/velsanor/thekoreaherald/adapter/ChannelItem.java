package me.velsanor.thekoreaherald.adapter;

/**
 * One row of the channel table. The section is the url column, the site's category code.
 */
public class ChannelItem {

    private int groupId;
    private int id;
    private String title;
    private String section;
    // seconds since the epoch, 0 when never updated
    private long lastUpdate;
    private long lastItem;
    private long lastDate;
    private String feedType;
    // drawable name, resolved at runtime
    private String icon;

    public ChannelItem(int groupId, int id, String title, String section, long lastUpdate,
                       long lastItem, long lastDate, String feedType, String icon) {
        this.groupId = groupId;
        this.id = id;
        this.title = title;
        this.section = section;
        this.lastUpdate = lastUpdate;
        this.lastItem = lastItem;
        this.lastDate = lastDate;
        this.feedType = feedType;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return feedType;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }
}
