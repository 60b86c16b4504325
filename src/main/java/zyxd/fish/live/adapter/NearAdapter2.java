/*
 * Feeds a two-column list of nearby users into a RecyclerView, with an optional banner carousel as
 * the first row whenever the banner list is non-empty. Each content row shows the users at list
 * indices 2*row and 2*row+1, and binding that row fills both cards with avatar, name, age, tag,
 * location, online state and a greet-or-message button. At most one card video autoplays:
 * loadVideo claims playPosition once a card's cover sits inside the on-screen band after layout,
 * and closeVideo must be called to release that claim. Tapping a card records the user and weak
 * references to that card's greet views, so updateFollowView can repaint them after the profile
 * screen reports a changed greet state. Binding a row near the end of the list asks the callback
 * for more data.
 */
package zyxd.fish.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.manager.PersonaHomeManager;
import zyxd.fish.live.trakerpoint.TrackerPoint;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CornerViewUtil;
import zyxd.fish.live.utils.FpShadowLayout;
import zyxd.fish.live.utils.MFGT;

/**
 * 首页，附近
 */
public class NearAdapter2 extends RecyclerView.Adapter<NearAdapter2.VH> implements View.OnClickListener {
    private final int VIEW_TYPE_HEAD = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_BANNER = 2;
    /**
     * Held by reference, so later changes to the caller's list show up at the next bind.
     */
    private List<OnlineUserInfo> mUserList;
    /**
     * Size of the user list, taken in the constructor and refreshed on each bind; loadData uses it
     * as the upper bound for both card indices.
     */
    private int dataSize;
    private List<banner> mBannerList;
    private MsgCallback callback;
    /**
     * -1 means no card has claimed autoplay yet; otherwise it holds the banner-adjusted row of the
     * claiming card.
     */
    private int playPosition = -1; // 当前播放视频的位置
    /**
     * Checked inside the pending layout callbacks, so only the first card that passes the
     * visibility test starts playing even when several listeners were registered before it.
     */
    private boolean playingVideo = false; // 当前是否有视频正在播放

    /**
     * userList must not be null, because its size is read here.
     */
    public NearAdapter2(List<OnlineUserInfo> userList, List<banner> bannerList, MsgCallback callback) {
        this.mUserList = userList;
        dataSize = userList.size();
        this.mBannerList = bannerList;
        this.callback = callback;
    }

