/*
 * Requests Android runtime permissions through PermissionX and reports the outcome to a
 * CallbackInt as 1 (granted) or 0. The public entry points either request everything at once or,
 * when ConfigValue turns reminders on, go through a staged chain. In that chain showRemind sorts
 * permissions into location, storage and other groups; requestLocation and requestStore each show
 * a PermissionRemindDialog with a rationale before asking for their group; requestCommon then asks
 * for the rest. The chain ends in checkPermission, which rechecks every requested permission.
 * Denials that can no longer be asked again lead to a dialog, built from getMassage, that opens
 * the app's system settings page.
 */
package com.callenia.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.page.PermissionRemindDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionAgent {

    //1.存储权限
    private static final List<String> storePermissionList = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    //2.定位权限
    private static final List<String> locationPermissionList = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    /**
     * Builds the settings-dialog text from denied permissions by mapping each one to a display
     * label; permissions without a label are skipped. For example, WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE and CAMERA give the labels 存储 and 相机, and a message of the form
     * 使用此功能，需要开启存储、相机权限，请先开启.
     */
    static private String getMassage(List<String> forwardList) {

        String messageInit = "使用此功能，需要开启";

        Map<String, String> permissionMap = new HashMap<>();
        permissionMap.put(Manifest.permission.READ_PHONE_STATE, "电话");
        permissionMap.put(Manifest.permission.CAMERA, "相机");
        permissionMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "地理位置");
        permissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "地理位置");

        // Keyed by label, so the two storage permissions or the two location permissions add one
        // label, not two.
        Map<String, String> resultList = new HashMap<>();
        for (String permissionName : forwardList) {
            if (permissionMap.containsKey(permissionName)) {
                String name = permissionMap.get(permissionName);
                resultList.put(name, name);
            }
        }

        String result = "";
        // Labels are joined with 、 in HashMap key order, not input order; if no permission had a
        // label, result stays empty and nothing appears between 开启 and 权限.
        for (String name : resultList.keySet()) {
            if (TextUtils.isEmpty(result)) {
                result = name;
            } else {
                result += "、" + name;
            }
        }


        messageInit += result + "权限，请先开启";

        return messageInit;
    }

    /**
     * 申请权限，通过回调告知是否申请成功
     *
     * @param activity      上下文
     * @param callbackInt   回调
     * @param permissionStr 申请的权限
     */
    public static void request(FragmentActivity activity, CallbackInt callbackInt, String... permissionStr) {
        // When the reminder flag is on, the staged rationale flow replaces the single request and
        // this method makes no request of its own.
        if (ConfigValue.isShowRemindPermissionDialog()) {
            showRemind(activity, callbackInt, permissionStr);
            return;
        }

        // Reports 1 only when PermissionX says all permissions were granted; any denial reports 0
        // and no settings dialog is shown.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onResult(boolean status, List<String> successList, List<String> failList) {
                if (callbackInt != null) {
                    if (status) {
                        callbackInt.onBack(1);
                    } else {
                        callbackInt.onBack(0);
                    }
                }
            }
        };
        PermissionX.init(activity).permissions(permissionStr).request(requestCallback);
    }

    //可以弹出申请权限的dialog
    public static void checkRequest(FragmentActivity activity, CallbackInt callbackInt, String... permissionStr) {

        if (ConfigValue.isShowRemindPermissionDialog()) {
            showRemind(activity, callbackInt, permissionStr);
            return;
        }

        // Any denied permission sends the user to the settings dialog instead of the callback, so
        // callbackInt is invoked only when nothing was denied, and then receives 1 or 0 from
        // status.
        RequestCallback requestCallback = (status, successList, failList) -> {

            if (failList != null && failList.size() > 0) {
                doRequestBack(activity, failList);
            } else {
                doRequestBack(status, callbackInt);
            }

        };
        PermissionX.init(activity).permissions(permissionStr).request(requestCallback);
    }

    /**
     * Behaves exactly like checkRequest, including the reminder-flag branch.
     */
    public static void check(FragmentActivity activity, CallbackInt callbackInt, String... permissionStr) {
        checkRequest(activity, callbackInt, permissionStr);
    }

    /**
     * A null callback is allowed and simply ignored.
     */
    private static void doRequestBack(boolean result, CallbackInt callbackInt) {
        if (callbackInt == null) {
            return;
        }

        if (result) {
            callbackInt.onBack(1);
        } else {
            callbackInt.onBack(0);
        }

    }

    /**
     * Shows a non-cancelable dialog naming the denied permissions; its positive button opens the
     * system app-details page for this package so the user can grant them there. Nothing is
     * reported to any CallbackInt from here, and a null activity returns without a dialog.
     */
    private static void doRequestBack(FragmentActivity activity, List<String> forwardList) {
        if (activity == null) {
            return;
        }

        LogUtil.logLogic("展示权限申请");

        String message = getMassage(forwardList);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("去开启", (dialog, which) -> {

            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The package: URI selects this app's own details screen for
                // ACTION_APPLICATION_DETAILS_SETTINGS.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Creating and showing the dialog are guarded, so any failure is printed rather than
        // thrown to the caller.
        try {
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Serves both as the rationale text passed to PermissionRemindDialog and as the key of the
     * storage group in categoryPermissionMap.
     */
    private static final String storeContent = "为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。";

    private static final String locationContent = "为了基于地理位置向你推荐用户，请授权我们获取位置权限。";

    /**
     * Splits the requested permissions into a storage group, a location group and the remaining
     * ones, then starts the staged chain with the location stage. allPermission keeps the full
     * original list for the final check.
     */
    private static void showRemind(Activity activity, CallbackInt callback, String... permissionStr) {

        List<String> otherList = new ArrayList<>();

        List<String> allPermission = Arrays.asList(permissionStr);


        HashMap<String, List<String>> categoryPermissionMap = new HashMap<>();

        for (String permission : permissionStr) {

            // Each group's list is created on first use; for example WRITE_EXTERNAL_STORAGE,
            // RECORD_AUDIO and READ_EXTERNAL_STORAGE yield a storage list of the two storage
            // permissions and an otherList of RECORD_AUDIO.
            if (storePermissionList.contains(permission)) {
                List<String> permissions = categoryPermissionMap.get(storeContent);
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(permission);
                categoryPermissionMap.put(storeContent, permissions);
            } else if (locationPermissionList.contains(permission)) {
                List<String> permissions = categoryPermissionMap.get(locationContent);
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(permission);
                categoryPermissionMap.put(locationContent, permissions);
            } else {
                otherList.add(permission);
            }

        }

        requestLocation(activity, callback, categoryPermissionMap, otherList, allPermission);

    }

    /**
     * Location stage: if every location permission is already granted, or none was requested, it
     * moves straight to the storage stage; otherwise it shows the location rationale first.
     */
    private static void requestLocation(Activity activity, CallbackInt callback, HashMap<String, List<String>> categoryPermissionMap, List<String> otherList, List<String> allPermission) {

        List<String> locationPermission = categoryPermissionMap.get(locationContent);

        boolean hasPermission = false;
        if (locationPermission != null && locationPermission.size() != 0) {

            // The loop leaves hasPermission true only when every entry is granted; the first
            // missing one breaks with false.
            for (String temp : locationPermission) {
                if (!hasPermission(activity, temp)) {
                    hasPermission = false;
                    break;
                } else {
                    hasPermission = true;
                }
            }

        } else {
            hasPermission = true;
        }

        if (hasPermission) {
            requestStore(activity, callback, categoryPermissionMap, otherList, allPermission);
            return;
        }

        // If the user does not choose 1 in the rationale dialog, the chain stops here and the
        // caller's callback is never invoked.
        PermissionRemindDialog.getInstance().show(activity, locationContent, select -> {
            if (select != 1) {
                return;
            }

            // Whatever the location result, the chain continues to the storage stage; the final
            // verdict comes from checkPermission.
            RequestCallback requestCallback = (status, successList, failList) -> requestStore(activity, callback, categoryPermissionMap, otherList, allPermission);
            // The cast requires the activity to be a FragmentActivity, which the public entry
            // points pass in.
            PermissionX.init((FragmentActivity) activity).permissions(locationPermission).request(requestCallback);
        });
    }

    /**
     * Storage stage: the same granted check as the location stage, but it also remembers the first
     * missing storage permission so its rationale state can be read.
     */
    private static void requestStore(Activity activity, CallbackInt callback, HashMap<String, List<String>> categoryPermissionMap, List<String> otherList, List<String> allPermission) {

        List<String> storePermission = categoryPermissionMap.get(storeContent);

        boolean hasPermission = false;
        String deniedPermission = null;
        if (storePermission != null && storePermission.size() != 0) {

            for (String temp : storePermission) {
                if (!hasPermission(activity, temp)) {
                    hasPermission = false;
                    deniedPermission = temp;
                    break;
                } else {
                    hasPermission = true;
                }
            }

        } else {
            hasPermission = true;
        }

        if (hasPermission) {
            // With storage already granted, the rationale flag of the first requested permission
            // is handed on as shouldShow for the last stage.
            requestCommon(activity, callback, otherList, allPermission, ActivityCompat.shouldShowRequestPermissionRationale(activity, allPermission.get(0)));
            return;
        }

        //是否点击过我不在提醒
        boolean shouldShouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission);

        LogUtil.logLogic("申请存储权限，shouldShowRequestPermissionRationale：" + ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission));

        PermissionRemindDialog.getInstance().show(activity, storeContent, select -> {
            if (select != 1) {
                return;
            }

            RequestCallback requestCallback = (status, successList, failList) -> {

                if (failList != null && failList.size() > 0) {
                    boolean shouldShouldRequestNow = ActivityCompat.shouldShowRequestPermissionRationale(activity, failList.get(0));
                    // If storage was denied and the rationale flag is false both before and after
                    // the request, the chain ends with the settings dialog and no callback;
                    // otherwise it continues to the remaining permissions.
                    if (!shouldShouldRequest && !shouldShouldRequestNow) {
                        doRequestBack((FragmentActivity) activity, failList);
                        return;
                    }
                }

                requestCommon(activity, callback, otherList, allPermission, shouldShouldRequest);

            };
            PermissionX.init((FragmentActivity) activity).permissions(storePermission).request(requestCallback);

        });

    }

    /**
     * Last stage: requests the permissions outside the location and storage groups, then reports
     * the verdict on the full list.
     */
    private static void requestCommon(Activity activity, CallbackInt callback, List<String> otherList, List<String> allPermission, boolean shouldShow) {

        // With nothing left to request, the verdict is computed directly; a null callback skips
        // it.
        if (otherList == null || otherList.size() == 0) {
            if (callback != null) {
                checkPermission(activity, callback, allPermission);
            }

            return;
        }

        // On any denial this returns without calling the callback; the settings dialog appears
        // only when both shouldShow and the current rationale flag are false.
        RequestCallback requestCallback = (status, successList, failList) -> {

            if (failList != null && failList.size() > 0) {
                boolean shouldShouldRequestNow = ActivityCompat.shouldShowRequestPermissionRationale(activity, failList.get(0));
                if (!shouldShow && !shouldShouldRequestNow) {
                    doRequestBack((FragmentActivity) activity, failList);
                }
                return;
            }

            checkPermission(activity, callback, allPermission);

        };
        PermissionX.init((FragmentActivity) activity).permissions(otherList).request(requestCallback);

    }

    /**
     * Final verdict: reports 0 as soon as any permission in the full original list is missing and
     * 1 only if all are granted, so a denial in an earlier stage still yields 0 here.
     */
    private static void checkPermission(Activity activity, CallbackInt callbackInt, List<String> permissionList) {

        for (String permissionStr : permissionList) {
            if (!hasPermission(activity, permissionStr)) {
                if (callbackInt != null) {
                    callbackInt.onBack(0);
                }
                return;
            }
        }

        if (callbackInt != null) {
            callbackInt.onBack(1);
        }

    }

    /**
     * Returns false when checkSelfPermission reports anything other than granted, or throws.
     */
    private static boolean hasPermission(Context context, String permissionName) {
        boolean hasPermission = false;
        try {
            if (ActivityCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }

}
