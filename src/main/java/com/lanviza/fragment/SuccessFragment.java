/*
 * Shows a pull-to-refresh list of match entries fetched from the predictions API. onCreateView
 * sets up the RecyclerView and starts a freematch task. The task's background step posts the
 * device time zone ID and language, and its UI step parses the "maclar" array into MainModel items
 * and binds them through MainAdapter. A swipe replaces kategori_listesi with a new list and starts
 * another task. The list field, veri_string and the RecyclerView's adapter are shared between the
 * UI code and each task.
 */
package com.lanviza.fragment;

import android.annotation.SuppressLint;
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
import com.lanviza.adapter.MainAdapter;
import com.lanviza.adapter.MainModel;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.PostClass;
import com.lanviza.utils.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuccessFragment extends Fragment {
    /**
     * Endpoint name appended to the predictions_api string resource to form the request URL.
     */
    String mac = "smaclartr.php";

    PostClass post = new PostClass();

    private RecyclerView listview;
    /**
     * Backing list handed to MainAdapter; it is reassigned on refresh, so an adapter built before
     * that keeps the old list object.
     */
    private List<MainModel> kategori_listesi;

    /**
     * Raw response body, written from the background thread of each freematch task.
     */
    private String veri_string;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_default, container, false);

        listview = rootView.findViewById(R.id.liste);
        listview.setHasFixedSize(true);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));

        kategori_listesi = new ArrayList<>();

        // This first load starts before the refresh listener is attached, so it runs without the
        // refresh spinner.
        new freematch().execute();

        boolean tumu = AppSession.getInstance(getContext()).getBoolean(Preferences.USER_ISALLPREMIUM);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // The task runs asynchronously, so the adapter set at the end of this listener holds the
        // new empty list until onPostExecute binds one built from the response. The spinner is
        // switched off right away, not when data arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);

            // Emptying the old list and detaching the adapter first stops the RecyclerView from
            // showing the previous rows while the new request runs.
            try {
                kategori_listesi.clear();
                listview.setAdapter(null);
            } catch (Exception e) {
            }

            kategori_listesi = new ArrayList<>();
            new freematch().execute();

            MainAdapter adapter = new MainAdapter(getContext(), kategori_listesi);
            listview.setAdapter(adapter);
            swipeRefreshLayout.setRefreshing(false);
        });



        TextView upagradeaccount = rootView.findViewById(R.id.upragade_account);
        if (tumu)
            upagradeaccount.setVisibility(View.GONE);
        else{
            upagradeaccount.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Parses an "HH:mm" string as a UTC time of day and reformats it in the device zone; for
     * example "18:30" on a device at UTC+3 becomes "21:30". Any parse failure, including null
     * input, gives "00:00". Only hours and minutes are parsed, so the date is 1 January 1970 and
     * the zone's offset on that day applies, not today's daylight-saving offset.
     */
    @SuppressLint("SimpleDateFormat")
    private String getDate(String launch_date) {
        String requestTime = "00:00";
        try {

            SimpleDateFormat utcFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormat.parse(launch_date);

            SimpleDateFormat currentTFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            currentTFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = currentTFormat.format(date);
            requestTime = dateTime;
        } catch (Exception e) {
            requestTime = "00:00";
        }

        return requestTime;
    }

    /**
     * Puts data into the argument bundle under "dataCat" so it survives fragment recreation.
     */
    public static SuccessFragment newInstance(String data) {

        SuccessFragment fragm = new SuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataCat", data);
        fragm.setArguments(bundle);
        return fragm;
    }

    /**
     * Each execute needs a fresh instance, and veri_json starts null. It stays null when the body
     * cannot be parsed, which the UI step takes as a signal to keep the current list.
     */
    class freematch extends AsyncTask<Void, Void, Void> {
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            openProg();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Form parameters are the device time zone ID, such as "Europe/Istanbul", and the ISO
            // language code, such as "en".
            List<NameValuePair> parametreler = new ArrayList<>();
            parametreler.add(new BasicNameValuePair("tz", TimeZone.getDefault().getID()));
            parametreler.add(new BasicNameValuePair("dlang", Locale.getDefault().getLanguage()));

            // Blocks this background thread until PostClass returns the body for a POST to the
            // predictions_api resource followed by mac.
            veri_string = post.httpPost(getString(R.string.predictions_api) + mac, "POST", parametreler,20000);

            // On failure veri_json keeps its initial null, since each task object is new.
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
            }

            Log.d("HTTP POST CEVAP:", "" + veri_json);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute already runs on the main thread; the getActivity check skips the
            // update when the fragment was detached during the request.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // No usable response: keep the current list
                        if (veri_json == null) {
                            return;
                        }
                        try {

                            // Clearing before the array is read means a response with a missing or
                            // malformed "maclar" ends up as an empty, unbound list. A null
                            // veri_json instead keeps the old rows.
                            kategori_listesi.clear();
                            listview.setAdapter(null);
                            JSONArray urunler_dizi = veri_json.getJSONArray("maclar");

                            // Each entry must carry all twelve string keys. The first missing key
                            // throws JSONException, which ends the loop while keeping the rows
                            // bound so far.
                            for (int i = 0; i < urunler_dizi.length(); i++) {
                                JSONObject urun_json = urunler_dizi.getJSONObject(i);
                                MainModel item = new MainModel();
                                item.setEv(urun_json.getString("ev"));
                                item.setKonuk(urun_json.getString("konuk"));
                                item.setLigf(urun_json.getString("ligf"));
                                item.setLig(urun_json.getString("lig"));
                                item.setTahmin(urun_json.getString("tahmin"));
                                item.setOran(urun_json.getString("oran"));
                                item.setIy(urun_json.getString("iy"));
                                item.setMs(urun_json.getString("ms"));
                                item.setDurum(urun_json.getString("durum"));
                                item.setSaat(urun_json.getString("saat"));
                                item.setTarih(urun_json.getString("tarih"));
                                item.setId(urun_json.getString("id"));
                                kategori_listesi.add(item);


                                // A new adapter is built and bound after every item, so for three
                                // entries three adapters are made and the last holds all three. An
                                // empty "maclar" array binds none, and the list stays blank.
                                MainAdapter adapter = new MainAdapter(getContext(), kategori_listesi);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                closeProg();

                            }

                        } catch (JSONException e) {
                        }
                    }
                });
        }
    }

    private void openProg() {

    }

    private void closeProg() {

    }

}
