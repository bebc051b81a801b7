/*
 * Supplies the four tabs of a pager: their fragments by position and their localized titles.
 * Whether the second tab lists every match or shows a premium fragment is decided once, from a
 * stored flag, when the adapter is built.
 */
package com.lanviza.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanviza.R;
import com.lanviza.fragment.MatchesFragment;
import com.lanviza.fragment.PaidFragment;
import com.lanviza.fragment.PremiumTabFragment;
import com.lanviza.fragment.SuccessFragment;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;

public class AdapterPager extends FragmentPagerAdapter {

    private Context mContext;
    private boolean allEnabled;

    public AdapterPager(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        // The flag is read only here, so a later change to USER_ISALLPREMIUM has no effect until a
        // new adapter is created.
        allEnabled = AppSession.getInstance(mContext).getBoolean(Preferences.USER_ISALLPREMIUM);
    }

    @Override
    public Fragment getItem(int position) {
        // With getCount at 4, only positions 0 to 3 are requested; the final else returns the free
        // list for any other value.
        if (position == 0) return MatchesFragment.newInstance("free");
        else if (position == 1)
            if (allEnabled) return MatchesFragment.newInstance("all");
            else return PremiumTabFragment.newInstance("free");
        else if (position == 2) return PaidFragment.newInstance("success");
        else if (position == 3) return SuccessFragment.newInstance("success");
        else return MatchesFragment.newInstance("free");
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.menu_free);
            case 1:
                return mContext.getString(R.string.menu_premium);
            case 2:
                return mContext.getString(R.string.menu_paid);
            case 3:
                return mContext.getString(R.string.menu_wins);
            default:
                return "null";
        }
    }

    @Override
    public int getCount() {
        return 4; // total number of tabs
    }
}
