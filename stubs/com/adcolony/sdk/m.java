package com.adcolony.sdk;

/** Stand-in for AdColony's user metadata (ad service); skeleton. */
public class m {

    /** Sets the age */
    public m a(int age) {
        return this;
    }

    /** Sets the education */
    public m b(String education) {
        return this;
    }

    /** Sets the gender */
    public m a(String gender) {
        return this;
    }
}
