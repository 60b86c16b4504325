// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

import java.nio.charset.StandardCharsets;

public class CustomElement extends MessageBaseElement {
    private byte[] data;

    public CustomElement() {
    }

    public CustomElement(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int getElementType() {
        return TYPE_CUSTOM;
    }

    @Override
    public String toString() {
        return "CustomElement{" + (data == null ? "null" : new String(data, StandardCharsets.UTF_8)) + "}";
    }
}
