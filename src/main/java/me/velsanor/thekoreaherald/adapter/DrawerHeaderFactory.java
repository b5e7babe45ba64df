package me.velsanor.thekoreaherald.adapter;

/**
 * Makes drawer section headers: no icon, not clickable.
 */
public class DrawerHeaderFactory {

    public static NavDrawerEntry create(int id, String title) {
        return new NavDrawerEntry(id, title, 0, true);
    }
}
