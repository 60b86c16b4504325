/*
 * Dialog that shows an SVGA loading animation centred in its window. The window is not touch-modal
 * and watches outside touches, so touches outside the dialog reach the window beneath, and the
 * back key can cancel the dialog. init() inflates the animation view and starts it. close() stops
 * the animation and asks DialogManger to dismiss the dialog, which it skips when the dialog is not
 * showing.
 */
package com.callenia.baselibrary.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.LogUtil;
import com.opensource.svgaplayer.SVGAImageView;

public class MyLoadView extends Dialog {

    private SVGAImageView loadingIv;

    public MyLoadView(Context context) {
        super(context, R.style.LoadingDialog);
        Window window = getWindow();
        // Without a window, the flags and the animation view are both skipped.
        if(window == null){
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setCancelable(true);
        init();
    }


    public void init() {

        try {
            // Stops an animation left by an earlier init() before the field is replaced, so the
            // old view does not keep animating unseen.
            if(loadingIv != null && loadingIv.isAnimating()){
                loadingIv.stopAnimation(true);
            }

            loadingIv = null;

            View view = getLayoutInflater().inflate(R.layout.layout_star_loading, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(params);
            loadingIv = view.findViewById(R.id.myLoading);
            loadingIv.startAnimation();
            addContentView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("加载动画异常:"+e.getMessage());
        }


    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void close() {
        try {

            if (loadingIv != null) {
                loadingIv.stopAnimation(true);
            }

            // Cleared before dismissing, so a later init() or close() does not act on the stopped
            // view.
            loadingIv = null;

            DialogManger.getInstance().dismiss(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("网页加载进度 close:"+e.getMessage());
        }
    }
}
