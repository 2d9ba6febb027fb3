/*
 * Guice module that installs the content module and provides singletons: two named HTTP clients
 * built from the same base builder, one with IgnoreOriginHubIdTransform applied, and three meters
 * for embed-code lookups, cache hits and cache misses. The client names are public constants so
 * injection points can refer to the same bindings.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.jersey.auth.common.http.IgnoreOriginHubIdTransform;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Meter;

import java.util.concurrent.TimeUnit;

public class CtaGuiceModule extends ClassEqualityModule {
  public static final String hubIdIgnoreClientName = "cta.hubidignore.http.client";
  public static final String httpClientName = "cta.http.client";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  @Named(httpClientName)
  HttpClient2 provideHttpClient() {
    return newClientBuilder().build();
  }

  /**
   * Only this client gets the transform; otherwise it has the same builder settings as the plain
   * client.
   */
  @Provides
  @Singleton
  @Named(hubIdIgnoreClientName)
  HttpClient2 provideHubIdIgnoreHttpClient(IgnoreOriginHubIdTransform ignoreOriginHubIdTransform) {
    return newClientBuilder().withTransform(ignoreOriginHubIdTransform).build();
  }

  @Provides
  @Singleton
  @Named("CTAEmbedCode Cache Hit Meter")
  public Meter provideCacheHitMeter(HubMetricsRegistry hubMetricsRegistry) {
    // Metrics.newMeter registers the meter in the default Yammer registry, scoped to
    // CtaEmbedCodeService and counting events per second.
    return Metrics.newMeter(
        CtaEmbedCodeService.class,
        "cache-hit",
        "events",
        TimeUnit.SECONDS);
  }

  @Provides
  @Singleton
  @Named("CTAEmbedCode Cache Miss Meter")
  public Meter provideCacheMissMeter(HubMetricsRegistry hubMetricsRegistry) {
    return Metrics.newMeter(
        CtaEmbedCodeService.class,
        "cache-miss",
        "events",
        TimeUnit.SECONDS);
  }

  @Provides
  @Singleton
  @Named("CTAEmbedCode GetCachedEmbedCode Meter")
  public Meter provideGetCachedEmbedCodeMeter(HubMetricsRegistry hubMetricsRegistry) {
    return Metrics.newMeter(
        CtaEmbedCodeService.class,
        "get-cached-embed-code",
        "events",
        TimeUnit.SECONDS);
  }

  /**
   * A new builder on each call, so the transform added for one client does not carry over to the
   * other.
   */
  private HttpClient2.Builder newClientBuilder() {
    return HttpClient2.builder("cta")
        .setUserAgent("Calls To Action API Client/1.0");
  }
}
