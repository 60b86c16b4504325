/*
 * Exposes one shared instance whose request calls getNickName with the user id and reports the
 * outcome through the callback on the main thread.
 */
package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.NickNameResp;
import com.callenia.baselibrary.bean.UserId;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.CallbackIntString;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;

/**
 * Asks the backend (login/genName) for a generated nickname. The callback gets code 0 and the
 * name, or the failure's code and message.
 */
public class RequestNickName {

    private static RequestNickName ourInstance;

    private RequestNickName() {
    }

    public static RequestNickName getInstance() {
        if (ourInstance == null) {
            synchronized (RequestNickName.class) {
                if (ourInstance == null) {
                    ourInstance = new RequestNickName();
                }
            }
        }
        return ourInstance;
    }

    public void request(Activity activity, long userId, CallbackIntString callback) {
        // Errors go through RetryWithDelay first; the error branch below runs only when that gives
        // up.
        RetrofitHelper.INSTANCE.service()
                .getNickName(new UserId(userId))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        NickNameResp data = result.getData();
                        String name = data == null ? null : data.getA();
                        LogUtil.d("生成昵称：" + name);
                        // A missing data object or name still counts as success and is reported as
                        // an empty string, never null.
                        callback.onCallback(0, name == null ? "" : name);
                    } else {
                        // Any non-zero code passes the server's own code and message through.
                        callback.onCallback(result.getCode(), result.getMsg());
                    }
                }, throwable -> {
                    LogUtil.d("生成昵称失败：" + throwable.getMessage());
                    // Transport failures use -1; a throwable without a message gives the text
                    // null.
                    callback.onCallback(-1, "" + throwable.getMessage());
                });
    }
}
