/*
 * Draws a translucent white full ring as the track and a round-capped arc over it, both 3dp
 * strokes. setProgress clamps into 0..totalProgress, and setTotalProgress keeps the total at least
 * 1 and pulls progress down to it. As a result onDraw can divide by the total and never sweeps
 * past a full turn. Each setter redraws the view.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to the total (100 unless
 * setTotalProgress says otherwise).
 */
public class MyCircleProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int progress;
    private int totalProgress = 100;

    public MyCircleProgressView(Context context) {
        this(context, null);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5C8A"));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped against the current total, so set the total first: with the default 100,
        // setProgress(150) stores 100, and a later setTotalProgress(200) leaves it at 100.
        this.progress = Math.max(0, Math.min(progress, totalProgress));
        invalidate();
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = Math.max(1, totalProgress);
        if (progress > this.totalProgress) {
            progress = this.totalProgress;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring's outer edge inside the padding instead of
        // being cut off at the view's bounds.
        float half = progressPaint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Example: progress 25 of 100 sweeps 90 degrees, from the top (-90) round to the right.
        float sweep = 360f * progress / totalProgress;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
