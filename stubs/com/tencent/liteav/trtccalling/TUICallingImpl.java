// Stand-in for TUICalling's TUICallingImpl (audio/video calls, a service that is not rebuilt): the
// calling UI, whose open call screen is the call view; no call screen opens on this host.
package com.tencent.liteav.trtccalling;

import android.content.Context;

import com.tencent.liteav.trtccalling.model.TRTCCalling;

public class TUICallingImpl {

    /** An open call screen and the calling engine behind it. */
    public static class CallView {
        public TRTCCalling getmTRTCCalling() {
            return TRTCCalling.sharedInstance(null);
        }

        public void finishCallingPage() {
        }
    }

    private static TUICallingImpl instance;

    public static synchronized TUICallingImpl sharedInstanceSelf(Context context) {
        if (instance == null) {
            instance = new TUICallingImpl();
        }
        return instance;
    }

    /** The open call screen, or null: none opens here. */
    public CallView getmCallView() {
        return null;
    }
}
