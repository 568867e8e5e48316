package a.a.b;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Kiip's entry point (ad service; a_2 is its scrambled name). Within a session a
 * moment gives a reward on the main looper; content a user takes from a shown reward goes to
 * the content listener.
 */
public class a_2 {

    /** Stand-in for Kiip's callback with a moment's reward or its failure (a_3 is its scrambled name) */
    public interface a_3 {
        /** A reward came */
        void a(a_2 kiip, f reward);

        /** The moment failed */
        void a(a_2 kiip, Exception e);
    }

    /** Stand-in for Kiip's listener for content a user takes (c_2 is its scrambled name) */
    public interface c_2 {
        /** Content was taken */
        void a(a_2 kiip, String pushName, int contentCount, String identity, String contentType);
    }

    private static final a_2 instance = new a_2();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inSession;
    private c_2 contentListener;

    /** The shared instance */
    public static a_2 a() {
        return instance;
    }

    /** Starts a session (no reward comes with it) */
    public void a(a_3 callback) {
        inSession = true;
    }

    /** Ends a session */
    public void b(a_3 callback) {
        inSession = false;
    }

    /** Asks a moment for a reward */
    public void a(final String momentId, final a_3 callback) {
        final boolean open = inSession;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    callback.a(a_2.this, new f(momentId));
                } else {
                    callback.a(a_2.this, new Exception("No session"));
                }
            }
        });
    }

    /** Sets the content listener */
    public void a(c_2 listener) {
        contentListener = listener;
    }

    /** The user takes the content of a shown reward */
    void take(f reward) {
        if (contentListener != null) {
            contentListener.a(this, reward.g(), 1, reward.i(), reward.h());
        }
    }
}
