/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (no registry serves it). show lets
 * the user pick a platform, lets the customize callback fill in the share, and hands its title,
 * text and link on to Android's share chooser. The platform's listener (the callback, unless the
 * customize callback set another) hears onComplete once the chooser is handed the share, or
 * onError when nothing can take it.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    /** The action reported to the listener. */
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private boolean ssoDisabled;

    /** Kept only: the stand-in signs in nowhere. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(final Context context) {
        final Platform[] platforms = {new Wechat(), new WechatMoments(), new QQ(), new QZone(),
                new SinaWeibo()};
        String[] labels = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, platforms[which]);
                    }
                })
                .show();
    }

    private void share(Context context, Platform platform) {
        platform.setPlatformActionListener(callback);
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        String link = !TextUtils.isEmpty(params.getUrl()) ? params.getUrl() : params.getTitleUrl();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(params.getText())) {
            text.append(params.getText());
        }
        if (!TextUtils.isEmpty(link)) {
            text.append(text.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(params.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PlatformActionListener listener = platform.getPlatformActionListener();
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
