package com.jaltavan.fcp.bean.event;

/**
 * 描述：展示VoiceInfoDisplay时，音频播放使其播放暂停。
 */

public class StopPlayVoice {
}
