package com.selvevik.free.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.selvevik.free.db.AppDatabaseSingleton;
import com.selvevik.free.notifi.NotifyManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers of the main-area tests: waiting for posted and background work, fresh singletons, apps. */
final class MainTestSupport {
    private MainTestSupport() {
    }

    /** Runs the main looper in small steps of clock time (animations, delays) until the condition holds. */
    static void runUntil(Callable<Boolean> condition, long maxClockMs) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        long clock = 0;
        while (!condition.call() && clock < maxClockMs && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            clock += 100;
            Thread.sleep(5);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    /** Runs the main looper for the given clock time, letting background work land meanwhile. */
    static void runFor(long clockMs) throws Exception {
        for (long t = 0; t < clockMs; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Process-wide singletons that would otherwise carry one test's state into the next. */
    static void resetSingletons() throws Exception {
        setStatic(PrivacyPolicyHelper.class, "sInst", null);
        setStatic(com.daltedex.privacywrapper.GdprWrapper.class, "instance", null);
        setStatic(NotifyManager.class, "instance", null);
        setStatic(com.selvevik.free.utils.RateGuide.class, "instance", null);
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        AppDatabaseSingleton.drop();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Answers the pending runtime-permission prompt as the user would: the system dialog the
     * permission helper opened for a result gets its answer for every permission it asked.
     */
    static boolean answerPermissionPrompt(android.app.Activity activity, boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        Intent prompt = shadowOf(app).peekNextStartedActivity();
        if (prompt == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            return false;
        }
        shadowOf(app).getNextStartedActivity();
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(prompt, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The first view under root that is a TextView showing the given text. */
    static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
