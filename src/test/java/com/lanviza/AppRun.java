/*
 * Drives one run from the launcher intent. Backend starts first, then SplashActivity is built and
 * the main looper's clock is moved five seconds. Each later screen is built by next from the
 * intent the previous screen started, after its class is checked. show waits, draws the screen
 * into a bitmap, writes the PNG and prints the visible texts that collect finds by walking the
 * view tree.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Backend;

/**
 * The start: runs the app from its launcher against the backend stand-in, walking splash, login
 * and the main screen as a person would, with the device's part done by the host (HostApp, and
 * the Google account picker's answer here). Saves a PNG of each screen under target/ and prints
 * what each showed. Run it with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @After
    public void stopBackend() {
        // Runs after the test whether it passes or fails, so Backend is stopped either way.
        Backend.stop();
    }

    @Test
    public void run() throws Exception {
        Backend.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanviza");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show(splash, "1-splash");
        // Advancing the looper clock runs any work the splash posted with a delay of up to five
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Activity login = next(LoginActivity.class);
        login.findViewById(R.id.checkbox_text).performClick();
        // A condition that never holds makes idleUntil use its whole budget of 200, giving the
        // click's dialog time to appear.
        Host.idleUntil(() -> false, 200);
        // The dialog is drawn through its own window's decor view, since it is not part of the
        // activity's window.
        show(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2-privacy-policy");
        // Accepting ticks the policy box; without it the sign-in button would only show a toast.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        show(login, "3-login");
        login.findViewById(R.id.btn_loginIn).performClick();
        // The picked id, email and name become google_id, email and name in the LoginActivity
        // register request.
        Host.pickGoogleAccount(login, "g-1001", "fan@example.org", "Football Fan");

        Activity main = next(MainActivity.class);
        Host.idleUntil(() -> false, 3000);
        show(main, "4-main");
    }

    private static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        Intent started = Host.awaitStarted();
        // Fails the run if the started screen is not the expected class, for example MainActivity
        // after sign-in.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        Host.idleUntil(() -> false, 300);
        show(activity.getWindow().getDecorView(), name);
    }

    /** Saves target/NAME.png and prints the texts the screen shows. */
    private static void show(View screen, String name) throws Exception {
        // At w360dp-h640dp-xhdpi, with xhdpi at twice the base density, an activity's full-screen
        // decor view gives a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        System.out.println(name + ".png shows: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with everything inside it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView with text is added, buttons included since they extend TextView, in
        // depth-first order with parents before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
