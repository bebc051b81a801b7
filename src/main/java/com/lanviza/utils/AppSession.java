/*
 * Process-wide wrapper over the default SharedPreferences. getInstance builds one instance on its
 * first call and ignores the context passed on later calls. Setters write with apply, so getters
 * see a value at once while the disk write finishes in the background. Missing keys read as "" or
 * false.
 */
package com.lanviza.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSession {

    private static AppSession instance=null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor spEditor;


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppSession getInstance(Context context) {
        if (instance == null) {
            instance = new AppSession(context);
        }
        return instance;
    }
    public void setContext(Context context){
        this.sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
    }

    private AppSession(Context context){
        this.sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unused")
    public AppSession() {

    }

    public void setString(String key,String value){
        spEditor=sharedPreferences.edit();
        spEditor.putString(key,value);
        spEditor.apply();
    }
    public void setBoolean(String key,boolean value){
        spEditor=sharedPreferences.edit();
        spEditor.putBoolean(key,value);
        spEditor.apply();
    }

    public void removePref(String key){
        sharedPreferences.edit().remove(key).apply();
    }

    public void removeAllPrefs(){
        sharedPreferences.edit().clear().apply();
    }

    public String getString(String key){
        return this.sharedPreferences.getString(key,"");
    }

    public boolean getBoolean(String key){
        return this.sharedPreferences.getBoolean(key,false);
    }

}
