/*
 * Drives a RecyclerView feed of user posts, optionally topped by an auto-turning banner in slot 0.
 * getItemViewType sorts each post by its media (video, or 1, 2 or 4, or 3 and 5 to 9 pictures),
 * and onCreateViewHolder inflates a matching layout into the shared VH holder, whose views absent
 * from that layout stay null. onBindViewHolder fills the media grid, then the common header, text
 * folding, like button and greet/pat/chat button. Video state (playPosition, isPlay and weak
 * references to the playing views) is shared by the first auto-play on layout and the public
 * stopVideo, isPlayIng and setPlayVideoPosition calls. The header click stores the tapped post and
 * its button so a later updateDynamicDaSanView call can redraw it.
 */
package zyxd.fish.live.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.LikeCallback;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.MyVideoCallback;
import zyxd.fish.live.callback.ZanCallback;
import zyxd.fish.live.manager.MyVideoManager;
import zyxd.fish.live.manager.PersonaHomeManager;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.SoundPoolUtils;

/**
 * One VH class serves every view type; the type chosen in getItemViewType decides which layout is
 * inflated, and so which holder fields are non-null.
 */
public class HomeDynamicAdapter extends RecyclerView.Adapter<HomeDynamicAdapter.VH> implements View.OnClickListener {
    /**
     * Copy of dataList.size(), taken in the constructor and refreshed on each bind; getItemCount
     * reads dataList directly instead.
     */
    private int dataSize = 0;
    private List<PersonaDynamicRespond> dataList; //广场数据
    private List<banner> mBannerList;//banner数据

    private final int TYPE_BANNER = 5;//banner数据 (not 0, the type a post without pictures gets)
    private final int TYPE_VIDEO = 1;
    private final int TYPE_ONE = 2;
    private final int TYPE_TWO = 3;
    private final int TYPE_THREE = 4;
    private boolean isInit = true;
    /**
     * Screen width in pixels minus 102dp, computed once in the constructor.
     */
    private int width;
    private int margin;
    private long userId;
    private ZanCallback zanCallback;

    private MsgCallback msgCallback;
    private Activity mActivity;
    private Context context;
    /**
     * Divisor for the three-column picture width: widthIvThree is the screen width less 34dp,
     * split into this many equal squares.
     */
    private int radio = 3;
    private int widthIvOne;
    private int widthIvTwo;
    private int widthIvThree;
    private MyVideoCallback videoCallback;
    private String ossPath;
    private LikeCallback likeCallback;
    private final int[] TYPE_TWO_LIST = new int[]{2, 4};//视图数据占中间2的个数
    private final int[] TYPE_THREE_LIST = new int[]{3, 5, 6, 7, 8, 9};//视图数据占中间3的个数
    /**
     * Weak references to the video view and its cover container that auto-play last started; set
     * by cacheVideo and dropped by stopVideo. Because they are weak, get() can return null once a
     * view is collected, which stopVideo checks.
     */
    private WeakReference<FixedTextureVideoView> videoRef;
    private WeakReference<FrameLayout> videoBgContainerRef;
    private int playPosition = -1;//视频播放的位置，-1表示还没播放，为0表示banner，所以初始值为-1开始
    /**
     * Becomes true the first time auto-play starts and is never set back to false in this class,
     * so the layout-time auto-play runs at most once per adapter.
     */
    private boolean isPlay = false;
    /**
     * Measured cover size in pixels, recorded when auto-play starts; returned by getVideoSize and
     * left at 0 until then.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Post whose header was last tapped while getMSex() was 1; paired with sendMsgIvRef so
     * updateDynamicDaSanView can change its accost flag and redraw its button afterwards.
     */
    private PersonaDynamicRespond clickDynamicRespond;
    private WeakReference<ImageView> sendMsgIvRef;

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it show on the
     * next bind. dataList must not be null here, since its size is read at once. A null banner
     * list makes slot 0 an ordinary post; a non-null one, even if empty, reserves slot 0 for the
     * banner.
     */
    public HomeDynamicAdapter(List<PersonaDynamicRespond> dataList, List<banner> banner,
                              String ossPath, long mUserId,
                              MsgCallback sCallback, MyVideoCallback videoCallback,
                              ZanCallback zCallback, LikeCallback lCallback, Context context, Activity activity) {
        mActivity = activity;
        this.context = context;
        this.ossPath = ossPath;
        this.dataList = dataList;
        userId = mUserId;
        isInit = true;
        likeCallback = lCallback;
        zanCallback = zCallback;
        msgCallback = sCallback;
        this.videoCallback = videoCallback;
        dataSize = dataList.size();
        isInit = true;
        mBannerList = banner;
        margin = AppUtils.dip2px(4);
        // Screen width is read once, so the column widths below are not recomputed for this
        // adapter instance if the width changes later.
        int widthAll = SystemUtil.getWidthPx(ZyBaseAgent.getApplication());

        width = SystemUtil.getWidthPx(ZyBaseAgent.getApplication()) - AppUtils.dip2px(102);
        widthIvOne = AppUtils.dip2px(196);
        // Example, assuming dip2px(28) gives 84 px on a 1080 px wide screen: (1080 - 84) / 2 = 498
        // px per picture in the two-column grid; integer division drops any remainder.
        widthIvTwo = (widthAll - AppUtils.dip2px(28)) / 2;
        // Same pattern for three columns: if dip2px(34) gives 102 px on a 1080 px screen, (1080 -
        // 102) / 3 = 326 px.
        widthIvThree = (widthAll - AppUtils.dip2px(34)) / radio;
    }

