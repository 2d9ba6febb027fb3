/*
 * Guice module whose only step installs the Yammer metrics InstrumentationModule.
 */
package com.hubspot.content;

import com.yammer.metrics.guice.InstrumentationModule;

public class MetricsModule extends AbstractGuiceModule {
  @Override
  protected void configure() {
    install(new InstrumentationModule());
  }
}
