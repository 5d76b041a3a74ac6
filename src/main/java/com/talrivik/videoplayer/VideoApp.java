/*
 * Application subclass that adds nothing beyond the default startup behaviour.
 */
package com.talrivik.videoplayer;

import android.app.Application;

public class VideoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
