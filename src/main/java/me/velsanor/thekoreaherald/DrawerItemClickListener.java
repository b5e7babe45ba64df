/*
 * Handles taps in ActivityRss's drawer by the tapped item's id. Id 1001 opens ActivityBookmark,
 * and 1002 opens the app's store page with a web fallback. Any other id switches group: it becomes
 * groupId and the checked row, is saved under "groupID", and loadChannels reloads the pages. The
 * drawer closes after every tap.
 */
package me.velsanor.thekoreaherald;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityRss rss;

    DrawerItemClickListener(ActivityRss activityRss) {
        rss = activityRss;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int itemId = rss.drawerItems.get(position).getId();
        if (itemId == 1001) {
            Intent bookmarkActivity = new Intent(rss.activity, ActivityBookmark.class);
            rss.startActivity(bookmarkActivity);
        } else if (itemId == 1002) {
            // The check goes back to the last group row, since the store entry is not a group and
            // should not stay highlighted.
            rss.drawerList.setItemChecked(rss.drawerCheckedIndex, true);
            Uri uri = Uri.parse("market://details?id=" + rss.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // The market: link needs a store app; without one, ActivityNotFoundException leads to
            // the web store page.
            try {
                rss.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                rss.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + rss.getPackageName())));
            }
        } else {
            rss.groupId = itemId;
            // Remembered so a later store tap can restore the highlight to this row.
            rss.drawerCheckedIndex = position;
            SharedPreferences.Editor editor = rss.prefs.edit();
            editor.putInt("groupID", rss.groupId);
            // commit stores the group synchronously before loadChannels runs.
            editor.commit();
            rss.loadChannels();
        }
        rss.drawerLayout.closeDrawers();
    }
}
