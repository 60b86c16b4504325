// Stand-in for vivo's push SDK (com.vivo.push; the push service is a host these machines lack):
// the listener that PushClient.turnOnPush answers with its state, 0 on success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
