/*
 * Chains config lookups so that the first source holding a key supplies its value. A Builder
 * collects the sources in priority order, and the create methods assemble the standard chain from
 * it.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CompositeConfigSource implements ConfigLookup {
    public static class Builder {
        private List<ConfigLookup> sources;

        public Builder() {
            sources = new ArrayList<>();
        }

        public Builder add(ConfigLookup source) {
            sources.add(source);
            return this;
        }

        /**
         * Hands over the builder's own list rather than a copy, so sources added through the
         * builder after build also reach the built instance.
         */
        public CompositeConfigSource build() {
            return new CompositeConfigSource(sources);
        }
    }

    private final List<ConfigLookup> sources;

    public CompositeConfigSource(List<ConfigLookup> sources) {
        this.sources = sources;
    }

    /**
     * Priority runs from highest to lowest: system properties, environment, local properties,
     * user, protected, inner, then defaults. A system property therefore overrides the same key in
     * either Properties passed here.
     */
    public static CompositeConfigSource create(LayeredPropertySource inner, Properties local, Properties defaults) {
        return new Builder()
            .add(SystemPropertySource.getInstance())
            .add(new EnvironmentVariableSource())
            .add(new LocalPropertiesSource(local))
            .add(new UserPropertySource())
            .add(new ProtectedPropertySource())
            .add(inner)
            .add(new DefaultPropertiesSource(defaults))
            .build();
    }

    /**
     * Same chain as above, minus the inner layered source.
     */
    public static CompositeConfigSource create(Properties local, Properties defaults) {
        return new Builder()
            .add(SystemPropertySource.getInstance())
            .add(new EnvironmentVariableSource())
            .add(new LocalPropertiesSource(local))
            .add(new UserPropertySource())
            .add(new ProtectedPropertySource())
            .add(new DefaultPropertiesSource(defaults))
            .build();
    }

    @Override
    public Optional<ConfigValueHolder> lookup(String key) {
        // Sources are tried in list order and the first present result returns at once, so later
        // sources are never queried for that key. With no sources, or no hit, the result is
        // absent.
        for (ConfigLookup source : sources) {
            Optional<ConfigValueHolder> val = source.lookup(key);
            if (val.isPresent()) {
                return val;
            }
        }
        return Optional.absent();
    }
}
