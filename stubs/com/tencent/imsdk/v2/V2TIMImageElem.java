// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** An image: its local path and the sizes the IM keeps of it (original, large, thumb). */
public class V2TIMImageElem {

    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    String path;
    final List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** One size of the image, at its url. */
    public class V2TIMImage {
        int type;
        String url;
        String uuid;
        /**
         * width and height stay 0 in this stub, since createImageMessage never sets them; the SDK
         * reports the image's size in pixels.
         */
        int width;
        int height;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUUID() {
            return uuid;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
