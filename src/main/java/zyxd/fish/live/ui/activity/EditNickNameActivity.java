/*
 * Lets the user edit a nickname passed in the editNickName extra. A TextWatcher keeps newSign and
 * an out-of-10 counter in step with the field, and greys or highlights the save button. Save
 * compares newSign with the starting value to decide whether to send field "b" through updateInfo
 * and set Constants.nickName. Every exit goes through back, which clears both strings and
 * finishes.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.EditInfoManager;
import zyxd.fish.live.utils.AppUtil;

public class EditNickNameActivity extends MyBaseActivity {

    /**
     * sign is the starting nickname and may be null. newSign starts equal to sign and is then
     * updated by afterTextChanged.
     */
    private String sign, newSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_nick_name_view);
        sign = getIntent().getStringExtra("editNickName");
        newSign = sign;
        initTopView();
        initContentView();
    }

    private void initTopView() {
        AppUtils.setTransBg(this);
        LinearLayout topLl = (LinearLayout) findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLl.getLayoutParams();
        params.height = AppUtils.getStatusBarHeight(this);
        topLl.setLayoutParams(params);
    }

    private void initContentView() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.editBack);
        back.setOnClickListener(view -> back());

        RelativeLayout save = (RelativeLayout) findViewById(R.id.editSave);
        // With no starting nickname, non-empty text is sent and empty text just closes. With a
        // starting nickname, unchanged text closes without sending, empty text shows a toast and
        // stays open, and changed text is sent and then closes.
        save.setOnClickListener(view -> {
            if (TextUtils.isEmpty(sign)) {
                if (!TextUtils.isEmpty(newSign)) {
                    Constants.nickName = newSign;
                    EditInfoManager.getInstance().updateInfo(EditNickNameActivity.this, "b", newSign, -1);
                }
                back();
            } else {
                if (!sign.equals(newSign)) {
                    if (TextUtils.isEmpty(newSign)) {
                        AppUtil.showToast(EditNickNameActivity.this, "请填写昵称");
                    } else {
                        Constants.nickName = newSign;
                        EditInfoManager.getInstance().updateInfo(EditNickNameActivity.this, "b", newSign, -1);
                        back();
                    }
                } else {
                    back();
                }
            }

        });

        TextView count = (TextView) findViewById(R.id.editSignCount);
        TextView saveTv = (TextView) findViewById(R.id.editSaveTv);
        EditText enterSign = (EditText) findViewById(R.id.editSignEdit);
        if (!TextUtils.isEmpty(sign)) {
            enterSign.setText(sign);
            // The counter shows the text length; for example, a 4-character nickname shows 4/10.
            count.setText(sign.length() + "/10");
        }
        enterSign.addTextChangedListener(getTextChangeListener(enterSign, count, save, saveTv));

        ImageView clear = findViewById(R.id.editSignClear);
        clear.setOnClickListener(view -> {
            // Clearing fires the watcher, which shows 0/10 and greys the save button.
            enterSign.setText("");
            enterSign.setHint("在此写下您的昵称～");
        });
    }

    private TextWatcher getTextChangeListener(EditText enterSign, TextView count, RelativeLayout save, TextView saveTv) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count2, int after) {
                // The counts passed to beforeTextChanged and onTextChanged are lengths of the
                // changed span, not the whole text; afterTextChanged runs last and overwrites the
                // label with the full length.
                count.setText(count2 + "/10");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count2) {
                count.setText(count2 + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with starting nickname Tom, typing Tom2 gives 4/10 and a white label on
                // the highlighted background; deleting back to Tom greys the button again.
                String editStr = AppUtil.getEditText(enterSign);
                newSign = editStr;
                if (TextUtils.isEmpty(editStr)) {
                    count.setText("0/10");
                    saveTv.setTextColor(Color.parseColor("#999999"));
                    save.setBackgroundResource(R.drawable.ui1_radius40_d6d6d6_bg);
                } else {
                    count.setText(editStr.length() + "/10");
                    if (!editStr.equals(sign)) {
                        saveTv.setTextColor(Color.WHITE);
                        save.setBackgroundResource(R.drawable.ui1_radius40_b857f4_bg);
                    } else {
                        saveTv.setTextColor(Color.parseColor("#999999"));
                        save.setBackgroundResource(R.drawable.ui1_radius40_d6d6d6_bg);
                    }
                }
            }

        };
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; back then also clears the strings and
        // calls finish again.
        super.onBackPressed();
        back();
    }

    /**
     * Every exit path calls this, and it clears both strings before finishing.
     */
    private void back() {
        sign = null;
        newSign = null;
        finish();
    }
}
