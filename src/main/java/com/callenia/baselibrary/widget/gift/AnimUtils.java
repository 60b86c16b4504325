package com.callenia.baselibrary.widget.gift;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the gift banners: a banner (or its gift picture) slides in from the left,
 * and leaves upwards while fading out. Each call gives a new animation.
 */
public class AnimUtils {

    private static final long IN_DURATION = 400L;
    private static final long OUT_DURATION = 400L;

    /** Slides in from one width to the left of its place. */
    public static Animation getInAnimation(Context context) {
        TranslateAnimation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(IN_DURATION);
        in.setInterpolator(new DecelerateInterpolator());
        in.setFillAfter(true);
        return in;
    }

    /** Moves up by its height while fading out, and stays gone. */
    public static AnimationSet getOutAnimation(Context context) {
        AnimationSet out = new AnimationSet(true);
        TranslateAnimation up = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        out.addAnimation(up);
        out.addAnimation(fade);
        out.setDuration(OUT_DURATION);
        out.setInterpolator(new AccelerateInterpolator());
        out.setFillAfter(true);
        return out;
    }
}
