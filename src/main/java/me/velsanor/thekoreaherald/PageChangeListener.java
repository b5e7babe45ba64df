package me.velsanor.thekoreaherald;

import android.support.v4.view.ViewPager;

/**
 * Keeps url, position and the bookmark menu in step with the shown page. It also finishes any
 * action mode left open.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ActivityViewPager pager;

    PageChangeListener(ActivityViewPager activityViewPager) {
        pager = activityViewPager;
    }

    @Override
    public void onPageSelected(int pos) {
        // Negative positions are ignored.
        if (pos >= 0) {
            pager.url = pager.feeds.get(pos).getUrl();
            pager.position = pos;
            pager.invalidateOptionsMenu();
            if (pager.actionMode != null) {
                pager.actionMode.finish();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
