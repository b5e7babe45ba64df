/*
 * Moves a view by changing its layout position, used by the parallax scroll view on versions
 * without property translation.
 */
package me.velsanor.views;

import android.view.View;

public class ParallaxChild extends ParallaxItem {

    final ParallaxNestedScrollView scrollView;

    public ParallaxChild(ParallaxNestedScrollView scrollView, View view) {
        super(view);
        this.scrollView = scrollView;
    }

    @Override
    protected void applyOffset(View view, float newOffset) {
        // offsetTopAndBottom moves relative to the current position, so only the change is
        // applied: with offset 10 and newOffset 25.7, the view moves by 15 and offset becomes 25.
        view.offsetTopAndBottom((int)newOffset - offset);
        offset = (int)newOffset;
    }

}
