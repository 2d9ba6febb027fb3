/*
 * Replaces each run of underscores or non-word characters with one hyphen, then lowercases the
 * result; null is returned unchanged.
 */
package com.hubspot.content;

public class SlugNormalizer {

    public static String normalize(String slug) {
        if (slug == null) {
            return slug;
        } else {
            return slug.replaceAll("[_\\W]+", "-").toLowerCase();
        }
    }
}
