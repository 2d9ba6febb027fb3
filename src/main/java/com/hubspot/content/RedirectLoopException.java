/*
 * Checked exception carrying the mapping ids of a redirect chain that ran too long.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

public class RedirectLoopException extends Exception {

  private static final long serialVersionUID = 1L;
  private List<Long> mappingIds;

  /**
   * Copies ids up to the first repeat, so [4, 7, 4, 9] keeps [4, 7], the loop's cycle once.
   */
  public RedirectLoopException(List<Long> mapping_ids){
    this.mappingIds = new ArrayList<>();
    for (Long mappingId : mapping_ids) {
      if (mappingIds.contains(mappingId)) {
        break;
      }
      mappingIds.add(mappingId);
    }
  }

  public List<Long> getMappingIds() {
    return mappingIds;
  }
}
