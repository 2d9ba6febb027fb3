/*
 * Exposes a hub list, an index over it, and a refresh operation.
 */
package com.hubspot.content;

import com.hubspot.content.HubProtos.HubList2;

public interface HubIndexHolder {
    HubList2 getHubs();

    HubIndex getIndex();

    void refresh();
}
