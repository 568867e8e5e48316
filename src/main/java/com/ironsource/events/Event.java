/*
 * Holds one event: an integer type, a timestamp in milliseconds and a JSON payload that callers
 * can add keys to through putData.
 */
package com.ironsource.events;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    private int type;
    private JSONObject data;
    private long timestamp;

    public Event(int type, long timestamp, JSONObject data) {
        this.type = type;
        this.timestamp = timestamp;
        // A null payload becomes an empty object, so putData, dataToString and getData never meet
        // null.
        this.data = data == null ? new JSONObject() : data;
    }

    public Event(int type, JSONObject data) {
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.data = data == null ? new JSONObject() : data;
    }

    public int getType() {
        return type;
    }

    public void putData(String key, Object value) {
        try {
            // A JSONException from put, such as for a NaN number, is printed and that key is left
            // out.
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String dataToString() {
        return data.toString();
    }

    public JSONObject getData() {
        return data;
    }
}
