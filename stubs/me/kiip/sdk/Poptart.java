package me.kiip.sdk;

import java.util.UUID;

/** Stand-in for a Kiip reward (ad service): what a moment gives. */
public class Poptart {

    private final String momentId;
    private final String id = UUID.randomUUID().toString();

    Poptart(String momentId) {
        this.momentId = momentId;
    }

    /** The moment it came from */
    public String getMomentId() {
        return momentId;
    }

    /** Its title */
    public String getTitle() {
        return "Your reward";
    }

    /** Its message */
    public String getMessage() {
        return "A reward for " + momentId;
    }

    /** Its content type */
    public String getContentType() {
        return "reward";
    }

    /** Its own id */
    public String getId() {
        return id;
    }
}
