/*
 * Collects a key as four separate text fields and hands the joined value to
 * YoungModelConfirmKeyPage. onCreate gives every field a watcher, and any edit runs updateEdit.
 * updateEdit re-reads all four fields, switches the next button's clickable state and background,
 * and moves focus to the first empty field. The next button's click handler checks the fields
 * again. It then joins them in order, stores the result in CacheData3 as the temporary key and
 * starts the confirmation page.
 */
package zyxd.fish.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.BasePage;
import zyxd.fish.live.utils.AppUtil;

public class YoungModelSetKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.young_model_setkey_page_layout);
        AppUtil.initBackView(this, "设置密码", 0, false, null);

        EditText youngModelKey1 = findViewById(R.id.youngModelKey1);
        EditText youngModelKey2 = findViewById(R.id.youngModelKey2);
        EditText youngModelKey3 = findViewById(R.id.youngModelKey3);
        EditText youngModelKey4 = findViewById(R.id.youngModelKey4);

        // Each field gets its own watcher instance, but every watcher checks all four fields, so
        // an edit in any one field refreshes the whole form.
        youngModelKey1.addTextChangedListener(getListener(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey2.addTextChangedListener(getListener(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey3.addTextChangedListener(getListener(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey4.addTextChangedListener(getListener(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));

        TextView tvUid = findViewById(R.id.youngModelUserId);
        tvUid.setText("UID：" + AppUtils.getUserId());

        clickNextListener(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4);
    }

    private void clickNextListener(EditText youngModelKey1, EditText youngModelKey2, EditText youngModelKey3, EditText youngModelKey4) {
        TextView youngModelNext = findViewById(R.id.youngModelNext);
        youngModelNext.setClickable(false);
        youngModelNext.setOnClickListener(v -> {
            String k1 = AppUtil.getEditText(youngModelKey1);
            String k2 = AppUtil.getEditText(youngModelKey2);
            String k3 = AppUtil.getEditText(youngModelKey3);
            String k4 = AppUtil.getEditText(youngModelKey4);
            // The click handler repeats the emptiness check, so from here the key is only stored
            // with all four parts present.
            if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
                return;
            }
            LogUtil.logLogic("点击确认密码");
            // Joins the parts in field order, e.g. fields holding 1, 2, 3, 4 give "1234". The
            // value reaches the next page through the cache, not through the intent.
            CacheData3.INSTANCE.setYoungModelTempKey(k1 + k2 + k3 + k4);
            startActivity(new Intent(this, YoungModelConfirmKeyPage.class));
        });
    }

    private TextWatcher getListener(EditText youngModelKey1, EditText youngModelKey2, EditText youngModelKey3, EditText youngModelKey4) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged reacts, so the fields are read after the new text is in
                // place. The other two callbacks do nothing.
                updateEdit(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4);
            }
        };
    }

    /**
     * Holds no state of its own: on every call it reads all four fields again and derives both the
     * button state and the focus from them.
     */
    private void updateEdit(EditText youngModelKey1, EditText youngModelKey2, EditText youngModelKey3,
                            EditText youngModelKey4) {
        String k1 = AppUtil.getEditText(youngModelKey1);
        String k2 = AppUtil.getEditText(youngModelKey2);
        String k3 = AppUtil.getEditText(youngModelKey3);
        String k4 = AppUtil.getEditText(youngModelKey4);

        TextView youngModelNext = findViewById(R.id.youngModelNext);

        // A single empty field is enough to make the button unclickable with the bg_3 background.
        // Only when all four are filled is it clickable with bg_2.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            youngModelNext.setClickable(false);
            youngModelNext.setBackgroundResource(R.mipmap.button_large_bg_3);
        } else {
            youngModelNext.setClickable(true);
            youngModelNext.setBackgroundResource(R.mipmap.button_large_bg_2);
        }

        // Move focus to the first empty key field
        List<String> values = Arrays.asList(k1, k2, k3, k4);
        List<EditText> edit = Arrays.asList(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4);
        // Scans in field order and stops at the first empty one. For example, with fields 1 and 3
        // filled, focus goes to field 2. When all four are filled, no focus change is requested.
        for (int i = 0; i < 4; i++) {
            String value = values.get(i);
            EditText editText = edit.get(i);
            if (TextUtils.isEmpty(value)) {
                editText.requestFocus();
                return;
            }
        }
    }
}
