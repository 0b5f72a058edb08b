/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.Config (no registry serves it).
 */
package com.umeng.socialize;

public class Config {
    /** The address the Sina login returns to; set by the app. */
    public static String REDIRECT_URL = "";
}
