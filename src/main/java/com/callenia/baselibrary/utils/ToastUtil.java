/*
 * Shows a short, centered toast whose text is set into a custom layout inflated with the
 * application context from KBaseAgent. The one-argument showToast posts the work to
 * ZyBaseAgent.HANDLER when called off the UI thread. The Activity overload calls toast directly,
 * without that thread check, and does not use its activity argument.
 */
package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.baselibrary.R;

public class ToastUtil {

    public static void showToast(final String msg) {
        LogUtil.logWendy("toast 提示文案--" + msg);

        // This exact message is suppressed and never shown.
        if (msg.equals("ZyBaseAgent.getActivity() must not be null")) return;


        if (AppUtils.isUiThread()) {
            ToastUtil.toast(msg);
        } else {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toast(msg);
                }
            });
        }

    }

    public static void showToast(Activity activity, final String msg) {
        LogUtil.logWendy("toast 提示文案--" + msg);

        if (msg.equals("ZyBaseAgent.getActivity() must not be null")) return;

        ToastUtil.toast(msg);
    }

    /**
     * Any failure while inflating or showing is printed and swallowed.
     */
    private static void toast(String msg) {

        try {
            LogUtil.logLogic("展示Toast提示, 准备：" + msg);

            LayoutInflater layoutInflater = (LayoutInflater) KBaseAgent.Companion.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.toast_custom, null);
            TextView tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
            tv_prompt.setText("" + msg);

            Toast toast = new Toast(KBaseAgent.Companion.getContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            LogUtil.logLogic("展示Toast提示，开始：" + msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
