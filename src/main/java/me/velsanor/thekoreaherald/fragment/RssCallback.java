/*
 * Handles the channel download started by fetchRss. On failure it shows the retry panel for a full
 * load, or only stops the spinner for a refresh, and clears rssFuture so another fetch can start.
 * On success it makes sure items exists and passes the body to startRssLoad for parsing.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

class RssCallback implements FutureCallback<String> {
    final FeedFragment fragment;

    RssCallback(FeedFragment feed) {
        fragment = feed;
    }
    @Override
    public void onCompleted(Exception e, String result) {
        if (e != null) {
            e.printStackTrace();
            if(!fragment.refreshing) {
                fragment.progressText.setText("Error Loading News Channel");
                fragment.retryButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.swipeRefresh.setEnabled(false);
            } else {
                fragment.swipeRefresh.setRefreshing(false);
            }
            fragment.rssFuture = null;
            return;
        }

        // RssTask.updateFeed adds to items in its refresh branch without a null check, so the list
        // must exist before parsing starts.
        if (fragment.items == null) fragment.items = new ArrayList<>();
        fragment.progressText.setText("Processing Feed");

        fragment.startRssLoad(result);
    }
}
