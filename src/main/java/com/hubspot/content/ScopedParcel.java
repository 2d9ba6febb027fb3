package com.hubspot.content;

import java.util.Set;

/**
 * Like a {@link ParcelEggData} but it also has a set of scope ids.
 */
public interface ScopedParcel extends ParcelEggData {

  /**
   * Builders reject null elements and collapse duplicates when copying this set.
   */
  Set<Integer> getScopeIds();

}
