/*
 * Carries what the parsing step needs from the fragment: the downloaded body, the channel's
 * section, id and type, whether this is a refresh, and the adapter used to skip items already
 * shown.
 */
package me.velsanor.thekoreaherald.fragment;

import me.velsanor.thekoreaherald.adapter.FeedAdapter;

class RssRequest {
    final FeedFragment fragment;
    String content;
    String section;
    int channelId;
    boolean refresh;
    FeedAdapter adapter;
    String type;

    public RssRequest(FeedFragment feed, String c, String sec, int id, Boolean refresh, FeedAdapter adp, String type) {
        this.fragment = feed;
        this.content = c;
        this.section = sec;
        this.channelId = id;
        this.refresh = refresh;
        this.adapter = adp;
        this.type = type;
    }
}
