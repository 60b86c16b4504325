/*
 * Builds the intimacy bottom dialog for a chat with one user, fills it in two stages and shows it
 * only when level data arrives. show checks the showing guard and the activity, builds the
 * cancelable dialog and hands it to loadData. loadData first fills the two avatars and the current
 * value from IMNChatBaseDataSource's cached page info. It then requests the level list through
 * IntimacyDialogData. In the callback it fills the level labels, the progress bar and the
 * per-level rows, using info.getR() as the current intimacy, and then shows the dialog. Level
 * lookups come from IntimacyDialogData.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.IntimacyResult;
import com.callenia.baselibrary.bean.IntimacySub;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;

/**
 * @desc : 聊天框弹窗
 */
public class IMNIntimacyDialog implements IntimacyDialogImpl {

    private final static String TAG = "IMNIntimacyDialog_";

    private static IMNIntimacyDialog ourInstance;

    /**
     * Guards against stacked dialogs. It is set before the asynchronous request, so repeated taps
     * while the request is pending are ignored. Only the dismiss listener or recycleRes clear it,
     * so if the request never calls back, the flag stays set until recycleRes.
     */
    private boolean showing = false;

    private IMNIntimacyDialog() {
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static IMNIntimacyDialog getInstance() {
        if (ourInstance == null) {
            synchronized (IMNIntimacyDialog.class) {
                ourInstance = new IMNIntimacyDialog();
            }
        }
        return ourInstance;
    }

    /**
     * Resets the guard so that the next show call is allowed even if no dismissal was seen.
     */
    @Override
    public void recycleRes() {
        showing = false;
    }

    @Override
    public void show(Activity activity, long userId) {
        if (showing)
            return;
        if (activity == null || activity.isFinishing())
            return;
        showing = true;
        AppUtils.trackEvent(activity, "click_TopCloseArea_InMsgPage");
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.chat_page_initmacy_dialog2)
                .setCancelable(true)
                .fullWidth()
                .fromBottom(true)
                .create();
        // Attached before loading so that any later dismissal, including the one from the help
        // text, clears showing.
        onDismissListener(alertDialog);
        loadData(activity, alertDialog, userId);
    }

