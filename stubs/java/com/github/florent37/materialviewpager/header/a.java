// Stand-in for the unserved MaterialViewPager library: one header design, a background colour
// resource and an image given either as a url or as a drawable.
package com.github.florent37.materialviewpager.header;

import android.graphics.drawable.Drawable;

public class a {

    private final int colorRes;
    private final String imageUrl;
    private final Drawable imageDrawable;

    private a(int colorRes, String imageUrl, Drawable imageDrawable) {
        this.colorRes = colorRes;
        this.imageUrl = imageUrl;
        this.imageDrawable = imageDrawable;
    }

    public static a a(int colorRes, String imageUrl) {
        return new a(colorRes, imageUrl, null);
    }

    public static a a(int colorRes, Drawable drawable) {
        return new a(colorRes, null, drawable);
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }
}
