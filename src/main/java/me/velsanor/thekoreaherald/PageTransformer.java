package me.velsanor.thekoreaherald;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades pages in and out while swiping between articles.
 */
class PageTransformer implements ViewPager.PageTransformer {

    PageTransformer(ActivityViewPager activity) {
    }

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 or 1 one page away
        if (Math.abs(position) <= 1) {
            page.setAlpha(1 - Math.abs(position));
        } else {
            page.setAlpha(0);
        }
    }
}
