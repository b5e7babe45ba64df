/*
 * A value type for one feed entry, passed between screens in Parcels and sorted with COMPARATOR.
 * The Parcel constructor reads the eight kept fields in the order writeToParcel writes them, with
 * channelId as an int and pubDate as a long. The id argument of the first constructor is not kept,
 * so it does not survive a Parcel either.
 */
package me.velsanor.thekoreaherald.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * One feed entry. Parcelable so lists of it can travel in Bundles.
 */
public class RssItem implements Parcelable {

    // newest first
    public static final Comparator<RssItem> COMPARATOR = new Comparator<RssItem>() {
        @Override
        public int compare(RssItem a, RssItem b) {
            // The arguments are swapped to sort in descending order. With a.pubDate 100 and
            // b.pubDate 200 the result is positive, so a sorts after b. Items with pubDate 0 end
            // up last.
            return Long.compare(b.pubDate, a.pubDate);
        }
    };

    /**
     * Lets Bundle and Intent code rebuild RssItem objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator<RssItem>() {
        @Override
        public RssItem createFromParcel(Parcel in) {
            return new RssItem(in);
        }

        @Override
        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };

    private int channelId;
    private String title;
    private String url;
    private String imageUrl;
    private String excerpt;
    // seconds since the epoch, 0 when unknown
    private long pubDate;
    private String dateString;
    private String guid;

    // the row id of a stored item is not read from an RssItem
    public RssItem(int id, int channelId, String title, String url, String imageUrl, String excerpt,
                   long pubDate, String dateString, String guid) {
        this.channelId = channelId;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.excerpt = excerpt;
        this.pubDate = pubDate;
        this.dateString = dateString;
        this.guid = guid;
    }

    // not stored yet, so no id
    public RssItem(int channelId, String title, String url, String imageUrl, String excerpt,
                   long pubDate, String dateString, String guid) {
        // Passes 0 as the id, which the other constructor drops anyway.
        this(0, channelId, title, url, imageUrl, excerpt, pubDate, dateString, guid);
    }

    /**
     * Must read in the write order: one int, four strings, one long, then two strings.
     */
    private RssItem(Parcel in) {
        channelId = in.readInt();
        title = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        excerpt = in.readString();
        pubDate = in.readLong();
        dateString = in.readString();
        guid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(channelId);
        out.writeString(title);
        out.writeString(url);
        out.writeString(imageUrl);
        out.writeString(excerpt);
        out.writeLong(pubDate);
        out.writeString(dateString);
        out.writeString(guid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is the only field that can change after construction.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public long getPubDate() {
        return pubDate;
    }

    public String getDateString() {
        return dateString;
    }

    public String getGuid() {
        return guid;
    }
}
