package com.hubspot.content;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.Set;

/**
 * The bindings the scoring features need besides ContentModule4's word lists: the settings (for
 * the versioned feature sets), the email lookup and the full free-provider domains.
 */
public class ScoringModule extends AbstractModule {
  private static final String FREE_EMAIL_DOMAINS_FILE = "free-email-domains.txt";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    bind(EmailLookup.class).to(EmailAddressLookup.class);
  }

  /**
   * One domain per line, read once per injector.
   */
  @Provides
  @Singleton
  @BaseNames
  public Set<String> provideFreeEmailDomains() {
    return ContentModule4.readResourceLines(FREE_EMAIL_DOMAINS_FILE);
  }
}
