// Replacement of the 7moor customer-service SDK's com.m7.imkfsdk.utils.permission.PermissionXUtil,
// handing the request on to the served PermissionX (com.permissionx.guolindev).
package com.m7.imkfsdk.utils.permission;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback;
import com.permissionx.guolindev.PermissionX;

/** Checks permissions before an action that needs them. */
public final class PermissionXUtil {
    private static final String TAG = "PermissionXUtil";

    private PermissionXUtil() {
    }

    /**
     * Asks for the permissions not yet granted and calls {@code callback.requestSuccess()} once all
     * are granted (at once when they already are). When any is refused, the action does not run
     * and a toast says the permission is needed.
     */
    public static void check(FragmentActivity activity, OnRequestCallback callback, String... permissions) {
        if (activity == null || callback == null) {
            return;
        }
        PermissionX.init(activity).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                callback.requestSuccess();
            } else {
                Log.i(TAG, "refused: " + deniedList);
                Toast.makeText(activity, "需要开启权限才能使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
