/*
 * Guice module that publishes five named string sets, each read from ConfigSource under a key
 * equal to its binding name. configure binds nothing itself, so every binding comes from the
 * @Provides methods. Because each one is @Singleton, a set is read once per injector and the same
 * instance is injected everywhere.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Set;

public class BadDataModule extends ClassEqualityModule {

  public final static String BAD_EMAILS = "hublytics.fixit.bademails";
  public final static String BAD_APP_STRINGS = "hublytics.fixit.badappstrings";
  public final static String BAD_WHAT_VALUE_STRINGS = "hublytics.fixit.badwhatvaluestrings";
  public final static String MIGRATION_TECH_EMAILS = "hublytics.fixit.migration.tech.emails";
  public final static String BAD_IDENTITY_EVENTS = "hublytics.crm.events.bad.identity.events";

  protected void configure() {}

  @Provides
	@Singleton
	@Named(MIGRATION_TECH_EMAILS)
	Set<String> provideMigrationTechEmails(ConfigSource config) {
		return config.getStringSet(MIGRATION_TECH_EMAILS);
	}

  @Provides
	@Singleton
	@Named(BAD_EMAILS)
	Set<String> provideBadEmails(ConfigSource config) {
		return config.getStringSet(BAD_EMAILS);
	}

  @Provides
	@Singleton
	@Named(BAD_APP_STRINGS)
	Set<String> provideBadAppStrings(ConfigSource config) {
		return config.getStringSet(BAD_APP_STRINGS);
	}

  @Provides
	@Singleton
	@Named(BAD_WHAT_VALUE_STRINGS)
	Set<String> provideBadWhatValueStrings(ConfigSource config) {
		return config.getStringSet(BAD_WHAT_VALUE_STRINGS);
	}

  @Provides
	@Singleton
	@Named(BAD_IDENTITY_EVENTS)
	Set<String> provideBadIdentityEvents(ConfigSource config) {
		return config.getStringSet(BAD_IDENTITY_EVENTS);
	}
}
