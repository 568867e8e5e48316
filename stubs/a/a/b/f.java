package a.a.b;

import java.util.UUID;

/** Stand-in for a Kiip reward (ad service; f is its scrambled name): what a moment gives. */
public class f {

    private final String momentId;
    private final String id = UUID.randomUUID().toString();

    f(String momentId) {
        this.momentId = momentId;
    }

    /** The moment it came from */
    public String g() {
        return momentId;
    }

    /** Its title */
    public String f() {
        return "Your reward";
    }

    /** Its message */
    public String e() {
        return "A reward for " + momentId;
    }

    /** Its content type */
    public String h() {
        return "reward";
    }

    /** Its own id */
    public String i() {
        return id;
    }
}