    @Override
    public int getItemViewType(int position) {
        // Slot 0 is the banner whenever a banner list exists, without looking at dataList; the
        // entry stored at index 0 is then never bound as a post.
        if (mBannerList != null && position == 0) {
            LogUtil.d("动态--设置返回 type--pos= " + position);
            return TYPE_BANNER;
        }

        if (dataList != null && position < dataList.size()) {
            PersonaDynamicRespond info = dataList.get(position);
            // Media kind 3 marks a video post. It is checked before the picture count so that a
            // video's getD list, which holds its video paths, never selects a grid layout.
            int b = info.getB();
            if (b == 3) {
                return TYPE_VIDEO;
            }
            // Picture counts map as 1 to TYPE_ONE, 2 or 4 to TYPE_TWO (two columns), and 3 or 5 to
            // 9 to TYPE_THREE (three columns). Example: 4 pictures match TYPE_TWO_LIST and give a
            // 2x2 grid, while 5 fall through to TYPE_THREE_LIST.
            if (info.getD() != null) {
                int size = info.getD().size();
                if (size == 1) {
                    return TYPE_ONE;
                }
                for (int s : TYPE_TWO_LIST) {
                    if (s == size) {
                        return TYPE_TWO;
                    }
                }
                for (int three : TYPE_THREE_LIST) {
                    if (three == size) {
                        return TYPE_THREE;
                    }
                }
            }

        }
        // A null picture list, zero pictures or more than nine fall through to the base type 0,
        // which onCreateViewHolder serves with the one-picture layout and onBindViewHolder binds
        // without any media.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count equals the data size even with a banner, because the banner takes over index 0
        // rather than adding a row.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Banner slot: only the banner is set up, since this layout has no header or post views to
        // bind.
        if (mBannerList != null && position == 0) {
            LogUtil.d("动态页--加载 banner--pos= " + position);
            initBanner(holder);
            return;
        }

        // The type is recomputed so the loader matches the layout onCreateViewHolder inflated for
        // this position.
        int type = getItemViewType(position);
        dataSize = dataList.size();
        final PersonaDynamicRespond info = dataList.get(position);
        LogUtil.d("加载的视图：" + position);
        // Type 0 has no case, so its media views stay as inflated.
        switch (type) {
            case TYPE_VIDEO:
                loadVideoItem(info, holder, position);
                break;
            case TYPE_ONE:
                loadOneItem(info, holder, position);
                break;
            case TYPE_TWO:
                loadTwoItem(info, holder, position);
                break;
            case TYPE_THREE:
                loadThreeItem(info, holder, position);
                break;

        }

        // The avatar loads only when a URL is present; otherwise a recycled holder keeps its
        // earlier avatar.
        if (info.getK() != null) {
            GlideUtil.loadRoundIv(ZyBaseAgent.getActivity(), holder.home_dynamic_heard_img, info.getK());
        }
        // The whole header block is skipped for a layout without a name view; inside it, the other
        // header views are assumed to exist.
        if (holder.home_dynamic_name != null) {
            if (info.getL() != null) {
                AppUtil.setVipNickName(info.getU(), info.getL(), holder.home_dynamic_name, holder.home_dynamic_vip_name, info.getR());
            }

            // The like count arrives as a string. A value containing "W" is shown as is and not
            // parsed, while any other value goes through Integer.parseInt, which throws on
            // non-numeric text. Example: "0" hides the count and "3" shows it.
            if (dataList.get(position).getH().contains("W")) {
                holder.home_dynamic_num.setVisibility(View.VISIBLE);
            } else {
                if (Integer.parseInt(info.getH()) > 0) {
                    holder.home_dynamic_num.setVisibility(View.VISIBLE);
                } else {
                    holder.home_dynamic_num.setVisibility(View.GONE);

                }
            }

            // The read count follows the same rule: "12" appends "·12阅读" after the getO text,
            // while "0" shows the getO text alone.
            if (dataList.get(position).getI().contains("W")) {
                holder.home_dynamic_yuedu.setText(info.getO() + "·" + info.getI() + "阅读");
            } else {
                if (Integer.parseInt(info.getI()) > 0) {
                    holder.home_dynamic_yuedu.setText(info.getO() + "·" + info.getI() + "阅读");
                } else {
                    holder.home_dynamic_yuedu.setText(info.getO());
                }
            }

            holder.home_dynamic_num.setText(info.getH() + "");
            // The online badge shows only for the exact status text 在线.
            if (info.getM().equals("在线")) {
                holder.home_dynamic_state.setVisibility(View.VISIBLE);
            } else {
                holder.home_dynamic_state.setVisibility(View.GONE);
            }

            // The liked state picks the filled or outlined thumb icon; the click handler below
            // keeps the icon in step with it.
            if (info.getN()) {
                holder.home_dynamic_dianzan.setImageResource(R.mipmap.home_dynamic_dianzan2);
            } else {
                holder.home_dynamic_dianzan.setImageResource(R.mipmap.home_dynamic_dianzan);
            }

            // Tapping the header opens the author's profile by getP. When getMSex() is 1, it first
            // stores this post and its chat button, replacing any earlier pair, so
            // updateDynamicDaSanView can refresh that button afterwards.
            holder.home_dynamic_ll.setOnClickListener((View v) -> {
                if (CacheData.INSTANCE.getMSex() == 1) {
                    clickDynamicRespond = info;
                    clearDaSanButtonView();
                    sendMsgIvRef = new WeakReference<>(holder.home_dynamic_chat);
                }
                AppUtil.trackEvent(context, "click_UserInfo_InMomentsTab");
                MFGT.INSTANCE.gotoUserInfoActivity(context, info.getP());
            });

            // Sets the untrimmed text over the trimmed text loadBaseView wrote; the visibility
            // loadBaseView chose still applies. The text starts folded to five lines with the fold
            // label hidden until measured.
            holder.textInfo.setText(dataList.get(position).getC());
            holder.textInfo.setEllipsize(TextUtils.TruncateAt.END);
            holder.textInfo.setMaxLines(5);
            holder.home_dynamic_more.setVisibility(View.GONE);
            // Line count and ellipsis are only known after layout, so the check runs in a posted
            // Runnable. The position bound check covers the list having shrunk before the Runnable
            // runs.
            holder.textInfo.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("加载的视图：LineCount:" + holder.textInfo.getLineCount());
                    // The label appears only when all three hold: at least five lines, text longer
                    // than 100 characters, and the last visible line actually ellipsized. Example:
                    // a 300-character post laid out in five lines with its tail cut off gets 全文>.
                    if (holder.textInfo.getLineCount() >= 5) {// 超过5行显示‘全文’文本
                        if (position < dataList.size() && dataList.get(position).getC().length() > 100) {
                            //最后一行有被省略的字符时显示‘全文’
                            if (holder.textInfo.getLayout().getEllipsisCount(holder.textInfo.getLineCount() - 1) != 0) {
                                holder.home_dynamic_more.setVisibility(View.VISIBLE);
                                holder.home_dynamic_more.setText("全文>");
                            }
                        } else {
                            holder.home_dynamic_more.setVisibility(View.GONE);
                        }
                    } else {  // 内容不足5行隐藏‘全文’文本
                        holder.home_dynamic_more.setVisibility(View.GONE);
                    }
                }
            });


            // Toggles by the label text itself: 全文> expands to unlimited lines and shows 收起, and
            // any other label folds back to five lines.
            holder.home_dynamic_more.setOnClickListener((View v) -> {
                holder.home_dynamic_more.setVisibility(View.VISIBLE);
                if (holder.home_dynamic_more.getText().equals("全文>")) {
                    holder.textInfo.setMaxLines(Integer.MAX_VALUE);
                    holder.home_dynamic_more.setText("收起");
                } else {
                    holder.textInfo.setEllipsize(TextUtils.TruncateAt.END); //省略号加在结尾处
                    holder.textInfo.setMaxLines(5); //显示五行
                    holder.home_dynamic_more.setText("全文>");
                }
            });

            // 初始化打招呼视图
            initDynamicDaSanView(info, holder);
            // Updates the model, the icon and the count together, then reports through zanCallback
            // with 1 for like and 2 for unlike, passing the author getP and the post getA. info is
            // the same object as dataList.get(position) at bind time, so info.getH() reads the
            // updated count.
            holder.home_dynamic_dianzan.setOnClickListener((View v) -> {
                AppUtil.trackEvent(context, "click_Thumbs-upBT_InMomentsTab");
                if (info.getN()) {
                    // A "W" count is left unchanged on unlike, since it cannot be decremented as
                    // an integer.
                    if (dataList.get(position).getH().contains("W")) {
                        dataList.get(position).setH(dataList.get(position).getH());
                        zanCallback.onUpdate(info.getP(), info.getA(), 2);
                        holder.home_dynamic_dianzan.setImageResource(R.mipmap.home_dynamic_dianzan);
                        dataList.get(position).setN(false);
                        holder.home_dynamic_num.setVisibility(View.VISIBLE);
                        holder.home_dynamic_num.setText(info.getH() + "");
                    } else {
                        // Example: "5" becomes "4"; the count view hides once the count reaches 0.
                        int zan = Integer.parseInt(dataList.get(position).getH());
                        dataList.get(position).setH((zan - 1) + "");
                        zanCallback.onUpdate(info.getP(), info.getA(), 2);
                        holder.home_dynamic_dianzan.setImageResource(R.mipmap.home_dynamic_dianzan);
                        dataList.get(position).setN(false);
                        if (Integer.parseInt(dataList.get(position).getH()) > 0) {
                            holder.home_dynamic_num.setVisibility(View.VISIBLE);
                        } else {
                            holder.home_dynamic_num.setVisibility(View.GONE);
                        }

                        holder.home_dynamic_num.setText(info.getH() + "");
                    }
                } else {
                    holder.home_dynamic_num.setVisibility(View.VISIBLE);
                    // Example: "12" becomes "13"; a "W" count stays as it is.
                    if (dataList.get(position).getH().contains("W")) {
                        dataList.get(position).setH(dataList.get(position).getH());
                    } else {
                        int zan = Integer.parseInt(dataList.get(position).getH());
                        dataList.get(position).setH((zan + 1) + "");
                    }
                    zanCallback.onUpdate(info.getP(), info.getA(), 1);
                    holder.home_dynamic_dianzan.setImageResource(R.mipmap.home_dynamic_dianzan2);
                    dataList.get(position).setN(true);
                    holder.home_dynamic_num.setText(info.getH() + "");
                    // When liking only, pulses the thumb to 1.3x and back on both axes together
                    // over 800 ms.
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.home_dynamic_dianzan, "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.home_dynamic_dianzan, "scaleY", 1.0f, 1.3f, 1.0f);
                    animatorSet.play(animator1).with(animator2);
                    animatorSet.setDuration(800);
                    animatorSet.start();
                }
            });
        }
    }

    /**
     * One holder for every view type. findViewById returns null for ids missing from the inflated
     * layout, so a banner holder has only banner set. Post holders have banner null plus whichever
     * media views their layout contains.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private final com.to.aboomy.pager2banner.Banner banner;

        private LinearLayout dynamic_userinfo_lin;
        private ImageView home_dynamic_heard_img;
        private TextView home_dynamic_state;
        private TextView home_dynamic_name;
        private TextView home_dynamic_vip_name;
        private TextView home_dynamic_yuedu; // 阅读
        private ImageView home_dynamic_chat;
        private TextView home_dynamic_num;
        private ImageView home_dynamic_dianzan;
        private TextView home_dynamic_more; // 全文
        private ImageView home_dynamic_like;
        private LinearLayout home_dynamic_ll;

        private MyRoundImageView videoBg;    //视频
        private FrameLayout videoBgContainer;
        private TextView textInfo;    // 内容
        private TextView stateTv;    // 审核
        private ImageView deleteIv;    // 删除

        private TextView dateToday; //  时间，今天
        private TextView dateThisYearMonth;   // 当年月部分
        private TextView dateThisYearDay;   // 当年天部分
        private TextView dateOtherYear;   //  其他年份，年部分
        private TextView dateOtherMonth;   // 其它年份，月部分
        private TextView dateOtherDay;   // 其他年份天部分
        private LinearLayout dateContainerMonth;  // 日期 包含 月，日，
        private LinearLayout dateContainerYear;  // 日期 包含 年，

        private FixedTextureVideoView videoIv;
        private MyRoundImageView ivTypeOne;  // 只有一个图片时候
        private MyRoundImageView ivTypeTwo1;  // 有俩个图片时候
        private MyRoundImageView ivTypeTwo2;
        private MyRoundImageView ivTypeTwo3;
        private MyRoundImageView ivTypeTwo4;
        private RelativeLayout containerTypeTwo1;
        private RelativeLayout containerTypeTwo2;

        private MyRoundImageView ivTypeThree1;  // 有大于俩个图片时候
        private MyRoundImageView ivTypeThree2;
        private MyRoundImageView ivTypeThree3;
        private MyRoundImageView ivTypeThree4;
        private MyRoundImageView ivTypeThree5;
        private MyRoundImageView ivTypeThree6;
        private MyRoundImageView ivTypeThree7;
        private MyRoundImageView ivTypeThree8;
        private MyRoundImageView ivTypeThree9;
        private RelativeLayout containerTypeThree1;
        private RelativeLayout containerTypeThree2;
        private RelativeLayout containerTypeThree3;

        public VH(@NonNull View itemView) {
            super(itemView);
            dynamic_userinfo_lin = itemView.findViewById(R.id.dynamic_userinfo_lin);
            home_dynamic_heard_img = itemView.findViewById(R.id.home_dynamic_heard_img);
            home_dynamic_state = itemView.findViewById(R.id.home_dynamic_state);
            home_dynamic_name = itemView.findViewById(R.id.home_dynamic_name);
            home_dynamic_vip_name = itemView.findViewById(R.id.home_dynamic_vip_name);
            home_dynamic_yuedu = itemView.findViewById(R.id.home_dynamic_yuedu);
            home_dynamic_chat = itemView.findViewById(R.id.home_dynamic_chat);
            home_dynamic_num = itemView.findViewById(R.id.home_dynamic_num);
            home_dynamic_dianzan = itemView.findViewById(R.id.home_dynamic_dianzan);
            home_dynamic_more = itemView.findViewById(R.id.home_dynamic_more);
            home_dynamic_ll = itemView.findViewById(R.id.home_dynamic_ll);
            banner = itemView.findViewById(R.id.home_banner);

            videoBg = itemView.findViewById(R.id.dynamicMineVideoBg);
            videoBgContainer = itemView.findViewById(R.id.dynamicMineVideoBgContainer);
            textInfo = itemView.findViewById(R.id.dynamicTextInfo);
            stateTv = itemView.findViewById(R.id.dynamicMineCheckState);
            deleteIv = itemView.findViewById(R.id.dynamicMineDelete);

            dateToday = itemView.findViewById(R.id.dynamicToday);
            dateThisYearMonth = itemView.findViewById(R.id.dynamicCurrentYearMoth);
            dateThisYearDay = itemView.findViewById(R.id.dynamicCurrentYearDate);
            dateOtherYear = itemView.findViewById(R.id.dynamicOtherYear);
            dateOtherMonth = itemView.findViewById(R.id.dynamicOtherMoth);
            dateOtherDay = itemView.findViewById(R.id.dynamicOtherYearDate);
            dateContainerMonth = itemView.findViewById(R.id.dynamicCurrentYearContainer);
            dateContainerYear = itemView.findViewById(R.id.dynamicOtherYearContainer);

            videoIv = itemView.findViewById(R.id.dynamicMineVideoIv);

            ivTypeOne = itemView.findViewById(R.id.dynamicMinePicOneIv);
            ivTypeTwo1 = itemView.findViewById(R.id.dynamicMinePicTwoIvOne);
            ivTypeTwo2 = itemView.findViewById(R.id.dynamicMinePicTwoIvTwo);
            ivTypeTwo3 = itemView.findViewById(R.id.dynamicMinePicTwoIvThree);
            ivTypeTwo4 = itemView.findViewById(R.id.dynamicMinePicTwoIvFour);
            containerTypeTwo1 = itemView.findViewById(R.id.dynamicMinePicTwoContainerOne);
            containerTypeTwo2 = itemView.findViewById(R.id.dynamicMinePicTwoContainerTwo);

            ivTypeThree1 = itemView.findViewById(R.id.dynamicMinePicThreeIvOne);
            ivTypeThree2 = itemView.findViewById(R.id.dynamicMinePicThreeIvTwo);
            ivTypeThree3 = itemView.findViewById(R.id.dynamicMinePicThreeIvThree);
            ivTypeThree4 = itemView.findViewById(R.id.dynamicMinePicThreeIvFour);
            ivTypeThree5 = itemView.findViewById(R.id.dynamicMinePicThreeIvFive);
            ivTypeThree6 = itemView.findViewById(R.id.dynamicMinePicThreeIvSix);
            ivTypeThree7 = itemView.findViewById(R.id.dynamicMinePicThreeIvSeven);
            ivTypeThree8 = itemView.findViewById(R.id.dynamicMinePicThreeIvEight);
            ivTypeThree9 = itemView.findViewById(R.id.dynamicMinePicThreeIvNine);
            containerTypeThree1 = itemView.findViewById(R.id.dynamicMinePicThreeContainerOne);
            containerTypeThree2 = itemView.findViewById(R.id.dynamicMinePicThreeContainerTwo);
            containerTypeThree3 = itemView.findViewById(R.id.dynamicMinePicThreeContainerThree);

        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every layout is inflated from the application context rather than from the parent's
        // context.
        switch (viewType) {
            case TYPE_BANNER:
                // Inflated with a null root, so the layout's own root layout params are not
                // applied and the RecyclerView supplies default ones.
                View viewBanner = LayoutInflater.from(ZyBaseAgent.getApplication())
                        .inflate(R.layout.home_banner_xml, null);
                return new VH(viewBanner);
            case TYPE_VIDEO:
                View viewVideo = LayoutInflater.from(ZyBaseAgent.getApplication())
                        .inflate(R.layout.item_dynamic_video_view, parent, false);
                return new VH(viewVideo);
            case TYPE_ONE:
                View viewOne = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.item_dynamic_picture_one, parent, false);
                return new VH(viewOne);
            case TYPE_TWO:
                View viewTwo = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.item_dynamic_picture_two, parent, false);
                return new VH(viewTwo);
            case TYPE_THREE:
                View viewThree = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.item_dynamic_picture_three, parent, false);
                return new VH(viewThree);
            // Type 0 and any unknown type reuse the one-picture layout.
            default:
                View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.item_dynamic_picture_one, parent, false);
                return new VH(view);
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds a fresh indicator and FindBannerAdapter on every bind of slot 0, with grey dots, a
     * white selected dot and a 3000 ms auto-turn. An empty or null list hides the banner view. Any
     * exception during setup is caught and printed, so the feed keeps binding.
     */
    private void initBanner(VH holder) {
        if (holder == null) {
            return;
        }
        com.to.aboomy.pager2banner.Banner banner = holder.banner;
        try {
            IndicatorView indicatorView = new IndicatorView(ZyBaseAgent.getApplication())
                    .setIndicatorColor(Color.parseColor("#cccccc"))
                    .setIndicatorSelectorColor(Color.WHITE);
            if (mBannerList != null) {
                if (mBannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            LogUtil.d("动态页--banner 初始化列表= " + mBannerList);
            FindBannerAdapter adapter = new FindBannerAdapter(R.layout.find_banner_view, mBannerList);
            banner.setIndicator(indicatorView);
            banner.setAutoTurningTime(3000);
            banner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cover of a video post and wires tap-to-play. The position already playing is
     * skipped, so rebinding it does not swap the live video back to its cover. getG holds the
     * cover paths and getD the video paths; only the first entry of each is used.
     */
    private void loadVideoItem(PersonaDynamicRespond info, VH holder, int position) {
        loadBaseView(info, holder, position);
        List<String> g = info.getG();
        if (g.size() > 0 && position != playPosition) {
            holder.videoIv.setVisibility(View.GONE);
            holder.videoBgContainer.setVisibility(View.VISIBLE);
            setCorner(holder.videoBg, true, true, true, true);
            AppUtils.loadImage(ZyBaseAgent.getApplication(), getPicUrl(g.get(0)), holder.videoBg);

            // Manual play hands the video view, the full video URL and the position to
            // videoCallback; nothing happens if the callback or the video list is null.
            holder.videoBgContainer.setOnClickListener((View v) -> {
                List<String> videoList = info.getD();
                if (videoCallback != null) {
                    LogUtil.d("点击播放视频");
                    if (videoList != null) {
                        AppUtil.trackEvent(context, "click_Video_InMomentsTab");
                        videoCallback.onCallback(holder.videoIv, getPicUrl(videoList.get(0)), position);
                    } else {
                        LogUtil.d("videoList!=null");
                    }
                } else {
                    LogUtil.d("videoCallback==null");
                }
            });

            // Auto-play is tried only while playPosition is still -1. The listener removes itself
            // on the first layout pass, so it fires once per bind.
            if (playPosition == -1) {
                holder.videoBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //在这里开始视频播放才可以，在onBindViewHolder播放是获取的高度和宽度为0
                        holder.videoBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!isPlay) {
                            // 获取View在窗口中的位置
                            final int[] location = new int[2];
                            holder.videoBg.getLocationOnScreen(location);
                            List<String> videoList = info.getD();
                            int w = holder.videoBg.getMeasuredWidth();
                            int h = holder.videoBg.getMeasuredHeight();
                            videoWidth = w;
                            videoHeight = h;
                            // The visible height is the screen height minus the top bar height.
                            // The cover counts as on screen when its top y lies between minus half
                            // its width and that height minus half its width. Example: w = 600 and
                            // height = 2000 give min -300 and max 1700, so y = 1500 plays and y =
                            // 1800 does not.
                            int height = AppUtils.getHeightPx(ZyBaseAgent.getApplication()) - AppUtil.getTopHeight(ZyBaseAgent.getActivity());
                            int min = -(w / 2);
                            int max = (height - (w / 2));

                            int localY = location[1];//在屏幕中的y坐标
                            LogUtil.d("视频状态 加载哈哈：" + localY + "_" + location[1] + " min:" + min + " max:" + max);
                            if (localY > min && localY < max) {
                                // Marks playing before starting, so later binds skip auto-play,
                                // and caches the views so stopVideo can find them.
                                isPlay = true;
                                playPosition = position;
                                cacheVideo(holder.videoIv, holder.videoBgContainer);
                                // Passes the measured cover size so the player can size the video
                                // to match the cover.
                                MyVideoManager.getInstance().playVideo2(ZyBaseAgent.getApplication(), holder.videoIv, getPicUrl(videoList.get(0)), videoCallback, w, h, holder.videoBgContainer);
                            }
                        }
                    }
                });
            }
        }
    }

    /*
     *缓存播放视频的视图控件
     * */
    private void cacheVideo(FixedTextureVideoView videoIv, FrameLayout videoContainer) {
        // Replaces any previous references, so only one playing video view and container are
        // tracked at a time. The views are held weakly, so caching does not keep a recycled item
        // alive.
        if (videoRef != null) {
            videoRef.clear();
            videoRef = null;
        }
        videoRef = new WeakReference<>(videoIv);

        if (videoBgContainerRef != null) {
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
        videoBgContainerRef = new WeakReference<>(videoContainer);
    }

    /*
     * 判断位置是否是播放的视频
     * */
    public boolean isPlayIng(int position) {
        // True only while a video view reference is held and the position equals playPosition.
        // After stopVideo drops the reference it returns false, even though playPosition is
        // unchanged.
        if (videoRef != null) {
            if (position == playPosition) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Chooses which corners of a round image view are rounded; a null view is ignored.
     */
    private void setCorner(MyRoundImageView roundView, boolean topLeft, boolean topRight, boolean bottomLeft,
                           boolean bottomRight) {
        if (roundView != null) {
            roundView.setCorners_top_left(topLeft);
            roundView.setCorners_top_right(topRight);
            roundView.setCorners_bottom_left(bottomLeft);
            roundView.setCorners_bottom_right(bottomRight);
        }
    }

    public void stopVideo(int position) {
        // Ignores any position other than the one recorded as playing. playPosition itself is left
        // as is; it changes only through auto-play or setPlayVideoPosition.
        if (position != playPosition) return;

        if (videoRef != null) {
            FixedTextureVideoView videoIv = videoRef.get();
            if (videoIv != null) {
                // Pauses and then stops the player, hides the video surface and shows the cover
                // again, so the item looks as it did before play.
                videoIv.pause();
                videoIv.stopPlayback();
                videoIv.setVisibility(View.GONE);
            }
            videoRef.clear();
            videoRef = null;
        }

        if (videoBgContainerRef != null) {
            FrameLayout container = videoBgContainerRef.get();
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    /**
     * Returns the cover's width and height in pixels as measured at auto-play, as {width, height},
     * or {0, 0} if auto-play has not run.
     */
    public int[] getVideoSize() {
        return new int[]{videoWidth, videoHeight};
    }

    /**
     * Overrides the tracked playing position. Setting -1 re-enables the layout-time check in
     * loadVideoItem, though isPlay still blocks the actual start.
     */
    public void setPlayVideoPosition(int position) {
        playPosition = position;
    }

    /**
     * Sizes the single picture as a 196dp square and loads its first path; an empty list leaves
     * the view as the layout has it.
     */
    private void loadOneItem(PersonaDynamicRespond info, VH holder, int position) {
        loadBaseView(info, holder, position);
        List<String> p = info.getD();
        if (p.size() > 0) {
            setViewSize(holder.ivTypeOne, widthIvOne, info, 0, 1);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeOne, getPicUrl(p.get(0)));
        }
    }

    private void loadTwoItem(PersonaDynamicRespond info, VH holder, int position) {
        loadBaseView(info, holder, position);
        List<String> p = info.getD();
        int size = p.size();
        // Two pictures use the first row only. The second row container is hidden because a
        // recycled four-picture holder may have left it visible.
        if (size == 2) {
            setViewSize(holder.ivTypeTwo1, widthIvTwo, info, 0, size);
            setViewSize(holder.ivTypeTwo2, widthIvTwo, info, 1, size);
            holder.containerTypeTwo2.setVisibility(View.GONE);
            holder.containerTypeTwo1.setVisibility(View.VISIBLE);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeTwo1, getPicUrl(p.get(0)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeTwo2, getPicUrl(p.get(1)));
        }
        // Four pictures fill both rows as a 2x2 grid, each square widthIvTwo wide. The indexes 0
        // to 3 also serve as the preview start index on tap.
        if (size == 4) {
            holder.ivTypeTwo1.setVisibility(View.VISIBLE);
            holder.ivTypeTwo2.setVisibility(View.VISIBLE);
            holder.ivTypeTwo3.setVisibility(View.VISIBLE);
            holder.ivTypeTwo4.setVisibility(View.VISIBLE);

            setViewSize(holder.ivTypeTwo1, widthIvTwo, info, 0, size);
            setViewSize(holder.ivTypeTwo2, widthIvTwo, info, 1, size);
            setViewSize(holder.ivTypeTwo3, widthIvTwo, info, 2, size);
            setViewSize(holder.ivTypeTwo4, widthIvTwo, info, 3, size);

            holder.containerTypeTwo1.setVisibility(View.VISIBLE);
            holder.containerTypeTwo2.setVisibility(View.VISIBLE);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeTwo1, getPicUrl(p.get(0)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeTwo2, getPicUrl(p.get(1)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeTwo3, getPicUrl(p.get(2)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeTwo4, getPicUrl(p.get(3)));
        }
    }


    /**
     * Fills up to three rows of three squares. Rows two and three are hidden first, then each size
     * threshold reveals more views, so a recycled holder from a longer post does not show stale
     * pictures. Only counts 3 and 5 to 9 reach here, so size 4 never occurs.
     */
    private void loadThreeItem(PersonaDynamicRespond info, VH holder, int position) {
        loadBaseView(info, holder, position);
        List<String> p = info.getD();
        int size = p.size();
        if (size >= 3) {
            holder.containerTypeThree2.setVisibility(View.GONE);
            holder.containerTypeThree3.setVisibility(View.GONE);
            holder.containerTypeThree1.setVisibility(View.VISIBLE);
            setViewSize(holder.ivTypeThree1, widthIvThree, info, 0, size);
            setViewSize(holder.ivTypeThree2, widthIvThree, info, 1, size);
            setViewSize(holder.ivTypeThree3, widthIvThree, info, 2, size);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree1, getPicUrl(p.get(0)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree2, getPicUrl(p.get(1)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree3, getPicUrl(p.get(2)));
        }
        if (size >= 5) {
            holder.containerTypeThree2.setVisibility(View.VISIBLE);
            // With exactly five pictures, the sixth slot is made INVISIBLE so it keeps its space
            // in the row; the size >= 6 step makes it visible again through setViewSize.
            holder.ivTypeThree6.setVisibility(View.INVISIBLE);
            setViewSize(holder.ivTypeThree4, widthIvThree, info, 3, size);
            setViewSize(holder.ivTypeThree5, widthIvThree, info, 4, size);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree4, getPicUrl(p.get(3)));
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree5, getPicUrl(p.get(4)));
        }
        if (size >= 6) {
            setViewSize(holder.ivTypeThree6, widthIvThree, info, 5, size);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree6, getPicUrl(p.get(5)));
        }
        if (size >= 7) {
            holder.containerTypeThree3.setVisibility(View.VISIBLE);
            // The third row works the same way: with seven pictures, slots eight and nine keep
            // their space but show nothing, and eight or nine pictures reveal them in turn.
            holder.ivTypeThree8.setVisibility(View.INVISIBLE);
            holder.ivTypeThree9.setVisibility(View.INVISIBLE);
            setViewSize(holder.ivTypeThree7, widthIvThree, info, 6, size);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree7, getPicUrl(p.get(6)));
        }
        if (size >= 8) {
            setViewSize(holder.ivTypeThree8, widthIvThree, info, 7, size);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree8, getPicUrl(p.get(7)));
        }
        if (size >= 9) {
            setViewSize(holder.ivTypeThree9, widthIvThree, info, 8, size);
            GlideUtil.loadIvDefaultBg(AppUtil.getContext(), holder.ivTypeThree9, getPicUrl(p.get(8)));
        }

    }

    /**
     * Makes the view visible as a size x size square, stores its index in the post's picture list,
     * and opens the preview at that index on tap. The cast requires the view's parent to be a
     * RelativeLayout; otherwise it throws ClassCastException.
     */
    private void setViewSize(MyRoundImageView view, int size, PersonaDynamicRespond info, int tag, int fullSize) {
        view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = size;
        params.width = size;
        view.setLayoutParams(params);
        view.setMyViewTag(tag);
        view.setOnClickListener((View view1) -> {
            AppUtil.trackEvent(context, "click_Picture_InMomentsTab");
            // Reads back the index stored with setMyViewTag, so the preview opens on the tapped
            // picture; the post's whole picture list is passed along.
            int pos = ((MyRoundImageView) view1).getMyViewTag();
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_ViewP_InMyMomentsList");
            if (info != null) {
                openPhoto(info.getD(), pos);
            }
        });
    }

    /**
     * Shows the trimmed text, or hides the text view when the text is empty or only whitespace.
     * getC must not be null, since trim is called on it.
     */
    private void loadBaseView(PersonaDynamicRespond info, VH holder, int position) {
        String content = info.getC().trim();
        if (TextUtils.isEmpty(content)) {
            holder.textInfo.setVisibility(View.GONE);
        } else {
            holder.textInfo.setVisibility(View.VISIBLE);
            holder.textInfo.setText(content);
        }
    }

    /**
     * The full URL is a plain concatenation of a prefix and the stored path, with no separator
     * added. The prefix is ossPath when set, otherwise the source domain from DataUtil. Example:
     * prefix "P" and path "a.jpg" give "Pa.jpg".
     */
    private String getPicUrl(String path) {
        String url;
        if (TextUtils.isEmpty(ossPath)) {
            url = DataUtil.getSourceDomain(ZyBaseAgent.getApplication()) + path;
        } else {
            url = ossPath + path;
        }
        LogUtil.d("加载的图片哈哈哈:" + url);
        return url;

    }

    /**
     * Opens a full-screen, portrait-only preview of all the post's pictures, starting at position,
     * with download allowed (isNotPreviewDownload false). Nothing opens for an empty list or when
     * the activity is null or finishing; library errors are caught and printed.
     */
    private void openPhoto(List<String> dataList, int position) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        ArrayList<LocalMedia> localMediaArrayList = new ArrayList<LocalMedia>();
        for (String data : dataList) {
            LocalMedia media = new LocalMedia();
            media.setPath(getPicUrl(data));
            localMediaArrayList.add(media);
        }
        try {
            if (mActivity != null && !mActivity.isFinishing()) {
                PictureSelector.create(mActivity)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(false)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, localMediaArrayList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cover and video URLs from the first entries and logs them; a missing entry throws
     * inside the try and is only printed.
     */
    private void playVideo(PersonaDynamicRespond info) {
        if (info == null) {
            return;
        }
        try {
            String coverUrl = getPicUrl(info.getG().get(0));
            LogUtil.d("视频信息：缩略图:" + coverUrl);

            String url = getPicUrl(info.getD().get(0));
            LogUtil.d("视频信息：视频:" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *初始化 动态中的搭讪的功能按钮
     * */
    private void initDynamicDaSanView(PersonaDynamicRespond info, VH holder) {
        LogUtil.d("动态--初始化搭讪或拍一拍 UI: clickInfo= " + info);
        // When getMSex() is 1, the greet or message icon is chosen by the post's accost flag; any
        // other value gets the pat icon. The click handler is attached in either case.
        if (CacheData.INSTANCE.getMSex() == 1) {
            dynamicDaSanView(info, holder.home_dynamic_chat);
        } else {
            holder.home_dynamic_chat.setImageResource(R.mipmap.home_dynamic_paipai);
        }
        sendMsgClick(info, holder.home_dynamic_chat);

    }

    /**
     * Sets the icon only: accost true shows the greet image and false the message image; a null
     * argument does nothing.
     */
    private void dynamicDaSanView(PersonaDynamicRespond info, ImageView ivBtnIv) {
        if (info == null || ivBtnIv == null) {
            return;
        }
        if (info.getAccost()) {
            ivBtnIv.setImageResource(R.mipmap.home_dynamic_dashan);//需要替换搭讪资源
        } else {
            ivBtnIv.setImageResource(R.mipmap.home_dynamic_msg);//需要替换私信资源
        }
    }

    /*
     *根据回调的消息更新搭讪按钮，1：可搭讪，-1：不处理
     * */
    public void updateDynamicDaSanView(int msg) {
        // A value of -1 means no change. Any other value needs the post and button stored by the
        // header click; 1 sets accost true and every other value sets it false, then the icon is
        // redrawn.
        LogUtil.logLogic("动态搭讪的消息：" + msg);
        if (msg == -1) {
            return;
        }
        if (clickDynamicRespond == null) {
            LogUtil.logLogic("动态搭讪的消息：clickDynamicRespond == null");
            return;
        }

        if (sendMsgIvRef == null) {
            LogUtil.logLogic("动态搭讪的消息：view == null");
            return;
        }
        ImageView view = sendMsgIvRef.get();
        if (view == null) {
            LogUtil.logLogic("动态搭讪的消息：view2 == null");
            return;
        }
        if (msg == 1) {
            clickDynamicRespond.setAccost(true);
        } else {
            clickDynamicRespond.setAccost(false);
        }
        dynamicDaSanView(clickDynamicRespond, view);
        // The button reference is dropped after one use, so a repeated call returns early at its
        // null check; Constants.personalAccost2 is then reset to -1.
        clearDaSanButtonView();

        Constants.personalAccost2 = -1;
    }

    /*
     *点击搭讪，拍一拍逻辑
     * */
    private void sendMsgClick(PersonaDynamicRespond info, ImageView ivBtnIv) {
        // The activity is taken at bind time and captured by the listener. If it or an argument is
        // null, no listener is set and the button keeps any listener from an earlier bind.
        Activity activity = ZyBaseAgent.getActivity();
        if (activity == null || ivBtnIv == null || info == null) {
            return;
        }
        ivBtnIv.setOnClickListener((View v) -> {
            // When getMSex() is 0, the tap pats the author. The shared isPaiIngDynamic flag blocks
            // a new tap while it is set, and this class only clears it, in the result callback. A
            // result of 1 triggers a vibration wave.
            if (CacheData.INSTANCE.getMSex() == 0) {
                if (Constants.isPaiIngDynamic) {
                    return;
                }
                AppUtil.trackEvent(activity, "click_PatBT_InMoment_Female");
                LogUtil.d("动态--女号拍一拍点击: clickInfo= " + info + "--isPaiIngDynamic= " + Constants.isPaiIngDynamic);
                PersonaHomeManager.sendMsgDaSanBack(activity, info.getP(), 2, result -> {
                    Constants.isPaiIngDynamic = false;
                    if (result == 1) {
                        SoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
                    }
                });
            } else {
                // Other sex values greet when accost is allowed, guarded the same way by
                // isDaSanIngDynamic; a result of 1 turns accost off and swaps the icon to the
                // message image. Without accost, the tap opens a chat using getP and getL.
                if (info.getAccost()) {
                    if (Constants.isDaSanIngDynamic) {
                        return;
                    }
                    AppUtil.trackEvent(activity, "click_SayHiBT_InMoment_Male");
                    LogUtil.d("动态--男号搭讪点击: clickInfo= " + info + "--isDaSanIngDynamic= " + Constants.isDaSanIngDynamic);
                    PersonaHomeManager.sendMsgDaSanBack(activity, info.getP(), 2, result -> {
                        Constants.isDaSanIngDynamic = false;
                        if (result == 1) {
                            info.setAccost(false);
                            dynamicDaSanView(info, ivBtnIv);
                        }
                    });
                } else {
                    AppUtil.trackEvent(activity, "click_PrivateChatBT_InMoment_Male");
                    AppUtil.startChatActivity(info.getP(), info.getL());
                }
            }
        });
    }

    /**
     * Drops the stored chat button reference; clickDynamicRespond stays set.
     */
    private void clearDaSanButtonView() {
        if (sendMsgIvRef != null) {
            sendMsgIvRef.clear();
            sendMsgIvRef = null;
        }
    }
}
