/*
 * Each test signs in a user, starts a purchase screen, puts details from storeDetails into its
 * krpacked, taps a pack, and calls buy to report the purchase. The outcome is read from the dialog
 * the screen shows and from the user's balance in Backend. The expected sums add each pack to a
 * starting 2500 coins and 2 spins for user 1001.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * Purchases: the store here answers unpaid (billing unavailable), so a test puts the store's
 * product details in place and hands a purchase to onPurchasesUpdated as the store would.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest extends WithBackend {

    /**
     * One detail per SKU in list order, so index N of the result matches index N of the screen's
     * krpack. Every detail costs $1.99, or 1990000 micros.
     */
    static List<SkuDetails> storeDetails(List<String> skus, String type) throws Exception {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", type).put("price", "$1.99")
                    .put("price_amount_micros", 1990000).put("price_currency_code", "USD").put("title", sku).toString()));
        }
        return details;
    }

    /** The store reports a purchase of sku; paid tells the backend stand-in the store confirmed it. */
    static void buy(PurchasesUpdatedListener screen, String sku, String token, boolean paid) throws Exception {
        // Set before the report starts, so Backend already knows the token when the purchase
        // arrives.
        if (paid) Backend.setPaid(token);
        // productId is what handlePurchase compares with the tapped pack's SKU, so sku has to be
        // the SKU of the pack just clicked.
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + token).put("packageName", "com.lanviza")
                .put("productId", sku).put("purchaseToken", token).put("purchaseState", 1).put("acknowledged", false).toString(), "sig");
        // An OK code and a non-null list pass the guard in onPurchasesUpdated.
        screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
    }

    private static CoinBuyActivity coinPacks() throws Exception {
        Host.signIn("1001");
        CoinBuyActivity coins = Host.start(CoinBuyActivity.class);
        // Set after start, replacing the empty list left by the store connection, and before any
        // pack click reads it.
        coins.krpacked = storeDetails(coins.krpack, BillingClient.SkuType.INAPP);
        return coins;
    }

    @Test
    public void aBoughtCoinPackIsConsumedReportedAndCredited() throws Exception {
        CoinBuyActivity coins = coinPacks();
        // coin_5000 sets pos 1 and coins 5000, so the matching SKU com.lanviza.coin5000 is
        // reported with uucoin 5000.
        coins.findViewById(R.id.coin_5000).performClick();
        buy(coins, "com.lanviza.coin5000", "t-coin", true);
        AlertDialog verified = (AlertDialog) Host.shownDialog(coins.getString(R.string.payment_verified));
        // 2500 + 5000 gives 7500 coins after crediting.
        assertEquals(2500 + 5000, Backend.user("1001").getInt("coin"));
        verified.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on the verified dialog starts MainActivity.
        assertEquals(MainActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void anUnpaidCoinPurchaseIsUnverified() throws Exception {
        CoinBuyActivity coins = coinPacks();
        coins.findViewById(R.id.coinacik).performClick();
        assertNotNull(Host.shownDialog(coins.getString(R.string.coinack)));
        coins.findViewById(R.id.coin_50000).performClick();
        // Without setPaid the backend does not confirm the token, so the dialog is
        // payment_unverified and the balance stays at 2500.
        buy(coins, "com.lanviza.coin50000", "t-forged", false);
        assertNotNull(Host.shownDialog(coins.getString(R.string.payment_unverified)));
        assertEquals(2500, Backend.user("1001").getInt("coin"));
    }

    @Test
    public void aBoughtSpinPackIsReportedWithItsSpins() throws Exception {
        Host.signIn("1001");
        SpinBuyActivity spins = Host.start(SpinBuyActivity.class);
        spins.krpacked = storeDetails(spins.krpack, BillingClient.SkuType.INAPP);
        // The spinbuy_5 tap is paired with the spin10 SKU, and the expected total adds its 10
        // spins to the starting 2.
        spins.findViewById(R.id.spinbuy_5).performClick();
        buy(spins, "com.lanviza.spin10", "t-spin", true);
        assertNotNull(Host.shownDialog(spins.getString(R.string.payment_verified)));
        assertEquals(2 + 10, Backend.user("1001").getInt("spin"));
    }

    @Test
    public void aSubscriptionIsAcknowledgedReportedAndOwnedOnesAreHidden() throws Exception {
        Host.signIn("1002");
        PremiumBuyActivity premium = Host.start(PremiumBuyActivity.class);
        // Waits up to 5000 for the session to report USER_ISOVER, then starts the screen again so
        // it is built with that flag.
        Host.idleUntil(() -> Host.session().getBoolean(com.lanviza.utils.Preferences.USER_ISOVER), 5000);
        premium = Host.start(PremiumBuyActivity.class);
        assertEquals(View.GONE, premium.findViewById(R.id.premium_over).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.premium_htft).getVisibility());

        premium.findViewById(R.id.premium_live).performClick();
        // Details are put in place after the live tap, inside the 1200 idle window that follows.
        premium.krpacked = storeDetails(premium.krpack, BillingClient.SkuType.SUBS);
        Host.idleUntil(() -> false, 1200);
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Weekly\nSubscription", ((TextView) days.findViewById(R.id.pre_one_d)).getText().toString());
        assertEquals("$1.99", ((TextView) days.findViewById(R.id.pre_six_p)).getText().toString());
        days.findViewById(R.id.pre_six).performClick();
        // The pre_six tap is paired with the live6 SKU, and a verified report sets is_live for
        // user 1002.
        buy(premium, "com.lanviza.live6", "t-live", true);
        assertNotNull(Host.shownDialog(premium.getString(R.string.payment_verified)));
        assertTrue(Backend.user("1002").getBoolean("is_live"));
    }
}
