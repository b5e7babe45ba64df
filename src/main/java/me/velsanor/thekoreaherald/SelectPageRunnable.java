/*
 * Replays onPageSelected for the pager's position field. ActivityViewPager.setupPager posts it 500
 * ms after the first jump, so the first page's url and bookmark menu are set.
 */
package me.velsanor.thekoreaherald;

import android.support.v4.view.ViewPager;

class SelectPageRunnable implements Runnable {

    final ActivityViewPager pager;

    final ViewPager.OnPageChangeListener listener;

    SelectPageRunnable(ActivityViewPager activityViewPager, ViewPager.OnPageChangeListener mListener) {
        pager = activityViewPager;
        listener = mListener;
    }

    public void run() {
        listener.onPageSelected(pager.position);
    }
}
