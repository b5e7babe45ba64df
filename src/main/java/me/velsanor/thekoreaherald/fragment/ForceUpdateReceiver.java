/*
 * Reloads the feed when a "forceUpdate" local broadcast names this fragment's pager position. If
 * no adapter exists yet it does a full load, otherwise a pull-to-refresh; a broadcast without a
 * position extra counts as position 0.
 */
package me.velsanor.thekoreaherald.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForceUpdateReceiver extends BroadcastReceiver {
    final FeedFragment fragment;

    ForceUpdateReceiver(FeedFragment feed) {
        fragment = feed;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("position", 0);
        if(position == fragment.position) {
            if (fragment.feedAdapter == null) {
                fragment.fetchRss(false);
            } else {
                fragment.fetchRss(true);
            }
        }
    }
}
