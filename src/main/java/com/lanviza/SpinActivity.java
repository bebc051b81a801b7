/*
 * Runs a prize wheel. A tap on the spin button works only while the stored spin count is at least
 * 1. It picks a random slot, tweens the wheel image to it and plays a sound. It then adds the
 * matching coin prize to the stored balance and reports the prize to the server. A background loop
 * drives the shared TweenManager by posting frame updates to the UI thread about every 16 ms until
 * onDestroy clears the running flag. Spin use is reported in a separate request, and the stored
 * spin count drops by one only when that request returns OK. Coin and spin counts are kept as
 * strings in AppSession and parsed on each read.
 */
package com.lanviza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.lanviza.utils.WheelAccessor;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SpinActivity extends AppCompatActivity {

    /**
     * Views for the coin balance, the spin count and an info link that opens the explanation
     * dialog.
     */
    TextView balance, spintxt, spinack;
    ImageView spin_button, buyspin;
    /**
     * Prize of the latest spin. The tween callback writes it and then calls setWonedCoin, which
     * reads it.
     */
    String wonCoins;
    int coin;

    // tween engine values //
    private volatile boolean isAnimationRunning = true;
    /**
     * Used only on the UI thread: spins start tweens on it there, and the loop thread posts its
     * update calls back there through runOnUiThread.
     */
    private TweenManager tweenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        balance = findViewById(R.id.balance);
        spintxt = findViewById(R.id.spintxt);
        spinack = findViewById(R.id.spinacik);

        spin_button = findViewById(R.id.spin);
        spin_button.setOnClickListener(v -> {
            // The spin count is parsed from its stored string on each tap, so a non-numeric value
            // makes parseInt throw NumberFormatException. The animation starts before the usage
            // request is sent, and the stored count is lowered only in that request's OK response.
            if (Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_SPIN)) >= 1) {
                StartAnimation();
                saveUsedSpin();
            } else {
                Toast.makeText(SpinActivity.this, getString(R.string.spin_not_enough), Toast.LENGTH_LONG).show();
            }
        });

        spinack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ack();
            }
        });

        buyspin = findViewById(R.id.buyspin);
        buyspin.setOnClickListener(x -> {

            // Replaces this screen with the purchase screen. That screen's back handler returns to
            // MainActivity, not here.
            Intent intent = new Intent(SpinActivity.this, SpinBuyActivity.class);
            startActivity(intent);
            finish();

        });


        // Must run before any spin, because StartAnimation tweens WheelAccessor.ROTATION on an
        // ImageView and needs both the accessor and the update loop.
        setTweenEngine();
    }

    /**
     * Writes the cached coin and spin strings, each with a leading space, into the counters. It is
     * called after a prize, after a confirmed spin and on every resume.
     */
    public void setUserCounts() {
        balance.setText(" " + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
        spintxt.setText(" " + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_SPIN));
    }

    private void setTweenEngine() {
        tweenManager = new TweenManager();
        setAnimationThread();
        Tween.registerAccessor(ImageView.class, new WheelAccessor());
    }

    /**
     * Returns a value in min..max inclusive, because nextInt(max - min + 1) yields 0..max-min
     * before min is added. Two bands are then remapped. For randInt(1, 51), a draw of 28 becomes
     * 47 and a draw of 41 becomes 35, so the final value falls in 1..25, 33..38 or 45..51.
     */
    public static int randInt(int min, int max) {

        int randomNum = new Random().nextInt((max - min) + 1) + min;

        if (randomNum == 26 || randomNum == 27 || randomNum == 28 || randomNum == 29 || randomNum == 30 || randomNum == 31 || randomNum == 32) {

            randomNum = 47;//1000 coin

        } else if (randomNum == 39 || randomNum == 40 || randomNum == 41 || randomNum == 42 || randomNum == 43 || randomNum == 44) {

            randomNum = 35;//1500 coin

        }
        return randomNum;
    }

    /**
     * Picks a slot, resets the wheel and tweens it through eight full turns plus 7 degrees per
     * slot, then credits the prize when the tween completes. The spin button stays disabled until
     * then, so a second spin can't start during the animation.
     */
    public void StartAnimation() {
        int rand = randInt(1, 51);

        ImageView imageView = findViewById(R.id.wheel_napi);

        spin_button.setEnabled(false);

        // The eight ranges below are disjoint and together cover 1..51, so exactly one block runs
        // for any rand. Each block parses the stored balance, adds the prize as an int and stores
        // the sum before calling setWonedCoin. A remapped rand of 47 falls in 45..51 and adds
        // 1000. A remapped rand of 35 falls in 33..38 and adds 1500.
        TweenCallback cb = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Re-enabled first, so a later exception in this callback can't leave the button
                // stuck.
                spin_button.setEnabled(true);
                if (rand < 7) {//50000coins
                    wonCoins = "50000";
                    coin = 50000;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (6 < rand && rand < 13) {//7500 COINS
                    wonCoins = "7500";
                    coin = 7500;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (12 < rand && rand < 20) {//5000 COINS
                    wonCoins = "5000";
                    coin = 5000;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (19 < rand && rand < 26) {//3000coins
                    wonCoins = "3000";
                    coin = 3000;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (25 < rand && rand < 33) {//1000000coins
                    wonCoins = "1000000";
                    coin = 1000000;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (32 < rand && rand < 39) {//1500coins
                    wonCoins = "1500";
                    coin = 1500;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (38 < rand && rand < 45) {//500000coins
                    wonCoins = "500000";
                    coin = 500000;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
                if (44 < rand && rand < 52) {//1000coins
                    wonCoins = "1000";
                    coin = 1000;

                    int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));
                    int toplam = kasa + coin;
                    AppSession.getInstance(getBaseContext()).setString(Preferences.USER_COIN, String.valueOf(toplam));
                    setWonedCoin();
                }
            }
        };

        // Tween.set puts the rotation at 0 at once, so every spin starts from the same angle. The
        // second tween then runs for 3.6 s to 8*360 + rand*7 degrees. For rand 10 that is 2880 +
        // 70 = 2950 degrees.
        Tween.set(imageView, WheelAccessor.ROTATION).target(0).start(tweenManager);
        Tween.to(imageView, WheelAccessor.ROTATION, 3.6f).target(8 * 360f + rand * 7f).setCallback(cb).start(tweenManager);

        // Each spin creates its own MediaPlayer, which releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.wheelsound);
        mp.start();
        mp.setOnCompletionListener(MediaPlayer::release);
    }

    /**
     * Starts a loop that runs while isAnimationRunning is true. On each pass it measures the wall
     * time since the previous pass, posts tweenManager.update(delta) in seconds to the UI thread
     * and then sleeps about 16 ms. The first pass only records a timestamp, so no delta is
     * measured from the initial -1.
     */
    private void setAnimationThread() {
        new Thread(new Runnable() {

            private long lastMillis = -1;

            @Override
            public void run() {

                // isAnimationRunning is volatile, so this thread sees the false written by
                // onDestroy on the UI thread and the loop ends.
                while (isAnimationRunning) {

                    if (lastMillis > 0) {
                        long currentMillis = System.currentTimeMillis();
                        // A pass 20 ms after the previous one gives 20 / 1000 = 0.02 s. The value
                        // is captured by the posted lambda, so each update uses its own pass's
                        // delta.
                        final float delta = (currentMillis - lastMillis) / 1000f;

                        runOnUiThread(() -> tweenManager.update(delta));

                        lastMillis = currentMillis;
                    } else {
                        lastMillis = System.currentTimeMillis();
                    }

                    try {
                        // An interrupt is swallowed, so only the flag stops the loop.
                        Thread.sleep(16);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * If wonCoins is "unlucky", only a lose Snackbar is shown. Any other value refreshes the
     * counters from the balance the callback already raised, then sends the prize to the server.
     */
    public void setWonedCoin() {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        // send data to server //
        if (wonCoins.equals("unlucky")) {
            Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.spinluck_lose), Snackbar.LENGTH_SHORT);
            snackbar.setDuration(Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            setUserCounts();
            saveGainedCoin(wonCoins, linearLayout);
        }
    }

    /**
     * Posts the prize to the CoinKayit endpoint with the user id, the type "spin", the amount won
     * and the stored balance. The local balance was raised before this request, so the response
     * only selects which Snackbar appears.
     */
    private void saveGainedCoin(String coins, LinearLayout linearLayout) {

        RequestQueue requestQueue = App.getRequestQueue(SpinActivity.this);
        String URL = getString(R.string.analyst_api) + "CoinKayit";

        Map<String, String> jsonValues = new HashMap<String, String>();
        jsonValues.put(Preferences.USER_UID, AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        jsonValues.put("uutype", "spin");
        jsonValues.put("ggcoin", coins);
        jsonValues.put("uucoin", AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN));

        JSONObject jsonObject = new JSONObject(jsonValues);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                response -> {
                    try {
                        // OK and FAIL are both substring tests on the status. A status matching
                        // neither shows nothing.
                        if (response.getString("status").contains(Preferences.SERVER_OK)) {
                            Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.spinluck_won) + coins, Snackbar.LENGTH_LONG);
                            snackbar.setDuration(Snackbar.LENGTH_LONG);
                            snackbar.show();

                        } else if (response.getString("status").contains(Preferences.SERVER_FAIL)) {
                            Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.spinluck_failed_server), Snackbar.LENGTH_LONG);
                            snackbar.setDuration(Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.spinluck_failed_server), Snackbar.LENGTH_LONG);
                        snackbar.setDuration(Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }, error -> {
            Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.network_offline), Snackbar.LENGTH_LONG);
            snackbar.setDuration(Snackbar.LENGTH_LONG);
            snackbar.show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Every request here sends the value from App.getAppCert as its Authorization
                // header, together with the JSON content type.
                headers.put("Authorization", App.getAppCert(SpinActivity.this.getBaseContext()));
                return headers;
            }
        };
        // Passes 0 as the initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reports a used spin to SpinKayit with the user id and the spin count as stored before this
     * spin is subtracted. A FAIL status, an unparsable response or a network error each show the
     * offline toast and close the activity.
     */
    private void saveUsedSpin() {

        RequestQueue requestQueue = App.getRequestQueue(SpinActivity.this);
        String URL = getString(R.string.analyst_api) + "SpinKayit";

        Map<String, String> jsonValues = new HashMap<String, String>();
        jsonValues.put(Preferences.USER_UID, AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        jsonValues.put("uuspin", AppSession.getInstance(getBaseContext()).getString(Preferences.USER_SPIN));

        JSONObject jsonObject = new JSONObject(jsonValues);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                response -> {
                    try {
                        if (response.getString("status").contains(Preferences.SERVER_OK)) {
                            // Re-reads the stored count when the response arrives and subtracts
                            // one, so a stored 3 becomes 2 and the counters are refreshed.
                            int kasa = Integer.parseInt(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_SPIN));
                            int toplam = kasa - 1;
                            AppSession.getInstance(getBaseContext()).setString(Preferences.USER_SPIN, String.valueOf(toplam));
                            setUserCounts();
                        } else if (response.getString("status").contains(Preferences.SERVER_FAIL)) {
                            Toast.makeText(SpinActivity.this, getString(R.string.network_offline), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(SpinActivity.this, getString(R.string.network_offline), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, error -> {
            Toast.makeText(SpinActivity.this, getString(R.string.network_offline), Toast.LENGTH_SHORT).show();
            finish();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", App.getAppCert(SpinActivity.this.getBaseContext()));
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows an info dialog with the spin explanation text. API 21 and above use the Material alert
     * theme, and the OK button only closes the dialog.
     */
    public void ack() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(SpinActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(SpinActivity.this);
        }
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.spinacik))

                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this screen instead of using the default back handling.
        Intent intent = new Intent(SpinActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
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
        // Refreshes the counters from cached values, then has App.getUserAccount reload the
        // account for the stored user id. Both run before super.onResume.
        setUserCounts();
        App.getUserAccount(SpinActivity.this, getString(R.string.analyst_npre) + "?uuid=" + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The loop thread sees the cleared flag at its next check, about 16 ms later, and exits.
        isAnimationRunning = false;
        super.onDestroy();
    }
}
