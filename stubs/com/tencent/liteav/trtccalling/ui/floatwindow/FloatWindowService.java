// Stand-in for TUICalling's FloatWindowService, the small call window shown over other apps during a
// call; no call takes place here, so it never starts, and stopping it stops nothing that runs.
package com.tencent.liteav.trtccalling.ui.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FloatWindowService extends Service {

    public static void stopService(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
