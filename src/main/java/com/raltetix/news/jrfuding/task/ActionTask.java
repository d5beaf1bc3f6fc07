/*
 * Sends one ActionParam with JSONAccessor to Settings.ACTION_URL off the main thread, and the
 * reply, parsed as CommonResults, becomes the task's result.
 */
package com.raltetix.news.jrfuding.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.jrfuding.common.Settings;
import com.raltetix.news.jrfuding.net.data.ActionParam;
import com.raltetix.news.jrfuding.net.data.CommonResults;
import com.totyu.lib.communication.http.JSONAccessor;

/**
 * Sends a tracking action to the action endpoint; its reply is not shown.
 */
public class ActionTask extends AsyncTask<ActionParam, Void, CommonResults> {

    private Context mContext;

    public ActionTask(Context context) {
        mContext = context;
    }

    @Override
    protected CommonResults doInBackground(ActionParam... params) {
        // Only params[0] is sent: extra params are ignored, and calling execute() with no argument
        // throws ArrayIndexOutOfBoundsException here.
        return new JSONAccessor(mContext, 2).execute(Settings.ACTION_URL, params[0], CommonResults.class);
    }
}
