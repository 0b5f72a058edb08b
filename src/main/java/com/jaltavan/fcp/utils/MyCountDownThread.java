/*
 * A HandlerThread subclass that only passes its name through.
 */
package com.jaltavan.fcp.utils;

import android.os.HandlerThread;

public class MyCountDownThread extends HandlerThread {

    public MyCountDownThread(String name) {
        super(name);
    }
}
