/*
 * Assembles an EmailTemplateRenderer and chooses which ZoneLocaleProvider it gets. An explicitly
 * set renderer settings provider wins. Otherwise, if the locale or time-zone provider was set,
 * both are combined in a ZoneLocaleResolver, with the injected default filling in whichever is
 * unset. Otherwise the injected DefaultRendererSettingsProvider is used. The with methods may be
 * called in any order, and a later call replaces an earlier one.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class EmailTemplateRendererBuilder {
  private final TemplateRenderer2 templateRenderer;
  private final ZkConfigReader templateLoader;
  private final PortalDomainLookup portalDomainProvider;
  private final DefaultRendererSettingsProvider defaultRendererSettingsProvider;
  private final DefaultLocaleProvider defaultLocaleProvider;
  private final DefaultTimeZoneProvider defaultTimeZoneProvider;
  private final Value2<Integer> trackingPortalId;

  /**
   * Each stays absent until its matching with method is called; build reads them to pick the
   * provider.
   */
  private Optional<ZoneLocaleProvider> rendererSettingsProvider = Optional.absent();
  private Optional<LocaleLookup2> localeProvider = Optional.absent();
  private Optional<TimeZoneProvider> timeZoneProvider = Optional.absent();

  @Inject
  public EmailTemplateRendererBuilder(TemplateRenderer2 templateRenderer,
                                      ZkConfigReader templateLoader,
                                      PortalDomainLookup portalDomainProvider,
                                      DefaultRendererSettingsProvider defaultRendererSettingsProvider,
                                      DefaultLocaleProvider defaultLocaleProvider,
                                      DefaultTimeZoneProvider defaultTimeZoneProvider,
                                      @Named("hubspot.email.tracking.portal") Value2<Integer> trackingPortalId) {
    this.templateRenderer = templateRenderer;
    this.templateLoader = templateLoader;
    this.portalDomainProvider = portalDomainProvider;
    this.defaultRendererSettingsProvider = defaultRendererSettingsProvider;
    this.defaultLocaleProvider = defaultLocaleProvider;
    this.defaultTimeZoneProvider = defaultTimeZoneProvider;
    this.trackingPortalId = trackingPortalId;
  }

  public EmailTemplateRendererBuilder withRendererSettingsProvider(ZoneLocaleProvider localeProvider) {
    // Null is rejected with a message naming the provider, so a missing dependency fails here
    // rather than at build time.
    Preconditions.checkNotNull(localeProvider, "RendererSettingsProvider");
    this.rendererSettingsProvider = Optional.of(localeProvider);
    return this;
  }

  @Deprecated
  public EmailTemplateRendererBuilder withLocaleProvider(LocaleLookup2 localeProvider) {
    Preconditions.checkNotNull(localeProvider, "LocaleProvider");
    this.localeProvider = Optional.of(localeProvider);
    return this;
  }

  @Deprecated
  public EmailTemplateRendererBuilder withTimeZoneProvider(TimeZoneProvider timeZoneProvider) {
    Preconditions.checkNotNull(timeZoneProvider, "TimeZoneProvider");
    this.timeZoneProvider = Optional.of(timeZoneProvider);
    return this;
  }

  public EmailTemplateRenderer build() {
    ZoneLocaleProvider localeProvider;
    if (rendererSettingsProvider.isPresent()) {
      localeProvider = rendererSettingsProvider.get();
    } else if (this.localeProvider.isPresent() || timeZoneProvider.isPresent()) {
      localeProvider = new ZoneLocaleResolver(
          timeZoneProvider.or(defaultTimeZoneProvider),
          this.localeProvider.or(defaultLocaleProvider)
      );
    } else {
      localeProvider = defaultRendererSettingsProvider;
    }

    // The renderer always receives false for its final flag, whichever provider was chosen.
    return new EmailTemplateRenderer(
        templateRenderer,
        templateLoader,
        portalDomainProvider,
        localeProvider,
        this.trackingPortalId,
        false
    );
  }
}
