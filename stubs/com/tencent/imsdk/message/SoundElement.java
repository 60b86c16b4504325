// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

/**
 * A voice clip: its local file, its length in seconds and its byte size.
 */
public class SoundElement extends MessageBaseElement {
    private final String path;
    private final int duration;
    private final long dataSize;
    private final String uuid;

    public SoundElement(String path, int duration, long dataSize, String uuid) {
        this.path = path;
        this.duration = duration;
        this.dataSize = dataSize;
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public long getDataSize() {
        return dataSize;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int getElementType() {
        return TYPE_SOUND;
    }

    @Override
    public String toString() {
        return "SoundElement{" + path + ", " + duration + "s}";
    }
}
