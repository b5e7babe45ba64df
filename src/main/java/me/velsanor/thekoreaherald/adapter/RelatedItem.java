/*
 * A Parcelable value of five strings for a related article link. writeToParcel writes title, url,
 * guid, imageUrl and excerpt, and the Parcel constructor reads them back in that same order.
 * Changing one order without the other would shift values into the wrong fields. The
 * three-argument constructor sets the image and the excerpt to empty strings.
 */
package me.velsanor.thekoreaherald.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A related article link shown under an article. Any field may be null.
 */
public class RelatedItem implements Parcelable {

    /**
     * Lets Bundle and Intent code rebuild RelatedItem objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RelatedItem> CREATOR = new Parcelable.Creator<RelatedItem>() {
        @Override
        public RelatedItem createFromParcel(Parcel in) {
            return new RelatedItem(in);
        }

        @Override
        public RelatedItem[] newArray(int size) {
            return new RelatedItem[size];
        }
    };

    private String title;
    private String url;
    private String guid;
    private String imageUrl;
    private String excerpt;

    public RelatedItem(String title, String url, String guid) {
        this(title, url, guid, "", "");
    }

    public RelatedItem(String title, String url, String guid, String imageUrl, String excerpt) {
        this.title = title;
        this.url = url;
        this.guid = guid;
        this.imageUrl = imageUrl;
        this.excerpt = excerpt;
    }

    private RelatedItem(Parcel in) {
        title = in.readString();
        url = in.readString();
        guid = in.readString();
        imageUrl = in.readString();
        excerpt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(url);
        out.writeString(guid);
        out.writeString(imageUrl);
        out.writeString(excerpt);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter: the title can be replaced after construction, the other fields cannot.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getGuid() {
        return guid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExcerpt() {
        return excerpt;
    }
}
