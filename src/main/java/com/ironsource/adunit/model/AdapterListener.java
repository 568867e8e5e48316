package com.ironsource.adunit.model;

/**
 * Listener an instance may keep for events from its adapter. Nothing is told through it yet.
 */
public interface AdapterListener {
}
