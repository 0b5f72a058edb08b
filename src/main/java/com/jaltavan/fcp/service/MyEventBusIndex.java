/*
 * Precomputed EventBus subscriber index: a static map from each subscriber class to its subscriber
 * methods, each named with its event type and delivery thread. The static block fills the map once
 * when the class loads. Lookups then read it through getSubscriberInfo, which returns null for any
 * class not listed, so the map is never changed after setup.
 */
package com.jaltavan.fcp.service;

import com.jaltavan.fcp.activity.MainActivity;
import com.jaltavan.fcp.activity.VoicePlayerActivity;
import com.jaltavan.fcp.bean.event.ChoosedOrganization;
import com.jaltavan.fcp.bean.event.Event1;
import com.jaltavan.fcp.bean.event.Logout;
import com.jaltavan.fcp.bean.event.PlayVoice;
import com.jaltavan.fcp.bean.event.RefreshFragment2;
import com.jaltavan.fcp.bean.event.StopPlayVoice;
import com.jaltavan.fcp.fragment.MainFragment1;
import com.jaltavan.fcp.fragment.MainFragment2;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument asks EventBus to also check this class's superclasses. Method names
        // are matched by string, so renaming a handler in the activity means changing it here too.
        putIndex(new SimpleSubscriberInfo(VoicePlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPlay", PlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStopPlay", StopPlayVoice.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MainFragment1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChoosedOrganization.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlay", PlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStopPlay", StopPlayVoice.class, ThreadMode.MAIN),
        }));

        // Both handlers share the name onEvent and are told apart only by their event parameter
        // type.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Event1.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", Logout.class, ThreadMode.MAIN),
        }));

        // This handler is registered for RefreshFragment2 events under the method name onStopPlay.
        putIndex(new SimpleSubscriberInfo(MainFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStopPlay", RefreshFragment2.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Keys are subscriber classes, so listing one class twice would let the later entry
        // replace the earlier.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A plain map lookup; unlisted classes get null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
