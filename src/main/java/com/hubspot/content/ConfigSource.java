/*
 * Keeps every setting as a string in one concurrent map, filled at construction from a cluster
 * config (its defaults, then its properties), a plain map or a Properties object. Reads go through
 * getOptional, which tries the given keys in order. The typed getters trim and parse that string,
 * the required ones throw ValueMissingException when no key is set, and the Live, Value and
 * ConfigValue getters hand this source and a key to value objects. After construction, setProperty
 * is the only writer: it bumps the version and passes before-and-after snapshots to the listener
 * registry.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project's settings: string values by key, read from the cluster's properties and defaults.
 * Typed getters parse the stored string; a key list is tried in order and the first present key
 * wins. The required getters throw {@link ValueMissingException} for a missing key.
 */
public class ConfigSource {
  /**
   * Trims each piece and drops empty ones, so " a, ,b " splits into [a, b].
   */
  private static final Splitter LIST_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

  private final ClusterConfig clusterConfig;
  /**
   * ConcurrentHashMap rejects null keys and values, so a null value from the map constructor or
   * from setProperty throws NullPointerException. A missing key therefore always reads as null
   * here.
   */
  private final Map<String, String> values = new ConcurrentHashMap<>();
  private final ConfigListenerRegistry listenerRegistry = new ConfigListenerRegistry();
  /**
   * Volatile so that unsynchronized readers see the latest count; it is incremented only inside
   * the synchronized setProperty, so writers never race on it.
   */
  private volatile int version;

  public ConfigSource(ClusterConfig clusterConfig) {
    this.clusterConfig = clusterConfig;
    // A null cluster config is allowed: the source then starts empty, and getEnvironment falls
    // back to local.
    if (clusterConfig != null) {
      putAll(clusterConfig.getDefaultProperties());
      // Properties are put after defaults, so a key present in both keeps the property's value.
      putAll(clusterConfig.getProperties());
    }
  }

  public ConfigSource(Map<String, String> values) {
    this.clusterConfig = null;
    // The entries are copied, so later changes to the caller's map are not seen here.
    this.values.putAll(values);
  }

  public ConfigSource(Properties properties) {
    this.clusterConfig = null;
    putAll(properties);
  }

  private void putAll(Properties properties) {
    if (properties != null) {
      // stringPropertyNames also covers the Properties' defaults but skips any entry whose key or
      // value is not a String.
      for (String name : properties.stringPropertyNames()) {
        values.put(name, properties.getProperty(name));
      }
    }
  }

  public ClusterConfig getClusterConfig() {
    return clusterConfig;
  }

  public ConfigListenerRegistry getListenerRegistry() {
    return listenerRegistry;
  }

  public ConfigListenerRegistry getOverrides() {
    return listenerRegistry;
  }

  /**
   * The group and environment that this process runs in.
   */
  public ClusterConfig getAppInfo() {
    return clusterConfig;
  }

  /**
   * These accessors all return the same cluster config, which is null for sources built from a map
   * or Properties.
   */
  public ClusterConfig getDeployableInfo() {
    return clusterConfig;
  }

  public ClusterConfig getDeployInfo() {
    return clusterConfig;
  }

  public ClusterConfig getServiceInfo() {
    return clusterConfig;
  }

  public ClusterConfig getSettings() {
    return clusterConfig;
  }

  public Environment2 getEnvironment() {
    return clusterConfig != null && clusterConfig.getEnvironment() != null ? clusterConfig.getEnvironment() : Environment2.local();
  }

  /**
   * Counts the changes made to the settings since they were read.
   */
  public int getVersion() {
    return version;
  }

  public Map<String, String> asMap() {
    // Returns a copy, so later setProperty calls do not show up in a map already handed out.
    return ImmutableMap.copyOf(values);
  }

  public Set<String> getKeys() {
    return ImmutableSet.copyOf(values.keySet());
  }

  public Properties getProperties() {
    Properties properties = new Properties();
    properties.putAll(values);
    return properties;
  }

  public boolean hasKey(String key) {
    return values.containsKey(key);
  }

