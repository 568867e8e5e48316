/*
 * Callbacks the app implements for offerwall availability changes and failed shows.
 */
package com.ironsource.adunit.sdk;

import com.ironsource.adunit.logging.IronSourceError;

/** The offerwall listener. */
public interface OfferwallListener {

    void onOfferwallShowFailed(IronSourceError error);

    void onOfferwallAvailable(boolean available);
}
