/*
 * Shows the footer when the list is scrolled near its end and hides it otherwise, and decides
 * whether the load-more button appears in it.
 */
package me.velsanor.thekoreaherald.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollListener extends RecyclerView.OnScrollListener {
    final FeedFragment fragment;

    ScrollListener(FeedFragment feed) {
        fragment = feed;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = fragment.layoutManager.getItemCount();
        int pastVisibleItems = fragment.layoutManager.findFirstVisibleItemPosition();

        // With 20 items, 6 children on screen and the first visible at 13, 20 - 6 = 14 <= 14, so
        // the footer shows; with the first visible at 10 it stays hidden.
        if ( (totalItemCount - visibleItemCount) <= (pastVisibleItems + 1) ) {
            // show footer
            fragment.footer.setVisibility(View.VISIBLE);
            // While a page request is pending, the button's visibility is left as it is.
            if (fragment.loadMoreFuture == null) {
                // show loadmore button or don't when no more item
                if (fragment.loadMorePage < 5) {
                    fragment.loadMoreButton.setVisibility(View.VISIBLE);
                } else {
                    // finished loading max page = 5
                    fragment.loadMoreButton.setVisibility(View.GONE);
                }
            }
        } else {
            // hide footer
            fragment.footer.setVisibility(View.GONE);
        }
    }
}
