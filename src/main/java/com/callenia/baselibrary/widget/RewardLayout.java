package com.callenia.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callenia.baselibrary.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The gift banners of a call: each gift put in shows as a banner (sender's avatar and name, the
 * gift's name and picture, the count), at most MAX_SHOWN at a time, the others waiting in turn.
 * A gift that the adapter's checkUnique finds equal to a shown one (same gift from the same
 * user) adds to that banner as a combo (onUpdate) and keeps it up. A banner leaves, with the
 * adapter's out animation, once its gift's stay time has passed since its last update; the
 * adapter hears onComboEnd then onKickEnd, and the next waiting gift shows.
 */
public class RewardLayout extends LinearLayout {

    private static final int MAX_SHOWN = 2;
    private static final long DEFAULT_STAY = 3000L;
    private static final long TICK = 200L;

    /** What the banners show and how they move; T is the gift type put in. */
    public abstract static class GiftAdapter<T extends GiftIdentify> {
        /** Fills a new banner with the gift and returns it. */
        public abstract View onInit(View containerView, T giftBean);

        /** Adds the gift t to the shown banner of o (a combo) and returns the banner. */
        public abstract View onUpdate(View containerView, T o, T t);

        /** The combo of this gift is over (its stay passed). */
        public abstract void onComboEnd(T giftBean);

        /** The banner of this gift has left. */
        public abstract void onKickEnd(T giftBean);

        /** Plays the entry animation of a new banner. */
        public abstract void addAnim(View containerView);

        /** The animation a banner leaves with. */
        public abstract AnimationSet outAnim();

        /** Whether two gifts belong to the same banner. */
        public abstract boolean checkUnique(T bean, T otherBean);

        /** The copy of a gift that a new banner keeps (the put one stays the caller's). */
        public abstract T generateBean(T bean);
    }

    private static final class Shown {
        final View view;
        final GiftIdentify bean;
        boolean leaving;

        Shown(View view, GiftIdentify bean) {
            this.view = view;
            this.bean = bean;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Shown> shown = new ArrayList<>();
    private final LinkedList<GiftIdentify> waiting = new LinkedList<>();
    @SuppressWarnings("rawtypes")
    private GiftAdapter adapter;
    private boolean ticking;
    private boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            checkStay();
            if (!shown.isEmpty() && !destroyed) {
                ticking = true;
                handler.postDelayed(this, TICK);
            }
        }
    };

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("rawtypes")
    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the gift: as a combo on its banner, in a new banner, or in turn when all are taken. */
    public void put(final GiftIdentify bean) {
        if (bean == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> put(bean));
            return;
        }
        if (adapter == null || destroyed) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Shown s : shown) {
            if (!s.leaving && unique(s.bean, bean)) {
                update(s.view, s.bean, bean);
                s.bean.setTheLatestRefreshTime(now);
                return;
            }
        }
        if (activeCount() < MAX_SHOWN && waiting.isEmpty()) {
            show(bean);
        } else {
            waiting.add(bean);
        }
    }

    /** Stops the banners: all leave at once, the waiting ones are dropped. */
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        ticking = false;
        waiting.clear();
        for (Shown s : shown) {
            s.view.clearAnimation();
        }
        shown.clear();
        removeAllViews();
    }

    private int activeCount() {
        int n = 0;
        for (Shown s : shown) {
            if (!s.leaving) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private boolean unique(GiftIdentify a, GiftIdentify b) {
        try {
            return adapter.checkUnique(a, b);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void update(View view, GiftIdentify o, GiftIdentify t) {
        adapter.onUpdate(view, o, t);
    }

    @SuppressWarnings("unchecked")
    private void show(GiftIdentify bean) {
        GiftIdentify copy = (GiftIdentify) adapter.generateBean(bean);
        if (copy == null) {
            copy = bean;
        }
        copy.setTheLatestRefreshTime(System.currentTimeMillis());
        View view = adapter.onInit(buildItemView(), copy);
        if (view == null) {
            return;
        }
        addView(view);
        shown.add(new Shown(view, copy));
        adapter.addAnim(view);
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, TICK);
        }
    }

    @SuppressWarnings("unchecked")
    private void checkStay() {
        long now = System.currentTimeMillis();
        for (final Shown s : new ArrayList<>(shown)) {
            if (s.leaving) {
                continue;
            }
            long stay = s.bean.getTheGiftStay() > 0 ? s.bean.getTheGiftStay() : DEFAULT_STAY;
            if (now - s.bean.getTheLatestRefreshTime() < stay) {
                continue;
            }
            s.leaving = true;
            adapter.onComboEnd(s.bean);
            AnimationSet out = adapter.outAnim();
            if (out == null) {
                remove(s);
                continue;
            }
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing a view inside its own animation callback is not safe: post it.
                    handler.post(() -> remove(s));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            s.view.startAnimation(out);
        }
    }

    @SuppressWarnings("unchecked")
    private void remove(Shown s) {
        if (!shown.remove(s)) {
            return;
        }
        s.view.clearAnimation();
        removeView(s.view);
        adapter.onKickEnd(s.bean);
        if (destroyed) {
            return;
        }
        // The next waiting gift; later waiting gifts of the same banner join it as a combo.
        GiftIdentify next = activeCount() < MAX_SHOWN ? waiting.poll() : null;
        if (next != null) {
            show(next);
            for (Iterator<GiftIdentify> it = waiting.iterator(); it.hasNext(); ) {
                GiftIdentify w = it.next();
                boolean joined = false;
                for (Shown sh : shown) {
                    if (!sh.leaving && unique(sh.bean, w)) {
                        update(sh.view, sh.bean, w);
                        sh.bean.setTheLatestRefreshTime(System.currentTimeMillis());
                        joined = true;
                        break;
                    }
                }
                if (joined) {
                    it.remove();
                }
            }
        }
    }

    /** One banner: avatar, sender's name over the gift's name, the gift's picture, the count. */
    private View buildItemView() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (4 * density);
        item.setPadding(pad, pad, (int) (12 * density), pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x80000000);
        bg.setCornerRadius(24 * density);
        item.setBackground(bg);
        LayoutParams itemLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLp.topMargin = (int) (6 * density);
        item.setLayoutParams(itemLp);

        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.gift_my_avatar);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(avatar, new LayoutParams((int) (36 * density), (int) (36 * density)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsLp.leftMargin = (int) (6 * density);
        item.addView(texts, textsLp);

        TextView nick = new TextView(context);
        nick.setId(R.id.tv_user_nick);
        nick.setTextColor(Color.WHITE);
        nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nick.setSingleLine(true);
        nick.setMaxWidth((int) (100 * density));
        texts.addView(nick);

        TextView giftName = new TextView(context);
        giftName.setId(R.id.tv_gift_name);
        giftName.setTextColor(0xFFFFE27A);
        giftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        giftName.setSingleLine(true);
        texts.addView(giftName);

        ImageView giftImg = new ImageView(context);
        giftImg.setId(R.id.iv_gift_img);
        giftImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imgLp = new LayoutParams((int) (40 * density), (int) (40 * density));
        imgLp.leftMargin = (int) (6 * density);
        item.addView(giftImg, imgLp);

        TextView amount = new TextView(context);
        amount.setId(R.id.tv_gift_amount);
        amount.setTextColor(0xFFFFE27A);
        amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        amount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        LayoutParams amountLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountLp.leftMargin = (int) (6 * density);
        item.addView(amount, amountLp);
        return item;
    }
}
