package com.adcolony.sdk;

/**
 * Stand-in for AdColony's user metadata (ad service). The stand-in
 * targets no one, so it keeps none of it.
 */
public class AdColonyUserMetadata {

    /** Sets the age */
    public AdColonyUserMetadata setUserAge(int age) {
        return this;
    }

    /** Sets the education */
    public AdColonyUserMetadata setUserEducation(String education) {
        return this;
    }

    /** Sets the gender */
    public AdColonyUserMetadata setUserGender(String gender) {
        return this;
    }
}
