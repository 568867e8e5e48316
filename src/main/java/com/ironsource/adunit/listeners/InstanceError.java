package com.ironsource.adunit.listeners;

/**
 * Listener for instance errors; nothing is told through it yet.
 */
public interface InstanceError {
}
