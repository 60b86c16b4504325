package zyxd.fish.live.request;

import com.callenia.baselibrary.bean.Perfect;

import zyxd.fish.live.callback.CallbackObjectStrIntInt;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;

/**
 * Sends the user's base information (login/perfectInfo). The callback gets the answer
 * (PerfectRespond, null on failure), the message and the code; codes 2 and 7 go to the forbid
 * dialog instead (see RequestBack).
 */
public class RequestUserBaseInfo {

    private static RequestUserBaseInfo ourInstance;

    private RequestUserBaseInfo() {
    }

    public static RequestUserBaseInfo getInstance() {
        if (ourInstance == null) {
            synchronized (RequestUserBaseInfo.class) {
                if (ourInstance == null) {
                    ourInstance = new RequestUserBaseInfo();
                }
            }
        }
        return ourInstance;
    }

    public void request(Perfect perfect, CallbackObjectStrIntInt callback) {
        RequestBack back = new RequestBack(callback);
        RetrofitHelper.INSTANCE.service()
                .uploadUserBaseInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "完善用户基础信息", null, perfect),
                        throwable -> RequestManagerBack.callback(null, back, "完善用户基础信息", throwable, perfect));
    }
}