  public synchronized void setProperty(String key, String value) {
    // The snapshot is taken before the put so listeners can compare the old and new maps. The
    // version and notification follow every call, even one that stores the value already there.
    Map<String, String> before = asMap();
    values.put(key, value);
    version++;
    listenerRegistry.notifyChanged(before, asMap());
  }

  public Optional<String> getOptional(String... keys) {
    // The first key with a value wins: for keys ("x.timeout", "timeout") with only timeout=5 set,
    // the result is "5". An empty key array gives absent, while a set but empty value counts as
    // present.
    for (String key : keys) {
      String value = values.get(key);
      if (value != null) {
        return Optional.of(value);
      }
    }
    return Optional.absent();
  }

  public Optional<String> getOptional(List<String> keys) {
    return getOptional(keys.toArray(new String[keys.size()]));
  }

  public Optional<String> getOptionalString(String... keys) {
    return getOptional(keys);
  }

  public Value<String> getProperty(String key) {
    return getConfigValue(key, Functions.<String>identity());
  }

  public <T> Value2<T> getProperty(String key, Function<String, T> parser) {
    return new LiveValue<>(this, key, parser);
  }

  public ShardingConfig getShardingConfig(String key) {
    return new ShardingConfig(this, key);
  }

  public Optional<String> getRawValue(String key) {
    return getOptional(key);
  }

  public String getFirstSetting(String[] keys) {
    return get(keys);
  }

  public boolean containsAny(String[] keys) {
    return getOptional(keys).isPresent();
  }

  public String getStringWithFallback(String key, String fallbackKey) {
    return get(key, fallbackKey);
  }

  public int getIntWithFallback(String key, String fallbackKey) {
    return getInt(key, fallbackKey);
  }

  public int getIntProperty(String key) {
    return getInt(key);
  }

  public long getLongProperty(String key) {
    return getLong(key);
  }

  public short getShort(String key) {
    // Trims before parsing; a missing key throws ValueMissingException and non-numeric text throws
    // NumberFormatException.
    return Short.parseShort(get(key).trim());
  }

  public Optional<Integer> getIntOptional(String key) {
    return getOptionalInt(key);
  }

  public Optional<Short> getOptionalShort(String key) {
    Optional<String> value = getOptional(key);
    // A present but unparsable value throws NumberFormatException instead of returning absent; the
    // other optional parsers behave the same way.
    return value.isPresent() ? Optional.of(Short.parseShort(value.get().trim())) : Optional.<Short>absent();
  }

  public Optional<Float> getOptionalFloat(String key) {
    Optional<String> value = getOptional(key);
    return value.isPresent() ? Optional.of(Float.parseFloat(value.get().trim())) : Optional.<Float>absent();
  }

  public Optional<Double> getOptionalDouble(String key) {
    Optional<String> value = getOptional(key);
    return value.isPresent() ? Optional.of(Double.parseDouble(value.get().trim())) : Optional.<Double>absent();
  }

  /**
   * A setting of the form {@code name=value,name=value}.
   */
  public Map<String, String> getMap(String key) {
    Optional<String> value = getOptional(key);
    // "a=1,b=2" gives {a=1, b=2}. Guava's map splitter throws IllegalArgumentException for an
    // entry without '=' or for a repeated key.
    return value.isPresent() ? Splitter.on(',').trimResults().omitEmptyStrings().withKeyValueSeparator('=').split(value.get())
        : ImmutableMap.<String, String>of();
  }

  /**
   * The settings under {@code name.}, with that prefix taken off, as read now.
   */
  public ConfigSource getSubConfig(String name) {
    // The dot is part of the prefix, so for name "db" the key "db.host" becomes "host" while
    // "dbx.host" is skipped. The result is a snapshot with no cluster config, so later changes
    // here are not seen there.
    String prefix = name + ".";
    Map<String, String> sub = new HashMap<>();
    for (Map.Entry<String, String> entry : asMap().entrySet()) {
      if (entry.getKey().startsWith(prefix)) {
        sub.put(entry.getKey().substring(prefix.length()), entry.getValue());
      }
    }
    return new ConfigSource(sub);
  }

  /**
   * A value computed from the source setting: the derivation runs again only when the setting's
   * value changes.
   */
  public <T> DerivedValueBuilder<T> newDerivedValue(Value2<String> source, java.util.function.Supplier<T> derivation) {
    return new DerivedValueBuilder<>(source, derivation);
  }

