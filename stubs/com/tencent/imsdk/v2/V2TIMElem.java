// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

/**
 * One element of a V2TIMMessage's body, over the SDK's MessageBaseElement.
 */
public class V2TIMElem {
    protected final MessageBaseElement element;

    V2TIMElem(MessageBaseElement element) {
        this.element = element;
    }

    /** The V2 element class that matches the element's type. */
    static V2TIMElem wrap(MessageBaseElement element) {
        if (element instanceof TextElement) {
            return new V2TIMTextElem((TextElement) element);
        }
        if (element instanceof CustomElement) {
            return new V2TIMCustomElem((CustomElement) element);
        }
        if (element instanceof ImageElement) {
            return new V2TIMImageElem((ImageElement) element);
        }
        if (element instanceof SoundElement) {
            return new V2TIMSoundElem((SoundElement) element);
        }
        return new V2TIMElem(element);
    }

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
