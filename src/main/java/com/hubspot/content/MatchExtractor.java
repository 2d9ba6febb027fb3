/*
 * Static regex helpers that pull trimmed text matched by a caller's pattern out of content, either
 * the first match or all matches joined by newlines.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchExtractor {

    public static final String EMAIL_PATTERN = ".+\\@.+\\..+";

    private MatchExtractor() {
    }

    public static Optional<String> firstMatch(final String content, final Pattern pattern) {
        final Matcher m = pattern.matcher(content);
        if (m.find()) {
            return Optional.of(m.group().trim());
        } else {
            return Optional.empty();
        }
    }

    public static Optional<String> allMatches(final String content, final Pattern pattern) {
        final StringBuilder sb = new StringBuilder();
        final Matcher m = pattern.matcher(content);
        
        while (m.find()) {
            // The newline goes only between matches, so matches "a" and "b" give "a\nb".
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(m.group().trim());
        }
        // Content with no matches gives an empty Optional rather than an empty string.
        if (sb.length() > 0) {
            return Optional.of(sb.toString().trim());
        } else {
            return Optional.empty();
        }
    }
}
