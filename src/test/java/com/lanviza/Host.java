package com.lanviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the job tests: time passing on the main thread, the session, started activities. */
final class Host {
    private Host() {
    }

    /** Runs the main thread, letting real time pass, until done holds (at most ms). */
    static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    static AppSession session() {
        return AppSession.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A signed-in user of the stand-in, as login leaves it. */
    static void signIn(String uuid) {
        session().setString(Preferences.USER_UID, uuid);
        session().setString(Preferences.WHATSAPP_OK, "1");
        session().setString(Preferences.ADS_OK, "0");
    }

    static <T extends Activity> T start(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity);
        return controller.setup().get();
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
