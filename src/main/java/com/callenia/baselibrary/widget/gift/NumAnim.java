package com.callenia.baselibrary.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The pulse of a gift count ("x5") when it changes: the text grows to 1.7 times its size and
 * springs back. Starting again cancels the pulse that runs.
 */
public class NumAnim {

    private Animator lastAnimator;

    public void start(View view) {
        if (view == null) {
            return;
        }
        if (lastAnimator != null) {
            lastAnimator.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.7f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.7f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(400);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
        lastAnimator = set;
    }
}
