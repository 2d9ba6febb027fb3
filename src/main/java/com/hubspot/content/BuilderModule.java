/*
 * Jackson module that, once registered on a mapper, adds BuilderDeserializers to it. It reports a
 * fixed module name and an unknown version.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module;

public class BuilderModule extends Module {
  @Override
  public String getModuleName() {
    return "BuilderModule";
  }

  @Override
  public Version version() {
    return Version.unknownVersion();
  }

  @Override
  public void setupModule(SetupContext context) {
    context.addDeserializers(new BuilderDeserializers());
  }
}
