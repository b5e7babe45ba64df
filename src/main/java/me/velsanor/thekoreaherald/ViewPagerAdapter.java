/*
 * Pager adapter for ActivityViewPager that builds one ArticleFragment per entry of pager.feeds,
 * passing the item and its index. The count is the list size, so an empty list shows no pages.
 * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
 */
package me.velsanor.thekoreaherald;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import me.velsanor.thekoreaherald.fragment.ArticleFragment;

class ViewPagerAdapter extends FragmentStatePagerAdapter {

    final ActivityViewPager pager;

    ViewPagerAdapter(ActivityViewPager activityViewPager, FragmentManager fragmentManager) {
        super(fragmentManager);
        pager = activityViewPager;
    }

    @Override
    public Fragment getItem(int position) {
        return ArticleFragment.newInstance(pager.feeds.get(position), position);
    }

    @Override
    public int getCount() {
        return pager.feeds.size();
    }
}
