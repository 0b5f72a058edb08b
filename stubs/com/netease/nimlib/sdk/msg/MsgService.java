/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService (no registry serves
 * it); NIMClient.getService gives the working one.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
