/*
 * Hides the bookmark screen's footer and smooth-scrolls the bookmark list back to the first item.
 */
package me.velsanor.thekoreaherald;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {

    final ActivityBookmark bookmark;


    ScrollToTopClickListener(ActivityBookmark activityBookmark) {
        bookmark = activityBookmark;
    }

    @Override
    public void onClick(View v) {
        bookmark.footer.setVisibility(View.GONE);
        bookmark.recyclerView.smoothScrollToPosition(0);
    }
}
