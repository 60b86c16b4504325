// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.ImageElement;

import java.util.ArrayList;
import java.util.List;

/**
 * An image message's element: the image in its sizes, original first, thumbnail last. The url of
 * each is the local file the image was sent from.
 */
public class V2TIMImageElem extends V2TIMElem {

    V2TIMImageElem(ImageElement element) {
        super(element);
    }

    public List<V2TIMImage> getImageList() {
        List<V2TIMImage> list = new ArrayList<>();
        for (ImageElement.Image image : ((ImageElement) element).getImageList()) {
            list.add(new V2TIMImage(image));
        }
        return list;
    }

    public static class V2TIMImage {
        private final ImageElement.Image image;

        V2TIMImage(ImageElement.Image image) {
            this.image = image;
        }

        public String getUrl() {
            return image.getUrl();
        }

        public int getWidth() {
            return image.getWidth();
        }

        public int getHeight() {
            return image.getHeight();
        }
    }
}
