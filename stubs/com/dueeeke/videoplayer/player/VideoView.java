// Stand-in for dueeeke's VideoView (a device's video player, not served): it keeps the url and
// whether it plays; no picture is decoded here.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * isPlaying just tracks calls: start plays only a non-empty url, while setUrl, pause and release
 * stop it.
 */
public class VideoView extends FrameLayout {

    private String url;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
        playing = false;
    }

    /** Plays the url, if one is set. */
    public void start() {
        playing = url != null && !url.isEmpty();
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
