/*
 * Installs MultiDex in attachBaseContext, after the base context is attached, so classes in
 * secondary dex files can load.
 */
package com.velsavex.corevideo;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.velsavex.corephoto.DeviceUtils;

public class VideoApplication extends DeviceUtils {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
