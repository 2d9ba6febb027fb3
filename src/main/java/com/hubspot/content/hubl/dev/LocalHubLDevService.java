/*
 * Runs a Dropwizard service from main by handing the command-line arguments to Dropwizard's run,
 * which calls initialize before run. initialize registers one bundle from BundleBuilder, combining
 * a LocalDevModule, a scan of LocalTemplateServer's package and LocalHubLConfiguration as the
 * configuration class. run passes the parsed configuration straight to runWithConfiguration.
 */
package com.hubspot.content.hubl.dev;

import com.hubspot.content.BundleBuilder;
import com.hubspot.content.LocalDevModule;
import com.hubspot.content.LocalTemplateServer;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.yammer.dropwizard.Service;
import com.yammer.dropwizard.config.Bootstrap;
import com.yammer.dropwizard.config.Configuration;
import com.yammer.dropwizard.config.Environment;

public class LocalHubLDevService extends Service<LocalHubLConfiguration> {

  public static void main(String[] args) throws Exception {
    new LocalHubLDevService().run(args);
  }

  @Override
  public void initialize(Bootstrap<LocalHubLConfiguration> bootstrap) {
    bootstrap.addBundle(BundleBuilder.builder()
        .withModule(new LocalDevModule())
        .scanPackage(LocalTemplateServer.class.getPackage().getName())
        .configuredWith(LocalHubLConfiguration.class)
        .build());
  }

  /**
   * Public and non-final, so a subclass can override it to act on the parsed configuration and
   * environment.
   */
  public void runWithConfiguration(LocalHubLConfiguration configuration, Environment environment) throws Exception {}

  @Override
  public void run(LocalHubLConfiguration configuration, Environment environment) throws Exception {
    runWithConfiguration(configuration, environment);
  }

}
