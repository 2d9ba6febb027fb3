/*
 * Two modes, include or exclude, taken by AssetTagDao.countByMode.
 */
package com.hubspot.content;

public enum FilterMode {
    INCLUDE, EXCLUDE
}
