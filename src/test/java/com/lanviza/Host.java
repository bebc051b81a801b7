package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;

import java.time.Duration;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the tests: time passing on the main thread, the session, started activities. */
final class Host {
    private Host() {
    }

    /** Runs the main thread, the app's clock keeping pace with real time, until done holds (at most ms). */
    static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * The dialog the app shows with this message (waiting up to 5 s for it), or null. Messages are
     * matched, not the latest dialog, as a reply to an earlier test's request may still land.
     */
    static Dialog shownDialog(String message) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && dialog.findViewById(android.R.id.message) != null
                && message.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()))
                .findFirst().orElse(null)) != null, 5000);
        return found[0];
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

    /** The device's Google account picker, opened by the app's sign-in intent, hands back the chosen account. */
    static void pickGoogleAccount(Activity activity, String id, String email, String name) throws InterruptedException {
        Intent signIn = awaitStarted();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        GoogleSignInAccount account = GoogleSignInAccount.zab(id, null, email, name, null, null, null,
                Long.MAX_VALUE / 1000, id, new HashSet<>());
        Intent picked = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, picked);
    }

    static <T extends Activity> T start(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity);
        return controller.setup().get();
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app starts, waiting up to 10 s for it; null if none. */
    static Intent awaitStarted() throws InterruptedException {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return nextStarted();
    }
}
