/*
 * init installs one TRTCCloudListener on the TRTCCloud shared instance taken for the application,
 * and every callback in it calls the TRTCCloudListener default and then writes a log line. No
 * callback uses its arguments beyond passing them to super, changes state or calls back into the
 * app. The listener therefore records the order of room, stream, device and network events without
 * reacting to them. Nothing is logged until init has been called, and each call to init passes a
 * new listener object.
 */
package zyxd.fish.live.imlib.call;

import android.os.Bundle;

import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * 来电接听相关的流程，这个类只是做监听对方状态变化
 */
public class CallReceive {
    /**
     * Prefix placed before the callback name in every log line below.
     */
    private static String TAG = "来电流程_";

    public static void init() {
        // The application from KBaseAgent is the context for sharedInstance, so the listener
        // attaches to the shared instance that is used with that application.
        TRTCCloud.sharedInstance(KBaseAgent.Companion.getApplication()).setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);
                LogUtil.logLogic(TAG + "onError");
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                super.onWarning(warningCode, warningMsg, extraInfo);
                LogUtil.logLogic(TAG + "onWarning");
            }

            @Override
            public void onEnterRoom(long elapsed) {
                super.onEnterRoom(elapsed);
                LogUtil.logLogic(TAG + "onEnterRoom");
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                LogUtil.logLogic(TAG + "onExitRoom");
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                super.onSwitchRole(errCode, errMsg);
                LogUtil.logLogic(TAG + "onSwitchRole");
            }

            @Override
            public void onSwitchRoom(int errCode, String errMsg) {
                super.onSwitchRoom(errCode, errMsg);
                LogUtil.logLogic(TAG + "onSwitchRoom");
            }

            @Override
            public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                super.onConnectOtherRoom(userId, errCode, errMsg);
                LogUtil.logLogic(TAG + "onConnectOtherRoom");
            }

            @Override
            public void onDisConnectOtherRoom(int errCode, String errMsg) {
                super.onDisConnectOtherRoom(errCode, errMsg);
                LogUtil.logLogic(TAG + "onDisConnectOtherRoom");
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                super.onRemoteUserEnterRoom(userId);
                LogUtil.logLogic(TAG + "onRemoteUserEnterRoom");
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                LogUtil.logLogic(TAG + "onRemoteUserLeaveRoom");
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                super.onUserVideoAvailable(userId, available);
                LogUtil.logLogic(TAG + "onUserVideoAvailable");
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                super.onUserSubStreamAvailable(userId, available);
                LogUtil.logLogic(TAG + "onUserSubStreamAvailable");
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                super.onUserAudioAvailable(userId, available);
                LogUtil.logLogic(TAG + "onUserAudioAvailable");
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                super.onFirstVideoFrame(userId, streamType, width, height);
                LogUtil.logLogic(TAG + "onFirstVideoFrame");
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                super.onFirstAudioFrame(userId);
                LogUtil.logLogic(TAG + "onFirstAudioFrame");
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                super.onSendFirstLocalVideoFrame(streamType);
                LogUtil.logLogic(TAG + "onSendFirstLocalVideoFrame");
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                super.onSendFirstLocalAudioFrame();
                LogUtil.logLogic(TAG + "onSendFirstLocalAudioFrame");
            }

            @Override
            public void onRemoteVideoStatusUpdated(String userId, int status, int reason, int extrainfo, Bundle extrainfo2) {
                super.onRemoteVideoStatusUpdated(userId, status, reason, extrainfo, extrainfo2);
                LogUtil.logLogic(TAG + "onRemoteVideoStatusUpdated");
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                super.onNetworkQuality(trtcQuality, arrayList);
                LogUtil.logLogic(TAG + "onNetworkQuality");
            }

            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                super.onStatistics(trtcStatistics);
                LogUtil.logLogic(TAG + "onStatistics");
            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                LogUtil.logLogic(TAG + "onConnectionLost");
            }

            @Override
            public void onTryToReconnect() {
                super.onTryToReconnect();
                LogUtil.logLogic(TAG + "onTryToReconnect");
            }

            @Override
            public void onConnectionRecovery() {
                super.onConnectionRecovery();
                LogUtil.logLogic(TAG + "onConnectionRecovery");
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int finishedCount, int totalCount) {
                super.onSpeedTest(trtcSpeedTestResult, finishedCount, totalCount);
                LogUtil.logLogic(TAG + "onSpeedTest");
            }

            @Override
            public void onCameraDidReady() {
                super.onCameraDidReady();
                LogUtil.logLogic(TAG + "onCameraDidReady");
            }

            @Override
            public void onMicDidReady() {
                super.onMicDidReady();
                LogUtil.logLogic(TAG + "onMicDidReady");
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                super.onAudioRouteChanged(newRoute, oldRoute);
                LogUtil.logLogic(TAG + "onAudioRouteChanged");
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                super.onUserVoiceVolume(userVolumes, totalVolume);
                LogUtil.logLogic(TAG + "onUserVoiceVolume");
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                LogUtil.logLogic(TAG + "onRecvCustomCmdMsg");
            }

            @Override
            public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
                super.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                LogUtil.logLogic(TAG + "onMissCustomCmdMsg");
            }

            @Override
            public void onRecvSEIMsg(String userId, byte[] data) {
                super.onRecvSEIMsg(userId, data);
                LogUtil.logLogic(TAG + "onRecvSEIMsg");
            }

            @Override
            public void onStartPublishing(int err, String errMsg) {
                super.onStartPublishing(err, errMsg);
                LogUtil.logLogic(TAG + "onStartPublishing");
            }

            @Override
            public void onStopPublishing(int err, String errMsg) {
                super.onStopPublishing(err, errMsg);
                LogUtil.logLogic(TAG + "onStopPublishing");
            }

            @Override
            public void onStartPublishCDNStream(int err, String errMsg) {
                super.onStartPublishCDNStream(err, errMsg);
                LogUtil.logLogic(TAG + "onStartPublishCDNStream");
            }

            @Override
            public void onStopPublishCDNStream(int err, String errMsg) {
                super.onStopPublishCDNStream(err, errMsg);
                LogUtil.logLogic("" + TAG);
            }

            @Override
            public void onSetMixTranscodingConfig(int err, String errMsg) {
                super.onSetMixTranscodingConfig(err, errMsg);
                LogUtil.logLogic(TAG + "onStopPublishCDNStream");
            }

            @Override
            public void onScreenCaptureStarted() {
                super.onScreenCaptureStarted();
                LogUtil.logLogic(TAG + "onScreenCaptureStarted");
            }

            @Override
            public void onScreenCapturePaused() {
                super.onScreenCapturePaused();
                LogUtil.logLogic(TAG + "onScreenCapturePaused");
            }

            @Override
            public void onScreenCaptureResumed() {
                super.onScreenCaptureResumed();
                LogUtil.logLogic(TAG + "onScreenCaptureResumed");
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                super.onScreenCaptureStopped(reason);
                LogUtil.logLogic(TAG + "onScreenCaptureStopped");
            }

            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                super.onLocalRecordBegin(errCode, storagePath);
                LogUtil.logLogic(TAG + "onLocalRecordBegin");
            }

            @Override
            public void onLocalRecording(long duration, String storagePath) {
                super.onLocalRecording(duration, storagePath);
                LogUtil.logLogic(TAG + "onLocalRecording");
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                super.onLocalRecordComplete(errCode, storagePath);
                LogUtil.logLogic(TAG + "onLocalRecordComplete");
            }
        });
    }
}
