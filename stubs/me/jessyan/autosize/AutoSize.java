// Replacement of AndroidAutoSize's me.jessyan.autosize.AutoSize: adapts each activity's (and, when
// AutoSizeConfig.isCustomFragment, each fragment's) density to the manifest's design width.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.utils.LogUtils;

/**
 * Screen adaptation by density: the screen's width in pixels divided by the design width in dp
 * becomes the density, so a layout written for the design width fills every screen's width.
 */
public final class AutoSize {
    private static boolean installed;

    private AutoSize() {
    }

    /**
     * Registers the adaptation for every activity of the application (the program runs in one
     * process, so nothing else is needed to share it between processes).
     */
    public static synchronized void initCompatMultiProcess(Context context) {
        if (installed || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) {
            LogUtils.d("AutoSize: no Application to register with");
            return;
        }
        installed = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Callbacks());
    }

    /** Sets the activity's density from the design width; keeps it when there is no design width. */
    private static void autoConvertDensityOfGlobal(Activity activity) {
        int designWidth = AutoSizeConfig.getInstance().getDesignWidthInDp(activity);
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        float density = system.widthPixels / (float) designWidth;
        float scaledDensity = density * (system.scaledDensity / system.density);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        apply(activity.getApplication().getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        LogUtils.d("AutoSize: " + activity.getClass().getSimpleName() + " density " + density);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    private static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (AutoSizeConfig.getInstance().isCustomFragment() && activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(new FragmentCallbacks(), true);
            }
            autoConvertDensityOfGlobal(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            autoConvertDensityOfGlobal(activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

    private static final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            Activity activity = f.getActivity();
            if (activity != null) {
                autoConvertDensityOfGlobal(activity);
            }
        }
    }
}
