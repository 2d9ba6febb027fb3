/*
 * Finds a pattern in a string, either literally or as a regular expression, and returns a closed
 * Range from the match start to the index just past its end. find skips getRepeatCount() earlier
 * occurrences, and occurrences may overlap. The static helpers return SectionBounds values.
 */
package com.hubspot.content;

import com.google.twenty.common.collect.Range;

import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TextMatcher {

    public abstract String getPattern();

    public abstract Optional<Integer> getFlags();

    @Value.Default
    public boolean isRegex() {
        return false;
    }

    /**
     * Number of further occurrences to skip past the first one before a match is returned.
     */
    @Value.Default
    public int getRepeatCount() {
        return 0;
    }

    /**
     * Compiled once on first access. getFlags, when present, is passed as the Pattern flag
     * bitmask.
     */
    @Value.Lazy
    public Pattern getCompiledPattern() {
        if (getFlags().isPresent()) {
            return Pattern.compile(getPattern(), getFlags().get());
        }
        return Pattern.compile(getPattern());
    }

    /**
     * Returns a matcher that searches for the given text literally.
     */
    public static SectionBounds literal(String pattern) {
        Objects.requireNonNull(pattern);

        return SectionBounds.builder()
                .indicator(pattern)
                .build();
    }

    /**
     * Returns a matcher that treats the given text as a regular expression, ignoring case.
     */
    public static SectionBounds literalIgnoreCase(String pattern) {
        Objects.requireNonNull(pattern);

        return SectionBounds.builder()
                .indicator(pattern)
                .regexPatternFlags(Pattern.CASE_INSENSITIVE)
                .regex(true)
                .build();
    }

    public Optional<Range<Integer>> find(String input) {
        return find(input, 0);
    }

    public Optional<Range<Integer>> find(String input, int fromIndex) {
        // Seeded at fromIndex - 1 so the first search, at lower endpoint + 1, starts exactly at
        // fromIndex; the upper endpoint is never read. Example: "aa" in "aaaa" with repeatCount 1.
        // The first hit is [0,2], attempt becomes 1, and the next search from 1 hits [1,3], which
        // is returned because 1 < 1 fails. If any search misses, the result is empty.
        Optional<Range<Integer>> match = Optional.of(Range.closed(fromIndex - 1, Integer.MAX_VALUE));

        // Each search starts just past the start of the previous match.
        for (int attempt = 0;
                (match = searchFrom(input, match.get().lowerEndpoint() + 1)).isPresent() && attempt < getRepeatCount();
                attempt++) {
        }

        return match;
    }

    private Optional<Range<Integer>> searchFrom(String input, int fromIndex) {
        // The substring makes ^ see fromIndex as the start of the input, and the offsets are added
        // back afterwards. substring throws when fromIndex is past the input's length, whereas
        // indexOf just returns -1.
        if (isRegex()) {
            CharSequence current = input.substring(fromIndex);
            Matcher headerMatcher = getCompiledPattern().matcher(current);

            if (headerMatcher.find()) {
                return Optional.of(Range.closed(headerMatcher.start() + fromIndex, headerMatcher.end() + fromIndex));
            }
        } else {
            int beginIndex = input.indexOf(getPattern(), fromIndex);

            if (beginIndex > -1) {
                return Optional.of(Range.closed(beginIndex, beginIndex + getPattern().length()));
            }
        }
        return Optional.empty();
    }
}
