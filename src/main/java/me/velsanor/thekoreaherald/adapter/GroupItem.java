package me.velsanor.thekoreaherald.adapter;

/**
 * One row of group_t: a category shown in the navigation drawer.
 */
public class GroupItem {

    private int id;
    private String title;
    // drawable name, resolved at runtime
    private String icon;

    public GroupItem(int id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
