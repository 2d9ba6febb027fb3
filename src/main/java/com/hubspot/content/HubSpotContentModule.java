package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Functions;
import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.matcher.Matchers;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.google.inject.util.Types;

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
      // Each key is bound for each of the five value types under Value2, Value and ConfigValue
      // (bindSetting), and as the two durations, so any key can be injected under any of them.
      // Keys come from a Set, so no key is bound twice.
      bindSetting(binder, key, String.class, config.getConfigValue(key, Functions.<String>identity()));
      bindSetting(binder, key, Integer.class, config.getConfigValue(key, ValueParsers.INT_PARSER));
      bindSetting(binder, key, Long.class, config.getConfigValue(key, ValueParsers.LONG_PARSER));
      bindSetting(binder, key, Boolean.class, config.getConfigValue(key, ValueParsers.BOOLEAN_PARSER));
      bindSetting(binder, key, Double.class, config.getConfigValue(key, ValueParsers.DOUBLE_PARSER));
      binder.bind(Key.get(LongDuration.class, Names.named(key))).toInstance(new LiveLongDuration(config, key));
      binder.bind(Key.get(IntegerDuration.class, Names.named(key))).toInstance(new LiveIntegerDuration(config, key));
    }
  }

  /**
   * Binds a setting's value under {@code @Named(key)} as {@code Value2<T>}, {@code Value<T>} and
   * {@code ConfigValue<T>}, the three holders that injection points take.
   */
  static <T> void bindSetting(Binder binder, String key, Class<T> type, ConfigValue<T> value) {
    Named name = Names.named(key);
    for (Class<?> holder : new Class<?>[] {Value2.class, Value.class, ConfigValue.class}) {
      @SuppressWarnings("unchecked")
      Key<Object> bindingKey = (Key<Object>) Key.get(Types.newParameterizedType(holder, type), name);
      binder.bind(bindingKey).toInstance(value);
    }
  }
}
