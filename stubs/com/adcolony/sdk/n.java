package com.adcolony.sdk;

/** Stand-in for AdColony's zone (ad service; n is its scrambled name), given with a request not filled. */
public class n {
}
