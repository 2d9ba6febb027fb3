/*
 * Pairs an affected-row count with a list of ids.
 */
package com.hubspot.content;

import java.util.List;

public class RowIdResult {

  private final int rows;
  private final List<Integer> idList;

  RowIdResult(Integer rows, List<Integer> idList) {
    this.rows = rows;
    this.idList = idList;
  }

  public int getRows() {
    return rows;
  }

  public List<Integer> getIds() {
    return idList;
  }

  public int getId() {
    // Returns the first id, or 0 when the list is empty; for example, ids [7, 9] give 7.
    if (idList.size() == 0) {
      return 0;
    } else {
      return idList.get(0);
    }
  }
}
