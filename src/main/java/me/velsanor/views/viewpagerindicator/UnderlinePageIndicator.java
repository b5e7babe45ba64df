/*
 * Draws a bar under a ViewPager. The bar is the view width divided by the page count, and its left
 * edge follows the scroll. setViewPager registers this view as a page listener. Each
 * onPageScrolled stores the page plus its offset, redraws and passes the event on, and the other
 * two callbacks also pass theirs on. Nothing is drawn until a pager whose adapter has at least one
 * page is set.
 */
package me.velsanor.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import me.velsanor.thekoreaherald.R;

/**
 * A bar under the pager, one page wide, that follows the scroll position. Page events are passed
 * on to the listener set with setOnPageChangeListener.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    // current page plus the scroll offset towards the next one
    private float position;
    private Paint paint = new Paint();

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Redraws so the bar shows as soon as a pager is attached.
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;

        // With a view 300 px wide, 3 pages and position 1.5, each page is 100 px, so the bar spans
        // 150 to 250 px.
        float width = getWidth() / (float) adapter.getCount();
        float left = position * width;
        canvas.drawRect(left, 0, left + width, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position + positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page does not move the bar; only onPageScrolled changes the position.
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
