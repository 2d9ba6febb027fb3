/*
 * Normalizes property names by lowercasing then trimming, so " Email " becomes "email"; null
 * throws.
 */
package com.hubspot.content;

public class PropertyNames {
    public static byte[] toNormalizedBytes(String propertyName) {
        return ByteUtils.toBytes(normalize(propertyName));
    }

    public static String normalize(String propertyName) {
        return propertyName.toLowerCase().trim();
    }
}