    /**
     * 加载亲密度数据
     */
    private void loadData(Activity activity, AlertDialog alertDialog, long userId) {
        impageinfo info = IMNChatBaseDataSource.getChatPageBaseInfo();
        // Without cached page info the header keeps its layout defaults and the callback skips the
        // level sections, but the dialog is still shown.
        if (info != null) {
            loadIcon(activity, alertDialog, info);
            loadCurrentIntimacy(alertDialog, info);
        }
        clickQuestion(activity, alertDialog);

        // The dialog becomes visible only inside this callback, and IntimacyDialogData.request
        // calls it only when the result code is 0.
        IntimacyDialogData.getInstance().request(userId, obj -> {
            IntimacyResult result = (IntimacyResult) obj;
            if (info != null) {
                loadIntimacyInterval(alertDialog, result, info.getR());
                loadCurrentLevelProgress(alertDialog, result, info.getR());
                loadLevelContentInfo(alertDialog, result, info.getR());
            }
            try {
                // Checked again because the activity can finish while the request is pending.
                if (activity != null && !activity.isFinishing()) {
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the current level from getLevel and the next one; for example, level 8 gives Lv8 and
     * Lv9. From level 9 on, fixed text replaces the next label. Level 0, returned for zero
     * intimacy or missing data, shows Lv0 and Lv1.
     */
    @Override
    public void loadIntimacyInterval(AlertDialog alertDialog, IntimacyResult intimacyResult, long currentIntimacy) {
        TextView tvCurrentLv = alertDialog.findViewById(R.id.intimacyCurrentLv);
        TextView tvNextLv = alertDialog.findViewById(R.id.intimacyNextLv);
        int currentLv = IntimacyDialogData.getInstance().getLevel(intimacyResult, currentIntimacy);
        int nextLv = currentLv + 1;
        tvCurrentLv.setText("Lv" + currentLv);
        if (nextLv < 10 && currentLv < 9) {
            tvNextLv.setText("Lv" + nextLv);
        } else {
            tvNextLv.setText("满级");
        }
    }

    /**
     * Loads the cached avatar into the right image and info.getZ() into the left one, both as
     * rounded images.
     */
    @Override
    public void loadIcon(Activity activity, AlertDialog alertDialog, impageinfo info) {
        ImageView imageRight = alertDialog.findViewById(R.id.intimacyIconRight);
        ImageView imageLeft = alertDialog.findViewById(R.id.intimacyIconLeft);
        GlideUtil.loadRound(activity, imageRight, CacheData.INSTANCE.getMAvatar());
        GlideUtil.loadRound(activity, imageLeft, info.getZ());
    }

    /**
     * Writes info.getR() into the header; the same value is later passed to the level methods as
     * the current intimacy.
     */
    @Override
    public void loadCurrentIntimacy(AlertDialog alertDialog, impageinfo info) {
        TextView intimacy = alertDialog.findViewById(R.id.intimacyCurrentValue);
        intimacy.setText("当前亲密度" + info.getR() + "°C");
    }

    /**
     * Fills each child row of intimacyItemParent from the entry at the same index of the sorted
     * list, numbering rows from 1. It hides rows past the end of the list, every row when the list
     * is null (size -1) and rows whose entry is null. A row numbered at or below the current level
     * gets white text, the open-lock icon and the check background. Later rows get the accent
     * color and the future background. For current level 2, rows 1 and 2 look reached and rows
     * from 3 on look locked.
     */
    @Override
    public void loadLevelContentInfo(AlertDialog alertDialog, IntimacyResult intimacyResult, long currentIntimacy) {
        LinearLayout intimacyItemParent = alertDialog.findViewById(R.id.intimacyItemParent);
        List<IntimacySub> sub = IntimacyDialogData.getInstance().sortData(intimacyResult);
        int currentLevel = IntimacyDialogData.getInstance().getLevel(intimacyResult, currentIntimacy);
        int temperature;
        int size = sub != null ? sub.size() : -1;
        for (int l = 0; l < intimacyItemParent.getChildCount(); l++) {
            temperature = l + 1;
            LinearLayout childLayout = (LinearLayout) intimacyItemParent.getChildAt(l);
            if (l >= size) {
                childLayout.setVisibility(View.GONE);
                continue;
            }
            childLayout.setVisibility(View.VISIBLE);
            IntimacySub itemInfo = sub.get(l);
            if (itemInfo == null) {
                childLayout.setVisibility(View.GONE);
                continue;
            }

            FrameLayout frameLayout = childLayout.findViewById(R.id.intimacyBg);
            TextView tvLevel = childLayout.findViewById(R.id.intimacyLvTitle);
            TextView tvTemperature = childLayout.findViewById(R.id.intimacyLvCount);
            ImageView imageView = childLayout.findViewById(R.id.intimacyLockIcon);
            if (temperature <= currentLevel) {
                tvLevel.setTextColor(Color.WHITE);
                tvTemperature.setTextColor(Color.WHITE);
                imageView.setBackgroundResource(R.mipmap.chat_page_intimacy_2_open_lock);
                frameLayout.setBackgroundResource(R.drawable.intimacy_check_bg);
            } else {
                tvLevel.setTextColor(Color.parseColor("#FE6C85"));
                tvTemperature.setTextColor(Color.parseColor("#FE6C85"));
                frameLayout.setBackgroundResource(R.drawable.chat_page_intimacy_level_bg_future);
                imageView.setBackgroundResource(R.mipmap.chat_page_intimacy_2_open_un_lock);
            }
            // Both helpers walk the same parsed map, so icons and texts are each taken in its key
            // order.
            HashMap<Integer, String> descMap = IntimacyDialogData.getInstance().getDesc(itemInfo);
            updateSubTitle(childLayout, descMap, temperature, currentLevel);
            updateDescTitle(childLayout, descMap, temperature, currentLevel);
            // The title joins the row number with the entry's getB() value. The second line shows
            // its getC() value, which is the value getLevel compares against.
            String level = "Lv" + temperature + itemInfo.getB();
            String interval = "亲密度达到" + itemInfo.getC() + "°C";
            tvLevel.setText(level);
            tvTemperature.setText(interval);
        }
    }

    /**
     * Shows up to two description texts from descMap in its key iteration order. One entry fills
     * the first line and hides the second; two entries fill both. A null or empty map hides the
     * whole block. With more than two entries neither branch runs, and both lines keep their
     * layout state and text. Text is white for reached rows and the lighter accent otherwise.
     */
    private void updateDescTitle(LinearLayout childLayout, HashMap<Integer, String> descMap, int lastLevel,
                                 int currentLevel) {
        TextView descTitleOne = childLayout.findViewById(R.id.intimacyLvDescTitle1);
        TextView descTitleTwo = childLayout.findViewById(R.id.intimacyLvDescTitle2);
        LinearLayout descParent = childLayout.findViewById(R.id.intimacyLvDescParent);
        LinearLayout descParent1 = childLayout.findViewById(R.id.intimacyLvDescParent1);
        LinearLayout descParent2 = childLayout.findViewById(R.id.intimacyLvDescParent2);
        if (descMap == null || descMap.size() == 0) {
            descParent.setVisibility(View.GONE);
            descParent1.setVisibility(View.GONE);
            descParent2.setVisibility(View.GONE);
            return;
        }
        descParent.setVisibility(View.VISIBLE);
        int m = 0;
        if (descMap.size() == 1) {
            for (int v : descMap.keySet()) {
                String tt = descMap.get(v);
                descTitleOne.setText(tt);
            }
            descParent1.setVisibility(View.VISIBLE);
            descParent2.setVisibility(View.GONE);
        } else if (descMap.size() == 2) {
            // m records whether the first key has been used, so the first key fills line one and
            // the second fills line two.
            for (int b : descMap.keySet()) {
                if (m == 0) {
                    m += 1;
                    String value = descMap.get(b);
                    descTitleOne.setText(value);
                } else if (m == 1) {
                    String value = descMap.get(b);
                    descTitleTwo.setText(value);
                }
            }
            descParent1.setVisibility(View.VISIBLE);
            descParent2.setVisibility(View.VISIBLE);
        }
        if (lastLevel <= currentLevel) {
            descTitleOne.setTextColor(Color.WHITE);
            descTitleTwo.setTextColor(Color.WHITE);
        } else {
            descTitleOne.setTextColor(Color.parseColor("#FFA0B0"));
            descTitleTwo.setTextColor(Color.parseColor("#FFA0B0"));
        }
    }

    /**
     * Sets up to two icons beside the description lines from the same descMap keys. Reached rows
     * take icons from the un-check table and later rows from the check table. A null list, which
     * comes from a null or empty map, hides both icons. A list of one or two entries shows that
     * many. A list of any other size, such as an empty one when no key is in 1 to 5, matches no
     * branch and leaves the icons as laid out.
     */
    private void updateSubTitle(LinearLayout childLayout, HashMap<Integer, String> descMap, int lastLevel,
                                int currentLevel) {
        ImageView descIconOne = childLayout.findViewById(R.id.intimacyLvDescIcon1);
        ImageView descIconTwo = childLayout.findViewById(R.id.intimacyLvDescIcon2);
        List<Integer> checkIconList = IntimacyDialogData.getInstance().getDescIconCheck(descMap);
        List<Integer> unCheckIconList = IntimacyDialogData.getInstance().getDescIconUnCheck(descMap);
        LogUtil.logLogic("当前的等级" + lastLevel + "_");
        if (descMap != null) {
            LogUtil.logLogic("当前的等级" + lastLevel + "_" + descMap.size());
        }
        if (lastLevel <= currentLevel) {
            if (unCheckIconList == null) {
                descIconOne.setVisibility(View.GONE);
                descIconTwo.setVisibility(View.GONE);
            } else if (unCheckIconList.size() == 1) {
                descIconOne.setVisibility(View.VISIBLE);
                descIconTwo.setVisibility(View.GONE);
                descIconOne.setBackgroundResource(unCheckIconList.get(0));
            } else if (unCheckIconList.size() == 2) {
                descIconOne.setVisibility(View.VISIBLE);
                descIconTwo.setVisibility(View.VISIBLE);
                descIconOne.setBackgroundResource(unCheckIconList.get(0));
                descIconTwo.setBackgroundResource(unCheckIconList.get(1));
            }
        } else {
            if (checkIconList == null) {
                descIconOne.setVisibility(View.GONE);
                descIconTwo.setVisibility(View.GONE);
            } else if (checkIconList.size() == 1) {
                descIconOne.setVisibility(View.VISIBLE);
                descIconTwo.setVisibility(View.GONE);
                descIconOne.setBackgroundResource(checkIconList.get(0));
            } else if (checkIconList.size() == 2) {
                descIconOne.setVisibility(View.VISIBLE);
                descIconTwo.setVisibility(View.VISIBLE);
                descIconOne.setBackgroundResource(checkIconList.get(0));
                descIconTwo.setBackgroundResource(checkIconList.get(1));
            }
        }
    }

    /**
     * 依据所处等级加载对应显示的进度更新显示
     */
    @Override
    public void loadCurrentLevelProgress(AlertDialog alertDialog, IntimacyResult intimacyResult,
                                         long currentIntimacy) {
        // Splits the bar between the filled view and the empty view through their layout weights,
        // which always add up to 1. From level 9 up the bar is full, at zero intimacy it is empty,
        // and otherwise it shows progress within the current level.
        LinearLayout progressEmpty = alertDialog.findViewById(R.id.intimacyProgressEmpty);
        LinearLayout progressIntimacy = alertDialog.findViewById(R.id.intimacyProgressIntimacy);
        TextView intervalValue = alertDialog.findViewById(R.id.intimacyInterval);
        LinearLayout.LayoutParams emptyParam = (LinearLayout.LayoutParams) progressEmpty.getLayoutParams();
        LinearLayout.LayoutParams intimacyParam = (LinearLayout.LayoutParams) progressIntimacy.getLayoutParams();

        // interval() is 0 at or past the last entry's value and when there is no data, and then
        // the remaining-amount text is blanked. For example, intimacy 60 with values 10, 50, 100
        // gives 40.
        long interval = IntimacyDialogData.getInstance().interval(intimacyResult, currentIntimacy);
        if (interval == 0) {
            intervalValue.setText("");
        } else {
            intervalValue.setText("还差" + interval + "升级");
        }

        int level = IntimacyDialogData.getInstance().getLevel(intimacyResult, currentIntimacy);
        float intimacyWeight;
        float intervalWeight;
        if (level >= 9) {
            intervalWeight = 0;
            intimacyWeight = 1;
        } else if (currentIntimacy == 0) {
            intervalWeight = 1;
            intimacyWeight = 0;
        } else {
            // Progress within the current level. With thresholds 10, 50, 100 and intimacy 60:
            // level 2, range 50 to 100, total 50, has 10, filled weight 0.2. Below the first
            // threshold getLevel gives 1; it counts as level 0 here and measures from zero to the
            // first threshold.
            if (currentIntimacy < IntimacyDialogData.getInstance().getLevelIntimacy(intimacyResult, 1)) {
                level = 0;
            }
            // For intimacy 5 with values 10, 50, 100 this gives base 0 and next value 10, so the
            // filled weight is 0.5.
            long tempLevelIntimacy = level == 0 ? 0
                    : IntimacyDialogData.getInstance().getLevelIntimacy(intimacyResult, level);
            if (level == 0) {
                level = 1;
            } else {
                level = level + 1;
            }
            long nextLevelIntimacy = IntimacyDialogData.getInstance().getLevelIntimacy(intimacyResult, level);
            double total = nextLevelIntimacy - tempLevelIntimacy;
            double has = currentIntimacy - tempLevelIntimacy;
            intimacyWeight = (float) (has / total);
            // Raises any nonzero share below 0.11 to 0.11. For example, has 2 of total 50 gives
            // 0.04, which is drawn as 0.11, so a small gain is not drawn as nearly empty.
            if (intimacyWeight > 0 && intimacyWeight < 0.11) {
                intimacyWeight = 0.11f;
            }
            intervalWeight = 1 - intimacyWeight;
            LogUtil.logLogic("距离下一个等级还差" + "total:" + total + "_current:" + tempLevelIntimacy + "_has:" + has);
        }
        LogUtil.logLogic("距离下一个等级还差" + "intimacyWeight:" + intimacyWeight + "_intervalWeight:" + intervalWeight);
        // The weights take effect by assigning the params back, which requests a new layout pass.
        emptyParam.weight = intervalWeight;
        intimacyParam.weight = intimacyWeight;
        progressEmpty.setLayoutParams(emptyParam);
        progressIntimacy.setLayoutParams(intimacyParam);
    }

    /**
     * The help text logs a tracking event, opens the intimacy rule page through
     * IMNRequestAgent.openWeb and closes the dialog, which also clears showing through the dismiss
     * listener.
     */
    @Override
    public void clickQuestion(Activity activity, Dialog alertDialog) {
        TextView txt = alertDialog.findViewById(R.id.intimacyHelp);
        txt.setOnClickListener(v -> {
            AppUtils.trackEvent(activity, "click_HelpBT_InCloseBox");
            IMNRequestAgent.openWeb(activity, "http://h5.example/h5/oneForone/intimacyRule.html");
            alertDialog.dismiss();
        });
    }

    /**
     * Clears showing on every dismissal, whether it comes from the help text or from cancelling,
     * since the dialog is cancelable.
     */
    @Override
    public void onDismissListener(Dialog alertDialog) {
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
            }
        });
    }
}
