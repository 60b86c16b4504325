// Stand-in for the TRTC SDK's TRTCCloud (the served LiteAVSDK_TRTC is native Android code that no
// JVM loads). Rooms live in this process: each engine that enters a room joins it, and the engines
// already in it are told, as a room's server would tell them, through their TRTCCloudListener on
// the main thread (Handler(Looper.getMainLooper())): onEnterRoom with the ms that entering took,
// onRemoteUserEnterRoom / onRemoteUserLeaveRoom, onUserVideoAvailable / onUserAudioAvailable when
// a member starts, mutes or stops its camera or microphone, onExitRoom on leaving. No camera,
// microphone or network is used and no frames flow: a TXCloudVideoView given here stays a plain view.
// The app's engine is sharedInstance(); the other side of a call (driven by the start or by tests)
// is a second engine from newPeerInstance(), which enters the same room under its own user id.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private static final String TAG = "TRTCCloud";

    /** Error codes that onError and onEnterRoom give for a refused entry. */
    private static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    private static final int ERR_ROOM_ID_INVALID = -3318;
    private static final int ERR_USER_ID_INVALID = -3319;

    /** The rooms with members, by room name; guarded by itself. */
    private static final Map<String, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud sharedInstance;

    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private volatile TRTCCloudListener listener;

    // Room state; guarded by ROOMS.
    private String userId;
    private String roomKey;
    private boolean cameraOn;
    private boolean frontCamera = true;
    private boolean videoMuted;
    private boolean micOn;
    private boolean audioMuted;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new LinkedHashMap<>();
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    private TRTCCloud() {
    }

    /** The app's one engine. */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    /** Leaves the room without callbacks and drops the app's engine; the next sharedInstance makes a new one. */
    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.listener = null;
            sharedInstance.leave(0);
            sharedInstance = null;
        }
    }

    /**
     * Stand-in only: another user's engine in this process, for the start and tests to play the far
     * side of a call (enterRoom under the peer's user id, start its camera and microphone, exitRoom).
     */
    public static TRTCCloud newPeerInstance(Context context) {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * Joins the room named by params.roomId (or params.strRoomId when roomId is 0) as params.userId.
     * An engine already in a room leaves it first. Answers onEnterRoom(elapsed ms), or onError and
     * onEnterRoom(error code) when the params name no user or no room.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        if (params == null) {
            refuse(ERR_ENTER_ROOM_PARAM_NULL, "enterRoom params are null");
            return;
        }
        if (TextUtils.isEmpty(params.userId)) {
            refuse(ERR_USER_ID_INVALID, "enterRoom without a userId");
            return;
        }
        String key = params.roomId != 0 ? String.valueOf(params.roomId) : params.strRoomId;
        if (TextUtils.isEmpty(key)) {
            refuse(ERR_ROOM_ID_INVALID, "enterRoom without a room id");
            return;
        }
        Log.d(TAG, params.userId + " enters room " + key + " (scene " + scene + ")");
        synchronized (ROOMS) {
            if (roomKey != null) {
                leave(0);
            }
            List<TRTCCloud> members = ROOMS.get(key);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(key, members);
            }
            userId = params.userId;
            roomKey = key;
            post(this, l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
            final String me = userId;
            final boolean myVideo = publishesVideo();
            final boolean myAudio = publishesAudio();
            for (TRTCCloud other : members) {
                final String them = other.userId;
                final boolean theirVideo = other.publishesVideo();
                final boolean theirAudio = other.publishesAudio();
                post(this, l -> {
                    l.onRemoteUserEnterRoom(them);
                    if (theirVideo) l.onUserVideoAvailable(them, true);
                    if (theirAudio) l.onUserAudioAvailable(them, true);
                });
                post(other, l -> {
                    l.onRemoteUserEnterRoom(me);
                    if (myVideo) l.onUserVideoAvailable(me, true);
                    if (myAudio) l.onUserAudioAvailable(me, true);
                });
            }
            members.add(this);
            if (myVideo) post(this, l -> l.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
            if (myAudio) post(this, TRTCCloudListener::onSendFirstLocalAudioFrame);
        }
    }

    /** Leaves the room: the others get onRemoteUserLeaveRoom(userId, 0), this engine onExitRoom(0). */
    public void exitRoom() {
        synchronized (ROOMS) {
            if (roomKey == null) {
                return;
            }
            leave(0);
            post(this, l -> l.onExitRoom(0));
        }
    }

    /** Opens the (front or back) camera into view and publishes video while in a room and not muted. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        synchronized (ROOMS) {
            boolean before = publishesVideo();
            boolean wasOn = cameraOn;
            this.frontCamera = frontCamera;
            localView = view;
            cameraOn = true;
            if (!wasOn) {
                post(this, TRTCCloudListener::onCameraDidReady);
            }
            videoChanged(before);
        }
    }

    public void stopLocalPreview() {
        synchronized (ROOMS) {
            boolean before = publishesVideo();
            cameraOn = false;
            localView = null;
            videoChanged(before);
        }
    }

    public void switchCamera() {
        synchronized (ROOMS) {
            frontCamera = !frontCamera;
            Log.d(TAG, "camera " + (frontCamera ? "front" : "back"));
        }
    }

    /** Stops (true) or resumes (false) sending the camera's video; the others see it unavailable or available. */
    public void muteLocalVideo(boolean mute) {
        synchronized (ROOMS) {
            boolean before = publishesVideo();
            videoMuted = mute;
            videoChanged(before);
        }
    }

    public void startLocalAudio() {
        synchronized (ROOMS) {
            boolean before = publishesAudio();
            if (!micOn) {
                micOn = true;
                post(this, TRTCCloudListener::onMicDidReady);
            }
            audioChanged(before);
        }
    }

    public void startLocalAudio(int quality) {
        startLocalAudio();
    }

    public void stopLocalAudio() {
        synchronized (ROOMS) {
            boolean before = publishesAudio();
            micOn = false;
            audioChanged(before);
        }
    }

    public void muteLocalAudio(boolean mute) {
        synchronized (ROOMS) {
            boolean before = publishesAudio();
            audioMuted = mute;
            audioChanged(before);
        }
    }

    /** Shows the remote user's video in view (a plain view here: no frames). */
    public void startRemoteView(String userId, TXCloudVideoView view) {
        synchronized (ROOMS) {
            remoteViews.put(userId, view);
        }
    }

    public void stopRemoteView(String userId) {
        synchronized (ROOMS) {
            remoteViews.remove(userId);
        }
    }

    public void stopAllRemoteView() {
        synchronized (ROOMS) {
            remoteViews.clear();
        }
    }

    /** Answers onAudioRouteChanged(new, old) when the route changes. */
    public void setAudioRoute(int route) {
        synchronized (ROOMS) {
            final int old = audioRoute;
            if (old == route) {
                return;
            }
            audioRoute = route;
            post(this, l -> l.onAudioRouteChanged(route, old));
        }
    }

    // ---- the room, as its server would run it; callers hold ROOMS ----

    private boolean publishesVideo() {
        return cameraOn && !videoMuted;
    }

    private boolean publishesAudio() {
        return micOn && !audioMuted;
    }

    private List<TRTCCloud> others() {
        List<TRTCCloud> result = new ArrayList<>();
        List<TRTCCloud> members = roomKey == null ? null : ROOMS.get(roomKey);
        if (members != null) {
            for (TRTCCloud member : members) {
                if (member != this) {
                    result.add(member);
                }
            }
        }
        return result;
    }

    private void videoChanged(boolean before) {
        final boolean now = publishesVideo();
        if (roomKey == null || before == now) {
            return;
        }
        final String me = userId;
        for (TRTCCloud other : others()) {
            post(other, l -> l.onUserVideoAvailable(me, now));
        }
        if (now) {
            post(this, l -> l.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
        }
    }

    private void audioChanged(boolean before) {
        final boolean now = publishesAudio();
        if (roomKey == null || before == now) {
            return;
        }
        final String me = userId;
        for (TRTCCloud other : others()) {
            post(other, l -> l.onUserAudioAvailable(me, now));
        }
        if (now) {
            post(this, TRTCCloudListener::onSendFirstLocalAudioFrame);
        }
    }

    /** Takes this engine out of its room and tells the others; no callback to this engine. */
    private void leave(int reason) {
        synchronized (ROOMS) {
            if (roomKey == null) {
                return;
            }
            final String me = userId;
            final boolean hadVideo = publishesVideo();
            final boolean hadAudio = publishesAudio();
            for (TRTCCloud other : others()) {
                post(other, l -> {
                    if (hadVideo) l.onUserVideoAvailable(me, false);
                    if (hadAudio) l.onUserAudioAvailable(me, false);
                    l.onRemoteUserLeaveRoom(me, reason);
                });
            }
            List<TRTCCloud> members = ROOMS.get(roomKey);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    ROOMS.remove(roomKey);
                }
            }
            Log.d(TAG, me + " leaves room " + roomKey);
            roomKey = null;
            userId = null;
            remoteViews.clear();
        }
    }

    private void refuse(int code, String message) {
        Log.w(TAG, message);
        post(this, l -> {
            l.onError(code, message, null);
            l.onEnterRoom(code);
        });
    }

    private interface Callback {
        void call(TRTCCloudListener listener);
    }

    /** Calls target's listener (the one set when the call runs) on the main thread. */
    private static void post(TRTCCloud target, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TRTCCloudListener l = target.listener;
            if (l != null) {
                callback.call(l);
            }
        });
    }
}
