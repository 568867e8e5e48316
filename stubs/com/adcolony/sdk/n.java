package com.adcolony.sdk;

/** Stand-in for AdColony's zone (ad service); skeleton. */
public class n {
}
