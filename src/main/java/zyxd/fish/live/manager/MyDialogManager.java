/*
 * Shows a bottom dialog with a checkbox row and a confirm button. It is gated by
 * AppUtils.updateViewTime(2000) and shown on the activity that ZyBaseAgent supplies. The static
 * isCheck is shared by both click listeners: the checkbox row toggles it and swaps its icon, and
 * confirm writes it to CacheData.setForbidSendGift, runs the callback and dismisses the dialog.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.view.YuJDialog;

public class MyDialogManager {
    private static boolean isCheck;  //false：不勾选【本次登录期间，不再提醒】（默认状态） true：勾选【本次登录期间，不再提醒】

    public static void forbidGift(Callback callback) {
        if (AppUtils.updateViewTime(2000)) {
            ZyBaseAgent.getActivity(activity -> {
                showForbidGift(activity, callback);
            });
        }
    }

    private static void showForbidGift(Activity activity, Callback callback) {
        // Reset on each display so the choice from an earlier dialog does not carry over.
        isCheck = false;
        YuJDialog dialog = new YuJDialog(activity, R.layout.forbid_send_gift_view, R.style.myVideoDialogThemTwo);
        dialog.setCancelable(false);
        dialog.setOnClick(R.id.forbidGiftConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheData.INSTANCE.setForbidSendGift(isCheck);
                // callback must not be null. It runs on confirm whether or not the box is ticked.
                callback.onCallback();
                DialogManger.getInstance().dismiss(dialog);
            }
        });
        dialog.setOnClick(R.id.forbidGiftCheckParent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView view = (ImageView) dialog.getItemView(R.id.forbidGiftCheck);
                //检测是否已选按钮
                if (isCheck) {
                    isCheck = false;
                    view.setBackgroundResource(R.mipmap.chat_tsic);

                } else {
                    isCheck = true;
                    view.setBackgroundResource(R.mipmap.chat_tsic2);
                }
            }
        });
        dialog.fromBottom();
        dialog.show();
    }

}
