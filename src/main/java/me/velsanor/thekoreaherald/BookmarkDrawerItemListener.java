/*
 * Handles taps in the bookmark screen's drawer by the tapped item's id. Id 1001 does nothing, and
 * 1002 opens the app's store page with a web fallback. Any other id is a group id: it is saved
 * under "groupID" and ActivityRss is started. The drawer closes after every tap.
 */
package me.velsanor.thekoreaherald;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class BookmarkDrawerItemListener implements AdapterView.OnItemClickListener {

    final ActivityBookmark bookmark;

    BookmarkDrawerItemListener(ActivityBookmark activityBookmark) {
        bookmark = activityBookmark;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int itemId = bookmark.drawerItems.get(position).getId();
        switch (itemId) {
            // 1001 is the bookmark entry (DrawerItemClickListener opens this screen for it), so
            // tapping it here changes nothing.
            case 1001:
                break;
            case 1002:
                // Row 0 is checked again so the highlight does not stay on the store row.
                bookmark.navigationList.setItemChecked(0, true);
                Uri uri = Uri.parse("market://details?id=" + bookmark.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The market: link needs a store app; if none handles it, the same page opens as a
                // web link.
                try {
                    bookmark.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    bookmark.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + bookmark.getPackageName())));
                }
                break;
            default:
                bookmark.groupId = itemId;
                SharedPreferences.Editor editor = bookmark.prefs.edit();
                editor.putInt("groupID", bookmark.groupId);
                // commit writes synchronously, so the new group id is stored before ActivityRss
                // starts.
                editor.commit();
                Intent rssActivity = new Intent(bookmark.activity, ActivityRss.class);
                // CLEAR_TOP finishes activities above an existing ActivityRss in the task,
                // including this one, instead of stacking a new copy.
                rssActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bookmark.startActivity(rssActivity);
                break;
        }
        bookmark.drawerLayout.closeDrawers();
    }
}
