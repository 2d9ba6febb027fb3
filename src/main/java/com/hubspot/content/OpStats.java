/*
 * Keeps two running totals, a depth count and a node count, in atomic integers so callers on any
 * thread can add deltas and read them back.
 */
package com.hubspot.content;

import java.util.concurrent.atomic.AtomicInteger;

public class OpStats {

  private AtomicInteger depth = new AtomicInteger();
  private AtomicInteger nodes = new AtomicInteger();

  public void addDepth(int delta) {
    depth.addAndGet(delta);
  }

  public void addNodes(int delta) {
    nodes.addAndGet(delta);
  }

  public int getDepth() {
    return depth.get();
  }

  public int getNodes() {
    return nodes.get();
  }

}
