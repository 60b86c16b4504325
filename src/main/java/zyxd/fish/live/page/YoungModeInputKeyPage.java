/*
 * Password entry for leaving the mode, using four single-character fields. Every field edit reruns
 * updateEdit, which enables the confirm button only when all four are filled and moves focus to
 * the first empty one. Confirm joins the four values and compares them with the stored key. On a
 * match it clears the key, finishes the home activity and opens LoginActivity in a fresh task. The
 * forget action clears the key and logs out.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.HomePageManager;
import zyxd.fish.live.manager.LoginOutManager;
import zyxd.fish.live.ui.activity.BasePage;
import zyxd.fish.live.ui.activity.LoginActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * 输入青少年模式密码页面
 * */
public class YoungModeInputKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.young_model_input_key_page_layout);

        AppUtil.initBackView(this, "输入密码", 0, false, null);

        EditText key1 = findViewById(R.id.youngModelKey1);
        EditText key2 = findViewById(R.id.youngModelKey2);
        EditText key3 = findViewById(R.id.youngModelKey3);
        EditText key4 = findViewById(R.id.youngModelKey4);
        // Each field has its own watcher, but each watcher checks all four fields, so an edit in
        // any one re-evaluates the whole set.
        key1.addTextChangedListener(getListener(key1, key2, key3, key4));
        key2.addTextChangedListener(getListener(key1, key2, key3, key4));
        key3.addTextChangedListener(getListener(key1, key2, key3, key4));
        key4.addTextChangedListener(getListener(key1, key2, key3, key4));

        TextView userId = findViewById(R.id.youngModelUserId);
        // Shows the current user's id next to the fields.
        userId.setText("UID：" + AppUtils.getUserId());

        clickForgetKey();

        clickConfirmListener(key1, key2, key3, key4);

    }

    private TextWatcher getListener(EditText key1, EditText key2, EditText key3, EditText key4) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEdit(key1, key2, key3, key4);
            }
        };
    }

    private void clickConfirmListener(EditText key1, EditText key2, EditText key3, EditText key4) {
        TextView view = findViewById(R.id.youngModelConfirm);
        view.setClickable(false);
        view.setOnClickListener(v -> {
            String k1 = AppUtil.getEditText(key1);
            String k2 = AppUtil.getEditText(key2);
            String k3 = AppUtil.getEditText(key3);
            String k4 = AppUtil.getEditText(key4);
            // The click handler re-checks all four fields itself, so an incomplete entry does
            // nothing even if the click arrives.
            if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4))
                return;
            LogUtil.logLogic("点击确认密码");
            // Fields "1", "2", "3", "4" join to "1234", which must equal the stored key exactly. A
            // mismatch does nothing and shows no message.
            String curKey = k1 + k2 + k3 + k4;
            if (TextUtils.equals(CacheData3.INSTANCE.getYoungModelKey(), curKey)) {
                // Clearing the stored key ends the mode before the home screen is closed and login
                // is restarted.
                CacheData3.INSTANCE.setYoungModelKey("");
                Activity activity = HomePageManager.getHomeActivity();
                if (activity != null) {
                    activity.finish();
                }
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts LoginActivity as the root of a fresh
                // task, dropping this page and the rest of the old back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void clickForgetKey() {
        View view = findViewById(R.id.youngModelForgetKey);
        view.setOnClickListener(v -> {
            // Forgetting the password clears the stored key without checking any entry, then runs
            // logout with type 2.
            CacheData3.INSTANCE.setYoungModelKey("");
            LoginOutManager.loginOut(this, 2);
        });
    }

    /**
     * Sets the button's clickable state and background from whether all four fields are filled,
     * using bg_2 when complete and bg_3 otherwise. It then focuses the first empty field, scanning
     * left to right. For example, with fields 1 and 3 filled, focus moves to field 2. When all
     * four are filled, focus stays where it is.
     */
    private void updateEdit(EditText key1, EditText key2, EditText key3, EditText key4) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        TextView view = findViewById(R.id.youngModelConfirm);
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            view.setClickable(false);
            view.setBackgroundResource(R.mipmap.button_large_bg_3);
        } else {
            view.setClickable(true);
            view.setBackgroundResource(R.mipmap.button_large_bg_2);
        }
        List<String> list = Arrays.asList(k1, k2, k3, k4);
        List<EditText> list2 = Arrays.asList(key1, key2, key3, key4);
        for (int i = 0; i < 4; i++) {
            String s = list.get(i);
            EditText e = list2.get(i);
            if (TextUtils.isEmpty(s)) {
                e.requestFocus();
                break;
            }
        }
    }

}
