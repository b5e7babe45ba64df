// Stand-in for the unserved MaterialViewPager library: one header design, a background colour
// resource and an image given either as a url or as a drawable.
package com.github.florent37.materialviewpager.header;

import android.graphics.drawable.Drawable;

public class HeaderDesign {

    private final int colorRes;
    private final String imageUrl;
    private final Drawable drawable;

    private HeaderDesign(int colorRes, String imageUrl, Drawable drawable) {
        this.colorRes = colorRes;
        this.imageUrl = imageUrl;
        this.drawable = drawable;
    }

    public static HeaderDesign fromColorResAndUrl(int colorRes, String imageUrl) {
        return new HeaderDesign(colorRes, imageUrl, null);
    }

    public static HeaderDesign fromColorResAndDrawable(int colorRes, Drawable drawable) {
        return new HeaderDesign(colorRes, null, drawable);
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
