/*
 * RecyclerView decoration that insets each item by spacing pixels on left, right and bottom.
 * RecyclerView zeroes the rect before asking, so the top stays 0. With spacing 16, adjacent items
 * are 16 px apart vertically.
 */
package me.velsanor.thekoreaherald;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    final ActivityBookmark bookmark;

    private int spacing;

    public SpacingItemDecoration(ActivityBookmark activityBookmark, int spacing) {
        bookmark = activityBookmark;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // We can supply forced insets for each item view here in the Rect
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
