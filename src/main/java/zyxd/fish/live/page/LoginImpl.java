/*
 * Declares one-tap login, and the building of a login request delivered through a LoginParamsBack
 * callback.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import zyxd.fish.live.callback.LoginParamsBack;

public interface LoginImpl {

    void quickLogin(Activity context);

    void initLoginParams(Activity context, int targetWindowsId, String target, String params, Long uuid, LoginParamsBack paramsBack);
}
