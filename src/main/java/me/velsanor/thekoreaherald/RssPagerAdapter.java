/*
 * Pager adapter for ActivityRss that builds one FeedFragment per entry of rss.channels, passing
 * the channel id and page index, and uses channel titles as page titles. The count is read live
 * from channels, so a ViewPager needs notifyDataSetChanged after the list changes.
 */
package me.velsanor.thekoreaherald;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import me.velsanor.thekoreaherald.fragment.FeedFragment;

class RssPagerAdapter extends FragmentStatePagerAdapter {

    final ActivityRss rss;

    RssPagerAdapter(ActivityRss activityRss, FragmentManager fragmentManager) {
        super(fragmentManager);
        rss = activityRss;
    }

    @Override
    public Fragment getItem(int position) {
        return FeedFragment.newInstance(rss.channels.get(position).getId(), position);
    }

    @Override
    public int getCount() {
        return rss.channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rss.channels.get(position).getTitle();
    }
}
