package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view shown as a circle (type 1) or as a card with rounded corners of the radius in
 * px (any other type). Its image is clipped to that shape; AppUtil loads images into it with the
 * matching Glide transformation.
 */
public class CircleOrCardImageView extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_CARD = 2;

    private int type = TYPE_CIRCLE;
    private int radius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public CircleOrCardImageView(Context context) {
        this(context, null);
    }

    public CircleOrCardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleOrCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_CIRCLE) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
