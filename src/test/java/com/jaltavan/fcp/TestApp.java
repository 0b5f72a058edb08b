package com.jaltavan.fcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.jaltavan.fcp.activity.LoginActivity;
import com.jaltavan.fcp.activity.MainActivity;
import com.jaltavan.fcp.activity.SplashActivity;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Test side of the host: the stand-in backend on 127.0.0.1 (the app pointed at it through the
 * fcp.server setting before any address is built), the app's start from its launcher, the login a
 * user goes through, and waiting for replies on the main looper.
 */
public final class TestApp {

    /** The seed account of stubs/backend/seed.json. */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private static BackendServer server;

    private TestApp() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            // android-async-http runs concurrent requests in one shared HttpContext, so a request
            // can read another's released connection ("Connection has been shut down", an
            // InterruptedIOException that it does not retry): let it retry, as for a dropped one
            AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
        }
        // each Robolectric sandbox has its own server: point this one's addresses at it
        System.setProperty("fcp.server", server.getBaseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds (replies come back on it), for 15 s at most. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next screen that the activity started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The app's start: Splash, then its one-second handler, then the screen it opens. As on a fresh
     * process, no screen of an earlier start is still subscribed to the event bus.
     */
    public static Activity launch() {
        server();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, EventBus.builder().addIndex(new MyEventBusIndex()).build());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertNotNull("Splash opened no screen", intent);
        assertTrue(splash.isFinishing());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the app's start to Main, logged in the way a user does: phone, SMS code, log in. */
    public static MainActivity login() {
        return login(PHONE);
    }

    public static MainActivity login(String phone) {
        LoginActivity login = (LoginActivity) launch();
        type(login, R.id.activity_login_dtmmdl_et1, phone);
        final String number = phone;
        final String before = server().lastCode(phone);
        click(login, R.id.activity_login_dtmmdl_send_verify_code);
        waitFor("a new SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String code = server().lastCode(number);
                return code != null && !code.equals(before);
            }
        });
        type(login, R.id.activity_login_dtmmdl_et2, server().lastCode(phone));
        click(login, R.id.activity_login_login);
        final LoginActivity screen = login;
        waitFor("Main after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return next(login, MainActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of a screen, in layout order (what a user reads). */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
