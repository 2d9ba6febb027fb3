/*
 * Jackson module that, once registered on a mapper, applies the JinjavaNodeMixin annotations to
 * Jinjava's Node so that its parent is left out when serializing.
 */
package com.hubspot.content.model.jackson;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module;
import com.hubspot.jinjava.tree.Node;

public class JacksonModule extends Module {
  @Override
  public String getModuleName() {
    return JacksonModule.class.getSimpleName();
  }

  @Override
  public Version version() {
    return Version.unknownVersion();
  }

  @Override
  public void setupModule(SetupContext context) {
    context.setMixInAnnotations(Node.class, JinjavaNodeMixin.class);
  }
}
