package com.ironsource.a.a;

/** Skeleton. */
public class a_2 {

    private static final a_2 instance = new a_2();

    /** The shared instance */
    public static a_2 a() {
        return instance;
    }

    public void a(boolean enabled) {
    }
}
