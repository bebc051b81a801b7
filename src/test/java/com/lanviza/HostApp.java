package com.lanviza;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.firebase.FirebaseApp;
import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part that Robolectric leaves out, done before the app's own App.onCreate: the
 * installed package's signing certificate, Firebase's start-up provider, the media the player can
 * open, and a fresh process's session.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        try (InputStream cert = HostApp.class.getResourceAsStream("/signing-cert.der")) {
            info.signatures = new Signature[] {new Signature(cert.readAllBytes())};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        AppSession.getInstance(this).setContext(this);
        super.onCreate();
    }
}
