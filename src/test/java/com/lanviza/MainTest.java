/*
 * Exercises the main screen's view pager tabs against lists served by Backend: free tips with
 * coloured results, past wins with pull-to-refresh, premium packages unlocked by the account
 * refresh, and the all-premium flag. The static helpers are shared with PaidTest. page selects a
 * pager position and fetches that page's fragment view by its pager tag, and list waits until the
 * page's RecyclerView holds the expected count and has rows laid out.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanviza.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends WithBackend {

    /** The list that a page (or the overlay frame) shows, once it holds count rows. */
    static RecyclerView list(View page, int count) throws InterruptedException {
        // All four checks are needed: the list exists, has an adapter, the adapter holds count
        // items, and at least one row view is laid out so callers can use getChildAt(0).
        assertTrue("list of " + count, Host.idleUntil(() -> {
            RecyclerView list = page.findViewById(R.id.liste);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        }, 5000));
        return page.findViewById(R.id.liste);
    }

    static View page(MainActivity main, int position) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        pager.setCurrentItem(position);
        // The condition is always false, so this just runs the looper for 100 ms, letting the
        // pager create and attach the selected page's fragment.
        Host.idleUntil(() -> false, 100);
        // android:switcher:<pager id>:<position> is the tag format FragmentPagerAdapter gives its
        // fragments. requireView throws if the page has no view yet.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + position).requireView();
    }

    @Test
    public void freeTabListsTheFreeTipsWithTheirResultColours() throws Exception {
        Host.signIn("1001");
        MainActivity main = Host.start(MainActivity.class);
        RecyclerView list = list(page(main, 0), 3);
        // Rows 0 to 2 are expected to read won, lose and waiting in that order, each in its
        // matching colour, following the order of Backend's free list.
        int[] colours = {R.color.colorWon, R.color.colorLose, R.color.colorYellow};
        int[] words = {R.string.won, R.string.lose, R.string.waiting};
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView result = list.getChildAt(i).findViewById(R.id.sonuc);
            assertEquals(main.getString(words[i]), result.getText().toString());
            assertEquals(main.getColor(colours[i]), result.getCurrentTextColor());
        }
    }

    @Test
    public void winsTabListsPastResultsAndPullToRefreshReloads() throws Exception {
        Host.signIn("1001");
        MainActivity main = Host.start(MainActivity.class);
        View wins = page(main, 3);
        assertEquals("Valencia", ((TextView) list(wins, 3).getChildAt(0).findViewById(R.id.takim1)).getText().toString());

        // Dropping the first entry of Backend's list changes what the next load returns, so
        // Leipzig, formerly second, becomes the first row.
        Backend.data().getJSONObject("lists").getJSONArray("smaclartr.php").remove(0);
        // SwipeRefreshLayout has no public getter for its listener, so it is read from the private
        // mListener field and called directly, as a pull would.
        SwipeRefreshLayout swipe = wins.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals("Leipzig", ((TextView) list(wins, 2).getChildAt(0).findViewById(R.id.takim1)).getText().toString());
    }

    @Test
    public void accountRefreshUnlocksOwnedPackagesWhichOpenTheirList() throws Exception {
        Host.signIn("1002");
        Host.start(MainActivity.class);
        // User 1002's refresh from Backend sets USER_ISOVER and USER_ISHTFT to true and the coins
        // to 0.
        assertTrue(Host.idleUntil(() -> Host.session().getBoolean(Preferences.USER_ISOVER), 5000));
        assertTrue(Host.session().getBoolean(Preferences.USER_ISHTFT));
        assertEquals("0", Host.session().getString(Preferences.USER_COIN));

        // Back on the main screen after the refresh: owned packages are green and open their tips.
        MainActivity main = Host.start(MainActivity.class);
        // Page 1 is the premium tab. The owned over package reads active with a green card, and
        // the other package reads locked_match.
        View premium = page(main, 1);
        assertEquals(main.getString(R.string.active), ((TextView) premium.findViewById(R.id.oran)).getText().toString());
        assertEquals(main.getString(R.string.locked_match), ((TextView) premium.findViewById(R.id.oran2)).getText().toString());
        assertEquals(android.graphics.Color.GREEN, ((CardView) premium.findViewById(R.id.overcard)).getCardBackgroundColor().getDefaultColor());
        premium.findViewById(R.id.overacik).performClick();
        assertNotNull(Host.shownDialog(main.getString(R.string.overundertext)));
        // Tapping the owned package hides the pager and shows its tips in the frameLayout overlay,
        // whose list uses the same liste id.
        premium.findViewById(R.id.overLayout).performClick();
        FrameLayout overlay = main.findViewById(R.id.frameLayout);
        assertEquals("Lyon", ((TextView) list(overlay, 2).getChildAt(0).findViewById(R.id.takim1)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.main_viewpager).getVisibility());

        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(0).select();
        // Selecting another tab closes the overlay and shows the pager again.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_viewpager).getVisibility());

        // premium_tab starts PremiumBuyActivity, and awaitStarted runs the looper until that
        // intent is queued.
        premium.findViewById(R.id.premium_tab).performClick();
        assertEquals(PremiumBuyActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void allPremiumUsersGetEveryTipInThePremiumTab() throws Exception {
        Host.signIn("1003");
        // USER_ISALLPREMIUM is set before start so the premium tab lists every tip, with Barcelona
        // first.
        Host.session().setBoolean(Preferences.USER_ISALLPREMIUM, true);
        MainActivity main = Host.start(MainActivity.class);
        assertEquals("Barcelona", ((TextView) list(page(main, 1), 2).getChildAt(0).findViewById(R.id.takim1)).getText().toString());
    }

    @Test
    public void aFailedAccountRefreshShowsOffline() throws Exception {
        // With Backend stopped before start, the account refresh fails, and the test expects it to
        // be reported in an offline dialog.
        Backend.stop();
        Host.signIn("1001");
        MainActivity main = Host.start(MainActivity.class);
        assertNotNull(Host.shownDialog(main.getString(R.string.network_offline)));
    }
}
