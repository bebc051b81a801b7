/*
 * Binds a list of MainModel entries to RecyclerView rows and colours each row by its result
 * status. onCreateViewHolder inflates item_row_new, and the maccek holder looks up its child views
 * once. onBindViewHolder then copies the model's strings into those views and picks one of three
 * colour schemes. saveUsedCoin is a separate path: it posts a coin deduction to the server and, on
 * success, lowers the stored balance and records the given id in DatabasePaid.
 */
package com.lanviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanviza.R;
import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.DatabasePaid;
import com.lanviza.utils.Preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.maccek> {

    private Context mctx;
    private List<MainModel> islemlist;

    public MainAdapter(Context mctx, List<MainModel> islemlist) {
        this.mctx = mctx;
        // Keeps the caller's list itself rather than a copy, so changes to it appear once
        // RecyclerView is notified.
        this.islemlist = islemlist;

    }

    @Override
    public maccek onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mctx).inflate(R.layout.item_row_new, null);
        return new maccek(view);
    }

    @Override
    public void onBindViewHolder(maccek holder, int position) {
        // position indexes islemlist directly; getItemCount returns its size, so RecyclerView
        // never asks beyond it.
        MainModel mainModel = islemlist.get(position);

        holder.tarih.setText(mainModel.getTarih());
        holder.saat.setText(mainModel.getSaat());
        holder.oran.setText(mainModel.getOran());

        // Joins two model fields with a slash, e.g. iy "1-0" and ms "2-1" give "1-0 / 2-1".
        holder.skor.setText(mainModel.getIy() + " / " + mainModel.getMs());

        holder.ligtipi.setText(mainModel.getLig());
        holder.takim1.setText(mainModel.getEv());
        holder.takim2.setText(mainModel.getKonuk());
        holder.tahmin.setText(mainModel.getTahmin());

        // SmartImageView fetches the image from the URL string held in ligf.
        holder.sportipi.setImageUrl(mainModel.getLigf());

        // durum is matched exactly and case-sensitively against seven literal strings for a win
        // and, in the next branch, seven for a loss. Anything else, such as "won" in lower case or
        // an empty string, falls to the waiting branch. Each branch sets one colour on the result
        // text, the score text and the result background.
        if (mainModel.getDurum().equals("Won") || mainModel.getDurum().equals("Kazandı") || mainModel.getDurum().equals("Gagné") || mainModel.getDurum().equals("Ha vinto") || mainModel.getDurum().equals("Выиграл") || mainModel.getDurum().equals("Ganhou") || mainModel.getDurum().equals("Gewonnen")) {
            // The shown label comes from string resources, not from durum, so it follows the
            // device language whatever text the server sent.
            holder.sonuc.setText(holder.tahminrelative.getContext().getString(R.string.won));
            holder.sonuc.setTextColor(mctx.getResources().getColor(R.color.colorWon));
            holder.skor.setTextColor(mctx.getResources().getColor(R.color.colorWon));
            holder.resultbg.setBackgroundColor(mctx.getResources().getColor(R.color.colorWon));
        } else if (mainModel.getDurum().equals("Lose") || mainModel.getDurum().equals("Kaybetti") || mainModel.getDurum().equals("Perdre") || mainModel.getDurum().equals("Verlieren") || mainModel.getDurum().equals("Perdere") || mainModel.getDurum().equals("Perder") || mainModel.getDurum().equals("Терять")) {
            holder.sonuc.setText(holder.tahminrelative.getContext().getString(R.string.lose));
            holder.sonuc.setTextColor(mctx.getResources().getColor(R.color.colorLose));
            holder.skor.setTextColor(mctx.getResources().getColor(R.color.colorLose));
            holder.resultbg.setBackgroundColor(mctx.getResources().getColor(R.color.colorLose));
        } else {
            holder.sonuc.setText(holder.tahminrelative.getContext().getString(R.string.waiting));
            holder.sonuc.setTextColor(mctx.getResources().getColor(R.color.colorYellow));
            holder.skor.setTextColor(mctx.getResources().getColor(R.color.colorYellow));
            holder.resultbg.setBackgroundColor(mctx.getResources().getColor(R.color.colorYellow));
        }
    }

    @Override
    public int getItemCount() {

        return islemlist.size();
    }

    /**
     * Looks up every child view once per inflated row; onBindViewHolder only sets text, images and
     * colours on them.
     */
    class maccek extends RecyclerView.ViewHolder {
        TextView tarih, saat, takim1, takim2, oran, orang, skor, sonuc, tahmin;
        SmartImageView sportipi;
        TextView paid;
        TextView ligtipi;
        RelativeLayout tahminrelative;
        LinearLayout paidLayout, cardContainer;
        LinearLayout resultbg;

        public maccek(View itemView) {
            super(itemView);
            tarih = itemView.findViewById(R.id.tarih);
            saat = itemView.findViewById(R.id.saat);
            takim1 = itemView.findViewById(R.id.takim1);
            takim2 = itemView.findViewById(R.id.takim2);
            oran = itemView.findViewById(R.id.oran);
            orang = itemView.findViewById(R.id.orang);
            skor = itemView.findViewById(R.id.skor);
            sonuc = itemView.findViewById(R.id.sonuc);
            tahmin = itemView.findViewById(R.id.tahmin);
            sportipi = itemView.findViewById(R.id.sportipi);
            paid = itemView.findViewById(R.id.paidtext);
            ligtipi = itemView.findViewById(R.id.ligler);
            tahminrelative = itemView.findViewById(R.id.tahminrelative);
            resultbg = itemView.findViewById(R.id.linersncbck);
            paidLayout = itemView.findViewById(R.id.paidlayout);
            cardContainer = itemView.findViewById(R.id.cardContainer);
        }
    }

    /**
     * Sends the deduction as JSON with the user id, the type "minus", the amount coin and the
     * balance held before the deduction.
     */
    private void saveUsedCoin(final String coin, String uuid) {
        RequestQueue queue = App.getRequestQueue(mctx);
        Map<String, String> params = new HashMap<>();
        params.put(Preferences.USER_UID, AppSession.getInstance(mctx).getString(Preferences.USER_UID));
        params.put("uutype", "minus");
        params.put("ggcoin", coin);
        params.put("uucoin", AppSession.getInstance(mctx).getString(Preferences.USER_COIN));
        JsonObjectRequest addRequest = new JsonObjectRequest(Request.Method.POST,
                mctx.getString(R.string.analyst_api) + "CoinKayit", new JSONObject(params),
                response -> {
                    try {
                        // The check uses contains, so any status text containing the SERVER_OK
                        // value counts as success; a status matching neither constant shows
                        // nothing.
                        if (response.getString("status").contains(Preferences.SERVER_OK)) {
                            int gain = Integer.parseInt(coin);
                            int current = Integer.parseInt(AppSession.getInstance(mctx).getString(Preferences.USER_COIN));
                            // The new balance is computed locally, e.g. a stored "20" with coin
                            // "5" saves "15"; no balance from the response is used.
                            int total = current - gain;
                            AppSession.getInstance(mctx).setString(Preferences.USER_COIN, String.valueOf(total));
                            DatabasePaid database = new DatabasePaid(mctx);
                            // Records uuid in the local DatabasePaid store only after the server
                            // accepted the deduction.
                            database.addValue(uuid);
                        } else if (response.getString("status").contains(Preferences.SERVER_FAIL)) {
                            Toast.makeText(mctx, mctx.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mctx, mctx.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Toast.makeText(mctx, mctx.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", App.getAppCert(mctx));
                return params;
            }
        };
        // Sets an initial timeout of 0 ms with Volley's default retry count and backoff
        // multiplier.
        addRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(addRequest);
    }
}
