/*
 * Retries a failed first load through fetchRss(false), which shows the progress panel again and
 * refetches the channel.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FeedFragment fragment;

    RetryClickListener(FeedFragment feed) {
        fragment = feed;
    }
    @Override
    public void onClick(View v) {
        fragment.fetchRss(false);
    }
}
