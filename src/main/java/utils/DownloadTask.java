/*
 * Runs on AsyncTask's background thread. It builds a form body from the first execute argument and
 * the package name, posts it to the server's install path through ApiClient, and only logs the
 * outcome, so a failed report is neither retried nor shown.
 */
package utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Tells the app server that this app, under the name passed to execute, was installed.
 */
public class DownloadTask extends AsyncTask<String, Void, Void> {

    public Context context;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appNames) {
        // Uri.encode escapes the app name for the form body. execute must pass at least one name,
        // since appNames[0] is read.
        String body = "app_name=" + Uri.encode(appNames[0]) + "&package=" + context.getPackageName();
        ApiClient.request(body, "install", true, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(int responseCode, String res) {
                Log.d("DownloadTask", "install reported");
            }

            @Override
            public void onFailure(int responseCode, String res) {
                Log.d("DownloadTask", "install report failed: " + responseCode + " " + res);
            }
        });
        return null;
    }
}
