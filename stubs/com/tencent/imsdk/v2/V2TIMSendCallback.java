// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    /**
     * A no-op default here; in the SDK it is abstract.
     */
    default void onProgress(int progress) {
    }
}
