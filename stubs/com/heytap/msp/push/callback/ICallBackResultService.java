// Stand-in for OPPO's (HeyTap) push SDK (com.heytap.msp.push; the push service is a host these
// machines lack): the callbacks that HeytapPushManager answers.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int status, int detail);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int responseCode, String message);
}
