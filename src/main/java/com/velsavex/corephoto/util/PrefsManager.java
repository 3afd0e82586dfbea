/*
 * Wraps the app's default SharedPreferences in one process-wide instance built from the
 * application context. Every setter writes through a single shared editor and commits at once, so
 * each value is stored synchronously before the call returns.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PrefsManager {
    private static PrefsManager instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Double-checked locking creates the instance only once; later calls ignore ctx.
     */
    public static PrefsManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run at least once.
     */
    public static PrefsManager peekInstance() { return instance;    }

    private PrefsManager(Context ctx) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // One editor is kept for the life of the instance and reused by every setter.
        this.editor = this.prefs.edit();
    }

    public int getCameraId() {
        // Defaults to camera 0 when no camera id has been stored.
        return this.prefs.getInt("PREF_CAMERA_ID", 0);
    }

    public void setCameraId(int cameraId) {
        this.editor.putInt("PREF_CAMERA_ID", cameraId);
        // commit writes to disk synchronously on the calling thread.
        this.editor.commit();
    }

    public int getInt(String key,int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public void putInt(String key,int value) {
        this.editor.putInt(key,value);
        this.editor.commit();
    }

    public float getFloat(String key,float defValue) {
        return this.prefs.getFloat(key, defValue);
    }

    public void putFloat(String key,float value) {
        this.editor.putFloat(key,value);
        this.editor.commit();
    }

    public boolean getBoolean(String key,boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key,boolean value) {
        this.editor.putBoolean(key,value);
        this.editor.commit();
    }

    public void putStringSet(String key, Set<String> values){
        // The set is handed to the editor and stored by the commit below.
        this.editor.putStringSet(key,values);
        this.editor.commit();
    }

    public Set<String> getStringSet(String key, Set<String> defValue){
        return this.prefs.getStringSet(key,defValue);
    }

}
