/*
 * Parses a downloaded channel body and merges the result into FeedFragment: c unpacks an
 * RssRequest and runs parseItems, and a passes the resulting list and the fragment to updateFeed.
 * Parsing goes through the static BaseFragment.parser, so it must already be set, as
 * FeedFragment.onActivityCreated does.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RssItem;
import me.velsanor.util.AppUtils;

class RssTask extends com.a.a.g {
    @Override
    public void a(Object fragment, Object results) {
        updateFeed((FeedFragment)fragment, (ArrayList<RssItem>)results);
    }

    @Override
    public Object c(Object requests) {
        return parseItems((RssRequest)requests);
    }

    /**
     * Type "rss" selects parseRss, "html" selects parseHtmlItemsCached, and any other value
     * selects parseJson.
     */
    public ArrayList<RssItem> parseItems(RssRequest req) {
        ArrayList<RssItem> items = req.type.equals("rss") ?
                BaseFragment.parser.parseRss(req.channelId, req.content, req.section) :
                (req.type.equals("html") ?
                        BaseFragment.parser.parseHtmlItemsCached(req.channelId, req.content, req.section) :
                        BaseFragment.parser.parseJson(req.channelId, req.content, req.section));

        ArrayList<RssItem> newitems = new ArrayList<>();

        for (RssItem item : items) {
            // On refresh only items missing from the adapter are kept, each inserted at index 0,
            // which reverses their order: new items A, B, C come out as C, B, A.
            if (req.refresh) {
                if (!req.adapter.contains(item)) {
                    newitems.add(0, item);
                }
            } else {
                newitems.add(item);
            }
        }

        return newitems;
    }

    public void updateFeed(FeedFragment fragment, ArrayList<RssItem> newitems) {
        if (newitems.size() > 0) {
            // The last update time is stored in seconds, which is what loadFeeds compares against
            // its 30-minute window.
            long unix = System.currentTimeMillis() / 1000L;
            fragment.database.updateChannelLastUpdate(fragment.channel.getId(), unix);

            // A refresh puts new items at the front and updates the existing adapter; a full load
            // appends and lets showFeeds build the adapter and reveal the list.
            if (fragment.refreshing) {
                fragment.items.addAll(0, newitems);
                fragment.feedAdapter.notifyDataSetChanged();
                fragment.swipeRefresh.setRefreshing(false);
                fragment.rssFuture = null;
            } else {
                if (fragment.items == null) fragment.items = new ArrayList<>();
                fragment.items.addAll(newitems);
                fragment.showFeeds();
            }
        } else {
            // An empty refresh only reports that there are no new items. An empty full load is
            // shown as an error and drops the adapter, so the next force-update broadcast does a
            // full load.
            if (fragment.refreshing) {
                fragment.swipeRefresh.setRefreshing(false);
                AppUtils.showToast(fragment.getActivity(), "No new item", true);
            } else {
                fragment.progressText.setText("Error Loading News Channel");
                fragment.retryButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.swipeRefresh.setEnabled(false);
                fragment.feedAdapter = null;
            }
        }

        fragment.rssFuture = null;
    }
}
