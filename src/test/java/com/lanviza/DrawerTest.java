/*
 * Drives the main screen's drawer, top bar, timed ad dialog and logout through Robolectric, with
 * each test signing in user 1001 and seeding the session keys the splash stores. The main helper
 * seeds those keys, starts MainActivity and runs the main looper until the account refresh writes
 * a balance of 2500, so later assertions see a refreshed account. A drawer row is tapped with
 * GridView.performItemClick, and the intent it starts is popped from the application's
 * started-activity queue right after the tap, so a row that starts nothing gives null.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanviza.adapter.DrawerAdapter;
import com.lanviza.adapter.DrawerModel;
import com.lanviza.utils.Preferences;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends WithBackend {

    /** A signed-in user with the settings the splash stores. */
    private static MainActivity main(String whatsappOk, String adsOk, String bottomText) throws InterruptedException {
        // Host.signIn also writes WHATSAPP_OK and ADS_OK, so the two setString calls below must
        // come after it or the caller's values would be overwritten.
        Host.signIn("1001");
        Host.session().setString(Preferences.WHATSAPP_OK, whatsappOk);
        Host.session().setString(Preferences.ADS_OK, adsOk);
        Host.session().setString(Preferences.WHATSAPP_NO, "900000000000");
        Host.session().setString(Preferences.FACEBOOK_URI, "https://www.facebook.com/");
        Host.session().setString(Preferences.INSTAGRAM_URI, "https://www.instagram.com/");
        Host.session().setString(Preferences.WEBSITE_URI, "https://www.example.org/");
        Host.session().setString(Preferences.BOTTOM_TEXT, bottomText);
        Host.session().setString(Preferences.BOTTOM_TEXT_URL, "https://www.example.org/news");
        Host.session().setString(Preferences.A_APP_ID, "http://127.0.0.1:18431/img/ad.png");
        // setup() takes the activity through create, start and resume, so every setting must
        // already be stored before this call.
        MainActivity main = Host.start(MainActivity.class);
        // Waits up to 5 s for the refreshed balance of 2500. The result is ignored, so a slow
        // refresh shows up later as a failing assertion rather than here.
        Host.idleUntil(() -> "2500".equals(Host.session().getString(Preferences.USER_COIN)), 5000);
        return main;
    }

    private static Intent tapDrawerRow(MainActivity main, int position) {
        GridView rows = main.findViewById(R.id.navList);
        // getView(position, null, rows) builds a fresh row view only so it can be handed to
        // performItemClick, which passes the row index as both position and id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // Pops one started intent. Row 0 opens a dialog instead of an activity, so it yields null.
        return Host.nextStarted();
    }

    @Test
    public void drawerRowsOpenTheAccountAndTheirIntents() throws Exception {
        MainActivity main = main("1", "0", "News");
        // Eight rows, in the order tapped below: account, spin, mail, share, rate, the two social
        // links and the website.
        assertEquals(8, ((GridView) main.findViewById(R.id.navList)).getAdapter().getCount());

        assertNull(tapDrawerRow(main, 0));
        Dialog account = ShadowDialog.getLatestDialog();
        // For uid 1001 the account dialog is expected to show UA-USR-1001, the refreshed 2500
        // coins and the passive status string.
        assertEquals("UA-USR-1001", ((TextView) account.findViewById(R.id.acc_uuid)).getText().toString());
        assertEquals("2500", ((TextView) account.findViewById(R.id.acc_coin)).getText().toString());
        assertEquals(main.getString(R.string.passive), ((TextView) account.findViewById(R.id.acc_isover)).getText().toString());
        // Closing the account dialog before the next tap keeps it from staying open over the rest
        // of the test.
        account.findViewById(R.id.acc_close).performClick();

        assertEquals(SpinActivity.class.getName(), tapDrawerRow(main, 1).getComponent().getClassName());
        Intent mail = tapDrawerRow(main, 2);
        // The mail row wraps its mailto intent in a chooser, so the real target is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.support_mail), ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The share text is the share_text string followed directly by the package name
        // com.lanviza.
        assertEquals(main.getString(R.string.share_text) + "com.lanviza", tapDrawerRow(main, 3).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/details?id=com.lanviza", tapDrawerRow(main, 4).getDataString());
        assertEquals("https://www.facebook.com/", tapDrawerRow(main, 5).getDataString());
        assertEquals("https://www.instagram.com/", tapDrawerRow(main, 6).getDataString());
        assertEquals("https://www.example.org/", tapDrawerRow(main, 7).getDataString());

        // A row recycled from an item without a badge shows the next item's badge.
        ArrayList<DrawerModel> items = new ArrayList<>();
        // Item 0 has an empty badge and false, item 1 has badge 3 and true. The order matters
        // because item 0's row is rendered first and then reused for item 1.
        items.add(new DrawerModel("Plain", R.drawable.ic_account, "", false));
        items.add(new DrawerModel("Badged", R.drawable.ic_spin, "3", true));
        DrawerAdapter adapter = new DrawerAdapter(main, R.layout.item_row_drawer, items);
        GridView rows = main.findViewById(R.id.navList);
        // Passing row 0's view as convertView makes the adapter rebind it for item 1, so the
        // hidden badge must become visible again and take item 1's text.
        TextView badge = adapter.getView(1, adapter.getView(0, null, rows), rows).findViewById(R.id.tv_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void topBarContactIsWhatsAppOrMailAndTheMarqueeLinks() throws Exception {
        MainActivity main = main("1", "0", "News");
        // WHATSAPP_OK is 1 but no chat app is installed yet, so the top-bar button only toasts
        // no_whatsapp.
        main.findViewById(R.id.wp).performClick();
        assertEquals(main.getString(R.string.no_whatsapp), ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering that package name with the shadow package manager makes the next click open
        // the send link built from the stored number 900000000000.
        shadowOf(main.getPackageManager()).installPackage(whatsapp);
        main.findViewById(R.id.wp).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=900000000000", Host.nextStarted().getDataString());

        // The marquee shows BOTTOM_TEXT, and tapping its layout opens BOTTOM_TEXT_URL.
        assertEquals("News", ((TextView) main.findViewById(R.id.ads_text)).getText().toString());
        main.findViewById(R.id.ads_layout).performClick();
        assertEquals("https://www.example.org/news", Host.nextStarted().getDataString());
        main.findViewById(R.id.go_web).performClick();
        assertEquals("https://www.example.org/", Host.nextStarted().getDataString());

        // A second screen with WHATSAPP_OK 0 and an empty bottom text, where the ad view is shown
        // and the empty marquee text is hidden.
        main = main("0", "0", "");
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ads_text).getVisibility());
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", main.getString(R.string.support_mail), null));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Registering a composer for this exact mailto intent lets it resolve. The click then
        // starts a chooser that wraps a SENDTO intent.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(mailto, mailApp);
        main.findViewById(R.id.wp).performClick();
        assertEquals(Intent.ACTION_SENDTO, ((Intent) Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * The tr qualifier gives a Turkish locale. With ADS_OK set to 1, the ad dialog is expected
     * after 5 s of looper time.
     */
    @Test
    @Config(qualifiers = "tr")
    public void turkishUsersWithAdsSeeTheAdAfterFiveSecondsAndAgainFiveMinutesAfterClosing() throws Exception {
        MainActivity main = main("1", "1", "News");
        // idleFor advances the main looper's clock by 5 s, which runs the delayed post that opens
        // the ad dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(ad.findViewById(R.id.adsimg));
        ad.findViewById(R.id.clsimg).performClick();
        // After closing, 4 minutes of clock time leaves the same dialog as the latest. One more
        // minute, 5 in all, brings up a new dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(ad, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
        main.finish();
    }

    @Test
    public void logoutAfterConfirmingClearsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = main("1", "0", "News");
        // drawer_logout first asks for confirmation, and only the positive button logs out.
        main.findViewById(R.id.drawer_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // awaitStarted, not nextStarted, so the looper can run until the login intent is queued,
        // for up to 10 s.
        assertEquals(LoginActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
        // Logout empties USER_UID in the session and finishes the main screen.
        assertEquals("", Host.session().getString(Preferences.USER_UID));
        assertTrue(main.isFinishing());
    }
}
