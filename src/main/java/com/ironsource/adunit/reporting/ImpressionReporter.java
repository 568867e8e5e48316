package com.ironsource.adunit.reporting;

import com.ironsource.adunit.utils.ReportUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends impressions to a provider's impression URL, in the background.
 */
public class ImpressionReporter {

    /**
     * Sends an impression: the URL (which has a query already) gets "&impression=" with whether
     * the ad was shown and "&placementId=" with the reason, the placement it was or was not shown at.
     *
     * @param url              The provider's impression URL.
     * @param isLoadImpression {@code true} for the provider that showed, {@code false} for one
     *                         passed over.
     * @param reason           The placement ID.
     */
    public static void sendImpression(String url, final boolean isLoadImpression, final int reason) {
        // Joined with "&", so the URL must already hold a query. Example: one ending in "?p=A"
        // becomes "?p=A&impression=false&placementId=3".
        final String impression = ReportUtils.serverUrl(url) + "&impression=" + isLoadImpression + "&placementId=" + reason;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(impression).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Reading the status code sends the request; the body is never read.
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    // An impression that cannot be sent is dropped.
                }
            }
        });
        // As a daemon, a pending impression never keeps the process from exiting.
        thread.setDaemon(true);
        thread.start();
    }
}
