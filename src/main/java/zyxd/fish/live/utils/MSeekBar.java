/*
 * Draws the progress number centred horizontally over the thumb position, in a strip reserved by
 * extra top padding. The constructor sizes that strip from the text size plus a 4dp gap. onDraw
 * places the text's baseline that gap above the padded top.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that writes its current value above the thumb (used for the beauty levels).
 */
public class MSeekBar extends AppCompatSeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int textGap;

    public MSeekBar(Context context) {
        this(context, null);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textGap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        // Room above the bar for the value.
        setPadding(getPaddingLeft(), getPaddingTop() + Math.round(textPaint.getTextSize()) + textGap,
                getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = String.valueOf(getProgress());
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 pins the label to the left edge instead of dividing by zero. Example: width
        // 300, padding 20 on each side, progress 25 of 100 gives x = 20 + 260 × 0.25 = 85.
        float ratio = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        float x = getPaddingLeft() + available * ratio;
        // y is a baseline, so the text sits above it and ends textGap above the bar's padded top.
        float y = getPaddingTop() - textGap;
        canvas.drawText(text, x, y, textPaint);
    }
}
