// Plain stand-in of the NetEase device-check SDK's com.netease.mobsec.WatchManConf: what the check
// may collect, kept for com.netease.mobsec.WatchMan.
package com.netease.mobsec;

public class WatchManConf {
    private boolean collectApk;
    private boolean collectSensor;

    public void setCollectApk(boolean collectApk) {
        this.collectApk = collectApk;
    }

    public void setCollectSensor(boolean collectSensor) {
        this.collectSensor = collectSensor;
    }

    boolean isCollectApk() {
        return collectApk;
    }

    boolean isCollectSensor() {
        return collectSensor;
    }
}
