package com.ironsource.adunit.reporting;

import com.ironsource.events.Event;

/**
 * Takes the SDK's events for reporting.
 */
public interface EventReporter {

    /**
     * EventManager queues what it gets here and posts it in batches of five.
     */
    void log(Event event);
}
