/*
 * Declares the operations DialogRaiseIntimacy implements: show opens the dialog, sendGift and
 * startChat attach handlers to a dialog that is already built, and onRecycleRes resets its state.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.callenia.baselibrary.bean.GiftListInfo;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * @desc : 提升亲密度弹窗接口
 */
public interface DialogRaiseIntimacyImpl {

    void show(Activity activity, SVGAImageView svgaImageView, GiftListInfo giftListInfo, String avatar, String name, int giftType);


    void sendGift(Activity activity, Dialog alertDialog, SVGAImageView svgaImageView, GiftListInfo giftListInfo, String avatar, String name, int giftType);

    void startChat(Dialog alertDialog);

    void onRecycleRes();

}
