/*
 * Holds two immutable lists, gates and groups, each in the order its Builder received them.
 * Instances come only from builder() or from the shared empty().
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.GateModels.Group;

import java.util.List;

/**
 * A set of gates together with the groups that they name.
 */
public final class GateCollection {
  /**
   * One instance serves every empty() call, since neither of its lists can change.
   */
  private static final GateCollection EMPTY = new GateCollection(ImmutableList.of(), ImmutableList.of());

  private final List<Gate> gates;
  private final List<Group> groups;

  /**
   * Private, so the Builder and the empty instance are the only sources.
   */
  private GateCollection(List<Gate> gates, List<Group> groups) {
    this.gates = gates;
    this.groups = groups;
  }

  public static GateCollection empty() {
    return EMPTY;
  }

  public static Builder builder() {
    return new Builder();
  }

  public List<Gate> getGates() {
    return gates;
  }

  public List<Group> getGroups() {
    return groups;
  }

  public static final class Builder {
    private final ImmutableList.Builder<Gate> gates = ImmutableList.builder();
    private final ImmutableList.Builder<Group> groups = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Guava's builder throws NullPointerException for a null gate, and addAll does the same for a
     * null group.
     */
    public Builder addGate(Gate gate) {
      gates.add(gate);
      return this;
    }

    public Builder addGroups(Iterable<? extends Group> groups) {
      this.groups.addAll(groups);
      return this;
    }

    /**
     * Each call makes lists of everything added so far.
     */
    public GateCollection build() {
      return new GateCollection(gates.build(), groups.build());
    }
  }
}
