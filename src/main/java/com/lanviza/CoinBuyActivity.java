/*
 * Builds six coin SKUs from the package name, connects Play Billing and stores the returned
 * product details in krpacked. Tapping a pack image launches the purchase flow for the detail at
 * that image's index and records the index, coin count and price in fields. The store then calls
 * onPurchasesUpdated, and each purchased item is consumed. The consume callback posts the purchase
 * to the backend through savePurchase, whose reply picks the dialog that showResult opens. The
 * fields pos, coins and price are the state these steps share, so a report always carries the SKU,
 * coins and price of the most recently tapped pack.
 */
package com.lanviza;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coin pack purchase screen, the coin twin of SpinBuyActivity: in-app packs from Play Billing,
 * consumed once bought and reported to the backend with their coin count.
 */
public class CoinBuyActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    BillingClient billingClient;
    /** Pack SKUs in the order of the pack images: 1000, 5000, 10000, 15000, 20000, 50000 coins. */
    List<String> krpack = new ArrayList<>();
    /**
     * Store details from the query in setUpBillingClient, replaced whole on a successful reply. A
     * pack click reads this list by the same index as krpack, so it must be filled before any pack
     * is tapped.
     */
    List<SkuDetails> krpacked = new ArrayList<>();
    /**
     * price, coins and pos are written by a pack click and read later, when the store reports the
     * purchase, so a second tap before that report replaces what gets sent.
     */
    String price;
    String coins;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buycoin);

        // Each SKU is the package name plus a suffix: with package com.lanviza, SKU_COIN_5000
        // gives com.lanviza.coin5000 at index 1.
        krpack.add(getPackageName() + Preferences.SKU_COIN_1000);
        krpack.add(getPackageName() + Preferences.SKU_COIN_5000);
        krpack.add(getPackageName() + Preferences.SKU_COIN_10000);
        krpack.add(getPackageName() + Preferences.SKU_COIN_15000);
        krpack.add(getPackageName() + Preferences.SKU_COIN_20000);
        krpack.add(getPackageName() + Preferences.SKU_COIN_50000);

        // The connection and the detail query run asynchronously, so krpacked is still empty when
        // the click listeners below are attached.
        setUpBillingClient();

        // packViews and packCoins run parallel to krpack: tapping coin_5000 gives packPos 1, the
        // SKU at krpack index 1 and the coin string 5000.
        int[] packViews = {R.id.coin_1000, R.id.coin_5000, R.id.coin_10000, R.id.coin_15000, R.id.coin_20000, R.id.coin_50000};
        String[] packCoins = {"1000", "5000", "10000", "15000", "20000", "50000"};
        for (int i = 0; i < packViews.length; i++) {
            final int packPos = i;
            findViewById(packViews[i]).setOnClickListener(v -> {
                price = "";
                coins = "";
                pos = packPos;
                BillingFlowParams billingFlowParams =
                        BillingFlowParams.newBuilder()
                                .setSkuDetails(krpacked.get(pos))
                                .build();

                // This opens the store's purchase screen; the result arrives later through
                // onPurchasesUpdated, not as a return value here.
                billingClient.launchBillingFlow(this, billingFlowParams);
                // coins and price are set after the launch returns and are read only when the
                // purchase is reported; price is the store's formatted price string for that
                // detail.
                coins = packCoins[packPos];
                price = krpacked.get(pos).getPrice();
            });
        }

        findViewById(R.id.coinacik).setOnClickListener(v -> ack());
        findViewById(R.id.coin_back).setOnClickListener(v -> onBackPressed());
    }

    private void setUpBillingClient() {
        // This activity is the listener that receives every purchase update, and pending purchases
        // are enabled on the builder.
        billingClient = BillingClient.newBuilder(CoinBuyActivity.this).enablePendingPurchases().setListener(CoinBuyActivity.this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (billingClient.isReady()) {
                        // Details are requested only as INAPP products, the type these coin SKUs
                        // are queried as.
                        SkuDetailsParams para = SkuDetailsParams.newBuilder().setSkusList(krpack).setType(BillingClient.SkuType.INAPP).build();
                        billingClient.querySkuDetailsAsync(para, (result, details) -> {
                            // Response code 0 is BillingResponseCode.OK. On any other code
                            // krpacked keeps its earlier value, which is empty on first load.
                            if (result.getResponseCode() == 0) {
                                krpacked = details;
                            }
                        });
                    }
                } else {
                    // A failed setup only shows the result's text; no query runs, so krpacked
                    // stays empty.
                    Toast.makeText(getApplicationContext(), "" + billingResult.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            // A dropped connection is not acted on here.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void handlePurchase(final Purchase purchase) {
        // Purchases in any other state, such as pending ones, are neither consumed nor reported.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // Consuming the token lets the same pack be bought again. The report is sent from
            // inside the consume callback, so it always follows the consume request.
            billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                // Only a purchase whose SKU list holds the last tapped pack's SKU is reported, and
                // it is reported with that pack's SKU and the coins field.
                if (purchase.getSkus().contains(krpack.get(pos))) {
                    savePurchase(krpack.get(pos), purchase.getPurchaseToken(), purchase.getSignature(), purchase.getOriginalJson(), coins);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, leads to nothing being handled or shown.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Posts the purchase as JSON to the backend's SatinAlmaKontrol endpoint. The price comes from
     * the field set at the click, not from a parameter.
     */
    public void savePurchase(String sku, String token, String signature, String responsedata, String coins) {
        String URL = (getString(R.string.analyst_api) + "SatinAlmaKontrol");
        // A new Volley queue is made for each report.
        RequestQueue requestQueue = Volley.newRequestQueue(CoinBuyActivity.this);

        Map<String, String> jsonValues = new HashMap<String, String>();
        // The user is identified by the stored uid, sent under the same key name the session uses.
        jsonValues.put(Preferences.USER_UID, AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        jsonValues.put("is_sku", sku);
        jsonValues.put("token", token);
        jsonValues.put("signature", signature);
        jsonValues.put("responsedata", responsedata);
        jsonValues.put("uucoin", coins);
        jsonValues.put("price", price);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(jsonValues),
                response -> {
                    try {
                        // A status containing SERVER_OK counts as verified and is tested first,
                        // and a status equal to SERVER_FAIL is unverified. Any other status, or a
                        // reply without one, ends in went_wrong.
                        if (response.getString("status").contains(Preferences.SERVER_OK)) {
                            showResult(R.string.payment_verified, true);
                        } else if (response.getString("status").equals(Preferences.SERVER_FAIL)) {
                            showResult(R.string.payment_unverified, true);
                        } else {
                            showResult(R.string.went_wrong, false);
                        }
                    } catch (JSONException e) {
                        showResult(R.string.went_wrong, false);
                    }
                }, error -> showResult(R.string.network_offline, false)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Authorization carries the value of App.getAppCert on each report, as in the
                // login request.
                headers.put("Authorization", App.getAppCert(CoinBuyActivity.this.getBaseContext()));
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /** The reply's dialog; OK goes back to the main screen when toMain is set. */
    private void showResult(int message, boolean toMain) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(CoinBuyActivity.this);
        dialogBuilder.setTitle(getString(R.string.app_name));
        dialogBuilder.setMessage(getString(message));
        dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            // Only verified and unverified replies lead to the main screen on OK; error dialogs
            // just close and leave this screen open.
            if (toMain) {
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
            }
        });
        dialogBuilder.show();
    }

    public void ack() {
        AlertDialog.Builder builder;
        // From API 21 the dialog takes the Material alert theme; older versions get the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(CoinBuyActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(CoinBuyActivity.this);
        }
        // Shows the coinack text. The single OK button sits in the negative slot and only closes
        // the dialog.
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.coinack))
                .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh MainActivity and closes this screen, instead of returning to
        // whatever screen was below.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume. It passes App.getUserAccount the
        // analyst_npre string followed by ?uuid= and the stored uid, for example ?uuid=1001.
        App.getUserAccount(CoinBuyActivity.this, getString(R.string.analyst_npre) + "?uuid=" + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        super.onResume();
    }
}
