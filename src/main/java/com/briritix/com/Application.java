/*
 * Application class that sets up the shared preferences helper at start and lazily creates one
 * Google Analytics tracker for the app.
 */
package com.briritix.com;

import com.briritix.com.Utils.MySharedPrefsHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Application extends android.app.Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any MySharedPrefsHelper.getInstance() call, which returns null until
        // then.
        MySharedPrefsHelper.init(this);
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            // The method is synchronized, so two first callers cannot create two trackers.
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }
}
