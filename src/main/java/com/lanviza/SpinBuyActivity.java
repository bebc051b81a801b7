/*
 * Sells spin packs through Google Play Billing. On create it builds five in-app product ids from
 * the package name and connects the billing client. Once connected, it loads their product details
 * into krpacked. Each buy button picks an index into those details, launches the purchase flow and
 * records that pack's spin count and price in fields. Results arrive through onPurchasesUpdated:
 * purchased items are consumed, and each consumed purchase's token, signature and receipt JSON go
 * to the server for checking, whose answer appears in a dialog.
 */
package com.lanviza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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

public class SpinBuyActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    ImageView buySpin1;
    ImageView buySpin2;
    ImageView buySpin3;
    ImageView buySpin4;
    ImageView buySpin5;

    BillingClient billingClient;
    /**
     * Product ids in query order: index 0 is SPIN_1, 1 is SPIN_10, 2 is SPIN_2, 3 is SPIN_3 and 4
     * is SPIN_5, each prefixed with the package name.
     */
    List<String> krpack = new ArrayList<>();
    /**
     * Replaced whole by the details query result, and empty until that query succeeds.
     */
    List<SkuDetails> krpacked = new ArrayList<>();
    /**
     * price, spins and pos describe the pack chosen last. They are read later, when the purchase
     * result arrives, so they carry the choice across the billing flow.
     */
    String price;
    String spins;
    int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyspin);

        buySpin1 = findViewById(R.id.spinbuy_1);
        buySpin2 = findViewById(R.id.spinbuy_2);
        buySpin3 = findViewById(R.id.spinbuy_3);
        buySpin4 = findViewById(R.id.spinbuy_4);
        buySpin5 = findViewById(R.id.spinbuy_5);

        krpack.add(getPackageName() + Preferences.SKU_SPIN_1);
        krpack.add(getPackageName() + Preferences.SKU_SPIN_10);
        krpack.add(getPackageName() + Preferences.SKU_SPIN_2);
        krpack.add(getPackageName() + Preferences.SKU_SPIN_3);
        krpack.add(getPackageName() + Preferences.SKU_SPIN_5);

        setUpBillingClient();

        // Each button clears price and spins, sets pos and launches the flow for
        // krpacked.get(pos). That get throws IndexOutOfBoundsException while krpacked holds no
        // more than pos entries, for example before the details query returns. spins and price are
        // set after launchBillingFlow returns, while this handler still holds the main thread.
        buySpin1.setOnClickListener(v -> {
            price = "";
            spins = "";
            pos = 0;
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(krpacked.get(pos))
                            .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
            spins = "1";
            price = krpacked.get(pos).getPrice();

        });

        buySpin2.setOnClickListener(v -> {
            price = "";
            spins = "";
            // Index 2 is the SPIN_2 entry in krpack, paired with 2 spins.
            pos = 2;
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(krpacked.get(pos))
                            .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
            spins = "2";
            price = krpacked.get(pos).getPrice();

        });

        buySpin3.setOnClickListener(v -> {
            price = "";
            spins = "";
            pos = 3;
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(krpacked.get(pos))
                            .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
            spins = "3";
            price = krpacked.get(pos).getPrice();

        });

        buySpin4.setOnClickListener(v -> {
            price = "";
            spins = "";
            // Index 4 is the SPIN_5 entry, paired with 5 spins.
            pos = 4;
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(krpacked.get(pos))
                            .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
            spins = "5";
            price = krpacked.get(pos).getPrice();

        });

        buySpin5.setOnClickListener(v -> {
            price = "";
            spins = "";
            // Index 1 is the SPIN_10 entry, paired with 10 spins. The five buttons map to indices
            // 0, 2, 3, 4 and 1 because krpack lists SPIN_10 second.
            pos = 1;
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(krpacked.get(pos))
                            .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
            spins = "10";
            price = krpacked.get(pos).getPrice();

        });

    }

    /**
     * Builds the client with pending purchases enabled and this activity as the purchase listener,
     * then connects. On an OK setup with a ready client, it requests INAPP details for all five
     * ids. Any other setup result is shown as a toast of the result's text, and a later disconnect
     * is ignored.
     */
    private void setUpBillingClient() {
        billingClient = BillingClient.newBuilder(SpinBuyActivity.this).enablePendingPurchases().setListener(SpinBuyActivity.this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (billingClient.isReady()) {
                        SkuDetailsParams para = SkuDetailsParams.newBuilder().setSkusList(krpack).setType(BillingClient.SkuType.INAPP).build();
                        billingClient.querySkuDetailsAsync(para, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> krpack) {
                                if (billingResult.getResponseCode() == 0) {
                                    krpacked = krpack;
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "" + billingResult.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Acts only on purchases in the PURCHASED state, so pending ones are left alone. It consumes
     * each such purchase by token so the pack can be bought again. When consumption answers, the
     * purchase goes to the server only if its SKUs include the id at pos, the pack chosen last.
     */
    private void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (purchase.getSkus().contains(krpack.get(pos))) {
                        // The spin count and the price field come from the last button pressed,
                        // not from the purchase.
                        savePurchase(krpack.get(pos), purchase.getPurchaseToken(), purchase.getSignature(), purchase.getOriginalJson(), spins);
                    }
                }
            };

            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Only an OK result with a non-null list is handled, one purchase at a time. Cancelled or
     * failed flows end here without a message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Sends the purchase for checking to SatinAlmaKontrol on a new Volley queue. It sends the user
     * id, SKU, token, signature, receipt JSON, spin count and the price field. A status containing
     * OK or exactly equal to FAIL shows a verified or unverified dialog, and that dialog's button
     * returns to MainActivity. Any other status, a JSON error or a network error shows a dialog
     * that only closes.
     */
    public void savePurchase(String sku, String token, String signature, String responsedata, String spins) {
        String URL = (getString(R.string.analyst_api) + "SatinAlmaKontrol");
        RequestQueue requestQueue = Volley.newRequestQueue(SpinBuyActivity.this);

        Map<String, String> jsonValues = new HashMap<String, String>();
        jsonValues.put(Preferences.USER_UID, AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        jsonValues.put("is_sku", sku);
        jsonValues.put("token", token);
        jsonValues.put("signature", signature);
        jsonValues.put("responsedata", responsedata);
        jsonValues.put("uuspin", spins);
        jsonValues.put("price", price);

        JSONObject jsonObject = new JSONObject(jsonValues);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                response -> {
                    try {
                        if (response.getString("status").contains(Preferences.SERVER_OK)) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SpinBuyActivity.this);
                            dialogBuilder.setTitle(getString(R.string.app_name));
                            dialogBuilder.setMessage(getString(R.string.payment_verified));
                            dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                finish();
                            });
                            dialogBuilder.show();
                        } else if (response.getString("status").equals(Preferences.SERVER_FAIL)) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SpinBuyActivity.this);
                            dialogBuilder.setTitle(getString(R.string.app_name));
                            dialogBuilder.setMessage(getString(R.string.payment_unverified));
                            dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                finish();
                            });
                            dialogBuilder.show();
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SpinBuyActivity.this);
                            dialogBuilder.setTitle(getString(R.string.app_name));
                            dialogBuilder.setMessage(getString(R.string.went_wrong));
                            dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                dialog.dismiss();
                            });
                            dialogBuilder.show();
                        }
                    } catch (JSONException e) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SpinBuyActivity.this);
                        dialogBuilder.setTitle(getString(R.string.app_name));
                        dialogBuilder.setMessage(getString(R.string.went_wrong));
                        dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                            dialog.dismiss();
                        });
                        dialogBuilder.show();
                    }
                }, error -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SpinBuyActivity.this);
            dialogBuilder.setTitle(getString(R.string.app_name));
            dialogBuilder.setMessage(getString(R.string.network_offline));
            dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
            });
            dialogBuilder.show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", App.getAppCert(SpinBuyActivity.this.getBaseContext()));
                return headers;
            }
        };
        // Passes 0 as the initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this screen instead of using the default back handling.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Reloads the account for the stored user id on every resume, including when the screen
        // returns from the purchase flow, before super.onResume.
        App.getUserAccount(SpinBuyActivity.this, getString(R.string.analyst_npre) + "?uuid=" + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
