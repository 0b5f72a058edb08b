/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions (no registry serves it):
 * the settings NIMClient.init receives. The stand-in keeps them only.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public boolean preloadAttach;
    public int thumbnailSize;
    public Object userInfoProvider;
    public Object messageNotifierCustomization;
}
