package com.ironsource.adunit.listeners;

/**
 * A role of an ad instance; nothing is called through it yet.
 */
public interface PlacementListener {
}