    /**
     * The banner layout is inflated without a parent, while the other two layouts use the
     * RecyclerView as the parent without attaching to it.
     */
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_banner_xml, null);
            return new VH(view);
        } else if (viewType == VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.banner_screen_view, parent, false);
            return new VH(view);
        } else {
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_girl_adapter_item_view, parent, false);
            return new VH(view);
        }
    }

    // 一行展示2个，数据
    @Override
    public int getItemCount() {
        // Two users share a row, so the row count is the user count divided by two and rounded up;
        // e.g. 5 users give 2 + 1 = 3 rows, and with banners 3 + 1 = 4 items.
        int mBanner;
        if (mUserList == null || mUserList.size() <= 0) {
            mBanner = 0;
        } else {
            int dataSize = mUserList.size();
            if (dataSize % 2 == 0) {
                mBanner = dataSize / 2;
            } else {
                mBanner = dataSize / 2 + 1;
            }
        }
        // banner占一行
        if (mBannerList != null && mBannerList.size() > 0) {
            return mBanner + 1;
        } else {
            return mBanner;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner, and only while the banner list is non-empty; every
        // other position binds as a two-user content row.
        if (position == 0 && (mBannerList != null && mBannerList.size() > 0)) {
            return VIEW_TYPE_BANNER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // dataSize is refreshed here so it matches the list as it is at bind time.
        dataSize = mUserList.size();
        loadData(holder, position);
    }

    private void loadData(VH holder, int position) {
        if (holder == null) {
            return;
        }
        if (getItemViewType(position) == VIEW_TYPE_BANNER) {
            initBanner(holder);
            return;
        }
        // With a banner, adapter position 1 becomes row 0; e.g. adapter position 3 becomes row 2,
        // which covers user indices 4 and 5.
        if (mBannerList != null && mBannerList.size() > 0) {
            // 除去banner
            position -= 1;
        }
        // Holders are recycled, so both cards are first reset to cover image visible, video hidden
        // and quality badge hidden before any user data is applied.
        holder.iv1.setVisibility(View.VISIBLE); // 背景
        holder.video1.setVisibility(View.GONE); // 视频
        holder.privilege1.setVisibility(View.GONE); // 优质
        holder.iv2.setVisibility(View.VISIBLE);
        holder.video2.setVisibility(View.GONE);
        holder.privilege2.setVisibility(View.GONE);
        int index = position * 2;
        // The first card is filled only when its index exists in the list.
        if (index < dataSize) {
            OnlineUserInfo data = mUserList.get(index);
            GlideUtil.loadIv(ZyBaseAgent.getApplication(), holder.iv1, data.getAvatar(), R.drawable.default_girl_icon);
            initVoice(data, holder.voiceOneBg, holder.voiceOne);
            if (index == 1) {
                setTopMargin(holder.parentOne, 7);
            } else {
                setTopMargin(holder.parentOne, 0);
            }
            String videoUrl = data.getIcon();
            // A non-empty icon URL is treated as the card's video; otherwise the card shows only
            // the cover image.
            if (!TextUtils.isEmpty(videoUrl)) {
                loadVideo(holder, holder.video1, data, holder.iv1, position, videoUrl, data.getUserId());
            } else {
                holder.video1.setVisibility(View.GONE);
                holder.iv1.setVisibility(View.VISIBLE);
            }
            setNickName(data, holder.name1, holder.nameVip1);
            holder.age1.setText(data.getAge() + "岁");
            holder.fans1.setText(data.getTag());
            setPrivilegeIcon(data, holder.privilege1);
            setContentClickListener(holder, data, 1);
            setFollowState(holder.sendMsgIcon1, holder.fans1, data, holder.sendMsgLl1);
            loadLocation(holder.location1, holder.city1, data.getMark());
            onlineState(data.getOnlineState(), holder.online1, holder.offline1, holder.offlineParent1, holder.offlineBg1);

        }
        index += 1;
        // On an odd-sized list the last row has no second user, so this block is skipped for it.
        if (index < dataSize) {
            final OnlineUserInfo data = mUserList.get(index);
            GlideUtil.loadIv(ZyBaseAgent.getApplication(), holder.iv2, data.getAvatar(), R.drawable.default_girl_icon);
            initVoice(data, holder.voiceTwoBg, holder.voiceTwo);
            if (index == 2) {
                setTopMargin(holder.parentTwo, 7);
            } else {
                setTopMargin(holder.parentTwo, 0);
            }
            String videoUrl = data.getIcon();
            if (!TextUtils.isEmpty(videoUrl)) {
                loadVideo(holder, holder.video2, data, holder.iv2, position, videoUrl, data.getUserId());
            } else {
                holder.video2.setVisibility(View.GONE);
                holder.iv2.setVisibility(View.VISIBLE);
            }
            setNickName(data, holder.name2, holder.nameVip2);
            holder.age2.setText(data.getAge() + "岁");
            holder.fans2.setText(data.getTag());
            setPrivilegeIcon(data, holder.privilege2);
            setContentClickListener(holder, data, 2);
            setFollowState(holder.sendMsgIcon2, holder.fans2, data, holder.sendMsgLl2);
            loadLocation(holder.location2, holder.city2, data.getMark());
            onlineState(data.getOnlineState(), holder.online2, holder.offline2, holder.offlineParent2, holder.offlineBg2);
        }

        // 自动刷新数据
        if (position >= ((mUserList.size() - 1) / 2) - 10) {
            LogUtil.logLogic("开始自动刷新：" + position);
            if (callback != null) {
                LogUtil.logLogic("开始自动刷新，开始刷啦");
                callback.onUpdate(0);
            }
        }
    }

    /**
     * Runs on every bind of the banner row, building a new indicator and a new FindBannerAdapter
     * each time; any exception during setup is printed and the row stays as it is.
     */
    private void initBanner(VH holder) {
        if (holder == null) {
            return;
        }
        Banner banner = holder.banner;
        try {
            IndicatorView indicatorView = new IndicatorView(ZyBaseAgent.getApplication()).setIndicatorColor(Color.parseColor("#cccccc")).setIndicatorSelectorColor(Color.WHITE);
            if (mBannerList != null) {
                LogUtil.d("当前加载的banner的大小：" + mBannerList.size());
                if (mBannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            FindBannerAdapter homeSlideAdapter = new FindBannerAdapter(R.layout.find_banner_view, mBannerList);
            banner.setIndicator(indicatorView);
            // Pages advance every 3000 ms.
            banner.setAutoTurningTime(3000L);
            banner.setAdapter(homeSlideAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count shown comes from getFans; a count of zero or less hides the whole badge,
     * background included.
     */
    private void initVoice(OnlineUserInfo data, LinearLayout bg, TextView textView) {
        int voice = data.getFans();
        if (voice > 0) {
            textView.setText(String.valueOf(voice));
            bg.setVisibility(View.VISIBLE);
        } else {
            bg.setVisibility(View.GONE);
        }
    }

    private void setNickName(OnlineUserInfo data, TextView name, TextView nameVip) {
        LogUtil.d("Near在线--是否SVip--" + data.getSvip() + "--用户：" + data.getUserId() + "--是否Vip--" + data.getVip());
        // AppUtil decides how the VIP and SVIP flags affect the two name views.
        AppUtil.setVipNickNameFive(data.getVip(), data.getNickName(), name, nameVip, data.getSvip());
    }

    private void setPrivilegeIcon(OnlineUserInfo data, ImageView privilege) {
        LogUtil.d("是否优质用户--near在线--" + data.getPrivilege() + "用户：" + data.getUserId());
        if (data.getPrivilege()) {
            privilege.setVisibility(View.VISIBLE);
        } else {
            privilege.setVisibility(View.GONE);
        }
    }

    /**
     * The cast needs each card parent to sit directly inside a LinearLayout; the dp value is
     * converted to pixels before it is set.
     */
    private void setTopMargin(FrameLayout parent, float dp) {
        LinearLayout.LayoutParams params = null;
        params = (LinearLayout.LayoutParams) parent.getLayoutParams();
        params.topMargin = AppUtils.dip2px(dp);
        parent.setLayoutParams(params);
    }

    /**
     * An empty or null mark hides the whole location block, so a recycled card does not show the
     * previous user's city.
     */
    private void loadLocation(LinearLayout llJulie, TextView tvJulie, String mark) {
        if (!TextUtils.isEmpty(mark)) {
            tvJulie.setText(AppUtils.splitDate(mark, 5));//取前5个字
            llJulie.setVisibility(View.VISIBLE);
        } else {
            llJulie.setVisibility(View.GONE);
        }
    }

    /**
     * Any state text containing the online word shows the online label; any other non-empty text
     * shows the offline label on a black rounded background; null or empty text hides both.
     */
    private void onlineState(String onlineState, TextView online, TextView offline, FrameLayout offlineParent, RelativeLayout offlineBg) {
        if (!TextUtils.isEmpty(onlineState)) {
            if (onlineState.contains("在线")) {
                online.setVisibility(View.VISIBLE);
                offlineParent.setVisibility(View.GONE);
                online.setText(onlineState);
            } else {
                offline.setText(onlineState);
                online.setVisibility(View.GONE);
                offlineParent.setVisibility(View.VISIBLE);
                CornerViewUtil.setRadius(offlineBg, "#000000", "#000000", 1, 28f);
                // The offline text has no size until layout, so the listener waits for the next
                // layout pass, removes itself so it runs once, and then sizes the rounded
                // background to match the measured text.
                offline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        offline.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) offlineBg.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = offline.getMeasuredWidth();
                            layoutParams.height = offline.getMeasuredHeight();
                            offlineBg.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        } else {
            online.setVisibility(View.GONE);
            offlineParent.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the dp overload, with the margin fixed at 7 dp.
     */
    private void setTopMargin(FrameLayout parent) {
        LinearLayout.LayoutParams params = null;
        params = (LinearLayout.LayoutParams) parent.getLayoutParams();
        params.topMargin = AppUtils.dip2px(7f);
        parent.setLayoutParams(params);
    }

    // 加载视频
    private void loadVideo(VH holder, FixedTextureVideoView video, OnlineUserInfo data, MyRoundImageView iv, int position, String videoUrl, long userId) {
        // Autoplay is considered only while no card has claimed playPosition; after a claim, every
        // bind takes the else branch and shows the cover image until closeVideo resets the claim.
        if (playPosition == -1 && !TextUtils.isEmpty(videoUrl)) {
            iv.setVisibility(View.VISIBLE);
            video.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself at once so the visibility check runs only on the
                    // first layout after binding.
                    video.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (playingVideo) {
                        return;
                    }
                    // The card's screen y is measured from below the 54 dp title bar plus the
                    // status bar, and then compared with AppUtil's top and bottom limits for the
                    // home list; e.g. a cover at screen y 400 with a 200 px header gives y = 200.
                    int titleHeight = AppUtils.dip2px(54f);
                    int stausHeight = AppUtil.getStatusBarHeight(ZyBaseAgent.getActivity());
                    int tlh = titleHeight + stausHeight;
                    int[] xy = new int[2];
                    iv.getLocationOnScreen(xy);
                    int y = xy[1] - tlh;
                    int top = AppUtil.getHomeTopOutY(iv);
                    int bottom = AppUtil.getHomeBottomOutY(iv);
                    // Only a cover whose adjusted y falls inside the band claims playback, and the
                    // claim is recorded before playback starts so later callbacks return early.
                    if (y >= top && y <= bottom) {
                        playingVideo = true;
                        playPosition = position;
                        video.setVisibility(View.VISIBLE);
                        MsgCallback msgCallback = type -> iv.setVisibility(View.GONE);
                        LogUtil.d("视频状态：播放第一条视频");
                        setVideoClick(holder, video, data);
                        playVideo2(video, videoUrl, msgCallback, userId);
                    }
                }
            });
        } else {
            // A recycled holder may still be playing a video from its previous binding; it is
            // paused and stopped before the cover is shown again.
            if (video.isPlaying()) { // 停止播放
                video.pause();
                video.stopPlayback();
            }
            video.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        }
    }

    public void playVideo2(FixedTextureVideoView video, String url, MsgCallback msgCallback, long userId) {
        // The video is played at a height of 182 dp; the user id and the trailing 0 are passed
        // through to AppUtil unchanged.
        AppUtil.playVideo(video, AppUtils.dip2px(182f), url, msgCallback, userId, 0);
    }

    // 点击卡片进入用户详情
    private void setContentClickListener(VH holder, OnlineUserInfo data, int position) {
        switch (position) {
            case 1: {
                holder.parentOne.setOnClickListener(v -> {
                    // Earlier references are dropped first so that only the latest tapped card's
                    // greet views can be updated.
                    clearView();
                    // The user and the views are recorded before the activity check, so they stay
                    // set even when navigation is skipped.
                    clickUserInfo = data;
                    followTvRef = new WeakReference<>(holder.fans1);
                    followIvRef = new WeakReference<>(holder.sendMsgIcon1);
                    FragmentActivity ac = ZyBaseAgent.getActivity();
                    if (ac != null) {
                        LogUtil.logLogic("搭讪的消息 点击1");
                        AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_FemaleInfo_InNearbyTab_InHomepage");
                        MFGT.INSTANCE.gotoUserInfoActivity(ac, data.getUserId());
                        TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "NearAdapter2-点击首页封面",true);
                    }
                });
                break;
            }
            case 2: {
                holder.parentTwo.setOnClickListener(v -> {
                    clearView();
                    clickUserInfo = data;
                    followTvRef = new WeakReference<>(holder.fans2);
                    followIvRef = new WeakReference<>(holder.sendMsgIcon2);
                    FragmentActivity ac = ZyBaseAgent.getActivity();
                    if (ac != null) {
                        LogUtil.logLogic("搭讪的消息 点击2");
                        AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_FemaleInfo_InNearbyTab_InHomepage");
                        MFGT.INSTANCE.gotoUserInfoActivity(ac, data.getUserId());
                        TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "NearAdapter2-点击首页封面",true);
                    }
                });
                break;
            }
        }
    }

    // 刷新搭讪视图，数据刷新
    public void updateFollowView(int personalAccost) {
        LogUtil.logLogic("搭讪的消息：" + personalAccost);
        if (personalAccost == -1) {
            return;
        }
        if (clickUserInfo == null) {
            LogUtil.logLogic("搭讪的消息：clickUserInfo == null");
            return;
        }
        // The references are null when no card tap recorded them, e.g. after a tap handled by
        // onClick, or after a previous update cleared them.
        if (followIvRef == null || followTvRef == null) {
            LogUtil.logLogic("搭讪的消息：view == null");
            return;
        }
        // The weak references may already be cleared if the card's views were released, in which
        // case the update is dropped.
        ImageView view = followIvRef.get();
        TextView view2 = followTvRef.get();
        if (view == null || view2 == null) {
            LogUtil.logLogic("搭讪的消息：view2 == null");
            return;
        }

        // 变更了状态
        if (personalAccost == 1) { // 搭讪
            clickUserInfo.setAccost(true);
        } else {
            clickUserInfo.setAccost(false);
        }
        updateDaShanViewState(clickUserInfo, view, view2);
        // References are dropped and the shared result is reset to -1 so the same result is not
        // applied twice.
        clearView();
        Constants.personalAccost = -1;
    }

    private void clearView() {
        if (followIvRef != null) {
            followIvRef.clear();
            followIvRef = null;
        }
        if (followTvRef != null) {
            followTvRef.clear();
            followTvRef = null;
        }
    }

    /**
     * Weak references keep this adapter from holding the tapped card's views alive; they pair with
     * clickUserInfo and are set only by card and video taps.
     */
    private WeakReference<ImageView> followIvRef;
    private WeakReference<TextView> followTvRef;
    private OnlineUserInfo clickUserInfo;

    // 设置搭讪消息
    private void setFollowState(ImageView sendMsgIcon, TextView fans, OnlineUserInfo data, LinearLayout ll) {
        // Without a current activity, the greet state and button listener are left as they were.
        FragmentActivity ac = ZyBaseAgent.getActivity();
        if (ac == null) {
            return;
        }
        if (sendMsgIcon == null || fans == null || data == null || ll == null) {
            return;
        }
        LogUtil.d("首页附近主页--搭讪状态= " + data.getAccost() + "--用户ID= " + data.getUserId() + "--用户昵称= " + data.getNickName());
        updateDaShanViewState(data, sendMsgIcon, fans);
        sendMsgClick(ac, data, sendMsgIcon, fans, ll);
    }

    //更新打扰视图状态
    private void updateDaShanViewState(OnlineUserInfo data, ImageView sendMsgIcon, TextView fans) {
        // The greeted state shows the greet icon, text and colour from resources; the other state
        // shows the message icon, text and colour.
        if (data.getAccost()) {
            sendMsgIcon.setImageResource(R.mipmap.home_dashan_icon);
            fans.setText(R.string.home_dasan_txt);
            fans.setTextColor(ContextCompat.getColor(fans.getContext(), R.color.color_fc4646_app));
        } else {
            sendMsgIcon.setImageResource(R.mipmap.home_message_icon);
            fans.setText(R.string.home_msg_txt);
            fans.setTextColor(ContextCompat.getColor(fans.getContext(), R.color.color_b85ce6_app));
        }
    }

    private void sendMsgClick(Activity ac, OnlineUserInfo data, ImageView sendMsgIcon, TextView fans, LinearLayout ll) {
        // The listener captures this binding's user and views, so rebinding the holder replaces it
        // with one for the new user.
        ll.setOnClickListener(v -> {
            LogUtil.logLogic("搭讪的消息 发送 哈哈");
            if (data.getAccost()) { // 打扰
                // While Constants.isDaSanIngHome is set, taps on the greet button are ignored.
                if (Constants.isDaSanIngHome) {
                    return;
                }
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_SayHiBT_InNearbypage_Male");
                // The callback always clears the in-progress flag; only a result of 1 switches the
                // card to the message state.
                PersonaHomeManager.sendMsgDaSanBack(ac, data.getUserId(), 0, integer -> {
                    Constants.isDaSanIngHome = false;
                    if (integer == 1) { // 成功
                        data.setAccost(false);
                        updateDaShanViewState(data, sendMsgIcon, fans);
                    }
                });
            } else {
                // For a user not in the greet state, the button opens the chat screen directly.
                AppUtil.trackEvent(ZyBaseAgent.getActivity(), "click_PrivateChatBT_InNearbypage_Male");
                AppUtil.startChatActivity(data.getUserId(), data.getNickName());
            }
        });
    }

    // 视频事件
    @SuppressLint("ClickableViewAccessibility")
    private void setVideoClick(VH holder, FixedTextureVideoView video, OnlineUserInfo data) {
        // The listener returns true, so it consumes every touch on the video and acts only on
        // ACTION_UP.
        video.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    FragmentActivity ac = ZyBaseAgent.getActivity();
                    if (ac != null) {
                        clickUserInfo = data;
                        clearView();
                        // The slot is chosen by comparing the touched view with video2, so the
                        // matching card's greet views are recorded for updateFollowView.
                        followTvRef = new WeakReference<>(video == holder.video2 ? holder.fans2 : holder.fans1);
                        followIvRef = new WeakReference<>(video == holder.video2 ? holder.sendMsgIcon2 : holder.sendMsgIcon1);
                        MFGT.INSTANCE.gotoUserInfoActivity(ac, data.getUserId());
                        TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "AppUtil-点击带视频的首页封面",true);
                    }
                }
                break;
            }
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only FpShadowLayout views whose tag is an Integer index into the user list; an
        // index beyond the list is ignored.
        if (v instanceof FpShadowLayout) {
            int currentPosition = (int) v.getTag();
            if (mUserList != null && currentPosition < mUserList.size()) {
                final OnlineUserInfo onlineUserInfo = mUserList.get(currentPosition);
                FragmentActivity ac = ZyBaseAgent.getActivity();
                if (ac != null) {
                    // The user is recorded, but the greet view references are not, so a later
                    // updateFollowView call returns at its null-reference check.
                    clickUserInfo = onlineUserInfo;
                    LogUtil.logLogic("搭讪的消息 视频点击");
                    AppUtil.trackEvent(ac, "click_FemaleInfo_inHomepage");
                    MFGT.INSTANCE.gotoUserInfoActivity(ac, onlineUserInfo.getUserId());
                    TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "NearAdapter2-点击首页封面",true);
                    return;
                }
            }
        }
    }

    /**
     * One holder type serves every view type; findViewById returns null for ids missing from the
     * inflated layout, so banner is null in content rows and the card fields are null in the
     * banner row.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private final Banner banner;

        public final FrameLayout parentOne;
        public final FrameLayout parentTwo;
        private FixedTextureVideoView video1;
        private FixedTextureVideoView video2;
        private MyRoundImageView iv1;
        private MyRoundImageView iv2;
        private TextView online1;
        private TextView offline1;
        private RelativeLayout offlineBg1;
        private FrameLayout offlineParent1;
        private TextView online2;
        private TextView offline2;
        private RelativeLayout offlineBg2;
        private FrameLayout offlineParent2;
        private TextView name1;
        private TextView name2;
        private TextView nameVip1;
        private TextView nameVip2;
        private TextView age1;
        private TextView age2;
        private TextView fans1;
        private TextView fans2;
        private TextView city1;
        private TextView city2;
        private LinearLayout location1;
        private LinearLayout location2;
        private ImageView sendMsgIcon1;
        private ImageView sendMsgIcon2;
        private LinearLayout sendMsgLl1;
        private LinearLayout sendMsgLl2;
        private TextView voiceOne;
        private TextView voiceTwo;
        private LinearLayout voiceOneBg;
        private LinearLayout voiceTwoBg;
        private ImageView privilege1;
        private ImageView privilege2;

        public VH(View root) {
            super(root);
            banner = root.findViewById(R.id.home_banner);
            parentOne = root.findViewById(R.id.homeGirlsParentOne);
            parentTwo = root.findViewById(R.id.homeGirlsParentTwo);
            video1 = root.findViewById(R.id.homeGirlsVideoOne);
            video2 = root.findViewById(R.id.homeGirlsVideoTwo);
            iv1 = root.findViewById(R.id.homeGirlsIvOne);
            iv2 = root.findViewById(R.id.homeGirlsIvTwo);
            online1 = root.findViewById(R.id.homeGirlsOnlineOne);
            offline1 = root.findViewById(R.id.homeGirlsOffLineOne);
            offlineBg1 = root.findViewById(R.id.homeGirlsOffLineBgOne);
            offlineParent1 = root.findViewById(R.id.homeGirlsOffLineParentOne);
            online2 = root.findViewById(R.id.homeGirlsOnlineTwo);
            offline2 = root.findViewById(R.id.homeGirlsOffLineTwo);
            offlineBg2 = root.findViewById(R.id.homeGirlsOffLineBgTwo);
            offlineParent2 = root.findViewById(R.id.homeGirlsOffLineParentTwo);
            name1 = root.findViewById(R.id.homeGirlsNameOne);
            name2 = root.findViewById(R.id.homeGirlsNameTwo);
            nameVip1 = root.findViewById(R.id.homeGirlsNameVipOne);
            nameVip2 = root.findViewById(R.id.homeGirlsNameVipTwo);
            age1 = root.findViewById(R.id.homeGirlsAgeOne);
            age2 = root.findViewById(R.id.homeGirlsAgeTwo);
            fans1 = root.findViewById(R.id.honeGirlsLocationLikeNumOne);
            fans2 = root.findViewById(R.id.honeGirlsLocationLikeNumTwo);
            city1 = root.findViewById(R.id.honeGirlsLocationCityOne);
            city2 = root.findViewById(R.id.honeGirlsLocationCityTwo);
            location1 = root.findViewById(R.id.honeGirlsLocationPrentOne);
            location2 = root.findViewById(R.id.honeGirlsLocationPrentTwo);
            sendMsgIcon1 = root.findViewById(R.id.honeGirlsLocationLikeOne);
            sendMsgIcon2 = root.findViewById(R.id.honeGirlsLocationLikeTwo);
            sendMsgLl1 = root.findViewById(R.id.honeGirlsLocationSendLlOne);
            sendMsgLl2 = root.findViewById(R.id.honeGirlsLocationSendLlTwo);
            voiceOne = root.findViewById(R.id.girlVoiceOne);
            voiceTwo = root.findViewById(R.id.girlVoiceTwo);
            voiceOneBg = root.findViewById(R.id.girlVoiceOneBg);
            voiceTwoBg = root.findViewById(R.id.girlVoiceTwoBg);
            privilege1 = root.findViewById(R.id.homeGirlPrivilege);
            privilege2 = root.findViewById(R.id.homeGirlPrivilegeTwo);
        }
    }

    /**
     * Releases the autoplay claim so that the next bind may start a video again.
     */
    public void closeVideo() {
        playingVideo = false;
        playPosition = -1;
    }
}