  public static class DerivedValueBuilder<T> {
    private final Value2<String> source;
    private final java.util.function.Supplier<T> derivation;

    DerivedValueBuilder(Value2<String> source, java.util.function.Supplier<T> derivation) {
      this.source = source;
      this.derivation = derivation;
    }

    public Value2<T> build() {
      final CachingProvider<T> provider = new CachingProvider<T>() {
        @Override
        protected String getStateKey() {
          // String.valueOf turns a null setting into the text "null" rather than throwing, so the
          // cache key changes whenever the setting's text changes.
          return String.valueOf(source.get());
        }

        @Override
        protected T createValue() {
          // The supplier receives no argument, so the derivation must read the source setting
          // itself.
          return derivation.get();
        }
      };
      return Value2.fromSupplier(provider::get);
    }
  }

  public LiveStringValue getLiveValue(String key) {
    return new LiveStringValue(this, key);
  }

  public LiveIntegerValue getLiveInteger(String key) {
    return new LiveIntegerValue(this, key);
  }

  public LiveIntegerValue getIntegerProperty(String key) {
    return new LiveIntegerValue(this, key);
  }

  public LiveIntegerValue getIntegerValue(String key) {
    return new LiveIntegerValue(this, key);
  }

  public LiveIntegerValue getIntValue(String key, int defaultValue) {
    return new LiveIntegerValue(this, key, defaultValue);
  }

  public LiveLongValue getLongValue(String key) {
    return new LiveLongValue(this, key);
  }

  public LiveLongValue getLiveLongValue(String key) {
    return new LiveLongValue(this, key);
  }

  public LiveBooleanValue getBooleanValue(String key) {
    return new LiveBooleanValue(this, key);
  }

  public LiveBooleanValue getBooleanProperty(String key) {
    return new LiveBooleanValue(this, key);
  }

  public LiveLongDuration getDuration(String key) {
    return new LiveLongDuration(this, key);
  }

  public LiveLongDuration getLongDuration(String key) {
    return new LiveLongDuration(this, key);
  }

  public LiveLongDuration getLiveDuration(String key) {
    return new LiveLongDuration(this, key);
  }

  public LiveLongDuration getLiveLongDuration(String key) {
    return new LiveLongDuration(this, key);
  }

  public <T> Value2<T> getTransformedValue(String key, Function<String, T> transform) {
    return new LiveValue<>(this, key, transform);
  }

  public <T> Optional<T> findValue(String[] keys, Function<String, T> parser) {
    Optional<String> value = getOptional(keys);
    // fromNullable makes a parser that returns null give absent, the same result as a missing key.
    return value.isPresent() ? Optional.fromNullable(parser.apply(value.get())) : Optional.<T>absent();
  }

  public <T> Optional<T> lookup(String[] keys, Function<String, T> parser) {
    return findValue(keys, parser);
  }

  public String describeKeys(String... keys) {
    StringBuilder description = new StringBuilder();
    for (String key : keys) {
      if (description.length() > 0) {
        description.append(", ");
      }
      // A key with no value appears as "key=null".
      description.append(key).append('=').append(values.get(key));
    }
    return description.toString();
  }

  public String get(String... keys) {
    Optional<String> value = getOptional(keys);
    if (!value.isPresent()) {
      // The message lists every key tried, for example "No value for [a, b]".
      throw new ValueMissingException("No value for " + Arrays.asList(keys));
    }
    return value.get();
  }

  public String getString(String... keys) {
    return get(keys);
  }

  public Value<String> getValue(String key) {
    return getConfigValue(key, Functions.<String>identity());
  }

  /**
   * The source value passed through the function on every read.
   */
  public <S, T> Value2<T> mapValue(Value2<S> source, Function<S, T> function) {
    return source.transform(function);
  }

  public Value<String> getStringValue(String key) {
    return getConfigValue(key, Functions.<String>identity());
  }

  public StringConfigValue getStringProperty(String key, String defaultValue) {
    return new StringConfigValue(this, key, defaultValue);
  }

