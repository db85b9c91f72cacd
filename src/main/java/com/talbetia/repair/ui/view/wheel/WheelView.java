/*
 * Text wheel that draws adapter items as rows, keeps the current row centred in a shaded band and
 * colours it. A touch records where the finger went down and the item at that moment. Each move
 * turns the distance into a fractional position, which is drawn smoothly and rounded into
 * currentItem. Lifting or cancelling rounds once more, ends the drag and notifies the listener.
 * The view measures itself as wide as its widest text and five rows high.
 */
package com.talbetia.repair.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talbetia.repair.R;

/**
 * 文字滚轮
 * 显示若干行，当前项居中并在选中带内高亮；手指上下拖动切换，抬起时对齐到最近一项
 */
public class WheelView extends View {

    /** 可见行数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 文字大小 sp */
    private static final float TEXT_SIZE_SP = 16;
    /** 行高与文字大小之比（16sp 文字对应 36dp 行高） */
    private static final float ITEM_HEIGHT_RATIO = 2.25f;

    /**
     * With no adapter the count is 0, so nothing is measured or drawn but the band.
     */
    private ArrayWheelAdapter<?> adapter;
    private WheelScrollListener scrollingListener;

    /** 当前项 */
    private int currentItem;

    /** 拖动状态：按下时的 y 与当前项，以及拖动中的小数位置（以项为单位） */
    private boolean dragging;
    /**
     * The y of ACTION_DOWN; later y values are measured from it.
     */
    private float downY;
    /**
     * The item current at ACTION_DOWN; positionAt counts rows from it, not from the item the drag
     * has reached.
     */
    private int downItem;
    /**
     * This is only drawn while dragging is true; otherwise onDraw uses currentItem.
     */
    private float dragPosition;

    private final int itemHeight;
    private final TextPaint textPaint;
    private final Paint bandPaint;
    private final Paint linePaint;
    private final int textColor;
    private final int currentTextColor;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // The text size in pixels times 2.25 gives the row height. At a scaled density of 2, 16 sp
        // is 32 px and a row is 72 px.
        itemHeight = Math.round(textSize * ITEM_HEIGHT_RATIO);
        textColor = ContextCompat.getColor(context, R.color.text_gray);
        currentTextColor = ContextCompat.getColor(context, R.color.blue);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bandPaint = new Paint();
        bandPaint.setColor(ContextCompat.getColor(context, R.color.bg_gray));
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    /**
     * 设置数据，当前项回到第一项
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The old index may be past the end of the new data, so the position goes back to 0.
        // requestLayout is needed because the measured width depends on the texts.
        currentItem = 0;
        dragging = false;
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前项（不通知监听），越界时忽略
     */
    public void setCurrentItem(int index) {
        // With no adapter or an empty one, every index is refused.
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        currentItem = index;
        // Ends any drag display, so that onDraw places rows from the new index.
        dragging = false;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setScrollingListener(WheelScrollListener listener) {
        this.scrollingListener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 按拖动距离换算位置：每拖动一个行高移动一项，向上拖动显示后面的项；限制在首尾之间
     */
    private float positionAt(float y) {
        // Dragging the finger up gives a negative y delta and a larger position. For example,
        // downItem 3, itemHeight 36 and a finger 54 px higher give 3 + 54 / 36 = 4.5.
        float position = downItem - (y - downY) / itemHeight;
        // The result is clamped to [0, count − 1]. With no items the upper bound is max(0, −1) =
        // 0, so the position is 0.
        return Math.max(0, Math.min(position, Math.max(0, getItemsCount() - 1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                dragging = true;
                downY = event.getY();
                downItem = currentItem;
                dragPosition = currentItem;
                if (scrollingListener != null) {
                    scrollingListener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragPosition = positionAt(event.getY());
                    // Math.round on a float rounds half up, so 4.5 highlights item 5 while the row
                    // is still between items.
                    currentItem = Math.round(dragPosition);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps by its own y just like a lift. Without a prior ACTION_DOWN,
                // neither one changes anything.
                if (dragging) {
                    // 对齐到最近一项
                    currentItem = Math.round(positionAt(event.getY()));
                    dragging = false;
                    invalidate();
                    // The listener runs after dragging is cleared and currentItem is final, so
                    // getCurrentItem() in the callback returns the snapped item.
                    if (scrollingListener != null) {
                        scrollingListener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        // All touches are consumed, including ones that change nothing.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            // i stays within the count, where getItemText never returns null; a null item gives
            // "", which measures 0.
            CharSequence text = adapter.getItemText(i);
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(text, 0, text.length()));
        }
        int width = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller than it.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The band is centred on the full view height, padding included, so the centred row sits
        // inside it.
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        // 选中带
        canvas.drawRect(0, bandTop, width, bandBottom, bandPaint);
        canvas.drawLine(0, bandTop, width, bandTop, linePaint);
        canvas.drawLine(0, bandBottom, width, bandBottom, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // During a drag the fractional position is used, so rows move with the finger rather than
        // jumping a whole item at a time.
        float position = dragging ? dragPosition : currentItem;
        // Besides half the visible rows, one more is drawn on each side for rows that are partly
        // in view. At position 4.5 this draws rows 1 to 8, cut to the last index.
        int first = Math.max(0, (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this shifts the baseline down by half the glyph height and
        // centres the text on each row's middle.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        float textX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float availableWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        for (int i = first; i <= last; i++) {
            // Texts wider than the padded width are cut with an ellipsis at the end, so long items
            // don't overflow.
            CharSequence text = TextUtils.ellipsize(adapter.getItemText(i), textPaint, availableWidth,
                    TextUtils.TruncateAt.END);
            // Row i is drawn (i − position) rows from the centre. At position 4.5, rows 4 and 5
            // sit half a row above and below the centre.
            float y = centerY + (i - position) * itemHeight + baselineOffset;
            // The colour follows the rounded currentItem, so during a drag the row nearest the
            // band is highlighted.
            textPaint.setColor(i == currentItem ? currentTextColor : textColor);
            canvas.drawText(text, 0, text.length(), textX, y, textPaint);
        }
    }
}
