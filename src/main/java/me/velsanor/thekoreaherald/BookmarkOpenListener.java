/*
 * Opens a tapped bookmark in ActivityViewPager, passing the whole bookmarks list, the tapped index
 * as start page, and isBookmark true. With that flag the pager skips the channel lookup and titles
 * itself "Bookmark".
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.velsanor.thekoreaherald.adapter.OnItemClickListener;

class BookmarkOpenListener implements OnItemClickListener {

    final ActivityBookmark bookmark;

    BookmarkOpenListener(ActivityBookmark activityBookmark) {
        bookmark = activityBookmark;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent myIntent = new Intent(bookmark.activity, ActivityViewPager.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("feeds", bookmark.bookmarks);
        bundle.putInt("position", position);
        bundle.putBoolean("isBookmark", true);
        myIntent.putExtras(bundle);
        bookmark.startActivity(myIntent);
    }
}
