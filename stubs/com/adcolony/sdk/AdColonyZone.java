package com.adcolony.sdk;

/** Stand-in for AdColony's zone (ad service), given with a request not filled. */
public class AdColonyZone {
}
