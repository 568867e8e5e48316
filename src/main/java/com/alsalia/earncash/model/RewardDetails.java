/*
 * Plain data holder for one reward: title, subtitle, points, date and code, each a string with a
 * matching getter and setter. Nothing is checked or converted, so each field stays null until it
 * is set, and callers must parse points themselves.
 */
package com.alsalia.earncash.model;

public class RewardDetails {

    private String title;

    private String subtitle;

    private String points;

    private String date;

    private String code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
