// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

/** App-defined content, as bytes (the app sends JSON). */
public class V2TIMCustomElem {
    byte[] data;
    String description;
    String extension;

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }
}
