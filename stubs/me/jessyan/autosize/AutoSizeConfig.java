// Replacement of AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig: the settings that
// me.jessyan.autosize.AutoSize reads when it adapts each screen's density.
package me.jessyan.autosize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The single configuration of the screen adaptation. The design width and height in dp come from
 * the application's manifest meta-data {@code design_width_in_dp} and {@code design_height_in_dp};
 * with no design width there, screens keep the system density.
 */
public final class AutoSizeConfig {
    static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    static final String KEY_DESIGN_HEIGHT_IN_DP = "design_height_in_dp";

    private static volatile AutoSizeConfig instance;

    private boolean customFragment;
    private int designWidthInDp;
    private int designHeightInDp;
    private boolean designRead;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    /** Whether fragments are adapted too, each time one is created. */
    public boolean isCustomFragment() {
        return customFragment;
    }

    public void setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
    }

    /** The design width in dp from the manifest, 0 when none is given. */
    int getDesignWidthInDp(Context context) {
        readDesignSize(context);
        return designWidthInDp;
    }

    int getDesignHeightInDp(Context context) {
        readDesignSize(context);
        return designHeightInDp;
    }

    private synchronized void readDesignSize(Context context) {
        if (designRead || context == null) {
            return;
        }
        designRead = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidthInDp = meta.getInt(KEY_DESIGN_WIDTH_IN_DP, 0);
                designHeightInDp = meta.getInt(KEY_DESIGN_HEIGHT_IN_DP, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidthInDp = 0;
            designHeightInDp = 0;
        }
    }
}
