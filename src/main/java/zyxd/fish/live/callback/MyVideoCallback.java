package zyxd.fish.live.callback;

import zyxd.fish.live.ui.view.FixedTextureVideoView;

/**
 * A tap on a post's video: the view, the video's address and the position.
 */
public interface MyVideoCallback {
    void onCallback(FixedTextureVideoView video, String path, int position);
}
