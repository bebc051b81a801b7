/*
 * Tests the splash screen, which acts after 5 s of main-looper time by loading settings from
 * Backend. A matching version stores them and starts LoginActivity, and another version shows the
 * update dialog. A missing key finishes the splash with a toast naming the key, and a stopped
 * Backend shows the offline dialog. A splash finished early must start nothing and show no dialog.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanviza.utils.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends WithBackend {

    private SplashActivity splashAfterFiveSeconds() {
        SplashActivity splash = Host.start(SplashActivity.class);
        assertNotNull(splash.findViewById(R.id.splashVideoView));
        // The splash works on the main looper's clock, so idling 5 s runs its delayed step and
        // sends the settings request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    @Test
    public void storesTheSettingsAndOpensLogin() throws Exception {
        splashAfterFiveSeconds();
        Intent next = Host.awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // POLICY, POLICY_UPDATE and WHATSAPP_NO are copied as they are from Backend's settings.
        assertTrue(Host.session().getString(Preferences.POLICY).startsWith("We store"));
        assertEquals("Last updated: 01.12.2026", Host.session().getString(Preferences.POLICY_UPDATE));
        assertEquals("900000000000", Host.session().getString(Preferences.WHATSAPP_NO));
    }

    @Test
    public void anotherVersionAsksForAnUpdate() throws Exception {
        // A version other than the app's own brings up the update dialog, and POLICY stays empty
        // because nothing is stored.
        Backend.data().getJSONObject("settings").put("version", "4.1");
        SplashActivity splash = splashAfterFiveSeconds();
        assertNotNull(Host.shownDialog(splash.getString(R.string.update_avaiblale)));
        assertEquals("", Host.session().getString(Preferences.POLICY));
    }

    @Test
    public void settingsMissingAKeyCloseTheSplashAndStoreNothing() throws Exception {
        // Without a_nt_id the settings are incomplete, and the toast is expected to name the
        // missing key.
        Backend.data().getJSONObject("settings").remove("a_nt_id");
        SplashActivity splash = splashAfterFiveSeconds();
        // The splash finishes itself, and the wait ends as soon as isFinishing turns true.
        Host.idleUntil(splash::isFinishing, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("a_nt_id"));
        assertEquals("", Host.session().getString(Preferences.POLICY));
        assertNull(Host.nextStarted());
    }

    @Test
    public void aDownServerShowsOffline() throws Exception {
        Backend.stop();
        SplashActivity splash = splashAfterFiveSeconds();
        assertNotNull(Host.shownDialog(splash.getString(R.string.network_offline)));
    }

    @Test
    public void aSplashLeftEarlyOpensNothingMoreAndAFailedAccountShowsNoDialog() throws Exception {
        Host.signIn("1001");
        // Without coin, user 1001's account data is incomplete. That failure must not show a
        // dialog once the splash is gone.
        Backend.data().getJSONObject("users").getJSONObject("1001").remove("coin");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Finishing and destroying before the 5 s delay means the pending callbacks run
        // afterwards, and they must start nothing.
        splash.get().finish();
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A further second of real time lets any late network reply land before the checks.
        Host.idleUntil(() -> false, 1000);
        assertNull(Host.nextStarted());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
