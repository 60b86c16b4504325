/*
 * Binds banner entries into BaseQuickAdapter pages: each page loads the banner image with a corner
 * radius of 12 through CornerViewUtil. When the entry has a URL, a tap tracks a click event and
 * opens that URL in the in-app web page.
 */
package zyxd.fish.live.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CornerViewUtil;

public class FindBannerAdapter extends BaseQuickAdapter<banner, BaseViewHolder> {

    public FindBannerAdapter(int layoutResId, List<banner> data) {
        super(layoutResId, data);
        LogUtil.d("加载banner" + 0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, banner banner) {
        LogUtil.d("加载banner" + 1);
        if (banner == null) {
            return;
        }
        if (baseViewHolder == null) {
            return;
        }
        ImageView findBanner = baseViewHolder.getView(R.id.find_home_banner);
        if (findBanner == null) {
            return;
        }
        LogUtil.d("加载banner图片 = " + banner.getImg() + "--组件view= " + findBanner);
        CornerViewUtil.loadCustomCorner(findBanner, banner.getImg(), 12);
        // The listener is cleared for entries without a URL, because a recycled view could
        // otherwise keep an earlier banner's click.
        if (TextUtils.isEmpty(banner.getUrl())) {
            findBanner.setOnClickListener(null);
            return;
        }
        findBanner.setOnClickListener(v -> {
            AppUtil.trackEvent(ZyBaseAgent.getActivity(), "click_Banner");
            // Fallback page title used when the banner has none.
            String title = "活动";
            if (!TextUtils.isEmpty(banner.getTitle())) {
                title = banner.getTitle();
            }
            LogUtil.logLogic("加载的url链接111:" + banner.getUrl());
            AppUtil.jumpToMyWebPage(ZyBaseAgent.getActivity(), banner.getUrl(), title, false);
        });
    }
}
