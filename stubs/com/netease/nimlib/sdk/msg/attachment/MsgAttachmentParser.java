/*
 * Stand-in for the NetEase IM SDK's custom attachment parser type (no registry serves it). The
 * stand-in receives no messages, so nothing is ever parsed.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
}
