/*
 * Singleton wrapper around Dialog.dismiss() that checks state first. A null dialog or one that is
 * not showing is left alone. A dialog whose context is an Activity is dismissed only while that
 * activity is neither finishing nor destroyed, and one with any other non-null context is
 * dismissed directly. Failures are printed and swallowed, and the numbered log lines mark how far
 * each call got.
 */
package com.callenia.baselibrary.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.callenia.baselibrary.utils.LogUtil;

public class DialogManger {

    private final String TAG = "DialogManger_";

    private static DialogManger ourInstance;

    private DialogManger() {
    }

    public static DialogManger getInstance() {
        if (ourInstance == null) {
            synchronized (DialogManger.class) {
                ourInstance = new DialogManger();
            }
        }
        return ourInstance;
    }

    public void show(Activity act){

    }

    public void dismiss(Dialog dialog){
        try {

            LogUtil.logLogic(TAG +"dismiss1");
            if(dialog == null){
                return;
            }

            LogUtil.logLogic(TAG +"dismiss2");

            if(!dialog.isShowing()){
                return;
            }

            LogUtil.logLogic(TAG +"dismiss3");

            Context context = dialog.getContext();
            LogUtil.logLogic(TAG +"dismiss4");
            if(context != null && context instanceof Activity){
                Activity act = (Activity) context;
                LogUtil.logLogic(TAG +"dismiss5");
                // Dismissing a dialog whose activity window is already torn down can throw from
                // the window manager, so that case returns without dismissing.
                if(!act.isFinishing() && !act.isDestroyed()){
                    LogUtil.logLogic(TAG +"dismiss6");
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return;
            }else if(context != null){
                //非页面情况下，展示的弹窗
                try {
                    LogUtil.logLogic(TAG +"dismiss7");
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
