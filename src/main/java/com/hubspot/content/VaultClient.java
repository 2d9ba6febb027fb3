/*
 * Common read contract implemented by the app-id, caching and hierarchical clients.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.io.Closeable;

public interface VaultClient extends Closeable {
  Optional<String> getSecret(String key);
}
