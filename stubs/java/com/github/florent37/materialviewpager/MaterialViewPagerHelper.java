// Stand-in for the unserved MaterialViewPager library: ties a page's list to the header of the
// activity's MaterialViewPager, so the header moves up as the list scrolls.
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MaterialViewPagerHelper {

    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView, Object listener) {
        MaterialViewPager pager = find(activity.findViewById(android.R.id.content));
        if (pager != null) {
            recyclerView.addOnScrollListener(new HeaderScrollListener(pager.header));
        }
    }

    private static MaterialViewPager find(View view) {
        if (view instanceof MaterialViewPager) {
            return (MaterialViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MaterialViewPager found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static class HeaderScrollListener extends RecyclerView.OnScrollListener {

        final View header;
        int scrolled;

        HeaderScrollListener(View header) {
            this.header = header;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolled = Math.max(0, scrolled + dy);
            header.setTranslationY(-Math.min(scrolled, header.getHeight()));
        }
    }
}
