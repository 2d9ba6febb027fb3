package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PapiClientModule extends ClassEqualityModule {
  private static final Logger LOG = LoggerFactory.getLogger(PapiClientModule.class);

  @Override
  protected void configure() {
    install(new SslProvisioningModule2());
  }

  /**
   * Only deployed environments get the real client; others get a stub. Guice still builds
   * AkamaiPropertyClient for the parameter either way.
   */
  @Provides
  @Singleton
  public PropertyClient providePapiClient(Environment2 environment, AkamaiPropertyClient papiClient) {
    LOG.info("Binding {} PapiClient", environment.getType().name());
    if (environment.isDeployed()) {
      return papiClient;
    } else {
      return new StubPropertyClient();
    }
  }
}
