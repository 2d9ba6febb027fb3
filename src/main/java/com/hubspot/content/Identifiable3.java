/*
 * Exposes an optional Long id; AdCreative2 returns empty when its id is null.
 */
package com.hubspot.content;

import java.util.Optional;

public interface Identifiable3 {
    Optional<Long> getId3();
}
