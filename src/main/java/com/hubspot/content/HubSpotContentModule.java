package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.matcher.Matchers;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import java.util.Set;

/**
 * Binds commonly used classes into Guice.
 */
public class HubSpotContentModule extends AbstractGuiceModule {
  private ConfigSource config;

  public HubSpotContentModule() {
  }

  @VisibleForTesting
  HubSpotContentModule(final ConfigSource config) {
    this.config = config;
  }

  @Override
  protected void configure() {

    // With the no-argument constructor config stays null, so the bootstrap properties are used.
    // The test constructor supplies its own source.
    if (config == null) {
      config = ZkBootstrap.getBootstrapProperties();
    }

    // Bind config
    bind(ConfigSource.class).toInstance(config);

    // Bind ClusterConfig and Environment
    ClusterConfig cluster = config.getClusterConfig();
    bind(ClusterConfig.class).toInstance(cluster);
    bind(Environment2.class).toInstance(cluster.getEnvironment());
    bind(Environment2.EnvironmentType.class).toInstance(cluster.getEnvironment().getType());
    // Every config entry is also bound as a Guice Named String constant, in addition to the typed
    // holders bound below.
    Names.bindProperties(binder(), config.asMap());

    bindNamedValues(binder(), config.getKeys(), config);

    // The listener is matched against every type Guice encounters, not only this module's classes.
    bindListener(Matchers.any(), new NamedConstructorListener(config));

    // Bind services
    install(new ServiceModule());
    install(new ZkLeaseModule());
    install(new ConfigModule());

    // Allow registration of overrides
    Multibinder.newSetBinder(binder(), ConfigOverride.class);

    bind(ConfigListenerRegistry.class).toInstance(config.getListenerRegistry());
    // Eager, so overrides are registered when the injector is created, not on first use. The set
    // binder above keeps Set<ConfigOverride> injectable even when no module adds to it.
    bind(OverrideRegistrar.class).asEagerSingleton();
  }

  private static void bindNamedValues(Binder binder, Set<String> keys, ConfigSource config) {
    // Binding sources recorded for error messages skip frames from Names.
    binder = binder.skipSources(Names.class);
    for (String key : keys) {
      // Each key is bound once for each of the seven holder types, so any key can be injected
      // under any of them. Keys come from a Set, so no key is bound twice.
      binder.bind(Key.get(stringType, Names.named(key))).toInstance(new LiveStringValue(config, key));
      binder.bind(Key.get(integerType, Names.named(key))).toInstance(new LiveIntegerValue(config, key));
      binder.bind(Key.get(longType, Names.named(key))).toInstance(new LiveLongValue(config, key));
      binder.bind(Key.get(booleanType, Names.named(key))).toInstance(new LiveBooleanValue(config, key));
      binder.bind(Key.get(doubleType, Names.named(key))).toInstance(new LiveDoubleValue(config, key));
      binder.bind(Key.get(LongDuration.class, Names.named(key))).toInstance(new LiveLongDuration(config, key));
      binder.bind(Key.get(IntegerDuration.class, Names.named(key))).toInstance(new LiveIntegerDuration(config, key));
    }
  }

  /**
   * Anonymous TypeLiteral subclasses keep the generic argument, so Value2<String> and
   * Value2<Integer> are distinct keys. These static fields are set when the class loads, before
   * configure runs.
   */
  private static final TypeLiteral<Value2<String>> stringType = new TypeLiteral<Value2<String>>() {
  };

  private static final TypeLiteral<Value2<Integer>> integerType = new TypeLiteral<Value2<Integer>>() {
  };

  private static final TypeLiteral<Value2<Long>> longType = new TypeLiteral<Value2<Long>>() {
  };

  private static final TypeLiteral<Value2<Boolean>> booleanType = new TypeLiteral<Value2<Boolean>>() {
  };

  private static final TypeLiteral<Value2<Double>> doubleType = new TypeLiteral<Value2<Double>>() {
  };
}
