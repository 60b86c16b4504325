/*
 * Shows and hides a loading overlay, found in the activity by the uploadParentView id, with an
 * animated GIF and a status text. upload() and handle() make it visible and start the GIF, and
 * differ only in the text; stop() hides it and stops the GIF. Each call does nothing if the
 * activity is null or finishing, or has no such overlay.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.GifUtil;

import zyxd.fish.live.R;

public class UploadDialog {

    public static void upload(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout uploadView = activity.findViewById(R.id.uploadParentView);
        if (uploadView == null) {
            return;
        }
        uploadView.setVisibility(View.VISIBLE);
        ImageView bgGif = uploadView.findViewById(R.id.uploadBgGif);
        // Only the overlay is null-checked; its GIF and text children must exist in it.
        TextView content = uploadView.findViewById(R.id.uploadContent);
        content.setText("上传中...");
        GifUtil.show(activity, bgGif, R.mipmap.send_load_gif);
    }

    public static void handle(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout uploadView = activity.findViewById(R.id.uploadParentView);
        if (uploadView == null) {
            return;
        }
        uploadView.setVisibility(View.VISIBLE);
        ImageView bgGif = uploadView.findViewById(R.id.uploadBgGif);
        TextView content = uploadView.findViewById(R.id.uploadContent);
        content.setText("处理中...");
        GifUtil.show(activity, bgGif, R.mipmap.send_load_gif);
    }

    public static void stop(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout uploadView = activity.findViewById(R.id.uploadParentView);
        if (uploadView == null) {
            return;
        }
        uploadView.setVisibility(View.GONE);
        ImageView bgGif = uploadView.findViewById(R.id.uploadBgGif);
        GifUtil.stop(bgGif);
    }
}
