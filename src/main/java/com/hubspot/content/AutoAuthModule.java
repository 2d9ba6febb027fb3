/*
 * Builds Guice bindings for outgoing-request authentication. Three filter pipelines share one
 * OriginGroupHeaderInjector, and each is wrapped by HostFilterFactory. provideAutoAuth nests two
 * of them, plus the default transformer, inside two ConditionalFilter layers keyed by
 * AutoAuthPredicate and ShhKeyEnabledPredicate. That primary RequestModifier reaches callers
 * through the set binding in configure and through provideAutoAuthSet's ModifierChain. Every
 * provider is a singleton, so each pipeline is built once per injector.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;
import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoAuthModule extends ClassEqualityModule {
    private static final Logger LOG = LoggerFactory.getLogger(AutoAuthModule.class);

  protected void configure() {
    install(new ContentModule());
    install(new HttpClientModule());
    install(new ShhKeyModule());
    install(new InternalDomainsModule());

    // Unannotated FunctionRequestFilter injections get the same singleton as the shh-key
    // authenticator, not the alt one.
    bind(FunctionRequestFilter.class).to(Key.get(FunctionRequestFilter.class, DeprecatedSecondaryBindingAnnotation.class));
    
    LOG.info("Binding auto-authentication request transformers.");
    // Adds the primary conditional modifier to the multibound RequestModifier set, which other
    // modules can also add to.
    Multibinder.newSetBinder(binder(), RequestModifier.class).addBinding().to(Key.get(RequestModifier.class, PrimaryBindingAnnotation.class));
  }

  @Provides
  @Singleton
  @PrimaryBindingAnnotation
  public RequestModifier provideAutoAuth(
      AutoAuthPredicate autoAuthPredicate,
      ShhKeyEnabledPredicate shhKeyEnabledPredicate,
      @DeprecatedSecondaryBindingAnnotation FunctionRequestFilter shhKeyFilter,
      @DeprecatedPrimaryBindingAnnotation FunctionRequestFilter altFilter,
      @SecondaryBindingAnnotation RequestModifier defaultAuthTransformer) {
    // The inner layer is keyed by ShhKeyEnabledPredicate over the shh-key and alt filters. The
    // outer layer, keyed by AutoAuthPredicate, holds that layer and the default transformer.
    ConditionalFilter shhKeyAuth = new ConditionalFilter(
        "shhkey-auth", shhKeyEnabledPredicate, shhKeyFilter, altFilter);
    ConditionalFilter conditionalFilter = new ConditionalFilter(
        "auto-auth", autoAuthPredicate, shhKeyAuth, defaultAuthTransformer);
    return conditionalFilter;
  }

  @Provides
  @Singleton
  @PrimaryBindingAnnotation
  public ClientOptionsModifier provideAutoAuthSet(@PrimaryBindingAnnotation RequestModifier defaultModifier) {
    // The set holds only the primary modifier, the same singleton instance that the multibinding
    // in configure uses.
    return new ModifierChain(
        Sets.<RequestModifier>newHashSet(defaultModifier));
  }

  @Provides
  @Singleton
  @Named("Origin Zk Group Id")
  public Value2<String> provideOriginZkGroupId(ClusterConfig clusterConfig) {
    // A null cluster group becomes "unspecified", so the fixed value is never null.
    return FixedValue.of(clusterConfig.getGroup() == null ? "unspecified" : clusterConfig.getGroup());
  }

  @Singleton
  @Provides
  @DeprecatedSecondaryBindingAnnotation
  public FunctionRequestFilter provideShhKeyAuthenticator(HostFilterFactory hostFilterFactory, 
      OriginGroupHeaderInjector originGroupHeaderInjector, final ShhKeyHeaderInjector shhKeyHeaderInjector) {

    // Matches the alt authenticator except for the last component: ShhKeyHeaderInjector in place
    // of HapikeyQueryInjector.
    final HapikeyStripper hapikeyStripper = new HapikeyStripper();
    final CompositeFilter compositeFilter = new CompositeFilter(
        originGroupHeaderInjector, hapikeyStripper, shhKeyHeaderInjector);
    return new FunctionRequestFilter(hostFilterFactory.wrapFilter(compositeFilter));
  }

  @Singleton
  @Provides
  @DeprecatedPrimaryBindingAnnotation
  public FunctionRequestFilter provideAltAuthenticator(HostFilterFactory hostFilterFactory,
      OriginGroupHeaderInjector originGroupHeaderInjector,
      final HapikeyQueryInjector hapikeyQueryInjector) {

    final HapikeyStripper hapikeyStripper = new HapikeyStripper();
    final CompositeFilter compositeFilter = new CompositeFilter(
        originGroupHeaderInjector, hapikeyStripper, hapikeyQueryInjector);
    return new FunctionRequestFilter(hostFilterFactory.wrapFilter(compositeFilter));
  }

  @Singleton
  @Provides
  @SecondaryBindingAnnotation
  public RequestModifier provideDefaultAuthTransformer(HostFilterFactory hostFilterFactory, 
      OriginGroupHeaderInjector originGroupHeaderInjector) {
    // Wraps only the origin-group header injector, with no hapikey stripping or key injection.
    return hostFilterFactory.wrapFilter(originGroupHeaderInjector);
  }

  @Singleton
  @Provides
  @DeprecatedPrimaryBindingAnnotation
  public HttpClient2 provideAltAutoAuth(@DeprecatedPrimaryBindingAnnotation FunctionRequestFilter altFilter) {
    // Both clients are named "autoauth", but each carries one fixed filter and so bypasses the
    // predicates above.
    return HttpClient2.builder("autoauth").addRequestFilter(altFilter).build();
  }

  @Singleton
  @Provides
  @DeprecatedSecondaryBindingAnnotation
  public HttpClient2 provideShhAutoAuth(@DeprecatedSecondaryBindingAnnotation FunctionRequestFilter shhKeyFilter) {
    return HttpClient2.builder("autoauth").addRequestFilter(shhKeyFilter).build();
  }
}
