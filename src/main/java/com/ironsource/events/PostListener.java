package com.ironsource.events;

import java.util.ArrayList;

/**
 * Hears how a {@link PostTask} went, with the items it posted.
 */
public interface PostListener {

    /**
     * @param items   The items that were posted.
     * @param success Whether the server took them.
     */
    void onPostResult(ArrayList items, boolean success);
}
