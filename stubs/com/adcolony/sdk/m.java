package com.adcolony.sdk;

/**
 * Stand-in for AdColony's user metadata (ad service; m is its scrambled name). The stand-in
 * targets no one, so it keeps none of it.
 */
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
