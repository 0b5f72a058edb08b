/*
 * Maps each subscriber class to the names, event types and thread modes of its subscriber methods,
 * so EventBus can build subscriptions from this table instead of scanning classes by reflection.
 * The static block fills the map once when the class loads. MyApplication installs an instance
 * into the default bus, and EventBus then calls getSubscriberInfo each time an object of some
 * class registers. A class missing from the map gets null back, and EventBus falls back to
 * reflection for it.
 */
package com.jaltavan.fcp;

import com.jaltavan.fcp.activity.ActiveCourseActivity;
import com.jaltavan.fcp.activity.ActiveCourseDetailActivity;
import com.jaltavan.fcp.activity.ChooseOrganizationActivity;
import com.jaltavan.fcp.activity.CourseDetailActivity;
import com.jaltavan.fcp.activity.MainActivity;
import com.jaltavan.fcp.activity.StudyMapActivity;
import com.jaltavan.fcp.activity.VoicePlayerActivity;
import com.jaltavan.fcp.bean.RecordLearning;
import com.jaltavan.fcp.bean.event.CancelOrganization;
import com.jaltavan.fcp.bean.event.ChoosedOrganization;
import com.jaltavan.fcp.bean.event.Event1;
import com.jaltavan.fcp.bean.event.GetNext;
import com.jaltavan.fcp.bean.event.Logout;
import com.jaltavan.fcp.bean.event.MainCourseInfo;
import com.jaltavan.fcp.bean.event.OrderListEvent;
import com.jaltavan.fcp.bean.event.PaySuccess;
import com.jaltavan.fcp.bean.event.PlayVoice;
import com.jaltavan.fcp.bean.event.PushActivityMessage;
import com.jaltavan.fcp.bean.event.PushCourseMessage;
import com.jaltavan.fcp.bean.event.PushOrganizationMessage;
import com.jaltavan.fcp.bean.event.RefreshFragment2;
import com.jaltavan.fcp.bean.event.SearchOrganization;
import com.jaltavan.fcp.bean.event.SignSuccessEvent;
import com.jaltavan.fcp.bean.event.StopPlayVoice;
import com.jaltavan.fcp.bean.event.VedioStopVoice;
import com.jaltavan.fcp.fragment.ActiveCourseFragment;
import com.jaltavan.fcp.fragment.CourseDetailFragment2;
import com.jaltavan.fcp.fragment.MainFragment1;
import com.jaltavan.fcp.fragment.MainFragment2;
import com.jaltavan.fcp.fragment.MyOrderFragment1;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact class with one entry per subscriber; a second putIndex for the same class
     * would replace the first.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus go on to the superclass's entry; each method name must match
        // the subscriber's declared method exactly, because EventBus resolves it by name and
        // parameter type and throws when it is not found. MAIN delivers events on the Android main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.ChooseOrganizationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("cancelOrganization", CancelOrganization.class, ThreadMode.MAIN),
        }));

        // PlayVoice and StopPlayVoice are also listed for CourseDetailFragment2 and
        // VoicePlayerActivity, so a single post reaches every registered instance of all three
        // classes.
        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.fragment.MainFragment1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getItemClick", MainCourseInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPushService", PushOrganizationMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("pushCourse", PushCourseMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("pushActivity", PushActivityMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChoosedOrganization.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlay", PlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStopPlay", StopPlayVoice.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.fragment.CourseDetailFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("paySuccess", PaySuccess.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerstop", StopPlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerStart", PlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("recordLearning", RecordLearning.class, ThreadMode.MAIN),
        }));

        // The method name is matched as written; RefreshFragment2 posts, not StopPlayVoice posts,
        // reach this method.
        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.fragment.MainFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStopPlay", RefreshFragment2.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.fragment.ActiveCourseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNext", GetNext.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.VoicePlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPlay", PlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStopPlay", StopPlayVoice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("StopVoice", VedioStopVoice.class, ThreadMode.MAIN),
        }));

        // Both methods are named onEvent and are told apart by parameter type; Logout is posted by
        // MyApplication.onLogout.
        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Event1.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", Logout.class, ThreadMode.MAIN),
        }));

        // PaySuccess is also listed for CourseDetailFragment2 and MyOrderFragment1, so one payment
        // post reaches all three when they are registered.
        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.CourseDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("paySuccess", PaySuccess.class, ThreadMode.MAIN),
        }));

        // SignSuccessEvent reaches both this activity and ActiveCourseDetailActivity.
        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.ActiveCourseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSign", SignSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.ActiveCourseDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSign", SignSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.fragment.MyOrderFragment1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshData", OrderListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("paySuccess", PaySuccess.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jaltavan.fcp.activity.StudyMapActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("searchOrganization", SearchOrganization.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key is taken from the subscriber class inside info, so key and entry cannot disagree.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Plain map lookup: the listed entry, or null for any class not added in the static block.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
