package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is clipped to a rectangle with round corners (8dp unless
 * setRadius says otherwise): covers, album cells and avatars. Each corner can be made square on
 * its own (setCorners_top_left and the like), as a grid of pictures rounds only its outer
 * corners; a view tag (setMyViewTag) carries the picture's index for a tap.
 */
public class MyRoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;
    private final float[] radii = new float[8];
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;
    private int myViewTag;

    public MyRoundImageView(Context context) {
        this(context, null);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /** The corner radius in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCorners_top_left(boolean round) {
        topLeft = round;
        invalidate();
    }

    public void setCorners_top_right(boolean round) {
        topRight = round;
        invalidate();
    }

    public void setCorners_bottom_left(boolean round) {
        bottomLeft = round;
        invalidate();
    }

    public void setCorners_bottom_right(boolean round) {
        bottomRight = round;
        invalidate();
    }

    public void setMyViewTag(int tag) {
        myViewTag = tag;
    }

    public int getMyViewTag() {
        return myViewTag;
    }

    private void setCornerRadius(int corner, boolean round) {
        float r = round ? radius : 0f;
        radii[corner * 2] = r;
        radii[corner * 2 + 1] = r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0 && getWidth() > 0 && getHeight() > 0) {
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            setCornerRadius(0, topLeft);
            setCornerRadius(1, topRight);
            setCornerRadius(2, bottomRight);
            setCornerRadius(3, bottomLeft);
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
