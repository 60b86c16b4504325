package zyxd.fish.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.danikula.videocache.HttpProxyCacheServer;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.MyVideoManager;

/**
 * A dynamic's video full screen: plays path (through the video cache when there is one) from
 * position ms, over and over, with sound; a tap anywhere or back closes it and stops playing.
 */
public class MyVideoDialog extends Dialog {
    private final FixedTextureVideoView videoView;

    public MyVideoDialog(Context context, String path, int position) {
        super(context, R.style.myVideoDialogThem);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        videoView = new FixedTextureVideoView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(videoView, lp);
        root.setOnClickListener(v -> dismiss());
        videoView.setOnClickListener(v -> dismiss());
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (!TextUtils.isEmpty(path)) {
            String url = path;
            HttpProxyCacheServer proxy = MyVideoManager.getInstance().getProxy(context);
            if (proxy != null) {
                url = proxy.getProxyUrl(path);
            }
            videoView.setVideoPath(url);
            videoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                if (position > 0) {
                    mp.seekTo(position);
                }
                videoView.start();
            });
            videoView.setOnErrorListener((mp, what, extra) -> {
                dismiss();
                return true;
            });
        }
        setOnDismissListener(d -> videoView.stopPlayback());
    }
}
