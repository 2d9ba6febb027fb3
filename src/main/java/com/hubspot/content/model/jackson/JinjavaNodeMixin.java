/*
 * Mixin that hides Node.getParent from Jackson, so serializing does not walk from a child back up
 * to its parent.
 */
package com.hubspot.content.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.hubspot.jinjava.tree.Node;

public interface JinjavaNodeMixin {
  @JsonIgnore Node getParent();
}
