/*
 * Stand-in for the Mob SDK's com.mob.MobSDK (no registry serves it), the set-up of ShareSDK.
 * Nothing is registered anywhere; the context and keys are only kept.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        appSecret = secret;
    }
}
