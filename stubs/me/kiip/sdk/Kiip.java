package me.kiip.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Kiip's entry point (ad service). Within a session a moment gives a reward on the
 * main looper; content a user takes from a shown reward goes to the content listener.
 */
public class Kiip {

    /** Stand-in for Kiip's callback with a moment's reward or its failure */
    public interface Callback {
        /** A reward came */
        void onFinished(Kiip kiip, Poptart reward);

        /** The moment failed */
        void onFailed(Kiip kiip, Exception e);
    }

    /** Stand-in for Kiip's listener for content a user takes */
    public interface OnContentListener {
        /** Content was taken */
        void onContent(Kiip kiip, String pushName, int contentCount, String identity, String contentType);
    }

    private static final Kiip instance = new Kiip();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inSession;
    private OnContentListener contentListener;

    /** The shared instance */
    public static Kiip getInstance() {
        return instance;
    }

    /** Starts a session (no reward comes with it) */
    public void startSession(Callback callback) {
        // In this stub the callback is ignored and never called, unlike Kiip, which reports the
        // session's start or failure through it.
        inSession = true;
    }

    /** Ends a session */
    public void endSession(Callback callback) {
        inSession = false;
    }

    /** Asks a moment for a reward */
    public void saveMoment(final String momentId, final Callback callback) {
        final boolean open = inSession;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    callback.onFinished(Kiip.this, new Poptart(momentId));
                } else {
                    callback.onFailed(Kiip.this, new Exception("No session"));
                }
            }
        });
    }

    /** Sets the content listener */
    public void setOnContentListener(OnContentListener listener) {
        contentListener = listener;
    }

    /** The user takes the content of a shown reward */
    void take(Poptart reward) {
        if (contentListener != null) {
            contentListener.onContent(this, reward.getMomentId(), 1, reward.getId(), reward.getContentType());
        }
    }
}
