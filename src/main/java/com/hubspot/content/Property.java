package com.hubspot.content;

import java.util.Optional;
import java.util.Properties;

/**
 * A generic interface which describes a {@link Properties} entry
 *
 *
 * @param <T> The type for the entry
 */
public interface Property<T> {
    /**
     * Gets the name for the property
     * @return A name
     */
    String getName();

    /**
     * Parses a string to a value of the generic type for the Property
     * @param str The string from a properties file entry
     * @return A value of a generic type
     * @throws java.lang.NumberFormatException When the property can't be parsed
     */
    T parse(String str);

    /**
     * Formats a value of the generic type for the Property as a string
     * @param value A value of the generic type for the Property
     * @return A string representation of the value
     */
    default String format(T value) {
        // Uses String.valueOf, so a null value is formatted as the text "null" rather than
        // failing.
        return String.valueOf(value);
    }

    /**
     * Utility method for getting the property from a Properties object
     * @param properties The properties to get the property from
     * @return The property from the properties
     */
    default T getRequired(java.util.Properties properties) {
        // Fails through OptionalConverter when find is empty. The format arguments are the key
        // name and the whole Properties object.
        return OptionalConverter.getOrThrowFormatted(this.find(properties), "Could not get property %s from %s", getName(), properties);
    }

    /**
     * Utility method for getting the property for a Properties object
     * @param properties The properties to get the property from
     * @return An Optional&lt;T&gt; containing the property value if the property was present and can be parsed
     */
    default Optional<T> find(java.util.Properties properties) {
        // A missing key gives an empty Optional. A present value that parse rejects throws instead
        // of becoming empty.
        return Optional.ofNullable(properties.getProperty(getName())).map(this::parse);
    }

    /**
     * Utility method for setting the property to a value to a Properties object
     * @param properties The properties to store the property to
     * @param value The value to set the property to
     * @return An Optional passed along from {@link java.util.Properties#put(Object, Object)}
     */
    default Optional<Object> store(java.util.Properties properties, T value) {
        // Wraps the previous value stored under the name; the Optional is empty when the key was
        // new.
        return Optional.ofNullable(properties.put(this.getName(), this.format(value)));
    }


}
