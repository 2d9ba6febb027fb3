package com.hubspot.content;

/**
 * Pairs the hub list with the HubIndex built over it.
 */
public interface HubIndexHolder {
    HubList2 getHubs();

    HubIndex getIndex();

    void refresh();
}
