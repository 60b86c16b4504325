/*
 * Inflates every layout XML file under src/main/res/layout with the app theme, finds each by name
 * through the R.layout fields, and collects every failure so one run reports all layouts that do
 * not inflate.
 */
package com.xld.tljy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.callenia.baselibrary.utils.DisplayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppLayoutsTest {

    @Test
    public void everyLayoutOfTheAppInflatesWithTheAppTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // DisplayManager is initialised before any layout is inflated.
        DisplayManager.INSTANCE.init(app);
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The path is relative to the working directory the tests run in; no files or an
        // unreadable directory fails the next check.
        String[] files = new File("src/main/res/layout").list((dir, name) -> name.endsWith(".xml"));
        assertTrue(files != null && files.length > 0);
        // Sorting keeps the failure report in name order.
        Arrays.sort(files);
        StringBuilder failed = new StringBuilder();
        for (String file : files) {
            // "dialog_style_1_layout.xml" becomes the field name "dialog_style_1_layout".
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                int id = R.layout.class.getField(name).getInt(null);
                // A parent is passed so root layout attributes apply, but the view is not
                // attached.
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (Throwable t) {
                // Walks to the deepest cause, stopping if a throwable names itself as cause, so
                // the report shows the root error.
                Throwable cause = t;
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                failed.append(name).append(": ").append(cause).append('\n');
            }
        }
        // An empty string means every layout inflated; otherwise each failing name and its root
        // cause appear on a line.
        assertEquals("layouts that do not inflate", "", failed.toString());
    }
}
