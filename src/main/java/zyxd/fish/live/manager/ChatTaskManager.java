/*
 * Fills the chat page's activity banner from a list of banner items. load() attaches an adapter
 * that loads each item's image and, when the item has a URL, opens it in a web page on tap. With
 * more than one item it also adds a dot indicator and turns pages automatically every 3 s.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

public class ChatTaskManager {

    public static void load(Activity activity, List<banner> bannerList) {
        LogUtil.d("活动运营位数据---" + bannerList);
        // A null activity, or a null or empty list, leaves the banner untouched.
        if (activity == null || bannerList == null || bannerList.size() <= 0) {
            return;
        }
        Banner banner = activity.findViewById(R.id.chatTaskBanner);
        BannerAdapter adapter = new BannerAdapter(R.layout.chat_task_banner_view, bannerList, activity);
        // A single item gets no indicator and no auto-play.
        if (bannerList.size() > 1) {
            LogUtil.d("活动运营位数据 bannerList 大于1");
            IndicatorView indicatorView = new IndicatorView(activity);
            indicatorView.setIndicatorColor(Color.parseColor("#CCCCCC"));
            indicatorView.setIndicatorSelectorColor(Color.parseColor("#AA52F5"));
            banner.setIndicator(indicatorView);
            banner.setAutoPlay(true);
            banner.setAutoTurningTime(3000L);
        }
        banner.setAdapter(adapter);
    }

    private static class BannerAdapter extends BaseQuickAdapter<banner, BaseViewHolder> {
        private Activity activity;

        public BannerAdapter(int layoutResId, List<banner> data, Activity activity) {
            super(layoutResId, data);
            // A null activity leaves the field null, and convert() then skips image loading.
            if (activity != null) {
                this.activity = activity;
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, banner banner) {
            LogUtil.d("加载活动运营位图片");
            ImageView iv_banner = holder.getView(R.id.chatTaskIcon);
            if (activity != null && !TextUtils.isEmpty(banner.getImg())) {
                GlideUtil.loadIvDefaultBg(activity, iv_banner, banner.getImg());
            }
            addChildClickViewIds(R.id.chatTaskIcon);
            if (!TextUtils.isEmpty(banner.getUrl())) {
                iv_banner.setOnClickListener(v -> {
                    AppUtil.trackEvent(activity,"click_OperatingPosition_InMsgPage");
                    LogUtil.d("活动运营位图片点击事件");
                    LogUtil.logLogic("加载的url链接xxx" + banner.getUrl());
                    // A missing title falls back to 活动.
                    String title = !TextUtils.isEmpty(banner.getTitle()) ? banner.getTitle() : "活动";
                    AppUtil.jumpToMyWebPage(activity, banner.getUrl(), title, false);
                });
            } else {
                // Item views are reused, so an item without a URL clears any listener left by an
                // earlier one.
                iv_banner.setOnClickListener(null);
            }
        }
    }
}
