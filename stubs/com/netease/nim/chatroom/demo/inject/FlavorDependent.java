/*
 * Stand-in for the NetEase chat-room demo's FlavorDependent (no registry serves it): what the
 * demo's build flavour adds. The stand-in has one flavour with no custom attachments and nothing
 * to start.
 */
package com.netease.nim.chatroom.demo.inject;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class FlavorDependent {

    private static final FlavorDependent INSTANCE = new FlavorDependent();

    public static FlavorDependent getInstance() {
        return INSTANCE;
    }

    public String getFlavorName() {
        return "education";
    }

    /** No custom attachments: null. */
    public MsgAttachmentParser getMsgAttachmentParser() {
        return null;
    }

    public void onApplicationCreate() {
    }
}
