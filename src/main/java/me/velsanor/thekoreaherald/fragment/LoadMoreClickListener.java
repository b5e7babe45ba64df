/*
 * Sends taps on the footer's load-more control to FeedFragment.loadMore, which ignores them while
 * a page request is pending.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final FeedFragment fragment;

    LoadMoreClickListener(FeedFragment feed) {
        fragment = feed;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMore();
    }
}
