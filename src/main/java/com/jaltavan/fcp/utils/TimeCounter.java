/*
 * A countdown timer that forwards each tick and the finish callback to one attached Plug, and
 * drops them while none is attached. The callbacks run on the looper of the HandlerThread given to
 * the constructor.
 */
package com.jaltavan.fcp.utils;

import android.os.HandlerThread;

public class TimeCounter extends MyCountDownTimer {
    private Plug plug;
    public void hook(Plug plug){
        this.plug = plug;
    }
    /**
     * Clears whatever plug is attached, whether or not it is the one passed in.
     */
    public void unhook(Plug plug){
        this.plug = null;
    }

    public TimeCounter(HandlerThread thread, long millisInFuture, long countDownInterval) {
        super(thread, millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if (plug != null) plug.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (plug != null) plug.onTick(millisUntilFinished);
    }

    public interface Plug {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
