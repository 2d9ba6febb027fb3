/*
 * Wires template rendering: installs the content and HTTP client modules, binds TemplateRenderer2
 * to RemoteTemplateRenderer, and supplies the singleton client named "schablone" that the renderer
 * injects.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class TemplateModule2 extends ClassEqualityModule {
  public static final String SCHABLONE_NAME = "schablone";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new HttpClientModule());
    bind(TemplateRenderer2.class).to(RemoteTemplateRenderer.class);
  }

  @Provides
  @Singleton
  @Named(SCHABLONE_NAME)
  public HttpClient2 provideSchabloneClient() {
    return HttpClient2.builder(SCHABLONE_NAME)
                     .build();
  }
}
