// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.TextElement;

public class V2TIMTextElem extends V2TIMElem {

    V2TIMTextElem(TextElement element) {
        super(element);
    }

    public String getText() {
        return ((TextElement) element).getTextContent();
    }
}
