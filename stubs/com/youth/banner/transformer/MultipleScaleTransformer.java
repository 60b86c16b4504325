// Stand-in for a page transformer of the youth banner library that the served banner 2.2.2 does not
// hold: it shrinks the pages beside the current one of a banner that shows several pages at once.
package com.youth.banner.transformer;

import android.view.View;

/**
 * For a banner that shows part of its neighbouring pages: the current page keeps its full size,
 * a page one position away is scaled down by {@code scale} (0.13 gives 87 %), pages in between by
 * the matching share. Each side page is moved towards the current one by what its shrinking freed,
 * and kept {@code pageMargin} px apart from it.
 */
public class MultipleScaleTransformer extends BasePageTransformer {
    private final int pageMargin;
    private final float scale;

    public MultipleScaleTransformer(int pageMargin, float scale) {
        this.pageMargin = pageMargin;
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float factor = 1f - scale * distance;
        int width = page.getWidth();
        page.setPivotX(width / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(factor);
        page.setScaleY(factor);
        float freed = width * (1f - factor) / 2f;
        page.setTranslationX(-position * freed + position * pageMargin * distance);
    }
}
