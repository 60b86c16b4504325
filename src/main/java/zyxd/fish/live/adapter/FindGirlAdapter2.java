/*
 * Feeds a RecyclerView with a two-column grid of OnlineUserInfo entries, packing two users into
 * each row and adding one banner row at position 0 when the banner list is non-empty. getItemCount
 * and loadData use the same offset: with a banner, adapter position p maps to row p-1, whose users
 * sit at list indices 2(p-1) and 2(p-1)+1. Binding fills each card's cover, optional autoplay
 * video, tags, online state and greeting/chat button, and asks the callback for more data near the
 * end of the list. Card and video taps remember the tapped user and its button views so
 * updateFollowView can later repaint that card, and closeVideo resets the playback flags that
 * loadVideo checks.
 */
package zyxd.fish.live.adapter;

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

public class FindGirlAdapter2 extends RecyclerView.Adapter<FindGirlAdapter2.VH>
        implements View.OnClickListener {

    /**
     * Held by reference, not copied; it must be non-null because the constructor and
     * onBindViewHolder call size() on it.
     */
    private List<OnlineUserInfo> mUserList;
    /**
     * Snapshot of mUserList.size(), refreshed on every onBindViewHolder so that loadData's bounds
     * checks follow a list that has grown since the adapter was built.
     */
    private int dataSize;
    /**
     * Text and icon of the greeting/chat button on the last tapped card, set by the card and video
     * tap handlers and consumed by updateFollowView; held weakly, so a collected view makes
     * updateFollowView stop early.
     */
    private WeakReference<TextView> followTvRef;
    private WeakReference<ImageView> followIvRef;
    /**
     * User behind the last tap; updateFollowView writes the new accost flag into this same object,
     * so the change persists when the row is bound again.
     */
    private OnlineUserInfo clickUserInfo;
    private MsgCallback callback;
    /**
     * View type ids passed between getItemViewType and onCreateViewHolder.
     */
    private final int VIEW_TYPE_HEAD = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_BANNER = 2;
    private List<banner> mBannerList;

    /**
     * The banner list may be null, and every reader checks it for null before use.
     */
    public FindGirlAdapter2(List<OnlineUserInfo> mUserList,
                            List<banner> bannerList, MsgCallback callback) {
        this.mUserList = mUserList;
        this.callback = callback;
        this.dataSize = mUserList.size();
        this.mBannerList = bannerList;
    }

    /**
     * Row index of the video started by loadVideo, or -1 when none; any other value makes
     * loadVideo hide videos instead of starting one until closeVideo resets it.
     */
    private int playPosition = -1;
    /**
     * Set once a video starts; the layout listener in loadVideo returns at once while it is true.
     */
    private boolean playingVideo = false;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_BANNER) {//头部
            view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_banner_xml, null);
            return new VH(view);
        } else if (viewType == VIEW_TYPE_HEAD) {
            view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.banner_screen_view, parent, false);
            return new VH(view);
        } else {
            //内容
            view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_girl_adapter_item_view, parent, false);
            return new VH(view);
        }
    }

    @Override
    public int getItemCount() {
        int length = 0;
        if (mUserList != null && mUserList.size() > 0) {
            if (mUserList.size() % 2 == 0) {
                length = mUserList.size() / 2;
            } else {
                length = mUserList.size() / 2 + 1;
            }

        }

        if (mBannerList != null && mBannerList.size() > 0) {
            length = length + 1;
        }
        return length;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (mBannerList != null && mBannerList.size() > 0) {
                return VIEW_TYPE_BANNER;
            }
        }
        return VIEW_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        dataSize = mUserList.size();
        loadData(holder, position);
    }

    private void loadData(VH holder, final int position) {
        if (holder == null)
            return;
        int viewType = getItemViewType(position);
        // Returns before any card field is touched, since those fields are null in a banner
        // holder.
        if (viewType == VIEW_TYPE_BANNER) {
            initBanner(holder);
            return;
        }
        // Rows are counted without the banner, e.g. with a banner, position 3 becomes row 2, which
        // shows list indices 4 and 5.
        int new_position = position;
        if (mBannerList != null && mBannerList.size() > 0) {
            new_position = new_position - 1;
        }
        /* 初始化 **/
        holder.parentOne.setVisibility(View.INVISIBLE);
        holder.iv1.setVisibility(View.VISIBLE);
        holder.video1.setVisibility(View.GONE);
        holder.privilege1.setVisibility(View.GONE);
        holder.parentTwo.setVisibility(View.INVISIBLE);
        holder.iv2.setVisibility(View.VISIBLE);
        holder.video2.setVisibility(View.GONE);
        holder.privilege2.setVisibility(View.GONE);
        /* 每条数据展示数据及图片 */
        int startIndex = new_position * 2;
        if (startIndex < dataSize) {
            holder.parentOne.setVisibility(View.VISIBLE);
            OnlineUserInfo onlineUserInfo1 = mUserList.get(startIndex);
            GlideUtil.loadHomeIconBoy(AppUtil.getContext(), holder.iv1, onlineUserInfo1.getC());
            initVoice(onlineUserInfo1, holder.voiceOneBg, holder.voiceOne);
            // The margin is set in both branches so that a recycled holder never keeps a top
            // margin from an earlier row.
            if (startIndex == 1) {
                //第一排,右数
                setTopMargin(holder.parentOne, 7.0f);
            } else {
                setTopMargin(holder.parentOne, 0);
            }
            // A non-empty URL from getQ hands the card to loadVideo, which may start playback
            // after layout; otherwise only the cover image shows.
            String videoUrl = onlineUserInfo1.getQ();
            if (!TextUtils.isEmpty(videoUrl)) {
                // The row index, not the list index, is passed, so playPosition records rows.
                loadVideo(holder, holder.video1, onlineUserInfo1, holder.iv1, new_position, videoUrl, onlineUserInfo1.getA());
            } else {
                holder.iv1.setVisibility(View.VISIBLE);
                holder.video1.setVisibility(View.GONE);
            }
            setNickName(onlineUserInfo1, holder.name1, holder.nameVip1);
            holder.age1.setText(onlineUserInfo1.getE() + "岁");

            holder.fans1.setText(onlineUserInfo1.getI());

            setPrivilegeIcon(onlineUserInfo1, holder.privilege1);

            setGirlHomeTown(onlineUserInfo1, holder.girl_hometown_one);


            // Index 1 makes setContentClickListener attach the handler to parentOne with the first
            // column's button views.
            setContentClickListener(holder, onlineUserInfo1, 1);
            setFollowState(holder.sendMsgIcon1, holder.fans1, onlineUserInfo1, holder.sendMsgLl1);
            // 在线/离线状态
            onlineState(onlineUserInfo1.getG(), holder.online1, holder.offline1, holder.offlineParent1, holder.offlineBg1);
        }
        // On the last row of an odd-sized list this slot stays INVISIBLE from the reset above,
        // e.g. 5 users, row 2: startIndex 4, tempEnd 5 is not below 5.
        int tempEnd = startIndex + 1;// 第二个
        if (tempEnd < dataSize) {
            holder.parentTwo.setVisibility(View.VISIBLE);
            OnlineUserInfo onlineUserInfo2 = mUserList.get(tempEnd);
            GlideUtil.loadHomeIconBoy(AppUtil.getContext(), holder.iv2, onlineUserInfo2.getC());
            initVoice(onlineUserInfo2, holder.voiceTwoBg, holder.voiceTwo);
            if (tempEnd == 2) {
                //第二排,左数
                setTopMargin(holder.parentTwo, 7.0f);
            } else {
                setTopMargin(holder.parentTwo, 0);
            }
            String videoUrl2 = onlineUserInfo2.getQ();
            if (!TextUtils.isEmpty(videoUrl2)) {
                loadVideo(holder, holder.video2, onlineUserInfo2, holder.iv2, new_position, videoUrl2, onlineUserInfo2.getA());
            } else {
                holder.iv2.setVisibility(View.VISIBLE);
                holder.video2.setVisibility(View.GONE);
            }
            setNickName(onlineUserInfo2, holder.name2, holder.nameVip2);
            holder.age2.setText(onlineUserInfo2.getE() + "岁");

            holder.fans2.setText(onlineUserInfo2.getI());

            setPrivilegeIcon(onlineUserInfo2, holder.privilege2);
            setGirlHomeTown(onlineUserInfo2, holder.girl_hometown_two);
            setContentClickListener(holder, onlineUserInfo2, 2);
            setFollowState(holder.sendMsgIcon2, holder.fans2, onlineUserInfo2, holder.sendMsgLl2);
            // 在线/离线状态
            onlineState(onlineUserInfo2.getG(), holder.online2, holder.offline2, holder.offlineParent2, holder.offlineBg2);
        }
        // Requests more data once the bound row nears the end, e.g. 60 users: (59) / 2 - 10 = 19,
        // so binding row 19 or later calls onUpdate(0); it fires on every such bind, so the
        // callback can receive repeated calls.
        if (new_position >= (mUserList.size() - 1) / 2 - 10) {
            LogUtil.logLogic("开始自动刷新：" + new_position);
            if (callback != null) {
                LogUtil.logLogic("开始自动刷新，开始刷啦");
                callback.onUpdate(0);
            }
        }
    }

    /**
     * Builds a fresh indicator and FindBannerAdapter on every bind of the banner row, with a 3000
     * ms auto-turn interval; any exception is caught and printed so a banner failure does not
     * abort list binding.
     */
    private void initBanner(VH holder) {
        if (holder == null)
            return;
        Banner banner = holder.banner;
        try {
            IndicatorView circleIndicator = new IndicatorView(ZyBaseAgent.getApplication())
                    .setIndicatorColor(Color.parseColor("#cccccc"))
                    .setIndicatorSelectorColor(Color.WHITE);
            // The banner is hidden when the list is null or empty, and shown otherwise.
            if (mBannerList != null) {
                if (mBannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            FindBannerAdapter adapter = new FindBannerAdapter(R.layout.find_banner_view, mBannerList);
            banner.setIndicator(circleIndicator);
            banner.setAutoTurningTime(3000);
            banner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One holder class serves banner and card layouts; fields whose ids are absent from the
     * inflated layout stay null.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private final Banner banner;
        public final FrameLayout parentOne, parentTwo;//整体视图
        private FixedTextureVideoView video1, video2;//视频
        private MyRoundImageView iv1, iv2;//封面
        private TextView
                online1, offline1, online2, offline2, //在线状态-老板隐身-用
                name1, name2, nameVip1, nameVip2, //昵称
                age1, age2, fans1, fans2;//年龄、点赞数量
        private ImageView sendMsgIcon1, sendMsgIcon2;
        private LinearLayout sendMsgLl1, sendMsgLl2;
        private LinearLayout voiceOneBg, voiceTwoBg;
        private TextView voiceOne, voiceTwo;
        private ImageView privilege1, privilege2;
        private RelativeLayout offlineBg1, offlineBg2;
        private FrameLayout offlineParent1, offlineParent2;
        private TextView girl_hometown_one, girl_hometown_two;

        public VH(View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.home_banner);

            parentOne = itemView.findViewById(R.id.homeGirlsParentOne);
            parentTwo = itemView.findViewById(R.id.homeGirlsParentTwo);

            video1 = itemView.findViewById(R.id.homeGirlsVideoOne);
            video2 = itemView.findViewById(R.id.homeGirlsVideoTwo);

            iv1 = itemView.findViewById(R.id.homeGirlsIvOne);
            iv2 = itemView.findViewById(R.id.homeGirlsIvTwo);

            online1 = itemView.findViewById(R.id.homeGirlsOnlineOne);
            offline1 = itemView.findViewById(R.id.homeGirlsOffLineOne);
            offlineBg1 = itemView.findViewById(R.id.homeGirlsOffLineBgOne);
            offlineParent1 = itemView.findViewById(R.id.homeGirlsOffLineParentOne);

            online2 = itemView.findViewById(R.id.homeGirlsOnlineTwo);
            offline2 = itemView.findViewById(R.id.homeGirlsOffLineTwo);
            offlineBg2 = itemView.findViewById(R.id.homeGirlsOffLineBgTwo);
            offlineParent2 = itemView.findViewById(R.id.homeGirlsOffLineParentTwo);

            name1 = itemView.findViewById(R.id.homeGirlsNameOne);
            name2 = itemView.findViewById(R.id.homeGirlsNameTwo);

            nameVip1 = itemView.findViewById(R.id.homeGirlsNameVipOne);
            nameVip2 = itemView.findViewById(R.id.homeGirlsNameVipTwo);

            age1 = itemView.findViewById(R.id.homeGirlsAgeOne);
            age2 = itemView.findViewById(R.id.homeGirlsAgeTwo);

            fans1 = itemView.findViewById(R.id.honeGirlsLocationLikeNumOne);
            fans2 = itemView.findViewById(R.id.honeGirlsLocationLikeNumTwo);

            sendMsgIcon1 = itemView.findViewById(R.id.honeGirlsLocationLikeOne);
            sendMsgIcon2 = itemView.findViewById(R.id.honeGirlsLocationLikeTwo);

            sendMsgLl1 = itemView.findViewById(R.id.honeGirlsLocationSendLlOne);
            sendMsgLl2 = itemView.findViewById(R.id.honeGirlsLocationSendLlTwo);

            voiceOne = itemView.findViewById(R.id.girlVoiceOne);
            voiceTwo = itemView.findViewById(R.id.girlVoiceTwo);

            voiceOneBg = itemView.findViewById(R.id.girlVoiceOneBg);
            voiceTwoBg = itemView.findViewById(R.id.girlVoiceTwoBg);

            privilege1 = itemView.findViewById(R.id.homeGirlPrivilege);
            privilege2 = itemView.findViewById(R.id.homeGirlPrivilegeTwo);

            girl_hometown_one = itemView.findViewById(R.id.girl_hometown_one);
            girl_hometown_two = itemView.findViewById(R.id.girl_hometown_two);
        }
    }

    /**
     * Shows the count from getU only when it is positive; zero or a negative value hides the whole
     * badge.
     */
    private void initVoice(OnlineUserInfo onlineUserInfo, LinearLayout volceOneBg, TextView voiceOne) {
        int voiceCount1 = onlineUserInfo.getU();
        if (voiceCount1 > 0) {
            voiceOne.setText(String.valueOf(voiceCount1));
            volceOneBg.setVisibility(View.VISIBLE);
        } else {
            volceOneBg.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates name and VIP badge display to AppUtil.setVipNickNameFive with getK, getB and getX;
     * the log line is diagnostic only.
     */
    private void setNickName(OnlineUserInfo onlineUserInfo1, TextView name1, TextView nameVip1) {
        LogUtil.d("FindGirl在线--是否SVip--" + onlineUserInfo1.getX() + "--用户：" + onlineUserInfo1.getA() + "--是否Vip--" + onlineUserInfo1.getK());
        AppUtil.setVipNickNameFive(onlineUserInfo1.getK(), onlineUserInfo1.getB(), name1, nameVip1, onlineUserInfo1.getX());
    }

    /**
     * The privilege icon follows getW: shown when true, gone otherwise.
     */
    private void setPrivilegeIcon(OnlineUserInfo onlineUserInfo1, ImageView privilege) {
        LogUtil.d("是否优质用户--findGirl在线--" + onlineUserInfo1.getW() + "用户：" + onlineUserInfo1.getA());
        if (onlineUserInfo1.getW()) {
            privilege.setVisibility(View.VISIBLE);
        } else {
            privilege.setVisibility(View.GONE);
        }
    }

    /**
     * TextUtils.isEmpty also covers null, so a missing province hides the label instead of showing
     * empty text.
     */
    private void setGirlHomeTown(OnlineUserInfo onlineUserInfo1, TextView textView) {
        LogUtil.d("家乡标签--findGirl在线--" + onlineUserInfo1.getProvince() + "用户：" + onlineUserInfo1.getA());
        if (!TextUtils.isEmpty(onlineUserInfo1.getProvince())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(onlineUserInfo1.getProvince());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A state containing "在线" shows the online label; any other non-empty state shows the offline
     * label over a black rounded background, and a null or empty state hides both.
     */
    private void onlineState(String oState, TextView online, TextView offline, FrameLayout offlineParent, RelativeLayout offlineBg) {
        if (!TextUtils.isEmpty(oState)) {
            if (oState.contains("在线")) {
                online.setVisibility(View.VISIBLE);
                offlineParent.setVisibility(View.GONE);
                online.setText(oState);
            } else {
                online.setVisibility(View.GONE);
                offlineParent.setVisibility(View.VISIBLE);
                offline.setText(oState);
                CornerViewUtil.setRadius(offlineBg, "#000000", "#000000", 1, 28);
                // Measured sizes exist only after a layout pass, so the background is resized to
                // the label's measured width and height then; the listener removes itself so it
                // runs once.
                ViewTreeObserver vto2 = offline.getViewTreeObserver();
                vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        offline.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) offlineBg.getLayoutParams();
                        if (lp != null) {
                            lp.width = offline.getMeasuredWidth();
                            lp.height = offline.getMeasuredHeight();
                            offlineBg.setLayoutParams(lp);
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
     * Casts to LinearLayout.LayoutParams, so the card's parent must be a LinearLayout or this
     * throws ClassCastException; the dp value is converted to pixels first.
     */
    private void setTopMargin(FrameLayout viewParent, float topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewParent.getLayoutParams();
        int margin = AppUtils.dip2px(topMargin);
        layoutParams.topMargin = margin;
        viewParent.setLayoutParams(layoutParams);
    }

    /**
     * After layout, starts the clip only if the cover's screen position lies inside AppUtil's home
     * bounds and no video has started since the last closeVideo; otherwise the cover stays
     * visible.
     */
    private void loadVideo(VH holder, FixedTextureVideoView videoView, OnlineUserInfo onlineUserInfo, MyRoundImageView imageView, int position, String videoUrl, long userId) {
        // Once any row holds playback, or without a URL, this card's player is stopped if running
        // and the cover takes its place.
        if (playPosition != -1 || TextUtils.isEmpty(videoUrl)) {
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.stopPlayback();
            }
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        // The cover stays visible until the player callback hides it, so the card never shows
        // blank while the clip loads.
        imageView.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = videoView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Several cards may queue listeners in one layout pass; the first one that
                // qualifies sets playingVideo, and the rest return here.
                if (playingVideo) return;
                int statusBarHeight = AppUtils.dip2px(54) + AppUtil.getStatusBarHeight(ZyBaseAgent.getActivity());
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                // y is the cover's top below a 54 dp bar plus the status bar, e.g. top at 300 px,
                // 54 dp = 162 px at density 3, status bar 72 px, giving y = 66.
                int y = location[1] - statusBarHeight;
                int topFling = AppUtil.getHomeTopOutY(imageView);
                int bottomFling = AppUtil.getHomeBottomOutY(imageView);

                if (y >= topFling && y <= bottomFling) {
                    playingVideo = true;
                    playPosition = position;
                    videoView.setVisibility(View.VISIBLE);
                    // The cover is hidden only when AppUtil.playVideo invokes this callback.
                    MsgCallback msgCallback = state -> {
                        imageView.setVisibility(View.GONE);
                    };
                    LogUtil.d("视频状态：播放第一条视频");
                    setVideoClick(holder, videoView, onlineUserInfo);
                    AppUtil.playVideo(videoView, AppUtils.dip2px(182), videoUrl, msgCallback, userId, 0);
                }
            }
        });
    }

    /**
     * Acts on ACTION_UP and returns true, so the video consumes every touch; the column is chosen
     * by comparing this view with holder.video2, so the matching button views are remembered for
     * updateFollowView.
     */
    private void setVideoClick(VH holder, FixedTextureVideoView videoView, OnlineUserInfo onlineUserInfo) {
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                FragmentActivity activity = ZyBaseAgent.getActivity();
                if (activity != null) {
                    clickUserInfo = onlineUserInfo;
                    clearView();
                    // 第二列的视频对应第二列的搭讪视图
                    boolean secondColumn = videoView == holder.video2;
                    followTvRef = new WeakReference<>(secondColumn ? holder.fans2 : holder.fans1);
                    followIvRef = new WeakReference<>(secondColumn ? holder.sendMsgIcon2 : holder.sendMsgIcon1);
                    MFGT.INSTANCE.gotoUserInfoActivity(activity, onlineUserInfo.getA());
                    TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "AppUtil-点击带视频的首页封面", true);
                }
            }
            return true;
        });
    }

    @SuppressWarnings("unused")
    public void playVideo2(FixedTextureVideoView videoView, String videoUrl, MsgCallback msgCallback, long userId) {
        AppUtil.playVideo(videoView, AppUtils.dip2px(182), videoUrl, msgCallback, userId, 0);
    }

    @SuppressWarnings("unused")
    private void updateOnLineState(TextView online, TextView offline, String state, RelativeLayout bgView) {
        LogUtil.d("在线状态：" + state);
        if (!TextUtils.isEmpty(state)) {
            if ("在线".equals(state)) {
                online.setVisibility(View.VISIBLE);
                offline.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
            } else {
                online.setVisibility(View.GONE);
                offline.setVisibility(View.VISIBLE);
                offline.setText(state);
                bgView.setVisibility(View.VISIBLE);
                CornerViewUtil.setRadius(bgView, "#000000", "#000000", 1, 28);
                ViewTreeObserver vto2 = offline.getViewTreeObserver();
                vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        offline.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                        if (lp != null) {
                            lp.width = offline.getMeasuredWidth();
                            lp.height = offline.getMeasuredHeight();
                            bgView.setLayoutParams(lp);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each bind replaces the listener, so the closure always holds this bind's user; clearView
     * runs first so older references are released before new ones are stored.
     */
    private void setContentClickListener(
            VH holder,
            OnlineUserInfo onlineUserInfo,
            int index
    ) {
        switch (index) {
            case 1:
                holder.parentOne.setOnClickListener(v -> {
                    clearView();
                    clickUserInfo = onlineUserInfo;
                    followTvRef = new WeakReference<>(holder.fans1);
                    followIvRef = new WeakReference<>(holder.sendMsgIcon1);
                    FragmentActivity activity = ZyBaseAgent.getActivity();
                    if (activity != null) {
                        MFGT.INSTANCE.gotoUserInfoActivity(activity, onlineUserInfo.getA());
                        TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "FindGirlAdapter2-点击首页封面", true);
                    }
                });
                break;
            case 2:
                holder.parentTwo.setOnClickListener(v -> {
                    clearView();
                    clickUserInfo = onlineUserInfo;
                    followTvRef = new WeakReference<>(holder.fans2);
                    followIvRef = new WeakReference<>(holder.sendMsgIcon2);
                    FragmentActivity activity = ZyBaseAgent.getActivity();
                    if (activity != null) {
                        MFGT.INSTANCE.gotoUserInfoActivity(activity, onlineUserInfo.getA());
                        TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "FindGirlAdapter2-点击首页封面", true);
                    }
                });
                break;
            default:
                break;
        }
    }

    /* 搭讪更新消息  */
    public void updateFollowView(int accost) {
        // Applies a greeting result to the last tapped card: -1 means nothing to apply, 1 sets
        // accost true and any other value false, then the button is repainted and the references
        // cleared.
        LogUtil.logLogic("搭讪的消息：" + accost);
        if (accost == -1) return;
        if (clickUserInfo == null) {
            LogUtil.logLogic("搭讪的消息：clickUserInfo == null");
            return;
        }
        // Without a prior card or video tap, or after the views were collected, nothing is
        // repainted and Constants.personalAccost keeps its value.
        if (followIvRef == null || followTvRef == null) {
            LogUtil.logLogic("搭讪的消息：view == null");
            return;
        }
        ImageView view2 = followIvRef.get();
        TextView view = followTvRef.get();
        if (view2 == null || view == null) {
            LogUtil.logLogic("搭讪的消息：view2 == null");
            return;
        }
        if (accost == 1) {
            clickUserInfo.setAccost(true);
        } else {
            clickUserInfo.setAccost(false);
        }
        updateDaShanViewState(clickUserInfo, view2, view);
        clearView();
        // Resets the shared value to -1 so the same result is not applied again.
        Constants.personalAccost = -1;
    }

    /**
     * Clears and drops both weak references; calling it with none set does nothing.
     */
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
     * Paints the button from the current accost flag and attaches its click handler; with no
     * current activity or any null argument the button is left untouched.
     */
    private void setFollowState(final ImageView followIv,
                                final TextView followTv,
                                final OnlineUserInfo onlineUserInfo,
                                LinearLayout sendMsgLl
    ) {
        FragmentActivity activity = ZyBaseAgent.getActivity();
        if (activity == null) return;
        if (followIv == null || followTv == null || onlineUserInfo == null || sendMsgLl == null)
            return;
        LogUtil.d("首页附近主页--搭讪状态= " + onlineUserInfo.getAccost() + "--用户ID= " + onlineUserInfo.getA() + "--用户昵称= " + onlineUserInfo.getB());
        updateDaShanViewState(onlineUserInfo, followIv, followTv);
        sendMsgClick(activity, onlineUserInfo, followIv, followTv, sendMsgLl);
    }

    /**
     * true shows the home_dashan_icon image with home_dasan_txt in color_fc4646_app, and false
     * shows home_message_icon with home_msg_txt in color_b85ce6_app.
     */
    private void updateDaShanViewState(
            OnlineUserInfo onlineUserInfo,
            ImageView followIv,
            TextView followTv
    ) {
        if (onlineUserInfo.getAccost()) {// 显示搭讪
            followIv.setImageResource(R.mipmap.home_dashan_icon);
            followTv.setText(R.string.home_dasan_txt);
            followTv.setTextColor(ContextCompat.getColor(followTv.getContext(), R.color.color_fc4646_app));
        } else {// 显示私信
            followIv.setImageResource(R.mipmap.home_message_icon);
            followTv.setText(R.string.home_msg_txt);
            followTv.setTextColor(ContextCompat.getColor(followTv.getContext(), R.color.color_b85ce6_app));
        }
    }

    private void sendMsgClick(
            Activity activity,
            OnlineUserInfo onlineUserInfo,
            ImageView followIv,
            TextView followTv,
            LinearLayout sendMsgLl
    ) {
        // The accost flag is read at click time, not at bind time, so a change from
        // updateFollowView or the callback below takes effect on the next tap.
        sendMsgLl.setOnClickListener(view -> {
            if (onlineUserInfo.getAccost()) {// 显示打招呼
                // While Constants.isDaSanIngHome is true the tap is ignored; this method only
                // clears the flag, in the result callback.
                if (Constants.isDaSanIngHome)/* 请求接口中 */ {
                    return;
                }
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_SayHiBT_InHomepage_Male");
                PersonaHomeManager.sendMsgDaSanBack(
                        activity,
                        onlineUserInfo.getA(),
                        0,
                        accost -> {
                            Constants.isDaSanIngHome = false;
                            // Only a result of 1 flips the user to the chat state and repaints;
                            // other results just clear the busy flag.
                            if (accost == 1) {
                                onlineUserInfo.setAccost(false);
                                updateDaShanViewState(
                                        onlineUserInfo,
                                        followIv,
                                        followTv
                                );
                            }
                        }
                );
            } else {// 直接聊天
                // Opens chat directly with getA and getB.
                AppUtil.trackEvent(ZyBaseAgent.getActivity(), "click_PrivateChatBT_InHomepage_Male");
                AppUtil.startChatActivity(onlineUserInfo.getA(), onlineUserInfo.getB());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof FpShadowLayout)) {
            return;
        }
        int position = (Integer) v.getTag();
        if (mUserList != null && position < mUserList.size()) {
            OnlineUserInfo onlineUserInfo = mUserList.get(position);
            FragmentActivity activity = ZyBaseAgent.getActivity();
            if (activity != null) {
                clickUserInfo = onlineUserInfo;
                AppUtil.trackEvent(activity, "click_FemaleInfo_inHomepage");
                MFGT.INSTANCE.gotoUserInfoActivity(activity, onlineUserInfo.getA());
                TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "FindGirlAdapter2-点击首页封面", true);
            }
        }
    }

    /**
     * Resets only the flags, so the next loadVideo can start a video again; it does not stop a
     * player itself.
     */
    public void closeVideo() {
        playingVideo = false;
        playPosition = -1;
    }
}
