package com.hubspot.content;

import com.google.inject.Module;

import java.util.ServiceLoader;

/**
 * Automatically installs every {@link Module} found using
 * the default {@link ServiceLoader} logic.
 */
public class ServiceModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    // Every Module listed in META-INF/services on the classpath is installed, in loader order.
    ServiceLoader<Module> serviceLoader = ServiceLoader.load(Module.class);
    for (Module m : serviceLoader) {
      install(m);
    }
  }

}
