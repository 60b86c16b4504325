/*
 * Fills an ImageView with a home-list icon, taking it from LoadImageUtil's icon cache when present
 * and downloading it in the background otherwise.
 */
package com.callenia.baselibrary.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.callback.CallbackBitmap;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ZyBaseAgent;

public class NewImageLoader {

    public static void loadHomeIcon(final ImageView imageView, final String imageUrl) {
        // For gender 1 a default placeholder is shown first, so the view is not blank while the
        // download runs.
        if (AppUtils.getMyGender() == 1) {
            imageView.setImageResource(R.drawable.default_girl_icon);
        }
        Bitmap bitmap = LoadImageUtil.getIcon(imageUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        LoadImageUtil.loadIcon(imageUrl, new CallbackBitmap() {
            @Override
            public void onBack(Bitmap t) {
                // The bitmap arrives on the download thread, so it is set through
                // ZyBaseAgent.HANDLER rather than on that thread.
                ZyBaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(t);
                    }
                });
            }
        });
    }


}
