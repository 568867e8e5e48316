package com.ironsource.adunit.logging;

/**
 * Where a log line comes from.
 */
public class LogCategory {

    public enum Type {
        /**
         * These names print through toString as the prefix of each AdLogger line.
         */
        API, ADAPTER_CALLBACK, INTERNAL, NATIVE, NETWORK
    }
}
