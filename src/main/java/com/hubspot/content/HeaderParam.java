/*
 * Pairs a typed header with a value of the matching type, so a caller can attach a header without
 * converting the value by hand. Instances come only from of. getHeaderName and getValueString give
 * the plain strings that ApiRequestBase.getHeaders puts into its multimap.
 */
package com.hubspot.content;

import java.util.Objects;

public class HeaderParam<T> {

    private final TypedHeader<T> header;
    private final T value;

    public static <T> HeaderParam<T> of(final TypedHeader<T> header, final T value) {
        return new HeaderParam<>(header, value);
    }

    private HeaderParam(final TypedHeader<T> header, final T value) {
        this.header = header;
        this.value = value;
    }

    public TypedHeader<T> getHeader() {
        return header;
    }

    public T getValue() {
        return value;
    }

    public String getHeaderName() {
        return header.getName();
    }

    /**
     * String.valueOf turns a null value into the text "null" rather than failing.
     */
    public String getValueString() {
        return String.valueOf(value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final HeaderParam other = (HeaderParam) obj;

        return Objects.equals(header, other.header)
                && Objects.equals(value, other.value);
    }

    @Override
    public String toString() {
        return com.google.common.base.Objects.toStringHelper(this)
                .add("headerParam", header)
                .add("value", value)
                .toString();
    }
}
