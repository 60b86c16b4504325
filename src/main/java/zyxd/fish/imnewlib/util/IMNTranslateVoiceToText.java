package zyxd.fish.imnewlib.util;

import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackString;
import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Turns a received voice message into text through the IM SDK's speech recognition
 * (V2TIMSoundElem.convertVoiceToText). The callback gets the text; failures show a toast.
 */
public class IMNTranslateVoiceToText {

    public static void translate(V2TIMMessage message, CallbackString callback) {
        if (message == null) {
            return;
        }
        V2TIMSoundElem soundElem = message.getSoundElem();
        if (soundElem == null) {
            IMNLog.e("语音转文字：不是语音消息");
            return;
        }
        // An empty language lets the SDK recognise the language of the clip.
        soundElem.convertVoiceToText("", new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String text) {
                IMNLog.e("语音转文字：" + text);
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("未识别到语音内容");
                    return;
                }
                if (callback != null) {
                    callback.onBack(text);
                }
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e("语音转文字失败：" + code + "_" + desc);
                ToastUtil.showToast("语音转文字失败");
            }
        });
    }
}
