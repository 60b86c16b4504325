// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;

public class V2TIMCustomElem extends V2TIMElem {

    V2TIMCustomElem(CustomElement element) {
        super(element);
    }

    public byte[] getData() {
        return ((CustomElement) element).getData();
    }
}
