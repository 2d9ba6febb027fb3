/*
 * Presents a ConfigSource both as an Apache Commons Configuration and as a DynamicPropertySupport,
 * so dynamic property lookups read from the source and change notifications reach the registered
 * listeners. The constructor registers this object with DynamicPropertyFactory, and quietly skips
 * that when the factory was already initialized. Reads go to propertySource, and a fixed map of
 * Hystrix defaults takes precedence in getString and the getters built on it. Writes through the
 * Configuration interface are ignored, so changes arrive only through onChange.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.netflix.config.DynamicPropertyFactory;
import com.netflix.config.DynamicPropertySupport;
import com.netflix.config.PropertyListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConversionException;

@Singleton
public class ZkConfiguration implements ConfigOverride, DynamicPropertySupport, Configuration {
    private static final String ZK_CONFIG_NAME = "ZK_CONFIG";
    /**
     * These keys always resolve to "false" through getString, getProperty and the BigDecimal,
     * BigInteger and string-based lookups, whatever the source holds. Typed getters such as
     * getBoolean call the source directly and do not see this map.
     */
    private static final Map<String, String> DEFAULT_OVERRIDES = ImmutableMap.of(
            "hystrix.command.default.requestLog.enabled", "false",
            "hystrix.command.default.circuitBreaker.forceOpen", "false");

    private final ConfigSource propertySource;
    /**
     * Copy-on-write, so onChange can iterate while another thread adds a listener, without
     * ConcurrentModificationException.
     */
    private final List<PropertyListener> listeners = new CopyOnWriteArrayList<>();

    @Inject
    public ZkConfiguration(ConfigSource propertySource) {
        this.propertySource = propertySource;

        try {
            // propertySource is assigned before this call, so any callback from the factory during
            // registration finds it set. If the factory was already initialized, this instance is
            // not registered as its source.
            DynamicPropertyFactory.initWithConfigurationSource(this);
        } catch (IllegalStateException ignored) {
            // Dynamic property factory has already been initialized
        }
    }

    @Override
    public void addConfigurationListener(PropertyListener expandedPropertyListener) {
        listeners.add(expandedPropertyListener);
    }

    @Override
    public void onChange(OverrideValue override) {
        // Each listener gets exactly one call: with no override present the value is added, with
        // an override but no value the key is cleared, and otherwise the key is set to getValue().
        // With no listeners, nothing happens.
        for (PropertyListener listener : listeners) {
            if (!override.getOverride().isPresent()) {
                // Expects getValue() to be present when there is no override; get() on an absent
                // value throws, and the remaining listeners would not be notified.
                listener.addProperty(ZK_CONFIG_NAME, override.getKey(), override.getValue().get(), false);
            } else if (!override.getValue().isPresent()) {
                listener.clearProperty(ZK_CONFIG_NAME, override.getKey(), null, false);
            } else {
                listener.setProperty(ZK_CONFIG_NAME, override.getKey(), override.getValue().get(), false);
            }
        }
    }

    @Override
    public Configuration subset(String prefix) {
        // Copies matching keys with the prefix removed into a detached snapshot, without applying
        // DEFAULT_OVERRIDES. The match is a plain startsWith, so prefix "hystrix" turns
        // "hystrix.command.x" into ".command.x".
        BaseConfiguration configuration = new BaseConfiguration();
        propertySource.asMap().entrySet().stream()
                .filter((entry) -> entry.getKey().startsWith(prefix))
                .forEach((entry) -> {
                    int start = prefix.length();
                    configuration.addProperty(entry.getKey().substring(start), entry.getValue());
                });
        return configuration;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the source contains.
        return false;
    }

    @Override
    public boolean containsKey(String key) {
        // Checks the source only, so a DEFAULT_OVERRIDES key that is missing from the source
        // reports false even though getString returns a value for it.
        return propertySource.getRawValue(key).isPresent();
    }

    /**
     * These four mutators are no-ops; values change only through the source and onChange.
     */
    @Override
    public void addProperty(String s, Object o) {}

    @Override
    public void setProperty(String s, Object o) {}

    @Override
    public void clearProperty(String s) {}

    @Override
    public void clear() {}

    @Override
    public Object getProperty(String key) {
        // Always returns a String or null rather than a typed value, with DEFAULT_OVERRIDES
        // applied.
        return getString(key);
    }

    @Override
    public Iterator<String> getKeys(String prefix) {
        // Keys come from a fresh subset, so they are returned with the prefix removed, unlike the
        // full keys getKeys() returns.
        return subset(prefix).getKeys();
    }

    @Override
    public Iterator<String> getKeys() {
        return propertySource.getKeys().iterator();
    }

    @Override
    public Properties getProperties(String s) {
        // Ignores its argument and returns the source's properties whatever prefix is passed.
        return propertySource.getProperties();
    }

    @Override
    public boolean getBoolean(String key) {
        return propertySource.getBoolean(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Falls back to defaultValue when the source has no value for key.
        return propertySource.getOptionalBoolean(key).or(defaultValue);
    }

    @Override
    public Boolean getBoolean(String s, Boolean defaultValue) {
        // Unboxes defaultValue first, so a null default throws NullPointerException even when the
        // key exists; the other boxed overloads behave the same way.
        return getBoolean(s, defaultValue.booleanValue());
    }

    @Override
    public byte getByte(String key) {
        // All three byte getters throw ConversionException, an unchecked exception, whatever the
        // key.
        throw new ConversionException("Byte config values not supported");
    }

    @Override
    public byte getByte(String key, byte defaultValue) {
        throw new ConversionException("Byte config values not supported");
    }

    @Override
    public Byte getByte(String s, Byte defaultValue) {
        throw new ConversionException("Byte config values not supported");
    }

    @Override
    public double getDouble(String key) {
        return propertySource.getDouble(key);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return propertySource.getOptionalDouble(key).or(defaultValue);
    }

    @Override
    public Double getDouble(String s, Double defaultValue) {
        return getDouble(s, defaultValue.doubleValue());
    }

    @Override
    public float getFloat(String key) {
        return propertySource.getFloat(key);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return propertySource.getOptionalFloat(key).or(defaultValue);
    }

    @Override
    public Float getFloat(String s, Float defaultValue) {
        return getFloat(s, defaultValue.floatValue());
    }

    @Override
    public int getInt(String key) {
        return propertySource.getInt(key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return propertySource.getOptionalInt(key).or(defaultValue);
    }

    @Override
    public Integer getInteger(String s, Integer defaultValue) {
        return getInt(s, defaultValue.intValue());
    }

    @Override
    public long getLong(String key) {
        return propertySource.getLong(key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return propertySource.getOptionalLong(key).or(defaultValue);
    }

    @Override
    public Long getLong(String s, Long defaultValue) {
        return getLong(s, defaultValue.longValue());
    }

    @Override
    public short getShort(String key) {
        return propertySource.getShort(key);
    }

    @Override
    public short getShort(String key, short defaultValue) {
        return propertySource.getOptionalShort(key).or(defaultValue);
    }

    @Override
    public Short getShort(String s, Short defaultValue) {
        return getShort(s, defaultValue.shortValue());
    }

    /**
     * Any failure gives empty, including a null value from getString, since new BigDecimal(null)
     * throws NullPointerException, which is caught here.
     */
    private Optional<BigDecimal> parseBigDecimal(String value) {
        try {
            return Optional.of(new BigDecimal(value));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    @Override
    public BigDecimal getBigDecimal(String key) {
        // Returns null for a missing or non-numeric value instead of throwing; the BigInteger
        // getters follow the same pattern.
        return parseBigDecimal(getString(key)).orElse(null);
    }

    @Override
    public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
        return parseBigDecimal(getString(key)).orElse(defaultValue);
    }

    private Optional<BigInteger> parseBigInteger(String value) {
        try {
            return Optional.of(new BigInteger(value));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    @Override
    public BigInteger getBigInteger(String key) {
        return parseBigInteger(getString(key)).orElse(null);
    }

    @Override
    public BigInteger getBigInteger(String key, BigInteger defaultValue) {
        return parseBigInteger(getString(key)).orElse(defaultValue);
    }

    @Override
    public String getString(String key) {
        // DEFAULT_OVERRIDES wins: the source's value is only the fallback for getOrDefault, and
        // the source is still queried even for overridden keys.
        return DEFAULT_OVERRIDES.getOrDefault(key, propertySource.getRawValue(key).orNull());
    }

    @Override
    public String getString(String key, String defaultValue) {
        // The default applies only when both the overrides and the source give null.
        return Optional.ofNullable(getString(key)).orElse(defaultValue);
    }

    private Optional<String[]> parseStringArray(String key) {
        Optional<List<String>> parsed;
        try {
            parsed = Optional.of(propertySource.getStringList(key));
        } catch (Exception e) {
            parsed = Optional.empty();
        }
        return parsed.map((list) -> list.toArray(new String[list.size()]));
    }

    @Override
    public String[] getStringArray(String key) {
        // Returns null whenever getStringList throws for this key.
        return parseStringArray(key).orElse(null);
    }

    @Override
    public List<Object> getList(String key) {
        // A missing or unparsable key gives a new empty mutable list on each call.
        return getList(key, Lists.newArrayList());
    }

    @Override
    public List<Object> getList(String key, List<Object> defaultValue) {
        Optional<String[]> parsed = parseStringArray(key);
        if (parsed.isPresent()) {
            // A present value comes back as a fresh ArrayList of Strings, while the default list
            // is returned as passed, without a copy.
            return Lists.newArrayList(parsed.get());
        } else {
            return defaultValue;
        }
    }
}
