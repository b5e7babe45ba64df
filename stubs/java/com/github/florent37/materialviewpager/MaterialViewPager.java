// Stand-in for the unserved MaterialViewPager library: a vertical layout of toolbar, header
// (background image plus the view's XML children), tab strip and view pager. The header design
// for each selected page comes from the Listener.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class MaterialViewPager extends LinearLayout {

    /** Gives the header design for a page; null keeps the current header. */
    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    private Toolbar toolbar;
    FrameLayout header;
    private ImageView headerImage;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private Listener listener;

    public MaterialViewPager(Context context) {
        super(context);
        build(context);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        toolbar = new Toolbar(context);
        // Keeps the toolbar drawn above the header when the header slides up.
        toolbar.setElevation(4 * density);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        header = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));

        tabStrip = new PagerSlidingTabStrip(context);
        // White titles read on the design colour that apply() gives the strip.
        tabStrip.setTextColor(Color.WHITE);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // addOnPageChangeListener, because the tab strip takes setOnPageChangeListener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    apply(listener.getHeaderDesign(position));
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML come after the four built ones; they go into the header,
        // above its background image.
        List<View> children = new ArrayList<>();
        for (int i = 4; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        for (View child : children) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            FrameLayout.LayoutParams headerLp = new FrameLayout.LayoutParams(lp);
            headerLp.gravity = lp.gravity;
            removeView(child);
            header.addView(child, headerLp);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return tabStrip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        // The first page is shown without a page-selected event.
        apply(listener.getHeaderDesign(viewPager.getCurrentItem()));
    }

    private void apply(HeaderDesign design) {
        if (design == null) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), design.getColorRes());
        toolbar.setBackgroundColor(color);
        header.setBackgroundColor(color);
        tabStrip.setBackgroundColor(color);
        if (design.getDrawable() != null) {
            headerImage.setImageDrawable(design.getDrawable());
        } else {
            Ion.with(headerImage).load(design.getImageUrl());
        }
    }
}
