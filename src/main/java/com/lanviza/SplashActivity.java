/*
 * Shows a bundled splash video, then after five seconds fetches app settings from the server and
 * routes the user onward. onCreate first passes a URL carrying the stored user id to
 * App.getUserAccount. It then plays the video and posts getAppSettings on the activity's handler;
 * onDestroy clears that handler so the request isn't fired once the activity is gone. If the
 * server's version differs from the built-in one, the settings response shows an update dialog.
 * Otherwise it copies the returned links, texts and ad identifiers into AppSession and opens
 * LoginActivity. A parse failure finishes the splash at once, and a network failure finishes it
 * once its dialog is confirmed.
 */
package com.lanviza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.android.billingclient.api.BillingClient;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    BillingClient billingClient;
    /**
     * Created while the activity is built on the main thread, so the delayed settings call runs on
     * the UI thread and can show dialogs.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Appends the stored user id as the uuid query parameter to the analyst_npre base string;
        // this call is made before the video starts.
        App.getUserAccount(SplashActivity.this,
                getString(R.string.analyst_npre) + "?uuid=" + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));

        final VideoView videoView = findViewById(R.id.splashVideoView);
        String path = "android.resource://" + getPackageName() + "/" + R.raw.splash;
        videoView.setVideoURI(Uri.parse(path));
        // Places the video surface above the window so it isn't hidden behind the activity's own
        // layout.
        videoView.setZOrderOnTop(true);
        videoView.start();
        // Settings are requested after a fixed 5000 ms, whether or not the video has finished,
        // unless the splash is closed first.
        handler.postDelayed(this::getAppSettings, 5000);
    }

    public void getAppSettings() {
        // Builds a GET to the analyst_api base plus Ayarlar with no body; Volley calls the success
        // and error listeners on the main thread.
        JsonObjectRequest settingsRequest =
                new JsonObjectRequest(Request.Method.GET, getString(R.string.analyst_api) + "Ayarlar",
                        null, response -> {
                    // Every key is read before anything is acted on, so a single missing key
                    // throws JSONException, skips both branches and lands in the catch.
                    try {
                        String v = response.getString("version");
                        String u = response.getString("update_url");
                        String p = response.getString("policy");
                        String pu = response.getString("policy_update");
                        String whatsapp = response.getString("whatsapp");
                        String facebook = response.getString("facebook");
                        String instagram = response.getString("instagram");
                        String website = response.getString("website");
                        String bottom_text = response.getString("bottom_text");
                        String bottom_text_url = response.getString("bottom_text_url");
                        String a_app_id = response.getString("a_app_id");
                        String a_bnr_id = response.getString("a_bnr_id");
                        String a_rwd_id = response.getString("a_rwd_id");
                        String a_nt_id = response.getString("a_nt_id");

                        // This is an exact string comparison: a server version of "4.0" continues,
                        // while "4.1", "4.0.0" or "4" all show the update dialog and nothing is
                        // stored.
                        if (!v.equals("4.0")) {
                            AlertDialog.Builder uBuilder = new AlertDialog.Builder(SplashActivity.this);
                            uBuilder.setTitle(getString(R.string.app_name));
                            uBuilder.setMessage(getString(R.string.update_avaiblale));
                            // The only button opens update_url in whatever app handles the view
                            // intent, then closes the splash.
                            uBuilder.setPositiveButton(getString(R.string.update_app), (dialog, which) -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(u));
                                startActivity(intent);
                                finish();
                            });
                            uBuilder.show();
                        } else {
                            // Each value is stored under its own Preferences key for later screens
                            // to read; this happens only on a version match.
                            AppSession.getInstance(getBaseContext()).setString(Preferences.POLICY, p);
                            // The stored text is the localized privacy_policy_update string, a
                            // space, then the server value, e.g. prefix + " " + pu.
                            AppSession.getInstance(getBaseContext()).setString(Preferences.POLICY_UPDATE, getString(R.string.privacy_policy_update) + " " + pu);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.WHATSAPP_NO, whatsapp);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.FACEBOOK_URI, facebook);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.INSTAGRAM_URI, instagram);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.WEBSITE_URI, website);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.BOTTOM_TEXT, bottom_text);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.BOTTOM_TEXT_URL, bottom_text_url);

                            AppSession.getInstance(getBaseContext()).setString(Preferences.A_APP_ID, a_app_id);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.A_BNR_ID, a_bnr_id);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.A_NTRS_ID, a_nt_id);
                            AppSession.getInstance(getBaseContext()).setString(Preferences.A_RWD_ID, a_rwd_id);

                            // LoginActivity is opened only after all values are saved, and finish
                            // removes the splash from the back stack.
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    } catch (Exception e) {
                        // Shows the exception message and leaves without opening any other screen.
                        Toast.makeText(SplashActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }, volleyError -> {
                    // A network failure shows a dialog whose button closes the splash, unless the
                    // splash was already left.
                    if (isFinishing() || isDestroyed()) return;
                    AlertDialog.Builder uBuilder = new AlertDialog.Builder(SplashActivity.this);
                    uBuilder.setTitle(getString(R.string.app_name));
                    uBuilder.setMessage(getString(R.string.network_offline));
                    uBuilder.setPositiveButton(getString(R.string.ok),
                            (dialog, which) -> finish());
                    uBuilder.show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", App.getAppCert(SplashActivity.this.getBaseContext()));
                return params;
            }
        };
        // The request runs asynchronously on the shared queue; nothing in this method waits for
        // it.
        App.getRequestQueue(this).add(settingsRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed getAppSettings, before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
