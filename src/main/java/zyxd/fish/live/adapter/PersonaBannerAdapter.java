/*
 * Gives the banner two view types: position 0 is the video page when hasVideo is set, and every
 * other position is a picture page. onCreateDefViewHolder puts a background frame into the
 * inflated item layout and places the video with its cover, or the picture, in that frame. convert
 * binds through the activity current at that moment and wires the taps. onViewRecycled stops a
 * video page's playback.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.manager.MyVideoManager;
import zyxd.fish.live.ui.activity.MyVideoPlayPage;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.utils.AppUtil;

/**
 * The personal page's banner: the user's video first when there is one (playing silently over and
 * over, the small picture shown until it plays; a tap opens it full screen), then the pictures (a
 * tap opens them in the photo viewer, from the tapped one). Each page is the given item layout,
 * filling the banner, with the picture or video put into it.
 */
public class PersonaBannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * View types returned by getDefItemViewType; onCreateDefViewHolder and convert branch on them.
     */
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_VIDEO = 1;
    private final boolean hasVideo;
    private final int sex;
    private final String smallImg;
    /**
     * Generated ids let convert find the views that onCreateDefViewHolder made in code.
     */
    private final int pictureId = View.generateViewId();
    private final int videoId = View.generateViewId();
    private final int coverId = View.generateViewId();

    /**
     * @param hasVideo whether the first entry of picList is the video's address
     * @param sex      the viewer's sex (0 woman, 1 man): the empty picture's colour
     * @param smallImg the small picture, shown over the video until it plays
     */
    public PersonaBannerAdapter(int layoutResId, List<String> picList, boolean hasVideo, int sex, String smallImg) {
        super(layoutResId, picList);
        this.hasVideo = hasVideo;
        this.sex = sex;
        this.smallImg = smallImg;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // For example, with hasVideo and three entries, position 0 is the video and positions 1
        // and 2 are pictures.
        return hasVideo && position == 0 ? TYPE_VIDEO : TYPE_PICTURE;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class inflates layoutResId; the built frame is then added into that page.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        View page = holder.itemView;
        // A pager page must fill the pager.
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frame = new FrameLayout(parent.getContext());
        // A sex of 0 picks one background colour and any other value picks the other; it shows
        // until the picture or video covers it.
        frame.setBackgroundColor(Color.parseColor(sex == 0 ? "#F3EAFB" : "#EAF1FB"));
        if (viewType == TYPE_VIDEO) {
            FixedTextureVideoView video = new FixedTextureVideoView(parent.getContext());
            video.setId(videoId);
            frame.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            ImageView cover = new ImageView(parent.getContext());
            cover.setId(coverId);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is added after the video, so it is drawn on top until it is hidden.
            frame.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView picture = new ImageView(parent.getContext());
            picture.setId(pictureId);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // If the inflated root cannot hold children, the frame itself becomes the page instead.
        if (page instanceof ViewGroup) {
            ((ViewGroup) page).addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return holder;
        }
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return createBaseViewHolder(frame);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String url) {
        Activity activity = ZyBaseAgent.getActivity();
        // With no current activity the page stays unbound.
        if (activity == null) {
            return;
        }
        if (holder.getItemViewType() == TYPE_VIDEO) {
            FixedTextureVideoView video = holder.getView(videoId);
            ImageView cover = holder.getView(coverId);
            // Shown again on every bind, because a recycled page may have hidden it.
            cover.setVisibility(View.VISIBLE);
            GlideUtil.loadIvDefaultBg(activity, cover, smallImg);
            HttpProxyCacheServer proxy = MyVideoManager.getInstance().getProxy(activity);
            // Plays through the cache proxy's address when a proxy is available, and from the
            // plain address otherwise.
            video.setVideoPath(proxy != null ? proxy.getProxyUrl(url) : url);
            // Once prepared, the video loops muted, and the cover is hidden only now that it
            // plays.
            video.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                mp.setVolume(0, 0);
                video.start();
                cover.setVisibility(View.GONE);
            });
            // Every error is reported as handled and nothing else is done, so the cover stays up.
            video.setOnErrorListener((mp, what, extra) -> true);
            View.OnClickListener open = v -> {
                Intent intent = new Intent(activity, MyVideoPlayPage.class);
                intent.putExtra("path", url);
                // The current playback position is passed along, so full screen can start where
                // the banner is.
                intent.putExtra("position", video.getCurrentPosition());
                activity.startActivity(intent);
            };
            video.setOnClickListener(open);
            cover.setOnClickListener(open);
        } else {
            ImageView picture = holder.getView(pictureId);
            GlideUtil.loadIvDefaultBg(activity, picture, url);
            picture.setOnClickListener(v -> {
                // A copy, so that dropping the video entry leaves the adapter's own data
                // untouched.
                List<String> pictures = new ArrayList<>(getData());
                // The position is read at tap time. With a video, a tap at position 2 becomes
                // index 1 once entry 0 is removed. Math.max turns a negative index into 0.
                int index = holder.getLayoutPosition();
                if (hasVideo && !pictures.isEmpty()) {
                    pictures.remove(0);
                    index--;
                }
                AppUtil.openPhoto(pictures, Math.max(0, index));
            });
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops a video page leaving the screen, so it does not keep playing while recycled.
        if (holder.getItemViewType() == TYPE_VIDEO) {
            FixedTextureVideoView video = holder.getViewOrNull(videoId);
            if (video != null) {
                video.stopPlayback();
            }
        }
    }
}
