/*
 * Receives the next page's body from loadMore, parses it as HTML items and appends them to the
 * shown list, then resets the footer. On error or an empty page loadMorePage is unchanged, so the
 * next tap asks for the same page again. Clearing loadMoreFuture on both paths is what lets
 * loadMore run again.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RssItem;

class LoadMoreCallback implements FutureCallback<String> {
    final FeedFragment fragment;

    LoadMoreCallback(FeedFragment feed) {
        fragment = feed;
    }
    @Override
    public void onCompleted(Exception e, String result) {
        if (e != null) {
            e.printStackTrace();
            fragment.loadMoreFuture = null;
            fragment.loadMoreProgress.setVisibility(View.GONE);
            fragment.footerButtons.setVisibility(View.VISIBLE);
            fragment.footer.setVisibility(View.GONE);
            return;
        }

        ArrayList<RssItem> newitems = fragment.parser.parseHtmlItems(fragment.selectedChannelId, result, fragment.channel.getSection(), false);

        ArrayList<RssItem> newItems = new ArrayList<>();

        for (RssItem item : newitems) {
            newItems.add(item);
        }

        // Size before appending, which is the index of the first new item; scrolling to position +
        // 1 brings the new page into view.
        int position = fragment.items.size();
        if (newItems.size() > 0) {
            fragment.items.addAll(newItems);
            fragment.feedAdapter.notifyDataSetChanged();

            fragment.loadMorePage++;
            fragment.recyclerView.scrollToPosition(position + 1);
        }

        fragment.loadingMore = false;
        fragment.loadMoreFuture = null;
        fragment.loadMoreProgress.setVisibility(View.GONE);
        fragment.footerButtons.setVisibility(View.VISIBLE);
        // hide footer
        fragment.footer.setVisibility(View.GONE);
    }
}
