package com.jaltavan.fcp.bean.event;

/**
 * 描述：课中视频启动时，其他所有人都停止播放音频。
 * 1. FragmentVoice
 * 2. StudyMineAdapter
 */

public class VedioStopVoice {
}
