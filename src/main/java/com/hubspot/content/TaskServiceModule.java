package com.hubspot.content;

import com.hubspot.content.data.content.ContentModule;

/**
 * Installs the modules used by the task service clients.
 */
public class TaskServiceModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    // Installs the HTTP client modules and the pull task scope with its PullTask binding.
    install(new ContentModule());
    install(new HttpClientModule());
    install(new ProgressionHttpModule());
    install(new PullTaskScopeModule());
  }
}
