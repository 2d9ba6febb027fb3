package com.hubspot.content;

/**
 * Source of the name attribute. Every builder's from() copies getName() from objects implementing
 * this.
 */
public interface JobFamilyNamed {
  /**
   * @return The value of the {@code name} attribute
   */
  String getName();
}
