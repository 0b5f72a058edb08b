/*
 * Classifies chat messages as admin or user by their ids and inspects an integer code attribute.
 */
package com.jaltavan.fcp.helpers;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.elnovik.ptm.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class HXMessageHelper {
	//message为空，或者message的from和to任意一个不是整数，则认为来自管理员
	public static final boolean isMessageFromAdmin(final EMMessage message) {
		if(message==null){
			LogUtil.i("HXMessageHelper -- message -- " + null);
			return true;
		}
		try {
			// Both ids must parse as int: from "123" to "456" is a user message, while a null,
			// empty, non-numeric or out-of-range id counts as admin.
			Integer.parseInt(message.getFrom());
			Integer.parseInt(message.getTo());
		} catch (final NumberFormatException e) {
			return true;
		}
		return false;
	}


	public static final void process(final Context context, final EMMessage message, final EventBus bus) {
		try {
			final int code = message.getIntAttribute("code");
			// Code 2001 is accepted silently and any other code is logged with the sender; an
			// unreadable code attribute goes to the catch.
			switch (code) {
				case 2001:
					break;
				default:
					LogUtil.i("process -- " + code +" -- " + message.getFrom());
			}
		} catch (final HyphenateException e) {
			LogUtil.i("process -- " + message.toString(), e);
		}
	}

}
