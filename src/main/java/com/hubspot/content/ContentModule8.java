/*
 * Guice module that installs the HTTP client module and provides an OperationHook built from
 * ScannerSettings, which are read from ConfigSource.
 */
package com.hubspot.content;

import com.google.inject.Provides;

public class ContentModule8 extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HttpClientModule());
  }

  @Provides
  public OperationHook provideOperationHook(ScannerSettings scannerSettings, ExceptionHandler exceptionHandler) {
    return new OperationHook(scannerSettings, exceptionHandler);
  }

  @Provides
  public ScannerSettings provideSettings(ConfigSource configSource) {
    return new ScannerSettings(configSource);
  }
}
