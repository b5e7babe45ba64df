/*
 * A NestedScrollView that moves the first childCount children of its single content ViewGroup more
 * slowly than the scroll, each by a larger divisor, and can also fade them. Factors come from the
 * ParallaxScroll XML attributes. The children are wrapped once after inflation, and each scroll
 * change recomputes and commits every wrapped child's offset and alpha.
 */
package me.velsanor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.R;

public class ParallaxNestedScrollView extends NestedScrollView {

    /**
     * Number of leading children of the content layout that get parallax.
     */
    private int childCount = 1;
    /**
     * Multiplier applied to the divisor for each following child.
     */
    private float factorStep = 1.9f;
    private float initialFactor = 1.9f;
    private float alphaFactor = -1f;
    private ArrayList<ParallaxItem> parallaxItems = new ArrayList<ParallaxItem>();

    /**
     * Built without attributes, so the field defaults stay in effect.
     */
    public ParallaxNestedScrollView(Context context) {
        super(context);
    }

    public ParallaxNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ParallaxNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * The defaults match the field initializers, and an alpha of -1 disables fading.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScroll);
        initialFactor = a.getFloat(R.styleable.ParallaxScroll_initialFactor, 1.9f);
        alphaFactor = a.getFloat(R.styleable.ParallaxScroll_alphaFactor, -1f);
        factorStep = a.getFloat(R.styleable.ParallaxScroll_factorStep, 1.9f);
        childCount = a.getInt(R.styleable.ParallaxScroll_childCount, 1);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    /**
     * Runs only from onFinishInflate, so children added later are not wrapped; e.g. childCount 3
     * with 2 real children wraps 2.
     */
    private void setupChildren() {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup contents = (ViewGroup) getChildAt(0);
            int count = Math.min(childCount, contents.getChildCount());
            for (int i = 0; i < count; i++) {
                ParallaxChild item = new ParallaxChild(this, contents.getChildAt(i));
                parallaxItems.add(item);
            }
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int ox, int oy) {
        super.onScrollChanged(x, y, ox, oy);
        // With the defaults, scrolling to y=380 moves the first child by 380/1.9 = 200 and the
        // second by 380/3.61, about 105.
        float factor = initialFactor;
        float alpha = alphaFactor;
        for (ParallaxItem item : parallaxItems) {
            // commitAnimations applies the fades queued when supportsTranslation is false
            item.translate(y / factor);
            factor *= factorStep;
            if (alpha != -1f) {
                // Alpha is 100/(y*alpha), e.g. alphaFactor 2 at y=100 gives 0.5 for the first
                // child; at y=0 it is 1.
                item.fade((y > 0 ? 100f / (y*alpha) : 1f));
                // Dividing by alphaFactor gives successive children the multipliers alphaFactor,
                // 1, 1/alphaFactor and so on, e.g. 2, 1, 0.5.
                alpha /= alphaFactor;
            }
            item.commitAnimations();
        }
    }
}
