package a.a.b;

/** Stand-in for Kiip's entry point (ad service); skeleton. */
public class a_2 {

    /** Callback with a moment's reward or its failure */
    public interface a_3 {
        /** A reward came */
        void a(a_2 kiip, f reward);

        /** The moment failed */
        void a(a_2 kiip, Exception e);
    }

    /** Listener for content a user takes */
    public interface c_2 {
        /** Content was taken */
        void a(a_2 kiip, String pushName, int contentCount, String identity, String contentType);
    }

    private static final a_2 instance = new a_2();

    /** The shared instance */
    public static a_2 a() {
        return instance;
    }

    /** Starts a session */
    public void a(a_3 callback) {
    }

    /** Ends a session */
    public void b(a_3 callback) {
    }

    /** Asks a moment for a reward */
    public void a(String momentId, a_3 callback) {
    }

    /** Sets the content listener */
    public void a(c_2 listener) {
    }
}
