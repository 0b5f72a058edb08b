/*
 * Stand-in for the Hyphenate (easemob) chat SDK's exception (no registry serves it).
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
