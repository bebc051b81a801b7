/*
 * Application class holding a static context set at attach time and a lazily created Volley queue.
 * At startup it subscribes to the "AllUsers" Firebase topic and initializes OneSignal.
 * getUserAccount sends a GET whose headers carry the signing-certificate fingerprint from
 * getAppCert and the stored user id. It copies the account fields from the JSON reply into
 * AppSession, where screens such as the premium tab read the flags later. A network error shows a
 * dialog whose button ends the process.
 */
package com.lanviza.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.lanviza.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate and before any activity is created.
     */
    public static Context context;
    /**
     * Created on first use by getRequestQueue and reached through the application context, so all
     * callers share it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseMessaging.getInstance().subscribeToTopic("AllUsers");

        // Verbose OneSignal logging
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }

    /**
     * Queues one asynchronous request and returns at once; Volley delivers the success and error
     * lambdas later on the main thread.
     */
    public static void getUserAccount(AppCompatActivity activity, String url)  {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                Log.d("veri", response.toString());
                // All nine keys are read before anything is written, so a reply missing any of
                // them throws before AppSession changes, and the stored account stays as it was.
                String coin = response.getString("coin");
                String spin = response.getString("spin");
                String isOver = response.getString("is_over");
                String isHtft = response.getString("is_htft");
                String isLive = response.getString("is_live");
                String isPremium = response.getString("is_premium");
                String isAllPremium = response.getString("is_allpremium");
                String isMan = response.getString("is_man");
                String email = response.getString("email");


                AppSession.getInstance(activity.getBaseContext()).setString(Preferences.USER_MAIL, email );
                AppSession.getInstance(activity.getBaseContext()).setString(Preferences.USER_COIN, coin );
                AppSession.getInstance(activity.getBaseContext()).setString(Preferences.USER_SPIN, spin );
                // Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes"
                // or "null" store false.
                AppSession.getInstance(activity.getBaseContext()).setBoolean(Preferences.USER_ISOVER, Boolean.parseBoolean(isOver));
                AppSession.getInstance(activity.getBaseContext()).setBoolean(Preferences.USER_ISLIVE, Boolean.parseBoolean(isLive));
                AppSession.getInstance(activity.getBaseContext()).setBoolean(Preferences.USER_ISHTFT, Boolean.parseBoolean(isHtft));
                AppSession.getInstance(activity.getBaseContext()).setBoolean(Preferences.USER_ISPREMIUM, Boolean.parseBoolean(isPremium));
                AppSession.getInstance(activity.getBaseContext()).setBoolean(Preferences.USER_ISALLPREMIUM, Boolean.parseBoolean(isAllPremium));
                AppSession.getInstance(activity.getBaseContext()).setBoolean(Preferences.USER_ISMAN, Boolean.parseBoolean(isMan));

            }
            catch (Exception err) {
                // A parse failure shows the exception message and closes the calling activity.
                Toast.makeText(activity,err.getMessage(),Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }, error -> {
            // No dialog is shown once the activity is finishing or destroyed. Otherwise the OK
            // button calls System.exit(0), which ends the whole process, not just the activity.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

            alertDialog.setTitle(activity.getBaseContext().getString(R.string.app_name));
            alertDialog.setMessage(activity.getBaseContext().getString(R.string.network_offline));
            alertDialog.setPositiveButton(activity.getBaseContext().getString(R.string.ok), (dialog, which) -> System.exit(0));
            alertDialog.show();

        }) {
            // The Authorization value is the certificate fingerprint. The USER_UID constant is
            // also used as the header name for the stored uid, which is "" when none is stored.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", getAppCert(activity.getBaseContext()));
                params.put(Preferences.USER_UID, AppSession.getInstance(activity.getBaseContext()).getString(Preferences.USER_UID));
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue(activity);
        requestQueue.add(jsonObjectRequest);
    }

    /** The app's one request queue: its dispatcher threads start once and serve every request. */
    public static RequestQueue getRequestQueue(Context context) {
        // The cast requires App to be the application class registered for the package, or it
        // throws ClassCastException.
        App app = (App) context.getApplicationContext();
        if (app.requestQueue == null) app.requestQueue = Volley.newRequestQueue(app);
        return app.requestQueue;
    }
    /**
     * Returns the SHA-1 digest of the first signing certificate's encoding as colon-separated
     * uppercase hex. Twenty digest bytes give 40 hex digits plus 19 colons, 59 characters in all.
     */
    public static String getAppCert(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            // The signature bytes are parsed as an X.509 certificate, and its getEncoded bytes are
            // what gets hashed.
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so (byte) 0xAB gives "ffffffab" and only
     * the last two characters are kept. A single digit is zero-padded, so 0x0A gives "a" and then
     * "0a". The bytes {0x0A, 0xAB} therefore format as "0A:AB".
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // The colon goes only between bytes, and an empty array returns "".
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }
}
