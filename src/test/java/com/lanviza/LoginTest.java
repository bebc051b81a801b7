/*
 * Covers the login screen, where a privacy-policy dialog sets or clears the consent checkbox. Only
 * with consent does the sign-in button open the Google account picker, whose result
 * Host.pickGoogleAccount feeds back. A good pick registers the user with Backend, stores uid, mail
 * and both flags in the session, starts MainActivity and finishes login. A cancelled pick or a
 * stopped Backend leaves the session uid empty and starts nothing, while a uid already in the
 * session skips the screen at once.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.lanviza.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithBackend {

    /**
     * Tapping the checkbox text opens the policy dialog. The looper runs for up to 1 s until it
     * appears, then the given button, accept or decline, answers it.
     */
    private static void answerPolicy(LoginActivity login, int button) throws InterruptedException {
        login.findViewById(R.id.checkbox_text).performClick();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 1000);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void acceptedPolicyAndGoogleAccountRegisterTheUserAndOpenMain() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        answerPolicy(login, R.id.bt_accept);
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox_policy)).isChecked());
        login.findViewById(R.id.btn_loginIn).performClick();
        // pickGoogleAccount also checks that the started intent targets the sign-in hub before it
        // hands back a successful account.
        Host.pickGoogleAccount(login, "g-2001", "new@example.org", "New Fan");

        assertEquals(MainActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
        // Backend gives this new email uid 1004, and the session is expected to hold its mail and
        // both flags at 1.
        assertEquals("1004", Host.session().getString(Preferences.USER_UID));
        assertEquals("new@example.org", Host.session().getString(Preferences.USER_MAIL));
        assertEquals("1", Host.session().getString(Preferences.WHATSAPP_OK));
        assertEquals("1", Host.session().getString(Preferences.ADS_OK));
        assertEquals("new@example.org", Backend.user("1004").getString("email"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInIsRefusedUntilThePolicyIsAccepted() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        answerPolicy(login, R.id.bt_accept);
        // Declining after accepting clears the box again, so an earlier acceptance does not carry
        // over.
        answerPolicy(login, R.id.bt_decline);
        assertFalse(((CheckBox) login.findViewById(R.id.checkbox_policy)).isChecked());
        login.findViewById(R.id.btn_loginIn).performClick();
        assertEquals(login.getString(R.string.privacy_policy_required), ShadowToast.getTextOfLatestToast());
        // Nothing was started, not even the account picker.
        assertNull(Host.nextStarted());
    }

    @Test
    public void aCancelledSignInOrADownServerKeepsTheUserOnLogin() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        answerPolicy(login, R.id.bt_accept);
        login.findViewById(R.id.btn_loginIn).performClick();
        Intent signIn = Host.awaitStarted();
        // A cancelled picker result is answered with the login_failed toast.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

        // With Backend stopped, a successful pick still fails at registration, and the test
        // expects the network_offline toast.
        Backend.stop();
        login.findViewById(R.id.btn_loginIn).performClick();
        Host.pickGoogleAccount(login, "g-2001", "new@example.org", "New Fan");
        // The toast comes only after the failed request returns, so the looper runs until it
        // appears or 5 s pass.
        Host.idleUntil(() -> login.getString(R.string.network_offline).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(login.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast());
        assertEquals("", Host.session().getString(Preferences.USER_UID));
        assertNull(Host.nextStarted());
    }

    @Test
    public void aStoredUidOpensMainAtOnce() {
        Host.signIn("1001");
        LoginActivity login = Host.start(LoginActivity.class);
        // nextStarted without waiting, because the stored uid is handled during setup and
        // MainActivity's intent is already queued.
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
