/*
 * Gives every grid cell the same spacing on its left, right and bottom edges and none on top, so
 * the vertical gap between rows comes only from the bottom offset of the cell above.
 */
package me.velsanor.thekoreaherald.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    final FeedFragment fragment;
    private int spacing;

    public GridSpacingDecoration(FeedFragment feed, int spacing) {
        fragment = feed;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
