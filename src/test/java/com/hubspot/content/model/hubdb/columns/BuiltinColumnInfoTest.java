/*
 * Checks that the builtin HubDB column found under the name hs_id reports that same name as its
 * prefixed name.
 */
package com.hubspot.content.model.hubdb.columns;

import static org.junit.Assert.assertEquals;

import com.hubspot.content.model.hubdb.HubDbTableRow;

import org.junit.Test;

public class BuiltinColumnInfoTest {

  @Test
  public void prefixedNameOfBuiltinColumnIsItsName() {
    BuiltinColumnInfo id = HubDbTableRow.findBuiltinColumn("hs_id").get();

    assertEquals("hs_id", id.getPrefixedName());
  }
}
