/*
 * Handles the footer's go-to-top control by hiding the footer and smoothly scrolling the list back
 * to its first position.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

class GoTopClickListener implements View.OnClickListener {
    final FeedFragment feed;

    GoTopClickListener(FeedFragment f) {
        feed = f;
    }
    @Override
    public void onClick(View v) {
        feed.footer.setVisibility(View.GONE);
        feed.recyclerView.smoothScrollToPosition(0);
    }
}
