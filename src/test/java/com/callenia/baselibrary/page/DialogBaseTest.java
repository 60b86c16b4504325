/*
 * Checks DialogBase, which builds a dialog from a DialogBean: the layout, view ids and texts come
 * from the bean. Confirm reports 2 and cancel reports 1 to the callback. The bean's dismiss flag
 * decides whether confirm closes the dialog. The built dialog is stored back on the bean. A bean
 * with no layout yields no dialog at all.
 */
package com.callenia.baselibrary.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.bean.DialogBean;
import com.callenia.baselibrary.utils.KBaseAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogBaseTest {

    /**
     * Button codes reported by the dialog, in tap order.
     */
    private final List<Integer> taps = new ArrayList<>();

    @Test
    public void aDialogBuiltFromABeanShowsItsTextsAndReportsEachButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBean bean = new DialogBean();
        // The bean names the layout and the ids of its content, cancel and confirm views; show
        // fills the content and confirm texts into those views.
        bean.setLayoutId(R.layout.dialog_style_1_layout);
        bean.setContentId(R.id.dialogContent);
        bean.setContentDesc("删除后无法恢复");
        bean.setCancelId(R.id.dialogCancel);
        bean.setConfirmId(R.id.dialogSure);
        bean.setConfirmDesc("删除");
        bean.setClickConfirmDismiss(false);

        DialogBase.getInstance().show(activity, bean, taps::add);
        // show keeps the dialog it built on the bean, so the test reaches it there.
        Dialog dialog = bean.getDialog();
        assertTrue(dialog.isShowing() && DialogBase.getInstance().isShowing());
        assertEquals("删除后无法恢复", ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString());
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.dialogSure)).getText().toString());

        dialog.findViewById(R.id.dialogSure).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogCancel).performClick();
        // Confirm was tapped first and reported 2; cancel reported 1.
        assertEquals(Arrays.asList(2, 1), taps);
        // Cancel closes the dialog, and DialogBase's own showing state follows it.
        assertFalse(dialog.isShowing() || DialogBase.getInstance().isShowing());
    }

    @Test
    public void aBeanWithoutLayoutBuildsNoDialog() {
        Application app = RuntimeEnvironment.getApplication();
        KBaseAgent.Companion.setApplication(app);
        KBaseAgent.Companion.setContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBean bean = new DialogBean();
        // The bean has no layout id set.
        DialogBase.getInstance().show(activity, bean, taps::add);
        assertNull(bean.getDialog());
        // Nothing was shown, not even an empty dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
