// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.message.SoundElement;

import java.io.File;

/**
 * A voice message's element: its length in seconds and where it can be played from (the local
 * file it was sent from, or the web address it was created with).
 */
public class V2TIMSoundElem extends V2TIMElem {
    private static final int ERR_FILE_NOT_FOUND = 6004;
    private static final int ERR_SDK_INTERFACE_NOT_SUPPORT = 7013;

    V2TIMSoundElem(SoundElement element) {
        super(element);
    }

    public int getDuration() {
        return ((SoundElement) element).getDuration();
    }

    /**
     * Gives the clip's address on the main thread: its file, or an error when the file is gone.
     */
    public void getUrl(V2TIMValueCallback<String> callback) {
        if (callback == null) {
            return;
        }
        String path = ((SoundElement) element).getPath();
        boolean remote = path != null && (path.startsWith("http://") || path.startsWith("https://"));
        if (!remote && (path == null || path.isEmpty() || !new File(path).exists())) {
            BaseManager.runOnMainThread(() -> callback.onError(ERR_FILE_NOT_FOUND, "sound file not found: " + path));
        } else {
            BaseManager.runOnMainThread(() -> callback.onSuccess(path));
        }
    }

    /**
     * Speech recognition of the clip. The stand-in reaches no recognition service, so it answers
     * with the SDK's "interface not supported" error on the main thread.
     */
    public void convertVoiceToText(String language, V2TIMValueCallback<String> callback) {
        if (callback == null) {
            return;
        }
        BaseManager.runOnMainThread(() -> callback.onError(ERR_SDK_INTERFACE_NOT_SUPPORT,
                "voice to text is not available in the stand-in"));
    }
}
