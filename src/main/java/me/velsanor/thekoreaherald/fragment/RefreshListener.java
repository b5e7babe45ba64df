/*
 * Turns a swipe-to-refresh gesture into fetchRss(true), which keeps the current list and adds only
 * items the adapter lacks.
 */
package me.velsanor.thekoreaherald.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedFragment fragment;

    RefreshListener(FeedFragment feed) {
        fragment = feed;
    }
    @Override
    public void onRefresh() {
        fragment.fetchRss(true);
    }
}
