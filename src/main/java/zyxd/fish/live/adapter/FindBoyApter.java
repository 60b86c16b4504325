/*
 * Lays out a user list as rows of three cards, with an auto-turning banner carousel as the first
 * row whenever the banner list is non-empty. getItemCount, getItemViewType and onBindViewHolder
 * all shift positions by one for that banner row. Each card's view tag stores its index in
 * mUserList, so the single onClick can find the user. Binding a row near the end calls
 * MsgCallback.onUpdate(0), and the tab number only chooses the analytics event sent on click.
 */
package zyxd.fish.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.RoundedCornersTransform;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.trakerpoint.TrackerPoint;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

public class FindBoyApter extends RecyclerView.Adapter<FindBoyApter.VH> implements View.OnClickListener {
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_BANNER = 2;
    /**
     * Tab number; onClick maps 1, 2 and 3 to different tracking events.
     */
    private int mTab;
    private List<OnlineUserInfo> mUserList; // 数据源
    /**
     * Notified with onUpdate(0) when rows near the end are bound; may be null.
     */
    private MsgCallback callback;
    private List<banner> mBannerList;
    /**
     * Built lazily by getOptions and then reused for every avatar load.
     */
    private RequestOptions options;

    public FindBoyApter(List<OnlineUserInfo> mUserList, int tab, List<banner> bannerList, MsgCallback callback) {
        mTab = tab;
        this.mUserList = mUserList;
        this.callback = callback;
        mBannerList = bannerList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner layout is inflated without a parent, so it gets no RecyclerView layout params
        // from it.
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_banner_xml, null);
            return new VH(view);
        } else {
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_boy_parent, parent, false);
            return new VH(view);
        }
    }

    /**
     * Runs on every bind of the banner row, building a new indicator and FindBannerAdapter each
     * time and hiding the carousel when the banner list is null or empty. Any exception is printed
     * and the row is left as it was.
     */
    private void initBanner(VH holder) {
        if (holder != null) {
            Banner banner = holder.banner;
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
                // Built even for a null list; the carousel is already hidden in that case.
                FindBannerAdapter findBannerAdapter = new FindBannerAdapter(R.layout.find_banner_view, mBannerList);
                banner.setIndicator(indicatorView);
                // Turns to the next page every 3000 ms.
                banner.setAutoTurningTime(3000);
                banner.setAdapter(findBannerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mUserList == null) {
            return 0;
        }
        int size1 = mUserList.size();
        int size2 = 0;
        // Rows of three, rounded up, plus one banner row: 7 users give 7/3 = 2 remainder 1, so 3
        // rows, and 4 with banners.
        if (size1 % 3 == 0) {
            size2 = size1 / 3;
        } else {
            size2 = (size1 / 3) + 1;
        }
        if (mBannerList != null && mBannerList.size() > 0) {
            size2 = size2 + 1;
        }
        return size2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner, and only while the banner list has entries.
        if (position == 0 && mBannerList != null && mBannerList.size() > 0) {
            return VIEW_TYPE_BANNER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        LogUtil.d("开始加载页面:" + mTab);
        // With a null list nothing is drawn, the banner row included.
        if (mUserList == null) {
            return;
        }
        if (getItemViewType(position) == VIEW_TYPE_BANNER) {
            initBanner(holder);
        } else {
            // Content rows start at 1 when the banner row exists, so that row is subtracted.
            int bannerRjust = 0;
            if (mBannerList != null && mBannerList.size() > 0) {
                bannerRjust = 1;
            }
            int realPosition = position - bannerRjust;
            int size = mUserList.size();
            // Row r shows users 3r, 3r+1 and 3r+2: realPosition 2 binds indices 6, 7 and 8.
            int positionRight = realPosition * 3;
            int positionCenter = realPosition * 3 + 1;
            int positionLeft = realPosition * 3 + 2;
            // All three cards are hidden first; in the last row, cards with no user stay INVISIBLE
            // so they keep their space.
            holder.itemParentOne.setVisibility(View.INVISIBLE);
            holder.itemParentTwo.setVisibility(View.INVISIBLE);
            holder.itemParentThree.setVisibility(View.INVISIBLE);
            if (positionRight < size) {
                // The index tag is read back by onClick.
                holder.itemParentOne.setTag(positionRight);
                holder.itemParentOne.setVisibility(View.VISIBLE);
                loadView(holder.itemParentOne, mUserList.get(positionRight));
            }
            if (positionCenter < size) {
                holder.itemParentTwo.setTag(positionCenter);
                holder.itemParentTwo.setVisibility(View.VISIBLE);
                loadView(holder.itemParentTwo, mUserList.get(positionCenter));
            }
            if (positionLeft < size) {
                holder.itemParentThree.setTag(positionLeft);
                holder.itemParentThree.setVisibility(View.VISIBLE);
                loadView(holder.itemParentThree, mUserList.get(positionLeft));
            }
            // Index of the last row; for example 40 users give (40-1)/3 = 12, so binding any row
            // from 2 on fires the callback, and it fires again on every such bind.
            int totalIndex = (mUserList.size() - 1) / 3;
            if (realPosition >= totalIndex - 10) {
                LogUtil.logLogic("开始自动刷新：" + realPosition);
                if (callback != null) {
                    LogUtil.logLogic("开始自动刷新,开始刷啦");
                    callback.onUpdate(0);
                }
            }
        }
    }

    private void loadView(LinearLayout itemParent, OnlineUserInfo info) {
        // Each card forwards its clicks to this adapter's onClick.
        itemParent.setOnClickListener(this);
        int newRich = info.getM();
        showNewRich(newRich, (ImageView) itemParent.findViewById(R.id.homeBoyNewRich));
        // 年龄
        String age = info.getE() + "岁";
        ((TextView) itemParent.findViewById(R.id.homeBoyAge)).setText(age);
        // 在线状态
        updateOnLine((TextView) itemParent.findViewById(R.id.homeBoyOnline), (TextView) itemParent.findViewById(R.id.homeBoyOffline), info.getG());
        // 昵称处理
        setNickName(info, (TextView) itemParent.findViewById(R.id.homeBoyName), (TextView) itemParent.findViewById(R.id.homeBoyNameVip));
        // 地区处理
        setAddress((TextView) itemParent.findViewById(R.id.homeBoyAddress), info.getF(), (LinearLayout) itemParent.findViewById(R.id.homeBoyAddressParent));
        // 头像
        GlideUtil.loadHomeIconGirl(AppUtil.getContext(), (ImageView) itemParent.findViewById(R.id.homeBoyIcon), info.getC(),
                getOptions(AppUtil.getContext()));
        // 是否是有财富标识
        showRichTag(info.isHaveGold(), (ImageView) itemParent.findViewById(R.id.homeBoyRichTag));
    }

    /**
     * 昵称处理
     */
    private void setNickName(OnlineUserInfo boy, TextView nickName, TextView nickNameVip) {
        LogUtil.d("FindBoy在线--是否SVip--" + boy.getX() + "--用户：" + boy.getA() + "--是否Vip--" + boy.getK());
        AppUtil.setVipNickNameFive(boy.getK(), boy.getB(), nickName, nickNameVip, boy.getX());
    }

    private void showNewRich(int rich, ImageView newRich) {
        // Only 0 and 1 change the badge; any other value leaves the recycled view's visibility as
        // it was.
        switch (rich) {
            case 0:
                newRich.setVisibility(View.GONE);
                break;
            case 1:
                newRich.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @param onLine       在线
     * @param offLineHours 离线时长
     */
    private void updateOnLine(TextView onLine, TextView offLineHours, String onLineStatus) {
        // Exactly "在线" shows the online label; any other text goes into the offline label, whose
        // background alpha is set to 50 of 255; null or empty hides both.
        if (!TextUtils.isEmpty(onLineStatus)) {
            if ("在线".equals(onLineStatus)) {
                onLine.setVisibility(View.VISIBLE);
                offLineHours.setVisibility(View.GONE);
                onLine.setText(onLineStatus);
            } else {
                onLine.setVisibility(View.GONE);
                offLineHours.setText(onLineStatus);
                offLineHours.getBackground().setAlpha(50);
                offLineHours.setVisibility(View.VISIBLE);
            }
        } else {
            onLine.setVisibility(View.GONE);
            offLineHours.setVisibility(View.GONE);
        }
    }

    private void setAddress(TextView address, String newAddress, LinearLayout addressBg) {
        if (TextUtils.isEmpty(newAddress)) {
            addressBg.setVisibility(View.GONE);
        } else {
            // An address containing "[" hides the whole address block.
            if (newAddress.contains("[")) {
                addressBg.setVisibility(View.GONE);
                return;
            }
            address.setText(newAddress);
            addressBg.setVisibility(View.VISIBLE);
        }
    }

    private void showRichTag(boolean haveGold, ImageView richTag) {
        if (richTag == null) {
            return;
        }
        LogUtil.d("是否富有---" + haveGold);
        if (haveGold) {
            richTag.setVisibility(View.VISIBLE);
        } else {
            richTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the user index set in onBindViewHolder; bounds and nulls are checked
        // before use.
        int position = (int) v.getTag();
        if (mUserList == null) {
            return;
        }
        if (position >= mUserList.size() || position < 0) {
            return;
        }
        OnlineUserInfo boy = mUserList.get(position);

        FragmentActivity mContext = ZyBaseAgent.getActivity();
        if (mContext == null || boy == null) {
            return;
        }
        // Tabs 1, 2 and 3 each send their own event and other tabs send none, while
        // CLICK_HOMEPAGE_COVER is tracked on every click.
        switch (mTab) {
            case 2:
                AppUtil.trackEvent(mContext, "click_MaleInfo_InActiveTab_InHomepage");
                break;
            case 3:
                AppUtil.trackEvent(mContext, "click_MaleInfo_InNewTab_InHomepage");
                break;
            case 1:
                AppUtil.trackEvent(mContext, "click_MaleInfo_inHomepage");
                break;
            default:
                break;
        }
        TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "FindBoysAdapter-点击首页封面", true);
        // Opens the user info page for this user, passing getA().
        MFGT.INSTANCE.gotoUserInfoActivity(mContext, boy.getA());
    }

    private RequestOptions getOptions(Context context) {
        // Cached after first use, so the context from the first call builds the transform for all
        // later loads.
        if (options != null) {
            return options;
        }
        RoundedCornersTransform transform = new RoundedCornersTransform(context, 12.0F);
        transform.setNeedCorner(true, true, false, false);
        // The memory cache is allowed and the disk cache is disabled.
        options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(transform);
        return options;
    }

    /**
     * One holder type serves both layouts; only the fields matching the row's view type are used.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private final Banner banner;
        private LinearLayout itemParentOne;
        private LinearLayout itemParentTwo;
        private LinearLayout itemParentThree;

        public VH(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.home_banner);
            itemParentOne = (LinearLayout) itemView.findViewById(R.id.boyItemOne);
            itemParentTwo = (LinearLayout) itemView.findViewById(R.id.boyItemTwo);
            itemParentThree = (LinearLayout) itemView.findViewById(R.id.boyItemThree);
        }
    }
}
