/*
 * Exposes the names of two custom permissions scoped to the app package as constants in a nested
 * class.
 */
package com.jaltavan.fcp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jaltavan.fcp.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.jaltavan.fcp.permission.RECEIVE_MSG";
    }
}