  public String getWithFallback(String key, String fallbackKey) {
    return get(key, fallbackKey);
  }

  public int getInt(String... keys) {
    return Integer.parseInt(get(keys).trim());
  }

  public long getLong(String... keys) {
    return Long.parseLong(get(keys).trim());
  }

  public double getDouble(String... keys) {
    return Double.parseDouble(get(keys).trim());
  }

  public float getFloat(String... keys) {
    return Float.parseFloat(get(keys).trim());
  }

  public boolean getBoolean(String... keys) {
    // Boolean.parseBoolean is true only for "true" in any case; "yes" or "1" read as false rather
    // than failing.
    return Boolean.parseBoolean(get(keys).trim());
  }

  public Optional<Integer> getOptionalInt(String... keys) {
    Optional<String> value = getOptional(keys);
    return value.isPresent() ? Optional.of(Integer.parseInt(value.get().trim())) : Optional.<Integer>absent();
  }

  public Optional<Long> getOptionalLong(String... keys) {
    Optional<String> value = getOptional(keys);
    return value.isPresent() ? Optional.of(Long.parseLong(value.get().trim())) : Optional.<Long>absent();
  }

  public Optional<Boolean> getOptionalBoolean(String... keys) {
    Optional<String> value = getOptional(keys);
    return value.isPresent() ? Optional.of(Boolean.parseBoolean(value.get().trim())) : Optional.<Boolean>absent();
  }

  public LiveIntegerValue getInteger(String key) {
    return new LiveIntegerValue(this, key);
  }

  /**
   * A call with one key resolves to the getInteger(String) overload above and returns a
   * LiveIntegerValue; only calls with two or more keys reach this int version.
   */
  public int getInteger(String... keys) {
    return getInt(keys);
  }

  public List<String> getStringList(String... keys) {
    Optional<String> value = getOptional(keys);
    // "a, b,,c" gives [a, b, c]; a missing key gives an empty list rather than an error.
    return value.isPresent() ? ImmutableList.copyOf(LIST_SPLITTER.split(value.get())) : ImmutableList.<String>of();
  }

  public Set<String> getStringSet(String... keys) {
    // Duplicates collapse and the first-seen order is kept.
    return ImmutableSet.copyOf(getStringList(keys));
  }

  public <T> Set<T> getSet(String key, Function<String, T> parser) {
    Set<T> result = new LinkedHashSet<>();
    for (String item : getStringList(key)) {
      // Items the parser maps to null are skipped. The LinkedHashSet keeps the list's order and is
      // returned mutable.
      T parsed = parser.apply(item);
      if (parsed != null) {
        result.add(parsed);
      }
    }
    return result;
  }

  /**
   * The setting under the key, parsed on every read.
   */
  public <T> ConfigValue<T> getConfigValue(String key, Function<String, T> parser) {
    return new LiveConfigValue<>(this, key, parser);
  }

  public <T> Value<T> getJsonValue(String key, Class<T> type, ObjectMapper mapper) {
    return getJsonValue(key, mapper.getTypeFactory().constructType(type), mapper);
  }

  public <T> Value<T> getJsonValue(String key, TypeReference<T> type, ObjectMapper mapper) {
    return getJsonValue(key, mapper.getTypeFactory().constructType(type), mapper);
  }

  private <T> Value<T> getJsonValue(String key, JavaType type, ObjectMapper mapper) {
    // Any IOException from reading the JSON surfaces as IllegalArgumentException naming the key.
    return new LiveConfigValue<T>(this, key, json -> {
      try {
        return mapper.readValue(json, type);
      } catch (IOException e) {
        throw new IllegalArgumentException("Bad JSON for " + key, e);
      }
    });
  }

  /**
   * Gives a LiveValue the ConfigValue type that getConfigValue and getJsonValue return.
   */
  private static final class LiveConfigValue<T> extends LiveValue<T> implements ConfigValue<T> {
    LiveConfigValue(ConfigSource source, String key, Function<String, T> parser) {
      super(source, key, parser);
    }
  }

  @Override
  public String toString() {
    // Lists only the sorted key names, never their values.
    return "ConfigSource{" + Joiner.on(',').join(Sets.newTreeSet(values.keySet())) + "}";
  }
}
