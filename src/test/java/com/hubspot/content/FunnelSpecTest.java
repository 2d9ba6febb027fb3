/*
 * Checks that FunnelSpec keys differ when only the first constructor argument differs, or only the
 * second.
 */
package com.hubspot.content;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class FunnelSpecTest {

  @Test
  public void keyTellsStepsAndBranchesApart() {
    assertNotEquals(new FunnelSpec(1).getKey(), new FunnelSpec(2).getKey());
    assertNotEquals(new FunnelSpec(1, 0).getKey(), new FunnelSpec(1, 1).getKey());
  }
}
