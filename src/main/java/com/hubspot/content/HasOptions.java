/*
 * Common view over a model's option set, whatever the element type.
 */
package com.hubspot.content;

import java.util.Set;

public interface HasOptions<T> {
    public Set<T> getOptions();
}
