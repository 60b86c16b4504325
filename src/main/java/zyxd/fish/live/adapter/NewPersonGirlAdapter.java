/*
 * Binds a list of online user cards, with an auto-turning banner as the first item whenever the
 * banner list is non-empty. Each bind maps the adapter position to a user index and fills the
 * card's avatar, name, age, tag, signature, voice, online, verified and privilege views. It also
 * builds up to three media thumbnails and wires the greet/chat button and the row click. A row
 * click records that user and its button views weakly, so a later updateFollowView call can
 * restyle the button and then drop them. Binding any of the last ten users asks the callback for
 * more data, and the thumbnail size is measured once from a laid-out container and then reused by
 * every row.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.callenia.baselibrary.bean.DynamicInfo;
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
import java.util.LinkedHashMap;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.manager.PersonaHomeManager;
import zyxd.fish.live.trakerpoint.TrackerPoint;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

public class NewPersonGirlAdapter extends RecyclerView.Adapter<NewPersonGirlAdapter.VH> {
    /**
     * Holds the caller's list directly, so later changes the caller makes to it are what bind and
     * getItemCount read.
     */
    private List<OnlineUserInfo> mUserList;
    /**
     * Avatar width and height in pixels, converted from 80dp once at construction.
     */
    private final int size;
    private List<banner> mBannerList;
    /**
     * Side length of one media thumbnail in pixels; 0 means no container has been measured yet,
     * which makes loadDynamic wait for a layout pass.
     */
    private int dynamicSize = 0;
    /**
     * Weak references to the clicked row's button text and icon, so a recycled or detached view
     * can still be collected; both are set together and cleared together.
     */
    private WeakReference<TextView> followTvRef;
    private WeakReference<ImageView> followIvRef;
    private final int VIEW_TYPE_HEAD = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_BANNER = 2;
    /**
     * The user whose row was last clicked; updateFollowView writes the greet state into this
     * object.
     */
    private OnlineUserInfo clickUserInfo = null;

    /**
     * Receives onUpdate(0) when binding nears the end of the list, and may be null.
     */
    private MsgCallback callback;

    public NewPersonGirlAdapter(List<OnlineUserInfo> data, List<banner> mBannerList, MsgCallback callback) {
        this.mUserList = data;
        this.size = AppUtils.dip2px(80f);
        this.mBannerList = mBannerList;
        this.callback = callback;
    }

    /**
     * Holds the views of both layouts; findViewById returns null for ids the inflated layout
     * lacks, so banner holders have null card fields and card holders a null banner.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private final Banner banner;
        private final LinearLayout parent;
        private final MyRoundImageView icon;
        private final ImageView sendMsgIcon;
        private final TextView name;
        private final TextView nameVip;
        private final TextView ageStar;
        private final TextView tag;
        private final TextView sign;
        private final TextView sendMsgTxt;
        private final TextView voice;
        private final LinearLayout voiceBg;
        private final RelativeLayout onLineBg;
        private final TextView verify;
        private final LinearLayout dynamicContainer;
        private final ImageView privilegeIcon;
        private final LinearLayout sendMsgLl;

        public VH(View inflate) {
            super(inflate);
            banner = inflate.findViewById(R.id.home_banner);
            parent = inflate.findViewById(R.id.newPersonGirlParent);
            icon = inflate.findViewById(R.id.newPersonGirlIcon);
            sendMsgIcon = inflate.findViewById(R.id.newPersonGirlFollow);
            name = inflate.findViewById(R.id.newPersonGirlName);
            nameVip = inflate.findViewById(R.id.newPersonGirlVipName);
            ageStar = inflate.findViewById(R.id.newPersonGirlAgeStar);
            tag = inflate.findViewById(R.id.newPersonGirlTag);
            sign = inflate.findViewById(R.id.newPersonGirlSign);
            sendMsgTxt = inflate.findViewById(R.id.newPersonGirlFollowNum);
            voice = inflate.findViewById(R.id.newPersonGirlVoice);
            voiceBg = inflate.findViewById(R.id.newGirlVoiceBg);
            onLineBg = inflate.findViewById(R.id.newPersonOnlineBg);
            verify = inflate.findViewById(R.id.newPersonGirlVerify);
            dynamicContainer = inflate.findViewById(R.id.newPersonGirlDynamicContainer);
            privilegeIcon = inflate.findViewById(R.id.newPersonGirlPrivilege);
            sendMsgLl = inflate.findViewById(R.id.newPersonGirlSendMsgLl);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The banner layout is inflated without a parent, so its root gets default layout params;
        // card rows are inflated against the parent without attaching, so their XML params apply.
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_banner_xml, null);
            return new VH(view);
        }
        View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.girl_new_person_view, parent, false);
        return new VH(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner, and only while the banner list has entries; with no
        // banners every position is a user card.
        if (position == 0 && mBannerList != null && mBannerList.size() > 0) {
            return VIEW_TYPE_BANNER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder == null) return;

        int type = getItemViewType(position);

        // Banner holders carry no card views, so binding returns before any card field is touched.
        if (type == VIEW_TYPE_BANNER) {
            initBanner(holder);
            return;
        }

        // The banner occupies the first item
        if (mBannerList != null && mBannerList.size() > 0) {
            // Example: with a banner, adapter position 1 becomes user index 0, and the last
            // position 20 of 21 becomes index 19.
            position = position - 1;
        }

        OnlineUserInfo bean = mUserList.get(position);

        FragmentActivity activity = ZyBaseAgent.getActivity();
        // 用户头像
        GlideUtil.loadRoundIv(activity, holder.icon, bean.getC(), size, size, -1);
        // 用户昵称
        setNickName(bean, holder.name, holder.nameVip);
        // 用户年龄和星座
        loadAgeStar(holder, bean);
        // 标签
        loadTag(holder, bean);
        // The signature line is hidden rather than left blank when the user has no text.
        String desc = bean.getN();
        if (!TextUtils.isEmpty(desc)) {
            holder.sign.setText(desc);
            holder.sign.setVisibility(View.VISIBLE);
        } else {
            holder.sign.setVisibility(View.GONE);
        }
        // 搭讪/私聊
        updateLike(bean, holder);
        // 用户的动态
        loadDynamic(holder, bean, position);
        // 用户的声音
        initVoice(holder, bean);
        // 在线
        initOnLine(holder, bean);
        if (bean.getH() == 1) {
            holder.verify.setVisibility(View.VISIBLE);
        } else {
            holder.verify.setVisibility(View.GONE);
        }
        // 优质用户
        setPrivilegeIcon(bean, holder.privilegeIcon);

        // Attaches the row click after all views are filled; the listener captures this holder and
        // bean.
        startActivity(holder, bean);

        // Ask for more data when nearing the end of the list
        if (position >= mUserList.size() - 10) {
            LogUtil.logLogic("开始自动刷新：" + position);
            if (callback != null) {
                LogUtil.logLogic("开始自动刷新，开始刷啦");
                callback.onUpdate(0);
            }
        }
    }

    private void initBanner(@NonNull VH holder) {
        if (holder == null) return;
        Banner banner = holder.banner;
        // Any exception while building the banner is printed and the banner stays as it was.
        try {
            IndicatorView indicatorView = new IndicatorView(ZyBaseAgent.getApplication())
                    .setIndicatorColor(Color.parseColor("#cccccc"))
                    .setIndicatorSelectorColor(Color.WHITE);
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
            // A new adapter and indicator are set on each bind of the banner item, so a rebind
            // picks up the current banner list.
            FindBannerAdapter adapterTxt = new FindBannerAdapter(R.layout.find_banner_view, mBannerList);
            banner.setIndicator(indicatorView);
            // Pages turn every 3000 ms.
            banner.setAutoTurningTime(3000L);
            banner.setAdapter(adapterTxt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOnLine(VH holder, OnlineUserInfo bean) {
        String onlineState = bean.getG();
        // The online badge shows only when the status exactly equals the fixed literal checked
        // here; any other or empty value hides it.
        if (!TextUtils.isEmpty(onlineState) && "在线".equals(onlineState)) {
            holder.onLineBg.setVisibility(View.VISIBLE);
        } else {
            holder.onLineBg.setVisibility(View.GONE);
        }
    }

    private void updateLike(OnlineUserInfo bean, VH helper) {
        FragmentActivity activity = ZyBaseAgent.getActivity();
        // Without a current activity the button keeps whatever state and click listener the
        // recycled holder had.
        if (activity == null || bean == null || helper == null)
            return;
        updateDaShanViewState(bean, helper.sendMsgIcon, helper.sendMsgTxt);
        LogUtil.d("首页推荐主页--搭讪状态--" + bean.getAccost() + "——用户ID——" + bean.getA() + "--用户昵称——" + bean.getB());

        sendMsgClick(activity, bean, helper.sendMsgIcon, helper.sendMsgTxt, helper.sendMsgLl);
    }

    private void updateDaShanViewState(OnlineUserInfo bean, ImageView sendMsgIcon, TextView sendMsgTxt) {
        // A true accost flag shows the greet icon, text and red color; false shows the message
        // icon, text and purple color.
        if (bean.getAccost()) {
            sendMsgIcon.setImageResource(R.mipmap.home_dashan_icon);
            sendMsgTxt.setText(R.string.home_dasan_txt);
            sendMsgTxt.setTextColor(ContextCompat.getColor(sendMsgTxt.getContext(), R.color.color_fc4646_app));
        } else {
            sendMsgIcon.setImageResource(R.mipmap.home_message_icon);
            sendMsgTxt.setText(R.string.home_msg_txt);
            sendMsgTxt.setTextColor(ContextCompat.getColor(sendMsgTxt.getContext(), R.color.color_b85ce6_app));
        }
    }

    private void sendMsgClick(Activity activity, OnlineUserInfo bean, ImageView sendMsgIcon, TextView sendMsgTxt, LinearLayout sendMsgLl) {
        // The listener reads the bean's accost flag at click time, so a greet that succeeded
        // earlier routes the next tap to the chat screen.
        sendMsgLl.setOnClickListener(v -> {
            if (bean.getAccost()) {
                // While the shared greeting flag is set, further greet taps are ignored; the reply
                // callback below clears it.
                if (Constants.isDaSanIngHome) return;
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_SayHiBT_InNewComerpage_Male");
                PersonaHomeManager.sendMsgDaSanBack(activity, bean.getA(), 0,
                        new MsgCallback() {
                            @Override
                            public void onUpdate(int count) {
                                Constants.isDaSanIngHome = false;
                                // Only a count of 1 switches this user to the message state; any
                                // other count just clears the flag and leaves the button as a
                                // greet button.
                                if (count == 1) {
                                    bean.setAccost(false);
                                    updateDaShanViewState(bean, sendMsgIcon, sendMsgTxt);
                                }
                            }
                        });
            } else {
                AppUtil.trackEvent(ZyBaseAgent.getActivity(), "click_PrivateChatBT_InNewComerpage_Male");
                AppUtil.startChatActivity(bean.getA(), bean.getB());
            }
        });
    }

    /**
     * Expects a row to have been clicked first, so that clickUserInfo and both weak references
     * exist; -1 means no change and does nothing.
     */
    public void updateFollowView(int followState) {
        LogUtil.logLogic("搭讪的消息：" + followState);
        if (followState == -1) {
            return;
        }
        if (clickUserInfo == null) {
            LogUtil.logLogic("搭讪的消息：clickUserInfo == null");
            return;
        }
        if (followIvRef == null || followTvRef == null) {
            LogUtil.logLogic("搭讪的消息：view == null");
            return;
        }
        ImageView view = followIvRef.get();
        TextView view2 = followTvRef.get();
        // Either view may have been collected since the click, and then the state is not applied.
        if (view == null || view2 == null) {
            LogUtil.logLogic("搭讪的消息：view2 == null");
            return;
        }
        // 1 sets the greet state and any other non-negative value clears it.
        if (followState == 1) {
            clickUserInfo.setAccost(true);
        } else {
            clickUserInfo.setAccost(false);
        }

        updateDaShanViewState(clickUserInfo, view, view2);
        // Dropping the references means a second call does nothing until another row is clicked,
        // though clickUserInfo itself is kept.
        clearView();
        // Resets the shared accost value to -1, the same value this method treats as nothing to
        // apply.
        Constants.personalAccost = -1;
    }

    private void startActivity(@NonNull VH helper, OnlineUserInfo bean) {
        helper.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the references of any previously clicked row before recording this one.
                clearView();
                clickUserInfo = bean;
                followIvRef = new WeakReference<>(helper.sendMsgIcon);
                followTvRef = new WeakReference<>(helper.sendMsgTxt);
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_FemaleInfo_InNewTab_InHomepage");
                // The click event is tracked even when no activity is available, but navigation
                // and the cover-click tracking happen only with one.
                if (ZyBaseAgent.getActivity() != null) {
                    MFGT.INSTANCE.gotoUserInfoActivity(ZyBaseAgent.getActivity(), bean.getA());
                    TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "NearPersonGirlAdapter-点击首页封面", true);
                }

            }
        });
    }

    private void loadTag(VH helper, OnlineUserInfo bean) {
        String tagText = bean.getP();
        if (TextUtils.isEmpty(tagText)) {
            helper.tag.setVisibility(View.GONE);
        } else {
            helper.tag.setText(tagText);
            helper.tag.setVisibility(View.VISIBLE);
        }
    }

    private void loadAgeStar(@NonNull VH helper, @NonNull OnlineUserInfo bean) {
        // 用户年龄和星座
        int age = bean.getE();
        String star = bean.getO();
        // The age is always shown, with the suffix appended; a non-empty sign adds " / " and the
        // sign after it.
        String ageStar = age + "岁";
        if (!TextUtils.isEmpty(star)) {
            ageStar += " / " + star;
        }
        helper.ageStar.setText(ageStar);
    }

    private void loadDynamic(@NonNull VH holder, OnlineUserInfo bean, int position) {
        LinearLayout container = holder.dynamicContainer;
        // The user at index 2 (after the banner shift) always gets an empty, hidden media area.
        if (position == 2) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            return;
        }
        if (dynamicSize == 0) {
            // The container has no width before layout, so the measurement waits for the first
            // global layout; the listener removes itself so it runs once per registration.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int measuredWidth = container.getMeasuredWidth();
                    // Three thumbnails per row, each with an 11px right margin
                    dynamicSize = (measuredWidth - 22) / 3;
                    LogUtil.d("当前的动态宽度：" + dynamicSize);
                    loadDynamicView(container, bean);
                }
            });
        } else {
            loadDynamicView(container, bean);
        }
    }

    private void initVoice(@NonNull VH helper, OnlineUserInfo bean) {
        // The voice bar depends on the getR value, while the duration text comes from getU
        // followed by two apostrophes.
        if (TextUtils.isEmpty(bean.getR())) {
            helper.voiceBg.setVisibility(View.GONE);
        } else {
            helper.voiceBg.setVisibility(View.VISIBLE);
            helper.voice.setText(bean.getU() + "''");
        }
    }

    private void loadDynamicView(LinearLayout container, @NonNull OnlineUserInfo bean) {
        // Rebuilding starts from an empty container, because recycled rows keep the thumbnails of
        // the user bound before.
        container.removeAllViews();
        // url -> resource type (3 = video)
        LinkedHashMap<String, Integer> listResource = new LinkedHashMap<>(3);
        if (bean.getA() == 1012L) {
            LogUtil.d("");
        }
        // 1. 首先加载视频
        String video = bean.getV();
        // The video is added first with type 3 so it always takes the first slot when present.
        if (!AppUtils.isEmpty(video)) {
            listResource.put(AppUtil.getUrlPath(ZyBaseAgent.getApplication(), video), 3);
        }
        // 2. 加载动态
        List<DynamicInfo> dynamics = bean.getT();
        if (dynamics != null && dynamics.size() > 0) {
            for (DynamicInfo dynamic : dynamics) {
                // Stops once three URLs are collected; each dynamic supplies its own type from
                // getA.
                if (listResource.size() >= 3) break;
                String b = dynamic.getB();
                listResource.put(AppUtil.getUrlPath(ZyBaseAgent.getApplication(), b), dynamic.getA());
            }
        }
        // 3. 加载其余资源
        if (listResource.size() < 4) {
            List<String> photos = bean.getS();
            if (photos != null && photos.size() > 0) {
                for (String s : photos) {
                    if (listResource.size() >= 3) {
                        break;
                    }
                    listResource.put(AppUtil.getUrlPath(ZyBaseAgent.getApplication(), s), 2);
                }
            }
        }

        if (listResource.size() <= 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // The play icon is a third of a thumbnail; for 220 px thumbnails that is 73 px.
            int playIconSize = (dynamicSize) / 3;
            for (String url : listResource.keySet()) {
                // Empty URLs are skipped, so a row can show fewer thumbnails than entries
                // collected.
                if (TextUtils.isEmpty(url) || url == null) continue;
                int type = listResource.get(url);
                Activity activity = ZyBaseAgent.getActivity();
                if (activity == null) {
                    continue;
                }
                View inflate = activity.getLayoutInflater().inflate(R.layout.round_image_view, null, false);
                MyRoundImageView imageView = inflate.findViewById(R.id.roundImageView);

                // The cast requires the image's parent in round_image_view to be a LinearLayout;
                // width and height are overridden to the shared measured size.
                LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageViewLayoutParams.height = dynamicSize;
                imageViewLayoutParams.width = dynamicSize;
                imageViewLayoutParams.rightMargin = 11;
                // Each thumbnail is wrapped in a FrameLayout so a video can get a play icon
                // centered over it.
                FrameLayout container1 = new FrameLayout(activity);
                container1.addView(inflate);
                if (type == 3) {
                    ImageView imageView1 = new ImageView(activity);
                    imageView1.setImageResource(R.mipmap.video_pause_icon);
                    FrameLayout.LayoutParams imageViewLayoutParams1 = new FrameLayout.LayoutParams(playIconSize, playIconSize);
                    imageViewLayoutParams1.gravity = Gravity.CENTER;
                    imageView1.setLayoutParams(imageViewLayoutParams1);
                    container1.addView(imageView1);
                }
                container.addView(container1);
                GlideUtil.loadIvDefaultBg(activity, imageView, url);
            }
        }
    }

    private void setNickName(OnlineUserInfo item, TextView name, TextView nameVip) {
        LogUtil.d("newPerson在线--是否SVip--" + item.getX() + "--用户：" + item.getA() + "--是否Vip--" + item.getK());
        // Name styling is delegated to AppUtil with the getK and getX flags and both name views.
        AppUtil.setVipNickNameFive(item.getK(), item.getB(), name, nameVip, item.getX());
    }

    private void setPrivilegeIcon(OnlineUserInfo item, ImageView icon) {
        LogUtil.d("是否优质用户--newPerson在线--" + item.getW() + "用户：" + item.getA());
        // The privilege badge is visible only when getW is true.
        if (item.getW()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        int i = mUserList != null ? mUserList.size() : 0;
        // Adds one slot for the banner; example: 20 users with banners give 21 items, 20 users
        // without banners give 20, and a null user list gives 0 or 1.
        return mBannerList != null && mBannerList.size() > 0 ? i + 1 : i;
    }

    private void clearView() {
        if (followIvRef != null) {
            // Clearing the reference as well as nulling the field ensures nothing held elsewhere
            // still resolves to the old views.
            followIvRef.clear();
            followIvRef = null;
        }
        if (followTvRef != null) {
            followTvRef.clear();
            followTvRef = null;
        }
    }
}
