/*
 * Shows an in-chat banner once per level when the intimacy level with a chat partner rises, and
 * maps levels to titles, background images and upgrade notices. show() drops calls that are not
 * for the open chat screen and partner. It then checks a JSON cache so a level is shown once per
 * user pair, and runs startShow() on the UI thread. startShow() fills and animates views already
 * in the activity layout, sends a level-raise message, and hides the banner after five seconds or
 * on the first touch. The animation sets and the pixel height are static, built once and shared by
 * every call.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.parser.IMNSendMsgManger;

public class IntimacyToast {
    /**
     * Maps levels 1 to 9 to their display titles; both the banner text and the raise message read
     * it.
     */
    private final static HashMap<Integer, String> titleMap = new HashMap<>();
    /**
     * Maps each exact congratulation text to its upgrade notice; getLevel needs a full-string
     * match, so any extra character finds no entry.
     */
    private final static HashMap<String, String> intimacyLevelMap;

    /**
     * Maps levels 1 to 9 to the banner background image.
     */
    private final static HashMap<Integer, Integer> resIdMap;

    /**
     * Built lazily by initAnimation and reused for every banner, so they keep the height that was
     * set when they were first built.
     */
    private static AnimationSet animationSetIn;
    private static AnimationSet animationSetOut;
    /**
     * Banner height in pixels, 0 until the first startShow sets it from 114 dp.
     */
    private static int height;

    static {
        titleMap.put(1, "美好初遇");
        titleMap.put(2, "怦然心动");
        titleMap.put(3, "倾心相知");
        titleMap.put(4, "心心相惜");
        titleMap.put(5, "情意绵绵");
        titleMap.put(6, "柔情蜜意");
        titleMap.put(7, "如胶似漆");
        titleMap.put(8, "比翼双飞");
        titleMap.put(9, "日久天长");

        intimacyLevelMap = new HashMap<>();
        intimacyLevelMap.put("恭喜你们达成【美好初遇】亲密关系", "[恭喜升级]亲密等级升级到Lv1级，解锁视频通话功能");
        intimacyLevelMap.put("恭喜你们达成【怦然心动】亲密关系", "[恭喜升级]亲密等级升级到Lv2级，解锁发图片功能");
        intimacyLevelMap.put("恭喜你们达成【倾心相知】亲密关系", "[恭喜升级]亲密等级升级到Lv3级");
        intimacyLevelMap.put("恭喜你们达成【心心相惜】亲密关系", "[恭喜升级]亲密等级升级到Lv4级");
        intimacyLevelMap.put("恭喜你们达成【情意绵绵】亲密关系", "[恭喜升级]亲密等级升级到Lv5级，解锁视频亲密礼物");
        intimacyLevelMap.put("恭喜你们达成【柔情蜜意】亲密关系", "[恭喜升级]亲密等级升级到Lv6级");
        intimacyLevelMap.put("恭喜你们达成【如胶似漆】亲密关系", "[恭喜升级]亲密等级升级到Lv7级，获得专属勋章");
        intimacyLevelMap.put("恭喜你们达成【比翼双飞】亲密关系", "[恭喜升级]亲密等级升级到Lv8级，获得专属勋章");
        intimacyLevelMap.put("恭喜你们达成【日久天长】亲密关系", "[恭喜升级]亲密等级升级到Lv9级，获得专属勋章");

        resIdMap = new HashMap<>();
        resIdMap.put(1, R.mipmap.chat_page_guard_lv_one);
        resIdMap.put(2, R.mipmap.chat_page_guard_lv_two);
        resIdMap.put(3, R.mipmap.chat_page_guard_lv_three);
        resIdMap.put(4, R.mipmap.chat_page_guard_lv_four);
        resIdMap.put(5, R.mipmap.chat_page_guard_lv_five);
        resIdMap.put(6, R.mipmap.chat_page_guard_lv_six);
        resIdMap.put(7, R.mipmap.chat_page_guard_lv_seven);
        resIdMap.put(8, R.mipmap.chat_page_guard_lv_eight);
        resIdMap.put(9, R.mipmap.chat_page_guard_lv_nine);
    }

    /**
     * Returns an empty string for levels outside 1 to 9, e.g. 0 or 10.
     */
    public static String getTitle(int level) {
        if (titleMap.containsKey(level)) {
            return titleMap.get(level);
        }
        return "";
    }

    /**
     * Falls back to the level-one image for an unmapped level or a zero id, so levels like 0 or 12
     * still get a background.
     */
    public static int getBgResId(int level) {
        if (resIdMap.containsKey(level)) {
            Integer integer = resIdMap.get(level);
            if (null != integer && integer != 0) {
                return integer;
            }
        }
        return R.mipmap.chat_page_guard_lv_one;
    }

    /**
     * Returns the upgrade notice, or "" when the text is empty, lacks the congratulation prefix,
     * or is not one of the nine exact keys.
     */
    public static String getLevel(String content) {
        LogUtil.logLogic("获取等级亲密：" + content);
        if (TextUtils.isEmpty(content)) {
            LogUtil.logLogic("获取等级亲密：empty");
            return "";
        }
        // A substring test before the map lookup; a text that passes it can still miss the map.
        if (!content.contains("恭喜你们达成【")) {
            LogUtil.logLogic("获取等级亲密：not contain content");
            return "";
        }
        if (!intimacyLevelMap.containsKey(content)) {
            LogUtil.logLogic("获取等级亲密：not contain key");
            return "";
        }
        LogUtil.logLogic("获取等级亲密,content:" + intimacyLevelMap.get(content));
        return intimacyLevelMap.get(content);
    }

    // Returns true if this level was already shown for this chat partner; otherwise records it in the cache.
    private static boolean isShow(String userId, int level) {
        // Level 0 counts as already shown, so no banner appears and nothing is cached.
        if (level == 0) {
            return true;
        }
        // The key pairs the logged-in user with the partner, e.g. "100_200", so one partner seen
        // from two accounts is tracked separately.
        String key = AppUtils.getUserId() + "_" + userId;
        String intimacyToastInfo = CacheData3.INSTANCE.getIntimacyToastInfo();
        // With no cache yet, this starts a new map holding only this pair and reports the level as
        // not shown.
        if (TextUtils.isEmpty(intimacyToastInfo)) {
            HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
            stringIntegerHashMap.put(key, level);
            String s = new Gson().toJson(stringIntegerHashMap);
            CacheData3.INSTANCE.setIntimacyToastInfo(s);
            LogUtil.logLogic("亲密度升级 缓存1：" + s);
            return false;
        }
        // The cache holds a JSON object of key to last shown level.
        HashMap<String, Integer> stringIntegerHashMap = new Gson().fromJson(intimacyToastInfo, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        if (stringIntegerHashMap.containsKey(key)) {
            Integer integer = stringIntegerHashMap.get(key);
            LogUtil.logLogic("亲密度升级 已经展示的等级：" + integer + "_当前的等级：" + level);
            // Only an equal level suppresses the banner; any other level, higher or lower, is
            // stored and shown, so going 3 to 2 and back to 3 shows level 3 again.
            if (null == integer || level == integer) {
                return true;
            } else {
                stringIntegerHashMap.put(key, level);
                String s = new Gson().toJson(stringIntegerHashMap);
                LogUtil.logLogic("亲密度升级 缓存4：" + s);
                CacheData3.INSTANCE.setIntimacyToastInfo(s);
                return false;
            }
        } else {
            stringIntegerHashMap.put(key, level);
            String s = new Gson().toJson(stringIntegerHashMap);
            LogUtil.logLogic("亲密度升级 缓存2：" + s);
            CacheData3.INSTANCE.setIntimacyToastInfo(s);
            return false;
        }
    }

    public static void show(Activity context, int level, String userId) {
        LogUtil.logLogic("亲密度升级 当前等级：" + level + "_用户：" + userId);
        // Each guard returns silently, so the banner appears only on the chat screen for the
        // partner currently open.
        if (null == context || context.isFinishing()) {
            LogUtil.logLogic("亲密度升级 finish");
            return;
        }
        // Matched by simple class name, so a subclass of the chat activity fails this check.
        if (!TextUtils.equals("IMNChatActivity", context.getClass().getSimpleName())) {
            LogUtil.logLogic("亲密度升级 等级 当前不在activity页面");
            return;
        }
        LogUtil.logLogic("亲密度升级 等级：" + level);
        if (!TextUtils.equals(userId, IMNChatManager.getChatUserId())) {
            LogUtil.logLogic("亲密度升级 等级 当前不在activity页面");
            return;
        }
        // -1 marks a level not high enough to show.
        if (level == -1) {
            LogUtil.logLogic("亲密度升级 没达到展示等级");
            return;
        }
        // isShow writes the level to the cache here, before any view work, so a repeat call with
        // the same level returns at this point.
        if (isShow(userId, level)) {
            LogUtil.logLogic("亲密度升级 已经展示");
            return;
        }
        // View changes must run on the main thread; from any other thread, startShow is posted to
        // the shared handler.
        if (AppUtils.isUiThread()) {
            startShow(context, level, userId);
        } else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    startShow(context, level, userId);
                }
            });
        }
    }

    private static void startShow(Activity context, int level, String userId) {
        // Height must be set before initAnimation, which fixes it into the translate distances the
        // first time it runs.
        if (height == 0) {
            height = AppUtils.dip2px(114);
        }
        LogUtil.logLogic("亲密度升级 开始展示");
        initAnimation();
        // Views are looked up in the activity's own layout, so that layout must contain these ids.
        TextView tvTitle = context.findViewById(R.id.chatPageGiftToastTitle);
        tvTitle.setText(getTitle(level));
        LinearLayout imageGroup = context.findViewById(R.id.chatPageGiftToastParentContainer);
        imageGroup.setVisibility(View.VISIBLE);
        LinearLayout llToastImage = context.findViewById(R.id.chatPageGiftToastParent);
        llToastImage.setBackgroundResource(getBgResId(level));
        llToastImage.setVisibility(View.VISIBLE);
        LinearLayout llToast = context.findViewById(R.id.chatPageGiftToastContainer);
        llToast.startAnimation(animationSetIn);
        llToast.setVisibility(View.VISIBLE);
        // Hides the banner once the 1000 ms slide-out animation has run.
        Runnable dismissRunnable = () -> {
            try {
                imageGroup.setVisibility(View.GONE);
                llToast.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // Auto-dismiss starts the slide-out after 5000 ms and hides the banner a second later,
        // about 6 s after it first appears.
        Runnable runnable = () -> {
            llToast.startAnimation(animationSetOut);
            ZyBaseAgent.HANDLER.postDelayed(dismissRunnable, 1000);
        };
        ZyBaseAgent.HANDLER.postDelayed(runnable, 5000);
        // Sends the level-raise message with the level's title each time a banner is shown.
        IMNSendMsgManger.sendRaiseIntimacyLevel(context, getTitle(level), userId);
        // The first touch dismisses early: the listener removes itself and cancels the pending
        // auto-dismiss so the slide-out runs once, and returning true consumes the event.
        imageGroup.setOnTouchListener((v, event) -> {
            imageGroup.setClickable(false);
            imageGroup.setOnTouchListener(null);
            ZyBaseAgent.HANDLER.removeCallbacks(runnable);
            llToast.startAnimation(animationSetOut);
            ZyBaseAgent.HANDLER.postDelayed(dismissRunnable, 1000);
            return true;
        });
    }

    /**
     * Both sets share one interpolator through AnimationSet(true) and run fade and vertical move
     * together over 1000 ms.
     */
    private static void initAnimation() {
        if (null == animationSetIn) {
            animationSetIn = new AnimationSet(true);

            AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
            alphaAnimationIn.setDuration(1000);
            animationSetIn.addAnimation(alphaAnimationIn);

            // Starts one banner height above its resting place and moves down while fading in;
            // with a height of 300 px it starts at y -300.
            TranslateAnimation animationIn = new TranslateAnimation(0, 0, -height, 0);
            animationIn.setDuration(1000);
            animationSetIn.addAnimation(animationIn);
        }

        if (null == animationSetOut) {
            animationSetOut = new AnimationSet(true);
            AlphaAnimation alphaAnimationIn = new AlphaAnimation(1, 0);
            alphaAnimationIn.setDuration(1000);
            animationSetOut.addAnimation(alphaAnimationIn);

            // Mirrors the entry, fading out while moving up by the banner height.
            TranslateAnimation animationIn = new TranslateAnimation(0, 0, 0, -height);
            animationIn.setDuration(1000);
            animationSetOut.addAnimation(animationIn);
        }

    }
}
