/*
 * Stand-in for Vitamio's io.vov.vitamio.widget.MediaController (no registry serves it): Android's
 * own media controller, which io.vov.vitamio.widget.VideoView hands to its player view.
 */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
