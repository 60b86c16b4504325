/*
 * Contract for vendor push setup: init dispatches to a vendor-specific initializer, and openPush
 * passes the cached registration on to offline push.
 */
package zyxd.fish.live.pushoffline;

import android.content.Context;

public interface PushOffLineImpl {

    void init(Context context);

    void initViVo(Context context);

    void initOppo(Context context);

    /**
     * 开启推送
     */
    void openPush();

}
