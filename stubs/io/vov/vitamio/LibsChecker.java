/*
 * Stand-in for Vitamio's io.vov.vitamio.LibsChecker (no registry serves it). The stand-in plays
 * through Android's own media player, so there are no native libraries to check.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity ctx) {
        return Vitamio.initialize(ctx);
    }
}
