/*
 * Guice module that wires shared HTTP, JSON and metrics infrastructure and installs three further
 * modules. It declares multibinder sets for Jackson modules, request modifiers and client-option
 * modifiers. It provides singleton HttpClient2 clients, a one-thread scheduled executor, an
 * ObjectMapper built from every bound Jackson Module, and the metrics registry. A provision
 * listener logs an error, along with the injection chain, whenever the unqualified HttpClient2
 * binding is provisioned.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.matcher.Matchers;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.google.inject.spi.DependencyAndSource;
import com.google.inject.spi.ProvisionListener;
import com.yammer.metrics.core.Clock;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientModule extends AbstractGuiceModule {
  public static final String RODAN_CLIENT_NAME = "rodan_http_client";
  public static final String GRAPHITE_EXECUTOR_NAME = "graphite_publisher_executor";

  private static final Logger LOG = LoggerFactory.getLogger(HttpClientModule.class);

  @Override
  protected void configure() {
    bind(Clock.class).toInstance(Clock.defaultClock());

    // Declaring a set binder even with no elements makes the set injectable, and an empty set is
    // injected when nothing contributes to it.
    Multibinder.newSetBinder(binder(), Module.class);
    Multibinder.newSetBinder(binder(), RequestModifier.class);
    // ModifierChain is added as one element of the ClientOptionsModifier set.
    Multibinder.newSetBinder(binder(), ClientOptionsModifier.class)
        .addBinding().to(ModifierChain.class);


    // Guice fills StaticInjectable's static @Inject members when the injector is created.
    binder().requestStaticInjection(StaticInjectable.class);

    install(new ZkLeaseModule());
    install(new RodanModule());
    install(new HubSpotContentModule());

    bindDeprecatedClientListener();
  }

  private void bindDeprecatedClientListener() {
    final Key<HttpClient2> key = Key.get(HttpClient2.class);
    // Matchers.any() sends every binding's provisions to this listener, so the key check below
    // does the filtering.
    bindListener(Matchers.any(), new ProvisionListener() {

      @Override
      public <T> void onProvision(ProvisionInvocation<T> provisionInvocation) {
        // Only the unannotated HttpClient2 key matches; @Named clients have different keys and are
        // never logged.
        if (provisionInvocation.getBinding().getKey().equals(key)) {
          LOG.error("The global default HttpClient is deprecated. Please do not use it. " +
              "Instead, create your own namspaced HttpClient and qualify it with a @Named annotation (or other binding annotation). " +
              "The Guice binding for this default client is scheduled to be removed on 2016-11-21. " +
              "At that point your application will throw a runtime exception if it tries to inject this default HttpClient. " +
              "This injection was found via: \n\t{}",
              joinDependencyChain(provisionInvocation.getDependencyChain()));
        }
      }
    });
  }

  /**
   * Puts each chain entry on its own tab-indented line, so [A, B] becomes "A\n\tB" after the
   * message's leading "\n\t".
   */
  private String joinDependencyChain(List<DependencyAndSource> dependencyAndSourceList) {
    return Joiner.on("\n\t").join(dependencyAndSourceList);
  }

  /**
   * Because it is a singleton, this client is provisioned, and so logged by the listener, once per
   * injector.
   */
  @Provides
  @Singleton
  @Deprecated
  HttpClient2 defaultHttpClient() {
    return HttpClient2.builder().build();
  }

  @Provides
  @Singleton
  @Named(RODAN_CLIENT_NAME)
  HttpClient2 namedHttpClient() {
    return newRodanClient();
  }

  @Provides
  @Singleton
  @Named(GRAPHITE_EXECUTOR_NAME)
  ScheduledExecutorService graphiteExecutor() {
    // A single worker thread means scheduled publishing tasks run one after another, never
    // concurrently.
    return Executors.newScheduledThreadPool(1, ThreadFactories.newThreadFactory("GraphiteStatsPublisher"));
  }

  @Provides
  @Singleton
  ObjectMapper objectMapper(Set<Module> modules) {
    return ObjectMapperFactory.INSTANCE.buildWithModules(modules);
  }

  @VisibleForTesting
  public static HttpClient2 newRodanClient() {
    return HttpClient2.builder("rodan").setRetryEnabled(true)
        .setConnectionManager(new DefaultRetryPolicy() {
          @Override
          public boolean shouldRetryException(HttpRequest2 httpRequest2, IOException exception) {
            // ConnectException is always retried; every other IOException follows the
            // DefaultRetryPolicy decision.
            if (exception instanceof ConnectException) {
              return true;
            }

            return super.shouldRetryException(httpRequest2, exception);
          }
        })
        .build();
  }
  
  @Provides
  @Singleton
  HubMetricsRegistry provideMetricsRegistry() {
      // Delegates to HubMetricsRegistry.getInstance() and does not construct a registry.
      return HubMetricsRegistry.getInstance();
  }
}
