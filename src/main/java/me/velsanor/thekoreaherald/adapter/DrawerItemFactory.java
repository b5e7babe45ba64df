package me.velsanor.thekoreaherald.adapter;

import android.content.Context;

/**
 * Makes clickable drawer rows. The icon is looked up by drawable name; an unknown name gives 0,
 * which shows no icon.
 */
public class DrawerItemFactory {

    // flag is passed by callers but not used
    public static NavDrawerEntry create(int id, String title, String iconName, boolean flag, Context context) {
        int iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        return new NavDrawerEntry(id, title, iconId, false);
    }
}
