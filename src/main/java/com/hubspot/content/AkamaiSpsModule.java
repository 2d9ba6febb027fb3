/*
 * Binds SpsApi as a singleton after installing SslProvisioningModule2. The binding is the signed
 * Akamai client when the environment reports it is deployed, and a StubSpsApi otherwise.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AkamaiSpsModule extends ClassEqualityModule {
  private static final Logger LOG = LoggerFactory.getLogger(AkamaiSpsModule.class);

  @Override
  protected void configure() {
    install(new SslProvisioningModule2());
  }

  /**
   * Guice builds AkamaiSpsClient as a parameter before this runs, so its named settings must
   * resolve even where the stub is chosen.
   */
  @Provides
  @Singleton
  public SpsApi provideSpsClient(Environment2 environment, AkamaiSpsClient akamaiSpsApi) {
    LOG.info("Binding {} SpsClient", environment.getType().name());
    return environment.isDeployed() ? akamaiSpsApi : new StubSpsApi();
  }
}
