/*
 * Binds paid match predictions into RecyclerView rows and lets the user unlock a row by spending
 * coins. onBindViewHolder fills each row from its MainModel and colors the result area from its
 * durum status. It then asks DatabasePaid whether the match id is already bought: bought rows show
 * everything and only toast on tap, while locked rows hide odds, score, result and date behind a
 * coin price. Tapping a locked row compares that price with the balance stored in AppSession under
 * USER_COIN, then either calls saveUsedCoin or opens CoinBuyActivity. saveUsedCoin posts the
 * deduction and, only on a success status, lowers the stored balance and records the match id, so
 * later binds show the row unlocked.
 */
package com.lanviza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanviza.CoinBuyActivity;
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

public class PaidAdapter extends RecyclerView.Adapter<PaidAdapter.maccek> {


    /**
     * Used for inflation, resources, toasts, DatabasePaid and AppSession, and to launch
     * CoinBuyActivity with a plain Intent, so it must be a context that can start an activity
     * without extra flags.
     */
    private Context mctx;
    /**
     * Rows are read by position straight from this list as passed in, so the owner's later changes
     * show on the next bind; getItemCount reports its size.
     */
    private List<MainModel> islemlist;



    public PaidAdapter(Context mctx, List<MainModel> islemlist) {
        this.mctx = mctx;
        this.islemlist = islemlist;
    }


