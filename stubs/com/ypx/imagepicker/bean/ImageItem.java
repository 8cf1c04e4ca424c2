// Stand-in for ypx imagepicker's picked item (com.ypx.imagepicker), which no registry serves: the
// file path and MIME type of one picked image.
package com.ypx.imagepicker.bean;

public class ImageItem {
    public String path;
    public String mimeType;
}
