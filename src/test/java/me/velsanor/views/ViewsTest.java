package me.velsanor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.stats.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.velsanor.thekoreaherald.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scrollingTheReaderMovesTheImageByAFractionOfTheScroll() {
        View root = LayoutInflater.from(context).inflate(R.layout.readlayout, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 100);
        root.findViewById(R.id.scroller).scrollTo(0, 190);
        // default initial factor 1.9, no fading
        assertEquals(100f, root.findViewById(R.id.imagecontainer).getTranslationY(), 0.01f);
        assertEquals(1f, root.findViewById(R.id.imagecontainer).getAlpha(), 0f);

        ParallaxNestedScrollView scroller = new ParallaxNestedScrollView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.initialFactor, "4").addAttribute(R.attr.alphaFactor, "2").build());
        LinearLayout contents = new LinearLayout(context);
        View first = new View(context);
        contents.addView(first);
        scroller.addView(contents);
        scroller.onFinishInflate();
        scroller.onScrollChanged(0, 100, 0, 0);
        assertEquals(25f, first.getTranslationY(), 0.01f);
        assertEquals(0.5f, first.getAlpha(), 0.01f);
    }

    @Test
    public void squareImageViewTakesItsWidthAsHeight() {
        SquareImageView view = new SquareImageView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, view.getMeasuredHeight());
    }

    @Test
    public void statsFlagsDefaultTo100() {
        assertEquals(100, (int) c.a.get());
        assertEquals(100, (int) c.b.get());
    }
}
