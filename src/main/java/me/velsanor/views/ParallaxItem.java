/*
 * Base for a view that is moved and faded during parallax scrolling. On Honeycomb and later,
 * translate and fade set translationY and alpha directly. On older versions, translate defers to
 * the subclass's applyOffset and fade queues an AlphaAnimation that commitAnimations later applies
 * as one set. The view is held weakly, so calls do nothing once it has been collected.
 */
package me.velsanor.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ParallaxItem {

    /**
     * Decided once, when the class loads, from the running SDK version.
     */
    public static boolean supportsTranslation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Last offset applied through applyOffset, kept so subclasses can move the view by the
     * difference.
     */
    protected int offset = 0;
    protected WeakReference<View> viewRef;
    /**
     * Animations queued since the last commit; the methods that add and commit them are
     * synchronized.
     */
    protected List<Animation> animations = new ArrayList<Animation>();

    public ParallaxItem(View view) {
        viewRef = new WeakReference<View>(view);
    }

    @SuppressLint("NewApi")
    public void translate(float offset) {
        View view = viewRef.get();
        if (view != null) {
            if (supportsTranslation) {
                view.setTranslationY(offset);
            } else {
                applyOffset(view, offset);
            }
        }
    }

    public void fade(float value) {
        View view = viewRef.get();
        if (view != null) {
            if (supportsTranslation) {
                view.setAlpha(value);
            } else {
                fadeView(view, value);
            }
        }
    }

    protected synchronized void addAnimation(Animation animation) {
        animations.add(animation);
    }

    protected void fadeView(View view, float value) {
        // Start and end alpha are equal, so the animation simply holds the view at that alpha.
        addAnimation(new AlphaAnimation(value, value));
    }

    protected abstract void applyOffset(View view, float newOffset);

    protected synchronized void commitAnimations() {
        View view = viewRef.get();
        if (view != null) {
            // true makes the animations in the set share the set's interpolator.
            AnimationSet set = new AnimationSet(true);
            for (Animation animation : animations) {
                if (animation != null) {
                    set.addAnimation(animation);
                }
            }
            // Zero duration with fill-after applies the queued values at once and keeps them after
            // the set ends.
            set.setDuration(0);
            set.setFillAfter(true);
            view.setAnimation(set);
            set.start();
            // The queue is cleared only when the view still exists; if it is gone, queued
            // animations stay in the list.
            animations.clear();
        }
    }

}
