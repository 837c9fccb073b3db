/*
 * Builds one TextView per pager page inside a horizontally scrolling LinearLayout and draws a
 * footer line under the current title. setViewPager registers this view as the pager's page change
 * listener and builds the titles. Each page change then recolours, bolds and centres the current
 * title, and every pager callback is passed on to the listener set with setOnPageChangeListener.
 */
package com.prirero.android.ui.views.agenda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The titles of a pager's pages in a row above it: the current page's title in the selected colour
 * (underlined by the footer unless its style is None); a tap on a title shows that page.
 */
public class TitlePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * dispatchDraw only tests for None, so Triangle and Underline draw the same straight line.
     */
    public enum IndicatorStyle { None, Triangle, Underline }

    private final LinearLayout titles;
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorStyle footerIndicatorStyle = IndicatorStyle.Underline;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int textColor = 0xff808080;
    private int selectedColor = 0xff000000;
    /**
     * Stored in pixels, converted from dp in setTitlePadding. Titles get four times this left and
     * right and twice it top and bottom, e.g. 2 dp at density 2 gives 16 px and 8 px.
     */
    private int titlePadding;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the row to the full width when the titles are narrower, so
        // centre gravity can centre them.
        setFillViewport(true);
        titles = new LinearLayout(context);
        titles.setGravity(Gravity.CENTER);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The footer stroke is 4 dp in pixels, e.g. 8 px at density 2.
        footerPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getFooterColor() {
        return footerPaint.getColor();
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    public IndicatorStyle getFooterIndicatorStyle() {
        return footerIndicatorStyle;
    }

    public void setFooterIndicatorStyle(IndicatorStyle style) {
        footerIndicatorStyle = style;
        invalidate();
    }

    /**
     * Colour and padding changes rebuild the titles, because these values are applied only when
     * titles are created and selected.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    public void setTitlePadding(float padding) {
        titlePadding = (int) (padding * getResources().getDisplayMetrics().density);
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * There is one forwarding slot, so a later call replaces the earlier listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the titles of the pager's current pages again. */
    public void notifyDataSetChanged() {
        titles.removeAllViews();
        // Without a pager or an adapter the count is 0 and the row stays empty.
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setPadding(titlePadding * 4, titlePadding * 2, titlePadding * 4, titlePadding * 2);
            // A tap only moves the pager; the highlight follows through onPageSelected.
            title.setOnClickListener(v -> viewPager.setCurrentItem(page));
            titles.addView(title);
        }
        // Re-applies the highlight to the pager's current page after the rebuild.
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void select(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView title = (TextView) titles.getChildAt(i);
            title.setTextColor(i == position ? selectedColor : textColor);
            title.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View current = titles.getChildAt(position);
        if (current != null) {
            // Centres the title on screen. E.g. with the view 1000 px wide and a 200 px title at
            // 1200, it scrolls to 1200 - 400 = 800, putting the title at 400 to 600. An
            // out-of-range position finds no child and does not scroll.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = viewPager != null ? titles.getChildAt(viewPager.getCurrentItem()) : null;
        if (current != null && footerIndicatorStyle != IndicatorStyle.None) {
            // Half the stroke is subtracted so the whole line stays inside the bottom edge.
            float y = getHeight() - footerPaint.getStrokeWidth() / 2;
            canvas.drawLine(current.getLeft(), y, current.getRight(), y, footerPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight moves before the forwarded listener hears of the page.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
