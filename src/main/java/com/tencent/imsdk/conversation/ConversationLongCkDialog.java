/*
 * Builds the long-press menu in code: a white rounded column with two 52 dp rows split by a thin
 * line. Each row first closes the dialog and then, if a conversation was given, hands it to
 * IMAgent. The first row's label comes from the conversation's pinned state when the dialog is
 * created, and IMAgent.setPinned is called for either label. A null conversation still shows both
 * rows, but tapping them only closes the dialog.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;

/**
 * The menu a long press on a conversation opens: pin it to the top (or unpin it) and delete it.
 */
public class ConversationLongCkDialog extends Dialog {

    private final IMConversation conversation;

    public ConversationLongCkDialog(Activity activity, IMConversation conversation) {
        super(activity);
        this.conversation = conversation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(AppUtils.dip2px(10));
        root.setBackground(bg);

        // With no conversation, the first row reads as "pin" (置顶聊天).
        boolean pinned = conversation != null && conversation.isPinned();
        root.addView(item(pinned ? "取消置顶" : "置顶聊天", v -> {
            dismiss();
            if (conversation != null) {
                IMAgent.setPinned(conversation);
            }
        }));
        root.addView(line());
        root.addView(item("删除聊天", v -> {
            dismiss();
            if (conversation != null) {
                IMAgent.deleteConversation(conversation);
            }
        }));
        // The width is fixed at 260 dp, and the height wraps the two rows and the divider.
        setContentView(root, new ViewGroup.LayoutParams(AppUtils.dip2px(260), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        // setTextSize(float) takes the size in sp.
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(52)));
        tv.setOnClickListener(listener);
        return tv;
    }

    private View line() {
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is one pixel thick, not 1 dp.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
