/*
 * Builds named string properties: named ties a fixed name to an anonymous subclass whose parse
 * delegates to parseString.
 */
package com.hubspot.content;

/**
 * Implements Property&lt;String&gt;
 *
 */
public abstract class StringProperty implements Property {
    /**
     * Create Property&lt;String&gt;
     *
     * @param name A name of a property
     * @return Property&lt;String&gt;
     */
    public static Property<String> named(final String name) {
        return new StringProperty() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String parse(String value) {
                return super.parseString(value);
            }
        };
    }

    /**
     * Returns the text unchanged, so find in Property yields the raw entry and an empty value
     * stays an empty string.
     */
    public String parseString(String value) {
        return value;
    }

    @Override
    public String parse(String value) {
        return parseString(value);
    }
}
