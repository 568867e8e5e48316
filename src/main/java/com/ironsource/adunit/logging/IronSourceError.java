package com.ironsource.adunit.logging;

/** An SDK error: a code and a message. */
public class IronSourceError {

    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Example: code 509 prints as "errorCode:509, errorMessage:" followed by the message.
        return "errorCode:" + code + ", errorMessage:" + message;
    }
}
