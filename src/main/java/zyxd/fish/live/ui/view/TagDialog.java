/*
 * Builds a full-screen tag picker: a dimmed backdrop that swallows touches, with a centered card
 * holding a title, cancel and confirm buttons and rows of up to three tags each. Tapping a tag
 * toggles it in the selected list, which holds at most three entries, and restyles it through the
 * shared check and uncheck helpers. Cancel and confirm both hand the current selected list to the
 * registered callback, with type 0 for cancel and 1 for confirm. Until setOnCallback is called,
 * button taps report nothing.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;

public class TagDialog extends BaseView implements View.OnClickListener {
    private OnCallback onCallback;
    /**
     * The caller's list is kept by reference and not copied, so toggles in onClick change that
     * same list. It may be null until the first tag tap creates one.
     */
    private List<String> checkTag;//已经选中的标签
    private WeakReference<RelativeLayout> bgRef;

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * Logs each preselected tag, then stores the list before initView runs, because initView
     * styles each tag against checkTag.
     */
    public TagDialog(Context context, List<String> data, List<String> checkTag, String tgDialogTxt) {
        super(context);
        if (checkTag != null) {
            for (String tag : checkTag) {
                LogUtil.d("已经选中的标签:" + tag);
            }
        }
        this.checkTag = checkTag;
        initView(context, data, tgDialogTxt);
    }

    /**
     * Layout-inflation path: builds the dialog with no tags and an empty title.
     */
    public TagDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, new ArrayList<>(), "");
    }


    private void initView(Context context, List<String> data, String tgDialogTxt) {
        RelativeLayout bg = new RelativeLayout(context);
        bgRef = new WeakReference<>(bg);

        RelativeLayout bgRl = bgRef.get();
        RelativeLayout.LayoutParams bgP = new RelativeLayout.LayoutParams(-1, -1);

        // A black fill at alpha 0.7 makes the backdrop dim the screen underneath.
        bgRl.setBackgroundColor(Color.BLACK);
        bgRl.setAlpha(0.7f);
        bgRl.setLayoutParams(bgP);
        addView(bgRl);

        // Returning true consumes every touch on the backdrop, so touches do not reach views
        // behind the dialog.
        bgRl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View view = inflate(context, R.layout.dialog_tag_view, null);
        RelativeLayout.LayoutParams layoutParams_tag = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams_tag.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams_tag);
        addView(view);

        TextView tgDialogView = view.findViewById(R.id.tagDialogTitle);
        tgDialogView.setText(tgDialogTxt);

        TextView tagCancel = view.findViewById(R.id.tagCancel);
        AppUtils.setCornerBg(tagCancel, "#ffffff", "#979797", 56);
        TextView tagConfirm = view.findViewById(R.id.tagConfirm);

        tagCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    // The list passed is whatever selection exists at tap time. It can be null if
                    // none was given and no tag was ever tapped.
                    onCallback.OnCallBack(0, checkTag);
                }
            }
        });

        tagConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    onCallback.OnCallBack(1, checkTag);
                }
            }
        });


        // The loop runs once per data item, but each pass fills a row starting at index i*3, so it
        // breaks once the rows cover the data. Example with 7 tags: row 0 gets 0–2, row 1 gets
        // 3–5, row 2 gets 6 with its second and third slots blanked, and the fourth pass breaks
        // before adding a row.
        LinearLayout container = view.findViewById(R.id.tag_dialog_container);
        int count = data.size();
        int i = -1;
        for (String sex : data) {
            //每行三个标签
            View view1 = View.inflate(context, R.layout.dialog_tag_item_view, null);
            TextView tagOne = view1.findViewById(R.id.tagOne);
            TextView tagTwo = view1.findViewById(R.id.tagTwo);
            TextView tagThree = view1.findViewById(R.id.tagThree);

            RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(-1, -2);
            rlLp.bottomMargin = AppUtils.dip2px(16);
            view1.setLayoutParams(rlLp);

            i++;

            if (i * 3 < count) {
                tagOne.setText(data.get(i * 3));
                tagOne.setOnClickListener(this::onClick);
                checkContain(tagOne, data.get(i * 3));
            } else {
                break;
            }

            if (i * 3 + 1 < count) {
                tagTwo.setText(data.get(i * 3 + 1));
                tagTwo.setOnClickListener(this::onClick);
                checkContain(tagTwo, data.get(i * 3 + 1));
            } else {
                // When the second slot is empty the third is too, so both are made unclickable and
                // painted white here. The next check repeats this for the third slot.
                tagTwo.setClickable(false);
                tagThree.setClickable(false);
                tagTwo.setBackgroundColor(Color.WHITE);
                tagThree.setBackgroundColor(Color.WHITE);

            }
            if (i * 3 + 2 < count) {
                tagThree.setText(data.get(i * 3 + 2));
                tagThree.setOnClickListener(this::onClick);
                checkContain(tagThree, data.get(i * 3 + 2));
            } else {
                tagThree.setClickable(false);
                tagThree.setBackgroundColor(Color.WHITE);
            }

            container.addView(view1);
        }


    }

    /**
     * Applies the selected style when the tag text is in checkTag and the unselected style
     * otherwise, so preselected tags show as chosen when the dialog opens.
     */
    private void checkContain(TextView tagOne, String s) {
        //如果已经选中了 修改样式
        if (checkTag != null && checkTag.contains(s)) {
            updateCheck(tagOne);
        } else {
            updateUnCheck(tagOne);
        }
    }

    @Override
    public void onClick(View v) {
        // A tag already in the list is removed and unstyled. A new tag is added and styled only
        // while fewer than three are selected. With three selected, tapping a fourth returns
        // early, leaving both the list and the style unchanged.
        if (v instanceof TextView) {
            TextView temp = (TextView) v;
            // Tags are matched by their displayed text, so identical tag strings share one list
            // entry.
            String tagstring = AppUtils.getStringByTv(temp);
            if (checkTag == null) {
                checkTag = new ArrayList<>();
            }
            if (checkTag.contains(tagstring)) {
                checkTag.remove(tagstring);
                updateUnCheck((TextView) v);
            } else {
                if (checkTag.size() >= 3) {
                    //大于三个标签不再响应
                    LogUtil.d("标签大于3_" + checkTag.size());
                    return;
                } else {
                    checkTag.add(tagstring);
                }

                updateCheck((TextView) v);
            }
        }

    }

    private void updateCheck(TextView textView) {
        textView.setTextColor(Color.parseColor("#6E3AF9"));
        AppUtils.setCornerBg(textView, "#FFFFFF", "#6E3AF9", 56);
    }

    private void updateUnCheck(TextView textView) {
        textView.setTextColor(Color.parseColor("#999999"));
        AppUtils.setCornerBg(textView, "#FFFFFF", "#999999", 56);
    }


    /**
     * type is 0 from cancel and 1 from confirm. checkTag is the live selection list, not a copy.
     */
    public interface OnCallback {
        void OnCallBack(int type, List<String> checkTag);
    }
}
