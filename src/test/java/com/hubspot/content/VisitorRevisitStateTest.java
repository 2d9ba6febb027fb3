/*
 * Checks that two VisitorRevisitState objects built from the same two values but given different
 * timestamps are equal and hash alike.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VisitorRevisitStateTest {

  @Test
  public void equalStatesWithDifferentTimestampsHashAlike() {
    VisitorRevisitState a = new VisitorRevisitState(10L, 20L);
    a.setTimestamp(1L);
    VisitorRevisitState b = new VisitorRevisitState(10L, 20L);
    b.setTimestamp(2L);

    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
  }
}
