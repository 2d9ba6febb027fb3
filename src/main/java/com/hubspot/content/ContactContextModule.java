package com.hubspot.content;

/**
 * Installed by TargetedContentModule for the ContactContextLoader behind RequestContextProvider:
 * the loader looks contacts up through ContactClient, which ContactsApiModule binds.
 */
public class ContactContextModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new ContactsApiModule());
  }
}
