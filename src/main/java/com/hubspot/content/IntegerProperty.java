/*
 * Builds named integer properties: named ties a fixed name to an anonymous subclass whose parse
 * delegates to parseInteger.
 */
package com.hubspot.content;

/**
 * Implements Property&lt;Integer&gt;
 *
 */
public abstract class IntegerProperty implements Property {
    /**
     * Create Property&lt;Integer&gt;
     *
     * @param name A name of a property
     * @return Property&lt;Integer&gt;
     */
    public static Property<Integer> named(final String name) {
        return new IntegerProperty() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Integer parse(String value) {
                return super.parseInteger(value);
            }
        };
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-decimal or out-of-range
     * text such as "2147483648"; a leading sign as in "-5" is accepted.
     */
    public Integer parseInteger(String value) {
        return Integer.parseInt(value);
    }

    @Override
    public Integer parse(String value) {
        return parseInteger(value);
    }
}
