/*
 * Sends a JSON string by HTTP POST on an AsyncTask background thread, then hands the sent items
 * and a success flag to a PostListener on the main thread. The caller passes the body, the URL and
 * the item list as params[0], [1] and [2]. post keeps the list in a field so that onPostExecute
 * can return it with the result.
 */
package com.ironsource.events;

import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PostTask extends AsyncTask {

    private PostListener listener;
    private ArrayList items;
    private final int timeoutMs = 15000;
    private final String method = "POST";
    private final String charset = "UTF-8";

    private final String contentTypeHeader = "Content-Type";
    private final String contentType = "application/json";

    public PostTask(PostListener listener) {
        this.listener = listener;
    }

    public PostTask() {
    }

    /**
     * Posts params[0] as JSON to the URL in params[1]; params[2] holds the items being sent.
     */
    protected Boolean post(Object... params) {
        Boolean success = false;
        HttpURLConnection conn = null;
        try {
            // The items are taken first, so a bad URL still reports this batch back as failed.
            items = (ArrayList) params[2];
            URL url = new URL((String) params[1]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(timeoutMs);
            // Connecting and reading each get up to 15 seconds.
            conn.setConnectTimeout(timeoutMs);
            conn.setRequestMethod(method);
            conn.setRequestProperty(contentTypeHeader, contentType);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            //send data
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, charset));
            writer.write((String) params[0]);
            writer.flush();
            writer.close();
            os.close();

            int responseCode = conn.getResponseCode();

            // Only exactly 200 counts as success, so 201 or 204 gives false.
            success = responseCode == HttpURLConnection.HTTP_OK;

        } catch (Exception e) {
            // Any failure, including a missing or wrongly typed param, yields false.
            success = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return success;
    }

    protected void notifyListener(Boolean success) {
        // With the no-argument constructor the result is dropped.
        if (listener != null) {
            listener.onPostResult(items, success);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return post(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((Boolean) result);
    }
}
