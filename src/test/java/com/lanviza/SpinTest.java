/*
 * Tests the spin screen, where spinScreen signs in, starts SpinActivity and waits until USER_SPIN
 * in the session reaches the count Backend holds. With spins left, a spin disables the button,
 * turns the wheel at least eight full turns, adds the prize to the session and Backend coins and
 * uses one spin. With none, the tap only toasts and the buy button starts SpinBuyActivity. Thread
 * snapshots from Thread.getAllStackTraces check that Volley dispatcher threads do not grow and
 * that the wheel's thread ends with the activity.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.lanviza.utils.Preferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SpinTest extends WithBackend {

    private static SpinActivity spinScreen(String uuid, String spins) throws InterruptedException {
        Host.signIn(uuid);
        SpinActivity spin = Host.start(SpinActivity.class);
        assertTrue(Host.idleUntil(() -> spins.equals(Host.session().getString(Preferences.USER_SPIN)), 5000));
        return spin;
    }

    private static long requestThreads() {
        // Counts live Volley NetworkDispatcher threads. Taking the count before and after a spin
        // shows whether the spin left extra request threads running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    private static Set<Thread> wheelThreads() {
        // A thread is a wheel thread if any frame on its stack belongs to a nested or anonymous
        // class of SpinActivity, matched by the SpinActivity$ name prefix.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(entry -> Arrays.stream(entry.getValue()).anyMatch(frame -> frame.getClassName().startsWith(SpinActivity.class.getName() + "$")))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    @Test
    public void aSpinTurnsTheWheelAddsThePrizeAndUsesTheSpin() throws Exception {
        SpinActivity spin = spinScreen("1001", "2");
        long requestThreads = requestThreads();
        ImageView wheel = spin.findViewById(R.id.wheel_napi);
        spin.findViewById(R.id.spin).performClick();
        // The button stays disabled while the wheel turns and is enabled again when it stops,
        // which the next wait relies on.
        assertFalse(spin.findViewById(R.id.spin).isEnabled());

        assertTrue(Host.idleUntil(() -> spin.findViewById(R.id.spin).isEnabled(), 8000));
        // 8 * 360 = 2880 degrees, which is at least eight whole turns.
        assertTrue(wheel.getRotation() >= 8 * 360f);
        // The prize is the coin gain over the starting 2500, and at least 1000 is expected.
        int won = Integer.parseInt(Host.session().getString(Preferences.USER_COIN)) - 2500;
        assertTrue(won >= 1000);
        assertTrue(Host.idleUntil(() -> "1".equals(Host.session().getString(Preferences.USER_SPIN)), 5000));
        // Backend's coin update can land after the session's, so it is awaited separately before
        // comparing.
        Host.idleUntil(() -> Backend.user("1001").optInt("coin") != 2500, 5000);
        assertEquals(2500 + won, Backend.user("1001").getInt("coin"));
        assertEquals(1, Backend.user("1001").getInt("spin"));
        // The remaining spin count is shown with a leading space, so 1 reads as " 1".
        assertEquals(" 1", ((TextView) spin.findViewById(R.id.spintxt)).getText().toString());
        assertEquals(requestThreads, requestThreads());
    }

    @Test
    public void leavingTheSpinScreenStopsItsWheelThread() throws Exception {
        Host.signIn("1001");
        // Threads from earlier tests are left out so that only this screen's new wheel thread is
        // counted.
        Set<Thread> before = wheelThreads();
        // The controller is kept so the lifecycle can be driven down to destroy later.
        ActivityController<SpinActivity> spin = Robolectric.buildActivity(SpinActivity.class).setup();
        Set<Thread> wheel = new HashSet<>();
        Host.idleUntil(() -> {
            wheel.addAll(wheelThreads());
            wheel.removeAll(before);
            return !wheel.isEmpty();
        }, 2000);
        assertEquals(1, wheel.size());
        // Pause, stop and destroy run in lifecycle order. The wheel thread must then end within
        // the 1 s join.
        spin.pause().stop().destroy();
        Thread thread = wheel.iterator().next();
        thread.join(1000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void withoutSpinsTheWheelStaysAndBuyingOpensSpinPacks() throws Exception {
        SpinActivity spin = spinScreen("1002", "0");
        spin.findViewById(R.id.spin).performClick();
        // User 1002 has 0 spins, so a tap toasts spin_not_enough and the button stays enabled.
        assertEquals(spin.getString(R.string.spin_not_enough), ShadowToast.getTextOfLatestToast());
        assertTrue(spin.findViewById(R.id.spin).isEnabled());
        spin.findViewById(R.id.spinacik).performClick();
        assertNotNull(Host.shownDialog(spin.getString(R.string.spinacik)));
        spin.findViewById(R.id.buyspin).performClick();
        assertEquals(SpinBuyActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
