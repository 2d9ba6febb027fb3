/*
 * Builds named boolean properties: named ties a fixed name to an anonymous subclass whose parse
 * delegates to parseBoolean.
 */
package com.hubspot.content;

/**
 * Implements Property&lt;Boolean&gt;
 *
 */
public abstract class BooleanProperty implements Property {
    /**
     * Create Property&lt;Boolean&gt;
     *
     * @param name A name of a property
     * @return Property&lt;Boolean&gt;
     */
    public static Property<Boolean> named(final String name) {
        return new BooleanProperty() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Boolean parse(String value) {
                return super.parseBoolean(value);
            }
        };
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; null, empty or any
     * other text such as "yes" gives false, never an error.
     */
    public Boolean parseBoolean(String value) {
        return Boolean.parseBoolean(value);
    }

    @Override
    public Boolean parse(String value) {
        return parseBoolean(value);
    }
}
