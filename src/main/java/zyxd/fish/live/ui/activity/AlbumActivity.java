/*
 * Shows another user's photo album as a two-column grid and opens a full-screen preview when a
 * photo is tapped. onCreate sizes the top bar, then requestData fetches the image list for the
 * user id passed in the intent. The success callback joins the base URL, that user id and each
 * file name into full URLs and hands them to initContentView. initContentView inflates one row per
 * pair of photos, loads each through Glide with the shared rounded-corner options, and gives each
 * cell a click that starts the preview at that photo's index.
 */
package zyxd.fish.live.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callenia.baselibrary.bean.PicOrVideoList;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.RoundedCornersTransform;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 相册，查看他人的相册
 */
public class AlbumActivity extends MyBaseActivity {

    /**
     * Built lazily by getOptions on first use and then reused for every cell, so all photos share
     * one transform and caching setup.
     */
    private RequestOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        ZyBaseAgent.cacheActivity(this);

        initBackView();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZyBaseAgent.cacheActivity(this);
    }

    private void initBackView() {
        AppUtils.setTransBg(this);
        LinearLayout inflate = findViewById(R.id.topStatuesBar);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        // Makes the top spacer exactly as tall as the status bar, so the back bar sits below it
        // under the transparent background.
        layoutParams1.height = AppUtils.getStatusBarHeight(this);
        inflate.setLayoutParams(layoutParams1);
        AppUtil.initBackView(this, "相册", 0, false, type -> {
            if (type == EventType.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    private void requestData() {
        // Falls back to 0 when the caller did not put a "userId" extra; that 0 is then used both
        // for the request and in the built URLs.
        long hisId = getIntent().getLongExtra("userId", 0);
        RequestManager.getImageList(this, AppUtils.getUserId(), hisId, null, new RequestBack() {
            @Override
            public void onFail(String error, int code, int type) {
                super.onFail(error, code, type);
                ToastUtil.showToast(error);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                super.onSuccess(result, msg, code, type);
                // The request result is cast directly, so it must be a PicOrVideoList: getA gives
                // the base URL and getB the file names.
                PicOrVideoList data = (PicOrVideoList) result;
                String baseUrl = data.getA();
                List<String> list1 = new ArrayList<>();
                List<String> list = data.getB();
                // With no file names the method returns before initContentView, so the grid stays
                // empty and the page stays open.
                if (list == null || list.size() == 0) {
                    return;
                }

                LogUtil.logLogic("获取相册成功：" + list.size());
                if (list.size() > 0) {
                    for (String s : list) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Each URL is baseUrl + hisId + "_" + name; for example base "B/", id 42
                        // and name "a.jpg" give "B/42_a.jpg".
                        stringBuilder.append(baseUrl).append(hisId).append("_").append(s);

                        LogUtil.d("相册图片连接：" + stringBuilder);
                        list1.add(stringBuilder.toString());
                    }
                }

                initContentView(list1);
            }
        });
    }

    /**
     * Returns the cached options when they exist; otherwise it builds a 12-unit rounded-corner
     * transform on all four corners, stores it and returns it.
     */
    private RequestOptions getOptions(Context activity) {
        if (options != null) {
            return options;
        }

        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(activity, 12);
        roundedCornersTransform.setNeedCorner(true, true, true, true);

        // Keeps Glide's memory cache enabled but turns off disk caching.
        options = new RequestOptions().skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        options = options.transform(roundedCornersTransform);

        return options;
    }

    private void initContentView(List<String> photoList) {
        GlideUtil.clear(this);
        LinearLayout layout = findViewById(R.id.albumContainer);

        if (photoList != null && photoList.size() > 0) {
            int size = photoList.size();
            // Row count is size divided by 2, rounded up: 5 photos give 2, then the odd remainder
            // raises it to 3 rows.
            int num = size / 2;
            if (size % 2 != 0) {
                num++;
            }

            layout.removeAllViews();
            for (int i = 0; i < num; i++) {
                LogUtil.d("相册图片加载中");
                View itemView = getLayoutInflater().inflate(R.layout.album_view_item, null, false);
                ImageView one = itemView.findViewById(R.id.albumOne);
                ImageView two = itemView.findViewById(R.id.albumTwo);

                // The right cell starts INVISIBLE, so it still takes its space and the left cell
                // keeps the same width in a row with only one photo.
                two.setVisibility(View.INVISIBLE);
                layout.addView(itemView);
                // Row i holds photos 2i and 2i+1; pos is captured by the click lambda, so each
                // cell opens the preview at its own photo.
                int pos = i * 2;
                GlideUtil.loadRoundRectangle(this, one, photoList.get(pos), getOptions(this));
                one.setOnClickListener(v -> {
                    openAlbum(photoList, pos);
                });

                int twoIndex = pos + 1;
                // Only the last row of an odd-sized list fails this check, and its right cell
                // stays hidden with no click listener.
                if (twoIndex < size) {
                    two.setVisibility(View.VISIBLE);
                    GlideUtil.loadRoundRectangle(this, two, photoList.get(twoIndex), getOptions(this));
                    two.setOnClickListener(v -> {
                        openAlbum(photoList, twoIndex);
                    });
                }
            }
        } else {
            // A null or empty list closes the page through recycleRes.
            recycleRes();
        }
    }

    /**
     * Wraps every URL in a LocalMedia whose path is that URL, so the preview can swipe through the
     * whole album starting at the tapped index.
     */
    private void openAlbum(List<String> photoList, int index) {
        List<LocalMedia> mediaList = new ArrayList<>();
        for (String url : photoList) {
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            mediaList.add(media);
        }

        // Opens the preview locked to portrait, with Glide as the image engine and
        // isNotPreviewDownload set to true.
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(index, mediaList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish again after super.onBackPressed, which already closes the page.
        recycleRes();
    }

    private void recycleRes() {
        finish();
    }
}
