// Replacement of RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions, handing the request on
// to the served PermissionX (com.permissionx.guolindev) and emitting its answer through RxJava 2.
package com.tbruyelle.rxpermissions2;

import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Asks Android for permissions on behalf of an activity and emits the answers. */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for all the given permissions at once (those already granted are not asked again) and
     * emits one combined {@link Permission}: granted when every one is granted; when not, it says
     * whether Android may still ask again for any refused one. Then completes.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        final List<String> names = Arrays.asList(permissions);
        return Observable.<Permission>create(emitter ->
                PermissionX.init(activity).permissions(names).request((allGranted, grantedList, deniedList) -> {
                    boolean mayAskAgain = false;
                    for (String denied : deniedList) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, denied)) {
                            mayAskAgain = true;
                            break;
                        }
                    }
                    emitter.onNext(new Permission(TextUtils.join(", ", names), allGranted, mayAskAgain));
                    emitter.onComplete();
                })
        ).subscribeOn(AndroidSchedulers.mainThread());
    }
}
