/*
 * Fetches all matches from one endpoint and lists only those whose tip is "paid", using
 * PaidAdapter, which handles unlocking rows with coins. freematch posts the device time zone and
 * language, parses the reply into veri_json, and on the main thread rebuilds kategori_listesi,
 * including each item's coin price. Pulling to refresh clears the list, starts a new freematch and
 * attaches a fresh PaidAdapter over the emptied list, which the task's result later replaces.
 */
package com.lanviza.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanviza.R;
import com.lanviza.adapter.MainModel;
import com.lanviza.adapter.PaidAdapter;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.PostClass;
import com.lanviza.utils.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidFragment extends Fragment {


    private String veri_string;
    private RecyclerView listview;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared with each PaidAdapter built here; it is cleared and refilled on every load.
     */
    private List<MainModel> kategori_listesi;

    String mac = "maclar.php";

    PostClass post = new PostClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewrot = inflater.inflate(R.layout.fragment_default, container, false);

        listview = viewrot.findViewById(R.id.liste);
        listview.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listview.setLayoutManager(mLayoutManager);
        kategori_listesi = new ArrayList<MainModel>();
        // The first load starts as soon as the view is built, and its rows arrive in
        // onPostExecute.
        new freematch().execute();






        swipeRefreshLayout = viewrot.findViewById(R.id.swipe_refresh_layout);


        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            try{
                kategori_listesi.clear();
                listview.setAdapter(null);
            }catch(Exception e){
            }

            new freematch().execute();

                // Attached at once over the emptied list while the spinner stops immediately;
                // onPostExecute later replaces this adapter with one holding the loaded rows.
                PaidAdapter paidAdapter = new PaidAdapter(getContext(),kategori_listesi);
                listview.setAdapter(paidAdapter);
                swipeRefreshLayout.setRefreshing(false);
        });

        boolean isAllPremium = AppSession.getInstance(getContext()).getBoolean(Preferences.USER_ISALLPREMIUM);


        TextView upragade_account = viewrot.findViewById(R.id.upragade_account);



        // upragade_account ends up hidden whatever isAllPremium holds.
        if (isAllPremium){

            upragade_account.setVisibility(View.GONE);


        }else{

            upragade_account.setVisibility(View.GONE);





        }
        return viewrot;
    }

    /**
     * Packs the category under "dataCat" in the same way as MatchesFragment.newInstance.
     */
    public static PaidFragment newInstance(String category) {
        PaidFragment fr = new PaidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataCat", category);

        fr.setArguments(bundle);

        return fr;
    }


    class freematch extends AsyncTask<Void, Void, Void> {
        /**
         * Null when parsing fails, since the JSONException below is swallowed; onPostExecute then
         * returns without touching the list.
         */
        JSONObject veri_json;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {


            List<NameValuePair> nameValuePairs =  new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("tz", TimeZone.getDefault().getID()));
            nameValuePairs.add(new BasicNameValuePair("dlang", Locale.getDefault().getLanguage()));

            // Always posts to maclar.php, the same endpoint MatchesFragment uses for any category
            // other than "free".
            veri_string = post.httpPost(getString(R.string.matches_api) + mac, "POST", nameValuePairs, 20000);

            try {
                veri_json = new JSONObject(veri_string);

            } catch (JSONException e) {
            }
            Log.d("HTTP POST CEVAP:",veri_json+"");
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            if (getActivity() == null)
                return;

            // onPostExecute already runs on the main thread, so runOnUiThread runs this block
            // immediately.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No usable response: keep the current list
                    if (veri_json == null) {
                        return;
                    }
                    try {

                        // The list is emptied and the adapter detached before parsing, so if
                        // "maclar" is missing or no item is paid, the list stays detached.
                        kategori_listesi.clear();
                        listview.setAdapter(null);

                        JSONArray datalar = veri_json.getJSONArray("maclar");

                        for (int i = 0; i < datalar.length(); i++){
                            JSONObject elemant = datalar.getJSONObject(i);
                            MainModel item = new MainModel();

                            // Filters on the literal "paid" rather than on a category argument.
                            if( elemant.getString("tip").equals("paid") )
                            {
                                item.setEv(elemant.getString("ev"));
                                item.setKonuk(elemant.getString("konuk"));
                                item.setLigf(elemant.getString("ligf"));
                                item.setLig(elemant.getString("lig"));
                                item.setTahmin(elemant.getString("tahmin"));
                                item.setOran(elemant.getString("oran"));
                                item.setIy(elemant.getString("iy"));
                                item.setMs(elemant.getString("ms"));
                                item.setDurum(elemant.getString("durum"));
                                item.setSaat(elemant.getString("saat"));
                                item.setTarih(elemant.getString("tarih"));
                                // coin is needed because PaidAdapter parses it as the integer
                                // price; a missing coin key throws, which stops the loop with the
                                // earlier items kept.
                                item.setCoin(elemant.getString("coin"));
                                item.setId(elemant.getString("id"));

                                kategori_listesi.add(item);

                               // A new adapter is built and attached after every paid match, so
                               // the last one attached holds all of them.
                               PaidAdapter paidAdapter = new PaidAdapter(getContext(), kategori_listesi);


                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(paidAdapter);
                                paidAdapter.notifyDataSetChanged();

                            } // end if
                        }// for
                    } catch (JSONException e) {
                    }
                }});
        } // function

    } // class

    private void openProg() {
    }

    private void closeProg() {
    }

}
