/*
 * Builds the premium tab by reading four entitlement flags from AppSession each time the view is
 * created. For each flag that is true, it paints the matching card green, sets its label to the
 * "active" string and wires its row to a switch method on MainActivity. Each info label opens a
 * plain alert with a fixed string resource through ack. The premium_tab view opens
 * PremiumBuyActivity and finishes the host; rows whose flag is false get no click listener, so
 * tapping them does nothing.
 */
package com.lanviza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.lanviza.MainActivity;
import com.lanviza.PremiumBuyActivity;
import com.lanviza.R;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;

public class PremiumTabFragment extends Fragment{


    /**
     * Snapshots of the stored flags, assigned only in onCreateView, so a change written to
     * AppSession shows here only after the view is recreated.
     */
    boolean htftEnabled, overEnabled,premiumEnabled, liveEnabled;
    TextView overacik, preacik, htacik,liveacik;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_premiumtab, container, false);

        // AppSession.getBoolean yields false for a missing key, so a user with no stored account
        // data sees every card in its layout-default state.
        htftEnabled = AppSession.getInstance(getContext()).getBoolean(Preferences.USER_ISHTFT);
        overEnabled = AppSession.getInstance(getContext()).getBoolean(Preferences.USER_ISOVER);
        premiumEnabled = AppSession.getInstance(getContext()).getBoolean(Preferences.USER_ISPREMIUM);
        liveEnabled = AppSession.getInstance(getContext()).getBoolean(Preferences.USER_ISLIVE);

        LinearLayout overLayout = rootView.findViewById(R.id.overLayout);
        LinearLayout htft = rootView.findViewById(R.id.htftLayout);
        LinearLayout premiumLayout = rootView.findViewById(R.id.premiumLayout);
        LinearLayout liveLayout = rootView.findViewById(R.id.liveLayout);

        CardView overcard = rootView.findViewById(R.id.overcard);
        CardView precard = rootView.findViewById(R.id.precard);
        CardView htcard = rootView.findViewById(R.id.htcard);
        CardView livecard = rootView.findViewById(R.id.livecard);

        overacik = rootView.findViewById(R.id.overacik);
        preacik = rootView.findViewById(R.id.preacik);
        htacik = rootView.findViewById(R.id.htacik);
        liveacik = rootView.findViewById(R.id.liveacik);

        overacik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ack(getResources().getString(R.string.overundertext));
            }
        });

        preacik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ack(getResources().getString(R.string.pretext));
            }
        });

        htacik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ack(getResources().getString(R.string.htfttext));
            }
        });

        liveacik.setOnClickListener(v -> ack(getResources().getString(R.string.livetext)));

        TextView overoran = rootView.findViewById(R.id.oran);
        TextView preoran = rootView.findViewById(R.id.oran2);
        TextView htton = rootView.findViewById(R.id.oran3);
        TextView liveOran = rootView.findViewById(R.id.oran4);

        // The false case leaves the layout's own colors and text untouched. The cast means the
        // fragment must be hosted by MainActivity, or a tap on an active row throws
        // ClassCastException.
        if (htftEnabled) {
            htton.setTextColor(Color.BLACK);
            htcard.setCardBackgroundColor(Color.GREEN);
            htton.setText(getString(R.string.active));
            htft.setOnClickListener(view -> ((MainActivity)requireActivity()).swichHtft());
        }
        if(overEnabled){
            overoran.setTextColor(Color.BLACK);
            overcard.setCardBackgroundColor(Color.GREEN);
            overoran.setText(getString(R.string.active));
            overLayout.setOnClickListener(view -> ((MainActivity)requireActivity()).swichOver());
        }
        if (premiumEnabled){
            preoran.setTextColor(Color.BLACK);
            precard.setCardBackgroundColor(Color.GREEN);
            preoran.setText(getString(R.string.active));
            premiumLayout.setOnClickListener(view -> ((MainActivity)requireActivity()).swichPremium());
        }
        if (liveEnabled){
            liveOran.setTextColor(Color.BLACK);
            livecard.setCardBackgroundColor(Color.GREEN);
            liveOran.setText(getString(R.string.active));
            liveLayout.setOnClickListener(view -> ((MainActivity)requireActivity()).swichLive());
        }


        // Finishing the host after starting the purchase screen removes it from the back stack, so
        // leaving PremiumBuyActivity does not return here.
        rootView.findViewById(R.id.premium_tab).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), PremiumBuyActivity.class));
            requireActivity().finish();
        });

        return rootView;
    }
    /**
     * Shows msg in a modal alert titled with the app name; the OK listener body is empty, so the
     * button only dismisses the dialog. On API 21 and later it uses the platform Material alert
     * theme, and older versions get the default dialog theme.
     */
    public void ack(String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * Puts data into the argument bundle under "dataCat", which the framework restores when it
     * recreates the fragment.
     */
    public static PremiumTabFragment newInstance(String data) {

        PremiumTabFragment fragm = new PremiumTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataCat", data);
        fragm.setArguments(bundle);
        return fragm;
    }

}
