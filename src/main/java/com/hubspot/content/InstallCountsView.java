package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Implemented by InstallCounts and by its JSON binding struct, whose getters throw.
 */
@Value.Immutable
@ImmutableStyle
public interface InstallCountsView
{
  /**
   * @return The value of the {@code totalInstalls} attribute
   */
  int getTotalInstalls();
  /**
   * @return The value of the {@code newInstalls} attribute
   */
  int getNewInstalls();
  /**
   * @return The value of the {@code uninstalls} attribute
   */
  int getUninstalls();
}
