/*
 * Exposes a list of unspecified element type through getEggList.
 */
package com.hubspot.content;

import java.util.List;

public interface EggListProvider {
    List<?> getEggList();
}