    @Override
    public maccek onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(this.mctx);
        View v = li.inflate(R.layout.item_row_paid, null);
        return new maccek(v);
    }

    @Override
    public void onBindViewHolder(final maccek holder, int position) {
        MainModel menu = islemlist.get(position);
        holder.tarih.setText(menu.getTarih());
        holder.saat.setText(menu.getSaat());
        holder.oran.setText(menu.getOran());
        // Joins getIy and getMs with a slash, e.g. values 1 and 2 show as "1 / 2"; the text color
        // is set below from the status.
        holder.skor.setText(menu.getIy()+" / "+menu.getMs());
        holder.ligtipi.setText(menu.getLig());
        holder.takim1.setText(menu.getEv());
        holder.takim2.setText(menu.getKonuk());
        holder.tahmin.setText(menu.getTahmin());
        holder.sportipi.setImageUrl(menu.getLigf());




        // The status is compared as exact strings, first against seven won spellings and then
        // against seven lost spellings. Anything else, such as a pending value or a language not
        // listed, falls through to the yellow waiting style. getDurum must not be null, since
        // equals is called on it.
        if(menu.getDurum().equals("Won") || menu.getDurum().equals("Kazandı") || menu.getDurum().equals("Gagné") || menu.getDurum().equals("Ha vinto") || menu.getDurum().equals("Выиграл") || menu.getDurum().equals("Ganhou") || menu.getDurum().equals("Gewonnen"))
        {
            // The label comes from a string resource, so it follows the app's locale rather than
            // the server's wording.
            holder.sonuc.setText(holder.tahminrelative.getContext().getString(R.string.won));
            holder.sonuc.setTextColor(mctx.getResources().getColor(R.color.colorWon));
            holder.skor.setTextColor(mctx.getResources().getColor(R.color.colorWon));
            holder.resultbg.setBackgroundColor(mctx.getResources().getColor(R.color.colorWon));

        }

        else if(menu.getDurum().equals("Lose") || menu.getDurum().equals("Kaybetti") || menu.getDurum().equals("Perdre") || menu.getDurum().equals("Verlieren") || menu.getDurum().equals("Perdere") || menu.getDurum().equals("Perder") || menu.getDurum().equals("Терять"))
        {
            holder.sonuc.setText(holder.tahminrelative.getContext().getString(R.string.lose));
            holder.sonuc.setTextColor(mctx.getResources().getColor(R.color.colorLose));
            holder.skor.setTextColor(mctx.getResources().getColor(R.color.colorLose));
            holder.resultbg.setBackgroundColor(mctx.getResources().getColor(R.color.colorLose));
        }
        else
        {
            holder.sonuc.setText(holder.tahminrelative.getContext().getString(R.string.waiting));
            holder.sonuc.setTextColor(mctx.getResources().getColor(R.color.colorYellow));
            holder.skor.setTextColor(mctx.getResources().getColor(R.color.colorYellow));
            holder.resultbg.setBackgroundColor(mctx.getResources().getColor(R.color.colorYellow));
        }

        // A new DatabasePaid is created on each bind, and the click lambda below captures this
        // same instance for its later re-check.
        DatabasePaid db = new DatabasePaid(mctx);
        final String coin = menu.getCoin();

        // Both branches set the same six visibilities (paidLayout, tarih, oran, orang, skor,
        // sonuc) and replace the click listener, because a recycled holder can arrive carrying the
        // other branch's state.
        if(db.chechPaid(menu.getId())) {
            holder.paidLayout.setVisibility(View.GONE);
            holder.tarih.setVisibility(View.VISIBLE);
            holder.oran.setVisibility(View.VISIBLE);
            holder.orang.setVisibility(View.GONE);
            holder.skor.setVisibility(View.VISIBLE);
            holder.sonuc.setVisibility(View.VISIBLE);

            // Already bought: tapping only shows a toast, and this listener replaces any purchase
            // listener left from an earlier bind of this holder.
            holder.tahminrelative.setOnClickListener(
                    view -> {
                        Toast.makeText(mctx, mctx.getResources().getString(R.string.alinan_mac), Toast.LENGTH_SHORT).show();
                    }
            );
        }
        else
        {
            holder.tahminrelative.setOnClickListener(
                    view -> {
                        // Price and balance are parsed at click time, so a balance lowered by an
                        // earlier purchase is the one compared. Both must be decimal integer
                        // strings, or parseInt throws NumberFormatException. Example: a price of 5
                        // with a balance of 12 buys; a price of 15 with a balance of 12 opens
                        // CoinBuyActivity.
                        int DBcoin = Integer.parseInt(coin);
                        int UAcoin = Integer.parseInt(AppSession.getInstance(mctx).getString(Preferences.USER_COIN));

                        // Checked again here because the match may have been bought after this row
                        // was bound, while the listener was already attached.
                        if (db.chechPaid(menu.getId())) {
                            //Coini önceden ödenmiş maç ise...
                            Toast.makeText(mctx, mctx.getResources().getString(R.string.alinan_mac), Toast.LENGTH_SHORT).show();
                        } else if (DBcoin <= UAcoin) {
                            //Coini yeterli maç ise server kaydı ile alınsın
                            holder.oran.setVisibility(View.VISIBLE);
                            // The row is revealed at once, before saveUsedCoin's response arrives;
                            // the id is only stored in that method's success handler.
                            holder.orang.setVisibility(View.GONE);
                            holder.paidLayout.setVisibility(View.GONE);
                            holder.tarih.setVisibility(View.VISIBLE);
                            holder.tahmin.setText(menu.getTahmin());

                            String matchID = menu.getId(); //DB kaydına gidecek id
                            String matchC = coin;
                            // Passes the same coin string that was compared above, together with
                            // the match id.
                            saveUsedCoin(matchC, matchID);
                        } else {
                            //Coini yetersiz ise coin satın alma sayfasına yönlendir...
                            Intent coinActivity = new Intent(mctx, CoinBuyActivity.class);
                            mctx.startActivity(coinActivity);
                        }

                    });


            // Locked state: the odds show as "?", the price goes into the paid label, and tahmin
            // is replaced by paid_coin_msg formatted with the coin value, overwriting the text set
            // earlier in this bind.
            holder.oran.setVisibility(View.GONE);
            holder.orang.setVisibility(View.VISIBLE);
            holder.orang.setText("?");
            holder.paidLayout.setVisibility(View.VISIBLE);
            holder.paid.setText(coin);
            holder.skor.setVisibility(View.GONE);
            holder.sonuc.setVisibility(View.GONE);
            holder.tarih.setVisibility(View.GONE);
            holder.tahmin.setText(String.format((mctx.getResources().getString(R.string.paid_coin_msg)), coin));

        }



    }

    @Override
    public int getItemCount() {
        return islemlist.size();
    }



    /**
     * Looks up every row view once, when the holder is created, so each bind reuses the references
     * instead of searching the layout again.
     */
    class maccek extends RecyclerView.ViewHolder {

        TextView tarih,saat,takim1,takim2,oran,orang,skor,sonuc,tahmin,paid,ligtipi;
        SmartImageView sportipi;
        RelativeLayout tahminrelative;
        LinearLayout resultbg, paidLayout, cardContainer;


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
            // resultbg is the layout whose background takes the won, lost or waiting color.
            resultbg = itemView.findViewById(R.id.linersncbck);
            paidLayout = itemView.findViewById(R.id.paidlayout);
            cardContainer = itemView.findViewById(R.id.cardContainer);


        }
    }

    /**
     * Sends the deduction request and applies it locally only on a success status. The body
     * carries the user id, the type "minus", the price as ggcoin and the current balance as
     * uucoin. A failure status, an unreadable response or a network error each just show
     * went_wrong and leave the balance and the paid record unchanged.
     */
    private void saveUsedCoin(String coin, String matchID) {
        RequestQueue queue = App.getRequestQueue(mctx);

        final Map<String, String> params = new HashMap<String, String>();
        params.put(Preferences.USER_UID, AppSession.getInstance(mctx).getString(Preferences.USER_UID));
        params.put("uutype", "minus");
        params.put("ggcoin", coin);
        params.put("uucoin", AppSession.getInstance(mctx).getString(Preferences.USER_COIN));
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mctx.getString(R.string.analyst_api) + "CoinKayit", new JSONObject(params),
                response -> {
                    try {

                        // status is matched with contains, not equals, first against SERVER_OK and
                        // then SERVER_FAIL; a status containing neither does nothing at all.
                        if (response.getString("status").contains(Preferences.SERVER_OK)) {
                            int dbc = Integer.parseInt(coin); // Maçın coini
                            // The balance is read again here rather than taken from the request,
                            // so it reflects the stored value when the response arrives. Example:
                            // a balance of 12 and a price of 5 store "7".
                            int uac = Integer.parseInt(AppSession.getInstance(mctx).getString(Preferences.USER_COIN));

                            int newCoin = uac - dbc;
                            String newCoinValue = String.valueOf(newCoin);

                            AppSession.getInstance(mctx).setString(Preferences.USER_COIN, newCoinValue);
                            DatabasePaid db = new DatabasePaid(mctx);
                            // Recording the id makes later binds and the click re-check treat this
                            // match as bought.
                            db.addValue(matchID);


                        } else if (response.getString("status").contains(Preferences.SERVER_FAIL)) {
                            Toast.makeText(mctx, mctx.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        Toast.makeText(mctx, mctx.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {

                    Toast.makeText(mctx, mctx.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Every request carries App.getAppCert for this context as its Authorization
                // header.
                headers.put("Authorization", App.getAppCert(mctx));
                return headers;
            }
        };

        // DefaultRetryPolicy takes an initial timeout in milliseconds, a retry count and a backoff
        // multiplier; here the timeout is 0 and the other two keep Volley's defaults.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously on the shared queue, and Volley delivers the listeners
        // above later on the main thread.
        queue.add(jsonObjReq);
    }

}
