/*
 * Base for config sources that can answer each key with a raw string. The final lookup wraps any
 * value found in a ConfigValueHolder, tagged with this source's type and the key asked for.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public abstract class AbstractConfigSource implements ConfigLookup {
    private final ConfigSourceType sourceType;

    public AbstractConfigSource(ConfigSourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public final Optional<ConfigValueHolder> lookup(String key) {
        Optional<String> value = lookupValue(key);
        if (value.isPresent()) {
            return Optional.of(new ConfigValueHolder(value.get(), sourceType, key));
        }
        return Optional.absent();
    }

    /**
     * A null return would fail at lookup's isPresent call, so a missing key must yield absent.
     */
    protected abstract Optional<String> lookupValue(String key);

}
