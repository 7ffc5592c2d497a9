// Stand-in for com.appyvet.materialrangebar.RangeBar (the Material RangeBar library), which is not
// served here. Written from the app's calls: ticks from tickStart to tickEnd every tickInterval, a
// left and a right pin on tick indices, pin values, a change listener, and simple touch dragging;
// the XML tick attributes app:mrb_tickStart/mrb_tickEnd/mrb_tickInterval (declared in res/values/attrs.xml).
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    private static final String TAG = "RangeBar";

    /** Told whenever a pin moves to another tick. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private float tickStart = 1;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private int leftIndex = 0;
    private int rightIndex = getTickCount() - 1;
    private OnRangeBarChangeListener listener;

    /** The pin being dragged: -1 none, 0 left, 1 right. */
    private int draggedPin = -1;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        activePaint.setColor(0xFFE53935);
        activePaint.setStrokeWidth(4 * density);
        // The library's XML tick attributes (app:mrb_tickStart, mrb_tickEnd, mrb_tickInterval).
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "mrb_tickStart": tickStart = attrs.getAttributeFloatValue(i, tickStart); break;
                case "mrb_tickEnd": tickEnd = attrs.getAttributeFloatValue(i, tickEnd); break;
                case "mrb_tickInterval": tickInterval = attrs.getAttributeFloatValue(i, tickInterval); break;
                default: break;
            }
        }
        rightIndex = getTickCount() - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public float getTickInterval() {
        return tickInterval;
    }

    /** A new first tick puts both pins back on the ends. */
    public void setTickStart(float tickStart) {
        if (tickStart >= tickEnd) {
            Log.e(TAG, "tickStart " + tickStart + " must be less than tickEnd " + tickEnd);
            return;
        }
        this.tickStart = tickStart;
        resetPins();
    }

    /** A new last tick puts both pins back on the ends. */
    public void setTickEnd(float tickEnd) {
        if (tickEnd <= tickStart) {
            Log.e(TAG, "tickEnd " + tickEnd + " must be greater than tickStart " + tickStart);
            return;
        }
        this.tickEnd = tickEnd;
        resetPins();
    }

    /** A new interval puts both pins back on the ends. */
    public void setTickInterval(float tickInterval) {
        if (tickInterval <= 0) {
            Log.e(TAG, "tickInterval " + tickInterval + " must be positive");
            return;
        }
        this.tickInterval = tickInterval;
        resetPins();
    }

    public int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public String getLeftPinValue() {
        return getPinValue(leftIndex);
    }

    public String getRightPinValue() {
        return getPinValue(rightIndex);
    }

    /** Puts the pins on the given tick indices; indices outside the ticks are refused. */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        if (leftPinIndex < 0 || leftPinIndex >= getTickCount() || rightPinIndex < 0 || rightPinIndex >= getTickCount()) {
            throw new IllegalArgumentException("Pin index left " + leftPinIndex + " or right "
                    + rightPinIndex + " is out of bounds 0.." + (getTickCount() - 1));
        }
        leftIndex = leftPinIndex;
        rightIndex = rightPinIndex;
        notifyChanged();
    }

    /** Puts the right pin on the tick of pinValue, the left one on the first tick (seek bar use). */
    public void setSeekPinByValue(float pinValue) {
        if (pinValue < tickStart || pinValue > tickEnd) {
            throw new IllegalArgumentException("Pin value " + pinValue + " is out of bounds "
                    + tickStart + ".." + tickEnd);
        }
        leftIndex = 0;
        rightIndex = Math.round((pinValue - tickStart) / tickInterval);
        notifyChanged();
    }

    /** The value of the tick at tickIndex: whole numbers without a fraction ("10", "2.5"). */
    public String getPinValue(int tickIndex) {
        float value = tickIndex == getTickCount() - 1 ? tickEnd : tickStart + tickIndex * tickInterval;
        if (value == Math.ceil(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex,
                    getPinValue(leftIndex), getPinValue(rightIndex));
        }
        invalidate();
    }

    private float barLeft() {
        return getPaddingLeft() + 12 * density;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float tickX(int index) {
        int segments = Math.max(getTickCount() - 1, 1);
        return barLeft() + (barRight() - barLeft()) * index / segments;
    }

    private int nearestTick(float x) {
        int segments = Math.max(getTickCount() - 1, 1);
        float width = Math.max(barRight() - barLeft(), 1);
        int index = Math.round((x - barLeft()) / width * segments);
        return Math.max(0, Math.min(getTickCount() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        float left = tickX(leftIndex);
        float right = tickX(rightIndex);
        canvas.drawLine(left, y, right, y, activePaint);
        canvas.drawCircle(left, y, 8 * density, activePaint);
        canvas.drawCircle(right, y, 8 * density, activePaint);
    }

    /** Down takes the pin nearest to the finger, move drags it from tick to tick, up lets go. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                draggedPin = Math.abs(x - tickX(leftIndex)) <= Math.abs(x - tickX(rightIndex)) ? 0 : 1;
                if (leftIndex == rightIndex) {
                    // Both pins on one tick: the finger's side decides which one moves.
                    draggedPin = x < tickX(leftIndex) ? 0 : 1;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                movePin(nearestTick(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                movePin(nearestTick(event.getX()));
                draggedPin = -1;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggedPin = -1;
                return true;
            default:
                return false;
        }
    }

    private void movePin(int tick) {
        if (draggedPin == 0 && tick != leftIndex && tick <= rightIndex) {
            leftIndex = tick;
            notifyChanged();
        } else if (draggedPin == 1 && tick != rightIndex && tick >= leftIndex) {
            rightIndex = tick;
            notifyChanged();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
