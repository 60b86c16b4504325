package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A VIP member's nickname in the lists (conversations, relations, call records). The text is painted
 * with a left-to-right gradient (#FF9B2E to #FF4F8B) across the view's width.
 */
public class TextViewVip extends AppCompatTextView {

    public TextViewVip(Context context) {
        super(context);
    }

    public TextViewVip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewVip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        if (width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0,
                    0xFFFF9B2E, 0xFFFF4F8B, Shader.TileMode.CLAMP));
        }
    }
}
