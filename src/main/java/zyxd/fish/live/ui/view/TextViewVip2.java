package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An SVIP member's nickname in the lists (conversations, relations, call records). The text is painted
 * with a left-to-right gradient (#B05CFF to #FF4F8B) across the view's width.
 */
public class TextViewVip2 extends AppCompatTextView {

    public TextViewVip2(Context context) {
        super(context);
    }

    public TextViewVip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewVip2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        if (width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0,
                    0xFFB05CFF, 0xFFFF4F8B, Shader.TileMode.CLAMP));
        }
    }
}
