/*
 * Pairs a status string with a list of EarningEntry records. getItems returns the same list that
 * was passed to setItems, or null if none was set.
 */
package com.alsalia.earncash.model;

import java.util.ArrayList;

public class EarningHistory {

    private String status;

    private ArrayList<EarningEntry> items;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setItems(ArrayList<EarningEntry> items) {
        this.items = items;
    }

    public ArrayList<EarningEntry> getItems() {
        return items;
    }
}
