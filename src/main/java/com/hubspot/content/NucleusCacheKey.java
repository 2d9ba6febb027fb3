/*
 * Base for cache keys whose full key is the namespace, a dot, then the key string.
 */
package com.hubspot.content;

public abstract class NucleusCacheKey implements CacheKey {

  public abstract String getNamespace();

  public String getCacheKey() {
    return getNamespace() + "." + getKeyString();
  }
}
