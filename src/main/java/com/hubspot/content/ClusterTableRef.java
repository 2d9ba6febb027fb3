/*
 * Pairs a cluster name with a table name; ClusterTable is its immutable implementation.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
interface ClusterTableRef {
  String getCluster();
  String getTableName();
}
