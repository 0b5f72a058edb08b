/*
 * Stand-in for com.badoo.mobile.util.WeakHandler (no registry serves it): hands messages on to a
 * Handler on the creating thread's looper and runs the callback for them there.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(Looper.myLooper(), callback);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }
}
