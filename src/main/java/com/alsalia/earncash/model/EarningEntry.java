/*
 * Plain data holder for one earning record. The id, date, points, type and status are all strings,
 * so callers must parse points or date themselves. Each field has a getter and setter, except id,
 * which can only be set.
 */
package com.alsalia.earncash.model;

public class EarningEntry {
    private String id;
    private String date;
    private String points;
    private String type;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }
}
