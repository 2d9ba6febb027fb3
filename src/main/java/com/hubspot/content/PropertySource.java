/*
 * Four source kinds for a property, declared in this order with no extra data.
 */
package com.hubspot.content;

public enum PropertySource {
  externalCF,

  internalCF,

  unversionedCF,

  calculated;
}
