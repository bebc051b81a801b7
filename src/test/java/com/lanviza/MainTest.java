package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanviza.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void freeTabListsTheFreeTipsWithTheirResultColours() throws Exception {
        Host.signIn("1001");
        MainActivity main = Host.start(MainActivity.class);
        assertNotNull(main.findViewById(R.id.main_tablayout));
        assertTrue(Host.idleUntil(() -> "2500".equals(Host.session().getString(Preferences.USER_COIN)), 5000));
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.liste);
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1, 5000));
        TextView won = list.getChildAt(0).findViewById(R.id.sonuc);
        assertEquals(main.getString(R.string.won), won.getText().toString());
        assertEquals(main.getColor(R.color.colorWon), won.getCurrentTextColor());
    }
}
