/*
 * Runs one HTTP request off the main thread and hands the response body to an OnSuccess_result on
 * the main thread. The constructor fixes every input, and onPreExecute may show a non-cancelable
 * progress dialog. doInBackground sends data as UTF-8 JSON and stores the status in responseCode.
 * onPostExecute closes the dialog and picks the callback: 2xx goes to onSuccess, any other
 * received code to onServerError, and a network exception (code 0) to onFailure. The shared
 * responseCode field carries the status from the background step to the main-thread step.
 */
package com.briritix.com.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.briritix.com.Interfaces.OnSuccess_result;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AllAsysnktask extends AsyncTask<Void, Void, String> {
    boolean showProgress;
    int requestCode;
    OnSuccess_result onSuccess_result;
    Activity activity;
    String url, method;
    JSONObject data;
    ProgressDialog progressDialog;
    /**
     * Written in doInBackground and read in onPostExecute. The value 0 marks that no HTTP answer
     * arrived.
     */
    int responseCode;

    public AllAsysnktask(boolean showProgress, int requestCode, OnSuccess_result onSuccess_result, Activity activity, String url, String method, JSONObject data) {
        this.showProgress = showProgress;
        this.requestCode = requestCode;
        this.onSuccess_result = onSuccess_result;
        this.activity = activity;
        this.url = url;
        this.method = method;
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // With null data no body is written and doOutput stays false.
            if (data != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            // For codes 400 and above, HttpURLConnection keeps the body in the error stream, and
            // getInputStream would throw. For example, a 404 returns the server's JSON error text
            // here.
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                // getErrorStream can be null when the answer has no body, which gives an empty
                // string.
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Set to 0 even if a status was already read, so an I/O failure reaches onFailure with
            // the exception text. A refused connection to a stopped server is one case.
            responseCode = 0;
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.d("server_response", url + " " + responseCode + " " + result);
        try {
            // For example, 200 goes to onSuccess, 404 or 500 to onServerError, and 0 to onFailure.
            if (responseCode >= 200 && responseCode < 300) {
                onSuccess_result.onSuccess(result, requestCode);
            } else if (responseCode > 0) {
                onSuccess_result.onServerError(result, requestCode);
            } else {
                onSuccess_result.onFailure(result, requestCode);
            }
        } catch (JSONException e) {
            Log.e("server_response", "Bad answer from " + url, e);
        }
    }
}
