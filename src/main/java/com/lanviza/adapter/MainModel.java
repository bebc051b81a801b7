/*
 * Mutable bean holding one match entry as strings, filled through setters and read by MainAdapter
 * when binding rows. No field is validated or defaulted, so each stays null until its setter runs.
 */
package com.lanviza.adapter;

public class MainModel {
    private String tarih;
    private String saat;
    private String tahmin;
    /**
     * MainAdapter passes this to the row's SmartImageView as an image URL.
     */
    private String ligf;
    private String lig;
    private String ev;
    private String konuk;
    private String oran;
    /**
     * MainAdapter shows iy and ms together as "iy / ms".
     */
    private String ms;
    private String iy;
    private String id;
    private String coin;
    /**
     * MainAdapter calls equals on this value, so it must be set before a row is bound; its text
     * selects the won, lost or waiting styling.
     */
    private String durum;
    private String tip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getSaat() {
        return saat;
    }

    public void setSaat(String saat) {
        this.saat = saat;
    }

    public String getLigf() {
        return ligf;
    }

    public void setLigf(String ligf) {
        this.ligf = ligf;
    }

    public String getLig() {
        return lig;
    }

    public void setLig(String lig) {
        this.lig = lig;
    }

    public String getEv() {
        return ev;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public String getKonuk() {
        return konuk;
    }

    public void setKonuk(String konuk) {
        this.konuk = konuk;
    }

    public String getTahmin() {
        return tahmin;
    }

    public void setTahmin(String tahmin) {
        this.tahmin = tahmin;
    }

    public String getOran() {
        return oran;
    }

    public void setOran(String oran) {
        this.oran = oran;
    }

    public String getIy() {
        return iy;
    }

    public void setIy(String iy) {
        this.iy = iy;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
