/*
 * Rebuilds its dot views on each resetCount and recolours every dot on each selectPage with a
 * fresh oval drawable, so only the selected index carries state between calls. The callback fires
 * only when the clamped selection changes; after a reset with a count above zero it fires once for
 * page 0, because the stored selection is cleared. A tab of one page draws no dots yet still
 * reports page 0.
 */
package zyxd.fish.imnewlib.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * Dots under the gift pager showing the pages of the current tab only: resetCount gives the
 * tab's page count, selectPage the page within the tab. The callback gets each newly selected
 * page.
 */
public class IMGiftBannerIndicator extends LinearLayout {

    private static final int NORMAL_COLOR = Color.parseColor("#4DFFFFFF");
    private static final int SELECTED_COLOR = Color.parseColor("#F6CA33");

    private final CallbackInt selectCallback;
    private final int dotSize;
    private final int dotSpacing;
    private int count;
    /**
     * -1 matches no page, so the first selectPage after a reset always counts as a change.
     */
    private int selected = -1;

    public IMGiftBannerIndicator(Context context, CallbackInt selectCallback) {
        super(context);
        this.selectCallback = selectCallback;
        float density = context.getResources().getDisplayMetrics().density;
        // 6 dp rounded to whole pixels, the same for dot size and gap.
        dotSize = (int) (6 * density + 0.5f);
        dotSpacing = (int) (6 * density + 0.5f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots (none for one page or less) and selects the first.
     */
    public void resetCount(int count) {
        // A negative count is treated as 0, which leaves no dots and makes selectPage do nothing.
        this.count = Math.max(count, 0);
        this.selected = -1;
        removeAllViews();
        if (this.count > 1) {
            for (int i = 0; i < this.count; i++) {
                View dot = new View(getContext());
                LayoutParams params = new LayoutParams(dotSize, dotSize);
                // Only dots after the first get a left gap, so the row stays centred.
                if (i > 0) {
                    params.leftMargin = dotSpacing;
                }
                dot.setLayoutParams(params);
                addView(dot);
            }
        }
        selectPage(0);
    }

    public int getCount() {
        return count;
    }

    public void selectPage(int page) {
        if (count <= 0) {
            return;
        }
        // Clamps into range: with 3 pages, page 5 becomes 2 and page -1 becomes 0.
        int target = Math.max(0, Math.min(page, count - 1));
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == target ? SELECTED_COLOR : NORMAL_COLOR);
            getChildAt(i).setBackground(drawable);
        }
        // Repeating the current page only recolours the dots; the callback is not called again.
        if (target != selected) {
            selected = target;
            if (selectCallback != null) {
                selectCallback.onBack(target);
            }
        }
    }
}
