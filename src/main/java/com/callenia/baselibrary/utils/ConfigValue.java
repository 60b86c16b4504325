package com.callenia.baselibrary.utils;

/**
 * Build configuration of this product: which login and permission flows it uses.
 * <ul>
 * <li>isLoginSecondTime: login first asks the server whether the account is a review account,
 * and logs in a second time on the server it names (ReLoginManager); off, login goes straight to
 * the configured server.</li>
 * <li>isShowRemindPermissionDialog: before asking for a permission a reminder dialog explains
 * it (PermissionAgent.showRemind), and permissions are asked only when a feature needs them;
 * off, the permissions are asked at start.</li>
 * </ul>
 */
public class ConfigValue {

    private static boolean loginSecondTime = false;
    private static boolean showRemindPermissionDialog = false;

    public static boolean isLoginSecondTime() {
        return loginSecondTime;
    }

    public static boolean isShowRemindPermissionDialog() {
        return showRemindPermissionDialog;
    }

    public static void setLoginSecondTime(boolean on) {
        loginSecondTime = on;
    }

    public static void setShowRemindPermissionDialog(boolean on) {
        showRemindPermissionDialog = on;
    }
}
