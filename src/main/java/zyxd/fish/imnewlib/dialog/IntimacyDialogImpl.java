/*
 * Declares the contract for the intimacy dialog: filling an AlertDialog with the partner icon,
 * current intimacy, level progress, level content and interval, reacting to the question click and
 * dismissal, showing the dialog for a user id, and releasing resources.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.callenia.baselibrary.bean.IntimacyResult;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.dialog.AlertDialog;

public interface IntimacyDialogImpl {

    void loadIcon(Activity activity, AlertDialog dialog, impageinfo impageinfo);

    void loadCurrentIntimacy(AlertDialog dialog, impageinfo impageinfo);

    void loadCurrentLevelProgress(AlertDialog dialog, IntimacyResult result, long userId);

    void loadLevelContentInfo(AlertDialog dialog, IntimacyResult result, long userId);

    void loadIntimacyInterval(AlertDialog dialog, IntimacyResult result, long userId);

    void clickQuestion(Activity activity, Dialog dialog);

    void onDismissListener(Dialog dialog);

    void show(Activity context, long userId);

    void recycleRes();
}
