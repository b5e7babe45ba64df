package me.velsanor.thekoreaherald.adapter;

/**
 * One row of the channel table. The section is the url column, the site's category code.
 */
public class ChannelItem {

    private int id;
    private String title;
    private String section;
    // seconds since the epoch, 0 when never updated
    private long lastUpdate;
    private String feedType;
    // drawable name, resolved at runtime
    private String icon;

    // group, last item and last date are not read from a ChannelItem
    public ChannelItem(int groupId, int id, String title, String section, long lastUpdate,
                       long lastItem, long lastDate, String feedType, String icon) {
        this.id = id;
        this.title = title;
        this.section = section;
        this.lastUpdate = lastUpdate;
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
