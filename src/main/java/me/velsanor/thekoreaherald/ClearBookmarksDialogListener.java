/*
 * Dialog button handler that deletes every favorite in the database, then detaches the adapter and
 * sets bookmarks to null so the list shows nothing.
 */
package me.velsanor.thekoreaherald;

import android.content.DialogInterface;

class ClearBookmarksDialogListener implements DialogInterface.OnClickListener {

    final ActivityBookmark bookmark;

    ClearBookmarksDialogListener(ActivityBookmark activityBookmark) {
        bookmark = activityBookmark;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        bookmark.database.clearFavorites();

        // clear global variable
        bookmark.recyclerView.setAdapter(null);
        bookmark.bookmarks = null;
    }
}
