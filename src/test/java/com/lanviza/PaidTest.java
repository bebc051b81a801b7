/*
 * Tests the paid-tips tab at pager position 2, where each tip costs coins. With enough balance, a
 * tap reveals the tip, lowers the session and Backend coins and records the tip id in
 * DatabasePaid. A refused spend leaves all three unchanged, too few coins start CoinBuyActivity,
 * and a tip already in DatabasePaid shows as bought. paidTips waits for the 2500-coin balance
 * before reading the three-row list, so every tap runs against that balance.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanviza.utils.DatabasePaid;
import com.lanviza.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class PaidTest extends WithBackend {

    private static RecyclerView paidTips(MainActivity main) throws InterruptedException {
        // The refresh must land first so the taps below run against the 2500 balance. The wait's
        // result is not checked here.
        Host.idleUntil(() -> "2500".equals(Host.session().getString(Preferences.USER_COIN)), 5000);
        return MainTest.list(MainTest.page(main, 2), 3);
    }

    @Test
    public void enoughCoinsUnlockATipAndRecordTheSpend() throws Exception {
        Host.signIn("1001");
        MainActivity main = Host.start(MainActivity.class);
        View row = paidTips(main).getChildAt(0);
        // A locked row shows paid_coin_msg with its price of 500, and ? in place of the odds.
        assertEquals(main.getString(R.string.paid_coin_msg, "500"), ((TextView) row.findViewById(R.id.tahmin)).getText().toString());
        assertEquals("?", ((TextView) row.findViewById(R.id.orang)).getText().toString());

        row.findViewById(R.id.tahminrelative).performClick();
        assertEquals("MS 1 and Over 1.5", ((TextView) row.findViewById(R.id.tahmin)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.oran).getVisibility());
        // 2500 - 500 = 2000 once the spend request succeeds. The session is updated
        // asynchronously, hence the wait.
        assertTrue(Host.idleUntil(() -> "2000".equals(Host.session().getString(Preferences.USER_COIN)), 5000));
        assertEquals(2000, Backend.user("1001").getInt("coin"));
        // Tip 301, the first row, is now recorded as paid on the device.
        assertTrue(new DatabasePaid(main).chechPaid("301"));
    }

    @Test
    public void aSpendTheServerRefusesLeavesTheTipLockedAndTheBalance() throws Exception {
        Host.signIn("1001");
        MainActivity main = Host.start(MainActivity.class);
        View row = paidTips(main).getChildAt(0);
        // Backend's balance is cut to 100 after the app has read 2500, so the app still tries the
        // 500 spend and Backend refuses it.
        Backend.data().getJSONObject("users").getJSONObject("1001").put("coin", 100);
        row.findViewById(R.id.tahminrelative).performClick();
        assertTrue(Host.idleUntil(() -> main.getString(R.string.went_wrong).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("2500", Host.session().getString(Preferences.USER_COIN));
        assertFalse(new DatabasePaid(main).chechPaid("301"));
    }

    /**
     * The 900dp-tall screen lets all three rows lay out, so getChildAt(2) exists.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void tooFewCoinsOpenCoinBuyingAndABoughtTipSaysSo() throws Exception {
        Host.signIn("1001");
        // Tip 302 is recorded as bought before start, so the second row opens without its paid
        // layout.
        new DatabasePaid(org.robolectric.RuntimeEnvironment.getApplication()).addValue("302");
        MainActivity main = Host.start(MainActivity.class);
        RecyclerView tips = paidTips(main);
        // Waits up to 2 s more for the third row to be laid out.
        Host.idleUntil(() -> tips.getChildCount() == 3, 2000);

        // The third tip costs more than the 2500 balance, so the tap starts CoinBuyActivity
        // instead of spending.
        tips.getChildAt(2).findViewById(R.id.tahminrelative).performClick();
        assertEquals(CoinBuyActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        View bought = tips.getChildAt(1);
        assertEquals(View.GONE, bought.findViewById(R.id.paidlayout).getVisibility());
        bought.findViewById(R.id.tahminrelative).performClick();
        // Tapping a bought tip toasts alinan_mac and spends nothing, so Backend still holds 2500.
        assertEquals(main.getString(R.string.alinan_mac), ShadowToast.getTextOfLatestToast());
        assertEquals(2500, Backend.user("1001").getInt("coin"));

        // A row's holder rebound from a locked tip to the bought one shows its result, and back locks again.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) tips.getAdapter();
        // One holder of view type 0 is bound to the locked tip, then the bought tip, then the
        // locked tip again, to check that rebinding resets each state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tips, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.skor).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sonuc).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.paidlayout).getVisibility());
    }
}
