/*
 * Draws one horizontal line per page of an attached ViewPager's adapter, centred in the padded
 * area, with the current page's line highlighted. setViewPager registers the view as the pager's
 * page-change listener and copies its current item. After that, onPageSelected keeps currentPage
 * in step, and setCurrentItem drives the pager the other way. Nothing is drawn until a pager whose
 * adapter has pages is attached.
 */
package de.evvono.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator for a ViewPager: one line per page, side by side and centred, the current page's
 * line drawn in the selected colour.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * The stroke width lives only in these two paints, and onMeasure reads paintSelected's width
     * to size the view's height.
     */
    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Not clamped to the page count, so an index outside 0 to count minus 1 highlights no line.
     */
    private int currentPage;
    private float lineWidth;
    private float gapWidth;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        paintSelected.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        paintUnselected.setColor(color);
        invalidate();
    }

    /** Thickness of the lines, in pixels. */
    public void setStrokeWidth(int strokeWidth) {
        paintSelected.setStrokeWidth(strokeWidth);
        paintUnselected.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /** Space between two lines, in pixels. */
    public void setGapWidth(float gapWidth) {
        this.gapWidth = gapWidth;
        invalidate();
    }

    /** Length of each line, in pixels. */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager first stops its page changes from moving this highlight.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public int getCurrentItem() {
        return currentPage;
    }

    /** Moves the pager, when one is set, and the highlighted line to item. */
    public void setCurrentItem(int item) {
        currentPage = item;
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the stroke width rounded up plus vertical padding: stroke 3.5 with padding 4
        // and 4 gives 12. resolveSize then fits that to the parent's spec.
        int height = (int) Math.ceil(paintSelected.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        float lineAndGap = lineWidth + gapWidth;
        // With 3 pages, lineWidth 20 and gapWidth 10, total is 3 x 30 - 10 = 80. In a 200 px wide
        // unpadded view, left is then 60 and the lines span 60-80, 90-110 and 120-140.
        float total = count * lineAndGap - gapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * lineAndGap;
            canvas.drawLine(start, y, start + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }

    /**
     * Left empty, so the highlight jumps on selection instead of following a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
