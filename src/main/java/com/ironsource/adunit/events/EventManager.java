package com.ironsource.adunit.events;

import android.os.AsyncTask;

import com.ironsource.adunit.reporting.EventReporter;
import com.ironsource.adunit.utils.ReportUtils;
import com.ironsource.events.Event;
import com.ironsource.events.PostListener;
import com.ironsource.events.PostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the SDK's events and posts them to ironSource's events server in batches: once
 * BATCH_SIZE events wait, they all go in one {@link PostTask}. Events the server took are dropped;
 * those of a failed post wait again, ahead of newer ones, for the next batch.
 */
public class EventManager implements EventReporter, PostListener {

    private static final String EVENTS_URL = "https://outcome-ssp.supersonicads.com/sdk/events";
    /**
     * Fewer events than this stay queued unsent until a later log call reaches the count.
     */
    private static final int BATCH_SIZE = 5;
    private static final EventManager instance = new EventManager();

    private final ArrayList<Event> waiting = new ArrayList<>();

    public static EventManager getInstance() {
        return instance;
    }

    @Override
    public synchronized void log(Event event) {
        waiting.add(event);
        if (waiting.size() >= BATCH_SIZE) {
            // The task gets its own copy, because waiting is cleared right after.
            ArrayList<Event> batch = new ArrayList<>(waiting);
            JSONArray data = new JSONArray();
            try {
                for (Event item : batch) {
                    data.put(new JSONObject().put("eventId", item.getType())
                            .put("timestamp", item.getTimestamp()).put("data", item.getData()));
                }
                new PostTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new JSONObject().put("data", data).toString(), ReportUtils.serverUrl(EVENTS_URL), batch);
                // Cleared only once the post is handed off. After a JSONException every event
                // stays queued, and the next log call retries them all.
                waiting.clear();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPostResult(ArrayList items, boolean success) {
        if (!success && items != null) {
            // Failed events return to the front, keeping oldest-first order. They go out with the
            // next log call that finds BATCH_SIZE waiting.
            waiting.addAll(0, items);
        }
    }
}
