package com.ironsource.callbacks;

import com.ironsource.adunit.model.LoadListener;

/**
 * The events adapters raise to the ad unit that manages them.
 */
public interface AdapterEvents {

    /**
     * An ad unit's side of the adapter events: loading, and a placement's ad closed or clicked.
     */
    interface Listener extends LoadListener {

        /**
         * Both callbacks carry the placement whose ad was closed or clicked.
         */
        void onPlacementClosed(String placement);

        void onPlacementClicked(String placement);
    }
}
