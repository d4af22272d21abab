package com.zalrotro.korea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalrotro.korea.activity.Main_Activity;
import com.zalrotro.korea.activity.Start_Activity;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.prefs.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Test helper: runs the app as Android would, from the launcher activity on. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Lets the main looper's clock run for the given time. Background tasks run on real threads, so
     * each step also gives them a moment of real time.
     */
    public static void idle(long millis) {
        // Runs in 100 ms steps, each with 5 ms of real sleep. idle(250) runs 3 steps, so 300 ms of
        // looper time and 15 ms of real time.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Robolectric gives each test a new application but keeps classes loaded, so the prefs classes
     * would keep the first test's preferences. Points them at this test's application.
     */
    public static void freshPrefs() {
        // The constructor is private, hence the reflection.
        try {
            java.lang.reflect.Constructor<SharedPrefs> make = SharedPrefs.class.getDeclaredConstructor();
            make.setAccessible(true);
            SharedPrefs prefs = make.newInstance();
            for (Class<?> type : new Class<?>[] {SharedPrefs.class, RelayPrefs.class, AppPrefs.class}) {
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    // All matching fields share one instance. Every field of this type must be
                    // static, since set(null, …) is used.
                    if (field.getType() == SharedPrefs.class) {
                        field.setAccessible(true);
                        field.set(null, prefs);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts Main_Activity, lets the splash and the first-run data copy finish, and starts the
     * screen it opens, which must be the start screen.
     */
    public static Start_Activity startApp() {
        // Must run before Main_Activity is built, so the app reads this test's preferences.
        freshPrefs();
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        Intent next = null;
        // Waits up to 100 rounds of 200 ms, 20 s of looper time in all.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(200);
            Intent started;
            // Drains every started intent each round, so earlier screens do not hide the start
            // screen's intent.
            while ((started = shadowOf(main).getNextStartedActivity()) != null) {
                if (Start_Activity.class.getName().equals(started.getComponent().getClassName())) {
                    next = started;
                }
            }
        }
        if (next == null) {
            throw new AssertionError("the splash did not open the start screen");
        }
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
        idle(500);
        return start;
    }

    /** The text of the view with this id. */
    public static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text: the app's own toast layout, or a plain toast's text. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A plain toast has no custom view, so its text comes from the shadow. Returns whatever
        // the shadow gives when no toast was shown.
        return t == null || t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : ((android.widget.TextView) t.getView().findViewById(com.zalrotro.korea.phone.relayi.R.id.zalrotro_toast)).getText().toString();
    }

    /** Starts the activity that the given activity launched last. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Takes the next started activity off the shadow's queue, so a second call sees the one
        // after.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + started);
        }
        return Robolectric.buildActivity(type, started).setup();
    }
}
