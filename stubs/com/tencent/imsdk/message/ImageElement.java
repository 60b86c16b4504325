// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

/**
 * An image: the file sent, and the sizes it is offered in (original, large, thumbnail). Here
 * every size points at the same local file; large and thumbnail carry the scaled dimensions.
 */
public class ImageElement extends MessageBaseElement {

    /** Image size types, in the order getImageList holds them. */
    public static final int IMAGE_TYPE_ORIGIN = 0;
    public static final int IMAGE_TYPE_LARGE = 1;
    public static final int IMAGE_TYPE_THUMB = 2;

    private static final int LARGE_MAX = 720;
    private static final int THUMB_MAX = 198;

    public static class Image implements java.io.Serializable {
        private final int type;
        private final String uuid;
        private final String url;
        private final int width;
        private final int height;
        private final long size;

        public Image(int type, String uuid, String url, int width, int height, long size) {
            this.type = type;
            this.uuid = uuid;
            this.url = url;
            this.width = width;
            this.height = height;
            this.size = size;
        }

        public int getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getSize() {
            return size;
        }
    }

    private String originalPath;
    private final List<Image> imageList = new ArrayList<>();

    /**
     * Builds the three sizes of the image at path, whose own size is width x height (0 where
     * unknown) and byte size fileSize.
     */
    public ImageElement(String path, int width, int height, long fileSize, String uuid) {
        this.originalPath = path;
        imageList.add(new Image(IMAGE_TYPE_ORIGIN, uuid + "_origin", path, width, height, fileSize));
        int[] large = scale(width, height, LARGE_MAX);
        imageList.add(new Image(IMAGE_TYPE_LARGE, uuid + "_large", path, large[0], large[1], fileSize));
        int[] thumb = scale(width, height, THUMB_MAX);
        imageList.add(new Image(IMAGE_TYPE_THUMB, uuid + "_thumb", path, thumb[0], thumb[1], fileSize));
    }

    private static int[] scale(int width, int height, int max) {
        if (width <= 0 || height <= 0) {
            return new int[]{width, height};
        }
        int longer = Math.max(width, height);
        if (longer <= max) {
            return new int[]{width, height};
        }
        return new int[]{Math.max(1, (int) ((long) width * max / longer)),
                Math.max(1, (int) ((long) height * max / longer))};
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    @Override
    public int getElementType() {
        return TYPE_IMAGE;
    }

    @Override
    public String toString() {
        return "ImageElement{" + originalPath + "}";
    }
}
