/*
 * Stand-in for Vitamio's io.vov.vitamio.Vitamio (no registry serves it). Playback goes through
 * Android's own media player, which needs no set-up.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean initialize(Context ctx) {
        return true;
    }
}
