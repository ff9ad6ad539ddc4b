package com.activeandroid.app;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Application: named in the manifest, it opens the app's database once
 * at the start, before any activity.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Model.open(this);
    }
}
