/*
 * Sells subscription tiers through Google Play Billing and reports each acknowledged purchase to a
 * backend. onCreate hides tiers the session already marks as owned, and each tier tap fills krpack
 * with product IDs, builds a fresh BillingClient that loads their details into krpacked, and opens
 * a dialog whose prices are filled one second later. Picking an option stores its index in pos and
 * its shown price in prc, then launches the billing flow. onPurchasesUpdated passes each purchase
 * to handlePurchase, which acknowledges it and calls savePurchase with krpack.get(pos), so krpack,
 * krpacked, pos and prc must not change between launch and callback.
 */
package com.lanviza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so that each BillingClient built in setUpBillingClient,
 * which registers this activity as its listener, delivers purchase results to onPurchasesUpdated.
 */
public class PremiumBuyActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    ImageView backView, sPremium, preOver, preHtft, allPremium, preLive;
    TextView prepd, pretd, presd, preyd, bigacik;
    TextView prep, pret, pres, prey;
    BillingClient billingClient;
    /**
     * Product IDs of the tier last tapped, each made from the package name plus a Preferences
     * suffix. Four-item tiers are added in the order 1, 12, 3, 6, so index 0 is the _1 ID, 1 is
     * _12, 2 is _3 and 3 is _6. handlePurchase reads it back by pos.
     */
    List<String> krpack = new ArrayList<>();
    /**
     * Replaced as a whole by the list from querySkuDetailsAsync. The dialogs read it at the fixed
     * positions 0 to 3 and pair each position with the same index in krpack through pos.
     */
    List<SkuDetails> krpacked = new ArrayList<>();
    /**
     * Loaded from AppSession in onCreate; a true value hides the matching tier button so an owned
     * tier can't be bought again from here.
     */
    boolean htftEnabled, overEnabled, premiumEnabled, liveEnabled;

    /**
     * Price text of the chosen option, copied from its TextView right after launchBillingFlow and
     * sent as "price" by savePurchase.
     */
    String prc;

    /**
     * Days dialog built by showDaysDialog. The tier click handlers look up their label views in it
     * right after that call, so it must be assigned first.
     */
    Dialog dialog;

    /**
     * Index of the chosen option in krpacked and krpack, set before the billing flow and read
     * again when the purchase callback arrives. Example: the yearly row sets 1, so krpack.get(1)
     * is the ID built with the _12 suffix.
     */
    int pos = 0;
    /**
     * Made during activity construction, so its posted runnables run on the main thread and may
     * touch views.
     */
    Handler handler = new Handler();


    /**
     * Shows an information alert with the bigack text; the OK button has no action beyond closing
     * it. On Lollipop and later the Material alert theme is applied.
     */
    public void ack() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.bigack))
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_premium_buy);

        backView = findViewById(R.id.goback);
        sPremium = findViewById(R.id.premium);
        preOver = findViewById(R.id.premium_over);
        preHtft = findViewById(R.id.premium_htft);
        allPremium = findViewById(R.id.premium_all);
        preLive = findViewById(R.id.premium_live);

        bigacik = findViewById(R.id.bigacik);

        bigacik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ack();
            }
        });

        // Ownership flags come from the stored session, so a tier bought in another session is
        // also hidden here.
        htftEnabled = AppSession.getInstance(getApplicationContext()).getBoolean(Preferences.USER_ISHTFT);
        overEnabled = AppSession.getInstance(getApplicationContext()).getBoolean(Preferences.USER_ISOVER);
        premiumEnabled = AppSession.getInstance(getApplicationContext()).getBoolean(Preferences.USER_ISPREMIUM);
        liveEnabled = AppSession.getInstance(getApplicationContext()).getBoolean(Preferences.USER_ISLIVE);

        // Starts MainActivity and finishes this screen rather than returning up the back stack,
        // the same as onBackPressed.
        backView.setOnClickListener(view -> {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
        });

        if (htftEnabled) {
            preHtft.setVisibility(View.GONE);
        }
        if (overEnabled) {
            preOver.setVisibility(View.GONE);
        }
        if (premiumEnabled) {
            sPremium.setVisibility(View.GONE);
        }
        if (liveEnabled) {
            preLive.setVisibility(View.GONE);
        }

        // Both lists are cleared so details from a tier tapped earlier can't be shown or bought.
        // The billing client is set up before the dialog so its query runs while the dialog is
        // open. This tier labels its rows Weekly, Monthly, Six Monthly and Yearly.
        preLive.setOnClickListener(view -> {

            krpack.clear();
            krpacked.clear();

            krpack.add(getPackageName() + Preferences.SKU_LIVE_1);
            krpack.add(getPackageName() + Preferences.SKU_LIVE_12);
            krpack.add(getPackageName() + Preferences.SKU_LIVE_3);
            krpack.add(getPackageName() + Preferences.SKU_LIVE_6);

            setUpBillingClient();

            showDaysDialog();

            // Label views are looked up in the field dialog, which showDaysDialog has just
            // replaced, so they belong to the visible dialog.
            prepd = dialog.findViewById(R.id.pre_one_d);
            pretd = dialog.findViewById(R.id.pre_three_d);
            presd = dialog.findViewById(R.id.pre_six_d);
            preyd = dialog.findViewById(R.id.pre_year_d);

            prepd.setText("Weekly\nSubscription");
            pretd.setText("Monthly\nSubscription");
            presd.setText("Six Monthly\nSubscription");
            preyd.setText("Yearly\nSubscription");

        });

        // Same flow as the live tier with the OVER IDs, in the order 1, 12, 3, 6, and labels from
        // Monthly to Yearly.
        preOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                krpack.clear();
                krpacked.clear();

                krpack.add(getPackageName() + Preferences.SKU_OVER_1);
                krpack.add(getPackageName() + Preferences.SKU_OVER_12);
                krpack.add(getPackageName() + Preferences.SKU_OVER_3);
                krpack.add(getPackageName() + Preferences.SKU_OVER_6);

                setUpBillingClient();

                showDaysDialog();

                prepd = dialog.findViewById(R.id.pre_one_d);
                pretd = dialog.findViewById(R.id.pre_three_d);
                presd = dialog.findViewById(R.id.pre_six_d);
                preyd = dialog.findViewById(R.id.pre_year_d);

                prepd.setText("Monthly\nSubscription");
                pretd.setText("Three Monthly\nSubscription");
                presd.setText("Six Monthly\nSubscription");
                preyd.setText("Yearly\nSubscription");

            }
        });

        // Same flow as the over tier, using the HTFT IDs.
        preHtft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                krpack.clear();
                krpacked.clear();

                krpack.add(getPackageName() + Preferences.SKU_HTFT_1);
                krpack.add(getPackageName() + Preferences.SKU_HTFT_12);
                krpack.add(getPackageName() + Preferences.SKU_HTFT_3);
                krpack.add(getPackageName() + Preferences.SKU_HTFT_6);

                setUpBillingClient();

                showDaysDialog();

                prepd = dialog.findViewById(R.id.pre_one_d);
                pretd = dialog.findViewById(R.id.pre_three_d);
                presd = dialog.findViewById(R.id.pre_six_d);
                preyd = dialog.findViewById(R.id.pre_year_d);

                prepd.setText("Monthly\nSubscription");
                pretd.setText("Three Monthly\nSubscription");
                presd.setText("Six Monthly\nSubscription");
                preyd.setText("Yearly\nSubscription");

            }
        });

        // A single ID is requested, so the discount dialog reads and buys only index 0.
        allPremium.setOnClickListener(view -> {

            krpack.clear();
            krpacked.clear();

            krpack.add(getPackageName() + Preferences.SKU_ALLPREMIUM_12);

            setUpBillingClient();

            showBigDiscountDialog();

        });

        // Same flow as the over tier, using the PREMIM IDs.
        sPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                krpack.clear();
                krpacked.clear();

                krpack.add(getPackageName() + Preferences.SKU_PREMIM_1);
                krpack.add(getPackageName() + Preferences.SKU_PREMIM_12);
                krpack.add(getPackageName() + Preferences.SKU_PREMIM_3);
                krpack.add(getPackageName() + Preferences.SKU_PREMIM_6);

                setUpBillingClient();

                showDaysDialog();

                prepd = dialog.findViewById(R.id.pre_one_d);
                pretd = dialog.findViewById(R.id.pre_three_d);
                presd = dialog.findViewById(R.id.pre_six_d);
                preyd = dialog.findViewById(R.id.pre_year_d);

                prepd.setText("Monthly\nSubscription");
                pretd.setText("Three Monthly\nSubscription");
                presd.setText("Six Monthly\nSubscription");
                preyd.setText("Yearly\nSubscription");


            }
        });
    }

    /**
     * Builds a new client on every tier tap and overwrites the field, with pending purchases
     * enabled and this activity as listener. When setup returns OK and the client is ready, it
     * asks for subscription details of the current krpack and stores them only on an OK response.
     * A setup failure shows the BillingResult text in a toast, leaving krpacked empty.
     */
    private void setUpBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (billingClient.isReady()) {
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setSkusList(krpack).setType(BillingClient.SkuType.SUBS)
                                .build();
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Until this callback runs, krpacked is the empty list cleared
                                    // by the tap handler; the dialogs' index reads then throw into
                                    // their empty catch blocks and the prices stay blank.
                                    krpacked = list;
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
     * Uses a local dialog that can't be cancelled, so only the close icon or a successful purchase
     * tap dismisses it. The WRAP_CONTENT size is prepared here and applied after show().
     */
    private void showBigDiscountDialog() {

        final Dialog dialog = new Dialog(PremiumBuyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bigdiscount);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView cView = dialog.findViewById(R.id.cls);

        cView.setOnClickListener(view -> dialog.dismiss());

        TextView price = dialog.findViewById(R.id.price);


        // Prices arrive asynchronously, so fill them in after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the details haven't arrived within 1000 ms, get(0) throws and the catch
                // leaves the price text as it is; nothing retries later.
                try {
                    SkuDetails price_year = krpacked.get(0);
                    price.setText(price_year.getPrice());
                } catch (Exception e) {

                }
            }
        }, 1000);


        // A tap on the whole layout buys only once the price text has been filled, which shows
        // that krpacked held at least one item at fill time. prc is reset, then set from the
        // displayed price after the flow launches.
        dialog.findViewById(R.id.dialog_bigdis_layout).setOnClickListener(view -> {
            if (price.length() > 0 && price.getText() != "") {
                prc = "";
                pos = 0;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(krpacked.get(pos))
                        .build();
                // Returns at once; the outcome arrives later through onPurchasesUpdated.
                billingClient.launchBillingFlow(PremiumBuyActivity.this, flowParams);
                prc = price.getText().toString();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Cancelable, unlike the discount dialog. Stores the new dialog in the field so the tier
     * handler can set the row labels, and keeps the four price views in fields for the row click
     * handlers.
     */
    private void showDaysDialog() {

        dialog = new Dialog(PremiumBuyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium_days);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView cView = dialog.findViewById(R.id.cls2);

        cView.setOnClickListener(view -> dialog.dismiss());

        prep = dialog.findViewById(R.id.pre_one_p);
        pret = dialog.findViewById(R.id.pre_three_p);
        pres = dialog.findViewById(R.id.pre_six_p);
        prey = dialog.findViewById(R.id.pre_year_p);

        // Prices arrive asynchronously, so fill them in after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The index order mirrors krpack's order 1, 12, 3, 6: index 0 fills the first
                    // row, 2 the three row, 3 the six row and 1 the year row.
                    SkuDetails price_month = krpacked.get(0);
                    SkuDetails price_three_month = krpacked.get(2);
                    SkuDetails price_six_month = krpacked.get(3);
                    SkuDetails price_year = krpacked.get(1);

                    prep.setText(price_month.getPrice());
                    pret.setText(price_three_month.getPrice());
                    pres.setText(price_six_month.getPrice());
                    prey.setText(price_year.getPrice());

                } catch (Exception e) {

                }
            }
        }, 1000);

        // pos and prc are reset before the lookup. A tap made before the details load throws in
        // get, which the catch ignores, so the dialog stays open with pos already changed and prc
        // empty.
        dialog.findViewById(R.id.pre_one).setOnClickListener(view -> {
            try {
                prc = "";
                pos = 0;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(krpacked.get(pos))
                        .build();
                billingClient.launchBillingFlow(PremiumBuyActivity.this, flowParams);
                prc = prep.getText().toString();
                dialog.dismiss();

            } catch (Exception e) {

            }
        });

        // Index 2 is the third ID added, the _3 suffix.
        dialog.findViewById(R.id.pre_three).setOnClickListener(view -> {
            try {
                prc = "";
                pos = 2;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(krpacked.get(pos))
                        .build();
                billingClient.launchBillingFlow(PremiumBuyActivity.this, flowParams);
                prc = pret.getText().toString();
                dialog.dismiss();
            } catch (Exception e) {

            }
        });

        // Index 3 is the fourth ID added, the _6 suffix.
        dialog.findViewById(R.id.pre_six).setOnClickListener(view -> {
            try {
                prc = "";
                pos = 3;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(krpacked.get(pos))
                        .build();
                billingClient.launchBillingFlow(PremiumBuyActivity.this, flowParams);
                prc = pres.getText().toString();
                dialog.dismiss();
            } catch (Exception e) {

            }
        });

        // Index 1 is the second ID added, the _12 suffix.
        dialog.findViewById(R.id.pre_year).setOnClickListener(view -> {
            try {
                prc = "";
                pos = 1;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(krpacked.get(pos))
                        .build();
                billingClient.launchBillingFlow(PremiumBuyActivity.this, flowParams);
                prc = prey.getText().toString();
                dialog.dismiss();
            } catch (Exception e) {

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Posts the purchase as JSON: user uid, SKU, token, signature, Play's original JSON and prc.
     * The endpoint is the analyst_api base string plus a fixed path. A status containing SERVER_OK
     * or equal to SERVER_FAIL shows a verified or unverified alert and then returns to
     * MainActivity. Any other status or a parse error shows went_wrong, and a network error shows
     * network_offline; both leave the user on this screen.
     */
    public void savePurchase(String skuID, String purchaseToken, String signature, String ogData) {

        final String savePurchaseURL = getString(R.string.analyst_api) + "SatinAlmaKontrol";

        // A new request queue is created for each call.
        final RequestQueue con = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<>();
        params.put(Preferences.USER_UID, AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
        params.put("is_sku", skuID);
        params.put("token", purchaseToken);
        params.put("signature", signature);
        params.put("responsedata", ogData);
        params.put("price", prc);

        JSONObject obj = new JSONObject(params);

        JsonObjectRequest volleyRequestCmd = new JsonObjectRequest(Request.Method.POST,
                savePurchaseURL, obj, response -> {
            try {

                // Uses contains, so any status holding the SERVER_OK text counts as success.
                // Because it is checked first, it wins over the equals test for SERVER_FAIL.
                if (response.getString("status").contains(Preferences.SERVER_OK)) {

                    androidx.appcompat.app.AlertDialog.Builder sendVerificationJSON = new androidx.appcompat.app.AlertDialog.Builder(this);
                    sendVerificationJSON.setTitle(getString(R.string.app_name));
                    sendVerificationJSON.setMessage(getString(R.string.payment_verified));
                    sendVerificationJSON.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        finish();
                    });
                    sendVerificationJSON.show();
                } else if (response.getString("status").equals(Preferences.SERVER_FAIL)) {

                    androidx.appcompat.app.AlertDialog.Builder sendVerificationJSON = new androidx.appcompat.app.AlertDialog.Builder(this);
                    sendVerificationJSON.setTitle(getString(R.string.app_name));
                    sendVerificationJSON.setMessage(getString(R.string.payment_unverified));
                    sendVerificationJSON.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();

                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        finish();
                    });
                    sendVerificationJSON.show();
                } else {

                    androidx.appcompat.app.AlertDialog.Builder sendVerificationJSON = new androidx.appcompat.app.AlertDialog.Builder(this);
                    sendVerificationJSON.setTitle(getString(R.string.app_name));
                    sendVerificationJSON.setMessage(getString(R.string.went_wrong));
                    sendVerificationJSON.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                    sendVerificationJSON.show();
                }

            } catch (JSONException e) {
                androidx.appcompat.app.AlertDialog.Builder sendVerificationJSON = new androidx.appcompat.app.AlertDialog.Builder(this);
                sendVerificationJSON.setTitle(getString(R.string.app_name));
                sendVerificationJSON.setMessage(getString(R.string.went_wrong));
                sendVerificationJSON.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                sendVerificationJSON.show();
            }
        },
                error -> {
                    androidx.appcompat.app.AlertDialog.Builder sendVerificationJSON = new androidx.appcompat.app.AlertDialog.Builder(this);
                    sendVerificationJSON.setTitle(getString(R.string.app_name));
                    sendVerificationJSON.setMessage(getString(R.string.network_offline));
                    sendVerificationJSON.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                    sendVerificationJSON.show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The Authorization header value comes from App.getAppCert for the current
                // context.
                headers.put("Authorization", App.getAppCert(getBaseContext()));
                return headers;
            }
        };
        // With Volley's default HTTP stack, the 0 ms initial timeout reaches the connection, where
        // zero means waiting without a time limit.
        volleyRequestCmd.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        con.add(volleyRequestCmd);
    }

    /**
     * Only purchases in the PURCHASED state that aren't yet acknowledged go further, so pending or
     * already acknowledged purchases send no report. The acknowledge response code isn't checked.
     * The purchase is reported only if its SKUs include krpack.get(pos), meaning the option picked
     * in the last dialog.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                            if (purchase.getSkus().contains(krpack.get(pos))) {

                                savePurchase(
                                        krpack.get(pos),
                                        purchase.getPurchaseToken(),
                                        purchase.getSignature(),
                                        purchase.getOriginalJson()
                                );
                            }
                    }
                });
            }
        }
    }


    /**
     * Acts only on an OK result with a non-null list; a cancelled or failed flow reaches neither
     * handlePurchase nor the server.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }


    /**
     * Goes to MainActivity explicitly and finishes, so back never exposes an earlier screen left
     * in the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {

        // Before the superclass call, passes App.getUserAccount a URL made of the analyst_npre
        // string and the session uid as the uuid query parameter. This runs on every resume,
        // including the return from the billing screen.
        App.getUserAccount(this, getString(R.string.analyst_npre) + "?uuid=" + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));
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
