package com.hubspot.content;

public class InternalNames {

    /**
     * Converts a proposed name to a name that fulfills {@link #isValidInternalName}.
     *
     * @param toSlugify the name to convert
     */
    public static String slugify(final String toSlugify) {
        // Lowercases, then turns non-word characters into "_" and collapses repeated underscores
        // unless the result ends in "__c". A leading digit gets an "n" prefix, e.g. "2x" gives
        // "n2x".
        String slug = toSlugify.toLowerCase().replaceAll("[^\\w]", "_");
        if (!slug.endsWith("__c")) {
            slug = slug.replaceAll("_+", "_");
        }
        slug = slug
            .replaceAll("\\A(\\d)", "n$1")
            .replaceFirst("\\A([^a-z]+)", "");
        // internal names are limited to 100 characters
        if (slug.length() > 100) {
            slug = slug.substring(0, 100);
        }
        return slug;
    }

    public static Boolean isValidInternalName(final String name) {
        return name.length() <= 100 &&
            name.equals(name.toLowerCase()) &&
            name.matches("[\\w]*") &&
            !name.matches("\\A\\d.*");
    }
}
