/*
 * Returns the channel reported by ChannelUtils, falling back to a fixed default when that is null
 * or empty, and logs the result.
 */
package com.jaltavan.fcp.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.elnovik.ptm.utils.ChannelUtils;
import com.elnovik.ptm.utils.LogUtil;

public class ChannelHelper {

    /**
     * 获取渠道,为空时返回默认渠道
     */
    public static String getChannel(Context mContext) {
        String channel= ChannelUtils.getChannel(mContext);
        if(TextUtils.isEmpty(channel))
        {
            channel="hywe";
        }
        LogUtil.d("当前的渠道是 == " + channel);
        return channel;
    }
}
