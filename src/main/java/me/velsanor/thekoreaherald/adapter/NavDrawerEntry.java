package me.velsanor.thekoreaherald.adapter;

/**
 * One row of the navigation drawer: an item with an optional icon, or a section header.
 */
public class NavDrawerEntry {

    private int id;
    private String title;
    // drawable resource id, 0 for none
    private int iconId;
    private boolean header;

    public NavDrawerEntry(int id, String title, int iconId, boolean header) {
        this.id = id;
        this.title = title;
        this.iconId = iconId;
        this.header = header;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isHeader() {
        return header;
    }
}
