package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * One node of an ad group's product partition tree: its id, its parent (absent at the root), its
 * children's ids, the dimension value it splits on and its bid. {@link PartitionView} is its
 * immutable form.
 */
public abstract class AdGroupProductPartition {
  public abstract Long getId();

  @Nullable
  public abstract Long getParentCriterionId();

  /**
   * The ids of the node's children.
   */
  public abstract List<Long> getAncestorIds();

  public abstract Optional<ProductDimension2> getCaseValue();

  public abstract Optional<Double> getBid();

  @Value.Default
  public boolean isNegative() {
    return false;
  }

  /**
   * A node without a parent is the root of the tree.
   */
  @Value.Lazy
  public boolean isRoot() {
    return getParentCriterionId() == null;
  }

  /**
   * A node with children subdivides; a node without children is a unit (a leaf).
   */
  @Value.Lazy
  public PartitionType getPartitionType() {
    return getAncestorIds().isEmpty() ? PartitionType.UNIT : PartitionType.SUBDIVISION;
  }
}
