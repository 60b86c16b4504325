/*
 * Asks the server for a list of gift and action entries and shows them one at a time in a
 * container view, moving on every 3 seconds. load() sets the container and starts a request; both
 * the success and the failure answer call restart(), which posts showNext() when running is set.
 * showNext() shows one entry and posts itself again. stop() clears running, which ends that chain.
 * All shared fields are guarded by the manager's lock and reached on the main-looper handler.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.TvResInfo;
import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * The TV wall on the home page's find tabs: asks the server for the latest gifts and actions and
 * shows them in the tab's banner container one after another. load(null, -1) shows it again in
 * the container and tab it was last loaded into; stop() halts it when another page is shown.
 */
public class TvBannerManager {

    private static final String TAG = "TvBannerManager";
    /** How long one entry stays. */
    private static final long SHOW_TIME = 3000L;

    private static TvBannerManager ourInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the manager does not keep a page's container alive after the page is gone.
     */
    private WeakReference<ViewGroup> parentRef;
    /**
     * Stays -1 until a load() with a tab of 0 or more; here it is only logged.
     */
    private int tabIndex = -1;
    private final List<TvResInfoItem> items = new ArrayList<>();
    /**
     * Index of the next entry to show, not of the one on screen.
     */
    private int position;
    private boolean running;
    /**
     * Set while a request is in flight, so a second load() does not start another.
     */
    private boolean requesting;

    /**
     * A single Runnable instance, so removeCallbacks(next) cancels any pending step.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    private TvBannerManager() {
    }

    public static TvBannerManager getInstance() {
        if (ourInstance == null) {
            synchronized (TvBannerManager.class) {
                if (ourInstance == null) {
                    ourInstance = new TvBannerManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Loads the TV wall into parent for tab tabIndex; a null parent reuses the last one.
     */
    public synchronized void load(ViewGroup parent, int tabIndex) {
        // A null parent keeps the previous container, and a negative tab keeps the previous tab.
        // For example, load(null, -1) after load(container, 2) shows again in that container for
        // tab 2.
        if (parent != null) {
            parentRef = new WeakReference<>(parent);
        }
        if (tabIndex >= 0) {
            this.tabIndex = tabIndex;
        }
        // With no live container, it returns before running is set, so nothing is shown.
        if (parentRef == null || parentRef.get() == null) {
            LogUtil.d(TAG, "电视墙没有容器");
            return;
        }
        LogUtil.d(TAG, "加载电视墙 tab:" + this.tabIndex);
        // Set before the request, so the answer's restart() posts the first entry.
        running = true;
        request();
    }

    /**
     * Halts the rotation; the entries are kept for the next load.
     */
    public synchronized void stop() {
        // A request still in flight does not restart the rotation, because restart() checks
        // running. items and position are kept.
        running = false;
        handler.removeCallbacks(next);
    }

    private void request() {
        if (requesting) {
            return;
        }
        requesting = true;
        Activity activity = ZyBaseAgent.getActivity();
        RequestManager.getTvInfo(activity, CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                super.onSuccess(object, msg, code, adId);
                synchronized (TvBannerManager.this) {
                    requesting = false;
                    // Only code 0 with a non-null list replaces the entries. On any other answer
                    // the old list stays and its rotation resumes; an empty list replaces it and
                    // hides the container.
                    if (code == 0 && object instanceof TvResInfo && ((TvResInfo) object).getA() != null) {
                        items.clear();
                        items.addAll(((TvResInfo) object).getA());
                        position = 0;
                    }
                    // Runs on both answers, so the rotation goes on with whatever entries are
                    // held.
                    restart();
                }
            }

            @Override
            public void onFail(String msg, int code, int adId) {
                super.onFail(msg, code, adId);
                synchronized (TvBannerManager.this) {
                    requesting = false;
                    restart();
                }
            }
        });
    }

    private void restart() {
        // Removing first keeps a single chain of posts; posting without a delay shows an entry at
        // once.
        handler.removeCallbacks(next);
        if (running) {
            handler.post(next);
        }
    }

    private synchronized void showNext() {
        ViewGroup parent = parentRef == null ? null : parentRef.get();
        // After stop() or once the container is collected, it returns without reposting, so the
        // chain ends.
        if (!running || parent == null) {
            return;
        }
        // With no entries the container is hidden and the chain ends; only a new load() starts it
        // again.
        if (items.isEmpty()) {
            parent.setVisibility(View.GONE);
            return;
        }
        // Wraps around: with 3 entries it shows 0, 1, 2, and then position 3 turns to 0.
        if (position >= items.size()) {
            position = 0;
        }
        TvResInfoItem item = items.get(position++);
        parent.removeAllViews();
        parent.addView(itemView(parent.getContext(), parent, item));
        parent.setVisibility(View.VISIBLE);
        // A single entry stays on screen with no repost; with two or more, each stays SHOW_TIME
        // (3000 ms).
        if (items.size() > 1) {
            handler.postDelayed(next, SHOW_TIME);
        }
    }

    private View itemView(Context context, ViewGroup parent, TvResInfoItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.screen_gift_view, parent, false);
        ImageView userIcon = view.findViewById(R.id.screenGiftUserIcon);
        ImageView giftIcon = view.findViewById(R.id.screenGiftIcon);
        giftIcon.setBackgroundColor(Color.TRANSPARENT);
        TextView senderName = view.findViewById(R.id.screenGiftSenderName);
        TextView receiverName = view.findViewById(R.id.screenGiftReceiverName);
        TextView senderTxt = view.findViewById(R.id.screenGiftSenderTxt);
        TextView giftName = view.findViewById(R.id.screenGiftName);
        TextView subTitle = view.findViewById(R.id.screenGiftSubTitle);
        ImageView bgIcon = view.findViewById(R.id.screenGiftBgIcon);
        senderName.setText(AppUtils.splitDate(item.getS1(), 3));
        receiverName.setText(AppUtils.splitDate(item.getS3(), 3));
        senderTxt.setText(" " + item.getS2() + " ");
        subTitle.setText(item.getSubtitle());
        // For type 1, s3 is the receiver's name and s4 the gift. For other types the receiver
        // field is hidden and s3 is shown as the gift text.
        if (item.getType() == 1) {// 送礼
            receiverName.setVisibility(View.VISIBLE);
            giftName.setText(" " + item.getS4());
            bgIcon.setBackgroundResource(R.mipmap.bg_screen_gift);
        } else {
            receiverName.setVisibility(View.GONE);
            giftName.setText(" " + item.getS3());
            bgIcon.setBackgroundResource(R.mipmap.bg_screen_action);
        }
        GlideUtil.loadRoundIv(context, userIcon, item.getIcon1());
        GlideUtil.loadRoundIv(context, giftIcon, item.getIcon2());
        // A tap does something only when the entry has a URL. The page opens on the activity
        // ZyBaseAgent reports, not on the context the view was inflated with.
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getUrl())) {
                AppUtil.trackEvent(context, "click_TvWall");
                AppUtil.jumpToMyWebPageUserId(ZyBaseAgent.getActivity(), item.getUrl(), "活动", false);
            }
        });
        return view;
    }
}
