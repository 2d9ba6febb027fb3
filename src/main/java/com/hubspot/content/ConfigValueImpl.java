/*
 * Runtime instance of the ConfigValueKey annotation holding one ConfigKey, so code can build the
 * same qualifier that an annotated injection point carries.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.lang.annotation.Annotation;

class ConfigValueImpl implements ConfigValueKey, Serializable {
    private final ConfigKey key;

    public ConfigValueImpl(ConfigKey key) {
        // A null key fails at once with a NullPointerException whose message is "name".
        this.key = Preconditions.checkNotNull(key, "name");
    }

    @Override
    public ConfigKey value() {
        return key;
    }

    @Override
    public int hashCode() {
        // Follows the java.lang.annotation.Annotation hash rule for a single member named value,
        // so this hashes the same as a real annotation with this key.
        return (127 * "value".hashCode()) ^ key.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any ConfigValueKey, including compiler-made ones, so the two kinds of key match.
        if (!(o instanceof ConfigValueKey)) {
            return false;
        }
        ConfigValueKey other = (ConfigValueKey) o;
        return key.equals(other.value());
    }

    @Override
    public String toString() {
        return "@" + ConfigValueKey.class.getName() + "(value="+key+")";
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ConfigValueKey.class;
    }

    private static final long serialVersionUID = 0;
}
