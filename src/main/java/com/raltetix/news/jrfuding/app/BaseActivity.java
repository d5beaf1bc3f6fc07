/*
 * Gives each activity one lazily opened ORMLite database helper and releases it when the activity
 * is destroyed.
 */
package com.raltetix.news.jrfuding.app;

import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.jrfuding.db.DatabaseHelper;

/**
 * The screens' activity: owns the database helper for itself and its fragments.
 */
public class BaseActivity extends FragmentActivity {

    private DatabaseHelper mHelper;

    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            // OpenHelperManager counts references, and this single acquisition is matched by the
            // single release in onDestroy.
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            // Calling getHelper after this point would acquire a new reference that nothing here
            // releases.
            mHelper = null;
        }
    }
}
