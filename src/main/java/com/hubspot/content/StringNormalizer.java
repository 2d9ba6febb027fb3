/*
 * Normalizes a name by delegating straight to SlugNormalizer.normalize.
 */
package com.hubspot.content;

public class StringNormalizer {

  public static String normalize(String name) {
    return SlugNormalizer.normalize(name);
  }

}
