/*
 * Shows a bottom dialog that cannot be cancelled and has two buttons, guarded by the isShowing
 * flag so that a second show call is ignored while one is up. show builds and displays the dialog,
 * then sendGift and startChat attach click handlers to its views. The gift button closes the
 * dialog and opens the gift panel through IMGiftAgent, passing the same arguments. The chat button
 * only closes it. Because the dialog cannot be cancelled, only these two buttons or onRecycleRes
 * clear the flag.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.callenia.baselibrary.bean.GiftListInfo;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.opensource.svgaplayer.SVGAImageView;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.gift.IMGiftAgent;

public class DialogRaiseIntimacy implements DialogRaiseIntimacyImpl {
    private final static String TAG = "DialogRaiseIntimacy_";

    private static DialogRaiseIntimacy ourInstance;
    /**
     * True from a successful show until a button click or onRecycleRes. It is set after
     * alertDialog.show(), so a show that throws leaves it false.
     */
    private boolean isShowing = false;

    private DialogRaiseIntimacy() {
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static DialogRaiseIntimacy getInstance() {
        if (ourInstance == null) {
            synchronized (DialogRaiseIntimacy.class) {
                ourInstance = new DialogRaiseIntimacy();
            }
        }
        return ourInstance;
    }

    @Override
    public void show(Activity activity, SVGAImageView svgaImageView, GiftListInfo giftListInfo, String avatar, String name, int giftType) {
        if (isShowing)
            return;
        if (activity == null || activity.isFinishing())
            return;
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_intimacy_raise_layout)
                .setCancelable(false)
                .fullWidth()
                .fromBottom(true)
                .create();
        try {
            alertDialog.show();
            isShowing = true;
            sendGift(activity, alertDialog, svgaImageView, giftListInfo, avatar, name, giftType);
            startChat(alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendGift(Activity activity, Dialog alertDialog, SVGAImageView svgaImageView, GiftListInfo giftListInfo, String avatar, String name, int giftType) {
        LinearLayout linearLayout = alertDialog.findViewById(R.id.dialogIntimacyGift);
        linearLayout.setOnClickListener(v -> {
            try {
                alertDialog.dismiss();
                isShowing = false;
                IMGiftAgent.show(activity, svgaImageView, giftListInfo, avatar, name, giftType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void startChat(Dialog alertDialog) {
        LinearLayout linearLayout = alertDialog.findViewById(R.id.dialogIntimacyChat);
        linearLayout.setOnClickListener(v -> {
            try {
                isShowing = false;
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Clears the guard without touching any dialog, so the next show call builds a new one.
     */
    @Override
    public void onRecycleRes() {
        isShowing = false;
    }
}
