/*
 * Immutable start-or-end marker for SectionExtractor, holding an indicator string, optional regex
 * flags, a regex switch and a repeat count, plus the TextMatcher behaviour it inherits. Instances
 * come from Builder, from copyOf, from Jackson through SectionBoundsJson and fromJson, or from the
 * with-methods. While a Builder-based constructor runs, LazyAttributes fills any regex or repeat
 * count the builder left unset from TextMatcher's defaults. It is then discarded, so the getters
 * read plain final fields. The compiled pattern is built on first use and cached.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SectionBounds extends TextMatcher {
    /**
     * Returned by getPattern. Builder requires it, so build fails without it.
     */
    private final String indicator;
    /**
     * Null means no flags were given; getFlags reports that as an empty Optional and toString
     * leaves the field out.
     */
    @Nullable
    private final Integer regexPatternFlags;
    private final boolean regex;
    private final int numToSkip;

    /**
     * Field initializers run before this body, so lazy is present here. Values the builder set are
     * stored first, so the isRegex and getNumToSkip reads fall back to TextMatcher defaults only
     * for unset attributes; lazy is nulled afterwards.
     */
    private SectionBounds(Builder builder) {
        this.indicator = builder.indicator;
        this.regexPatternFlags = builder.regexPatternFlags;
        if (builder.isRegexSet()) {
            this.lazy.setRegex(builder.regex);
        }

        if (builder.isNumToSkipSet()) {
            this.lazy.setNumToSkip(builder.numToSkip);
        }

        this.regex = this.lazy.isRegex();
        this.numToSkip = this.lazy.getNumToSkip();
        this.lazy = null;
    }

    /**
     * Used by the with-methods. Every value is already known, so no lazy defaults are needed.
     */
    private SectionBounds(String indicator, @Nullable Integer regexPatternFlags, boolean regex, int numToSkip) {
        this.indicator = indicator;
        this.regexPatternFlags = regexPatternFlags;
        this.regex = regex;
        this.numToSkip = numToSkip;
        this.lazy = null;
    }

    /**
     * Non-null only while the builder constructor runs, which is why the getters check it before
     * reading the final fields.
     */
    private transient volatile SectionBounds.LazyAttributes lazy = new SectionBounds.LazyAttributes();

    @Override
    @JsonProperty
    public String getPattern() {
        return this.indicator;
    }

    @Override
    @JsonProperty
    public Optional<Integer> getFlags() {
        return Optional.ofNullable(this.regexPatternFlags);
    }

    @Override
    @JsonProperty
    public boolean isRegex() {
        SectionBounds.LazyAttributes lazy = this.lazy;
        // During construction, a TextMatcher default that calls this getter is routed through
        // lazy, so it sees the builder's value or hits the cycle check.
        return lazy != null ? lazy.isRegex() : this.regex;
    }

    @Override
    @JsonProperty
    public int getRepeatCount() {
        SectionBounds.LazyAttributes lazy = this.lazy;
        return lazy != null ? lazy.getNumToSkip() : this.numToSkip;
    }

    public final SectionBounds withIndicator(String value) {
        // Returns this when nothing changes. A null value fails equals, and requireNonNull then
        // throws a NullPointerException naming indicator.
        return this.indicator.equals(value)?this:new SectionBounds(Objects.requireNonNull(value, "indicator"), this.regexPatternFlags, this.regex, this.numToSkip);
    }

    public final SectionBounds withRegexPatternFlags(@Nullable Integer value) {
        return Objects.equals(this.regexPatternFlags, value)?this:new SectionBounds(this.indicator, value, this.regex, this.numToSkip);
    }

    /**
     * An empty Optional clears the flags, which are stored as null.
     */
    public final SectionBounds withRegexPatternFlags(Optional<Integer> optional) {
        Integer value = optional.orElse(null);
        return Objects.equals(this.regexPatternFlags, value)?this:new SectionBounds(this.indicator, value, this.regex, this.numToSkip);
    }

    public final SectionBounds withRegex(boolean value) {
        return this.regex == value?this:new SectionBounds(this.indicator, this.regexPatternFlags, value, this.numToSkip);
    }

    public final SectionBounds withNumToSkip(int value) {
        return this.numToSkip == value?this:new SectionBounds(this.indicator, this.regexPatternFlags, this.regex, value);
    }

    /**
     * Equality covers all four stored attributes; the cached pattern and init bits play no part.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if(this == another) {
            return true;
        } else {
            return another instanceof SectionBounds && this.isEqualTo((SectionBounds)another);
        }
    }

    private boolean isEqualTo(SectionBounds another) {
        return this.indicator.equals(another.indicator) && Objects.equals(this.regexPatternFlags, another.regexPatternFlags) && this.regex == another.regex && this.numToSkip == another.numToSkip;
    }

    @Override
    public int hashCode() {
        // Seeds with 31 and folds in each attribute as h * 17 + hash, so instances that are equal
        // under equals hash alike.
        int h = 31;
        h = h * 17 + this.indicator.hashCode();
        h = h * 17 + Objects.hashCode(this.regexPatternFlags);
        h = h * 17 + Boolean.hashCode(this.regex);
        h = h * 17 + this.numToSkip;
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SectionBounds{");
        builder.append("indicator=").append(this.indicator);
        if(this.regexPatternFlags != null) {
            builder.append(", ");
            builder.append("regexPatternFlags=").append(this.regexPatternFlags);
        }

        builder.append(", ");
        builder.append("regex=").append(this.regex);
        builder.append(", ");
        builder.append("numToSkip=").append(this.numToSkip);
        return builder.append("}").toString();
    }



    /**
     * Mutable holder that Jackson fills through the setters before fromJson converts it. The Set
     * flags record whether regex and numToSkip were present in the input, so absent ones take
     * TextMatcher defaults instead of false and 0. The TextMatcher getters throw because this
     * object only carries data and is never used as a matcher.
     */
    @Deprecated
    @JsonAutoDetect(
            fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    static final class SectionBoundsJson extends TextMatcher {
        @Nullable
        String indicator;
        Optional<Integer> regexPatternFlags = Optional.empty();
        boolean regex;
        boolean regexSet;
        int numToSkip;
        boolean numToSkipSet;

        SectionBoundsJson() {
        }

        @JsonProperty
        public void setIndicator(String indicator) {
            this.indicator = indicator;
        }

        @JsonProperty
        public void setRegexPatternFlags(Optional<Integer> regexPatternFlags) {
            this.regexPatternFlags = regexPatternFlags;
        }

        @JsonProperty
        public void setRegex(boolean regex) {
            this.regex = regex;
            this.regexSet = true;
        }

        @JsonProperty
        public void setNumToSkip(int numToSkip) {
            this.numToSkip = numToSkip;
            this.numToSkipSet = true;
        }

        @Override
        public String getPattern() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getFlags() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isRegex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getRepeatCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Pattern getCompiledPattern() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Copies only the values that were present. A missing indicator leaves the builder's required
     * bit set, so build throws BuildException.
     */
    @Deprecated
    @JsonCreator
    static SectionBounds fromJson(SectionBounds.SectionBoundsJson json) {
        Builder builder = builder();
        if (json.indicator != null) {
            builder.indicator(json.indicator);
        }

        // The Optional overload is chosen here, so an empty Optional stores null flags.
        if (json.regexPatternFlags != null) {
            builder.regexPatternFlags(json.regexPatternFlags);
        }

        if (json.regexSet) {
            builder.regex(json.regex);
        }

        if (json.numToSkipSet) {
            builder.numToSkip(json.numToSkip);
        }

        return builder.build();
    }

    /**
     * State codes for LazyAttributes; its methods use the same -1, 0 and 1 as literals.
     */
    private static final int STATE_IN_PROGRESS = -1;
    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_INITIALIZED = 1;
    /**
     * Per-attribute memo used only during construction. Each value is either set by the builder or
     * computed once from TextMatcher's default and cached.
     */
    final class LazyAttributes {
        private boolean regex;
        private int regexState;
        private int numToSkip;
        private int numToSkipState;

        private LazyAttributes() {
        }

        boolean isRegex() {
            // Re-entering while the default is still being computed, for example when
            // TextMatcher's isRegex calls back into isRegex, ends in a BuildException naming the
            // attributes in progress rather than in endless recursion.
            if(this.regexState == -1) {
                throw new BuildException(this.describeCycle());
            } else if(this.regexState != 0) {
                return this.regex;
            } else {
                this.regexState = -1;
                // SectionBounds.super calls TextMatcher's implementation directly rather than this
                // class's override.
                this.regex = SectionBounds.super.isRegex();
                this.regexState = 1;
                return this.regex;
            }
        }

        void setRegex(boolean value) {
            this.regex = value;
            this.regexState = 1;
        }

        int getNumToSkip() {
            if(this.numToSkipState == -1) {
                throw new BuildException(this.describeCycle());
            } else if(this.numToSkipState != 0) {
                return this.numToSkip;
            } else {
                this.numToSkipState = -1;
                // Same scheme for the repeat count, whose default comes from TextMatcher's
                // getRepeatCount.
                this.numToSkip = SectionBounds.super.getRepeatCount();
                this.numToSkipState = 1;
                return this.numToSkip;
            }
        }

        void setNumToSkip(int value) {
            this.numToSkip = value;
            this.numToSkipState = 1;
        }

        /**
         * Lists whichever attributes are marked in progress, e.g. "[regex]" when isRegex
         * re-entered itself.
         */
        private String describeCycle() {
            ArrayList attributes = new ArrayList();
            if(this.regexState == -1) {
                attributes.add("regex");
            }

            if(this.numToSkipState == -1) {
                attributes.add("numToSkip");
            }

            return "Cannot build SectionBounds, attribute initializers form cycle" + attributes;
        }
    }

    private static final long FLAGS_VERSION = 1L;
    /**
     * Bit 1 records that indicatorPattern has been compiled. The field is volatile and the bit is
     * set after the pattern is stored, so a thread that sees the bit also sees the pattern.
     */
    private volatile long initBits;
    private Pattern indicatorPattern;

    @Override
    public Pattern getCompiledPattern() {
        // The unsynchronized test skips the lock once the pattern exists, and the re-test under
        // the lock keeps two threads from compiling it twice.
        if((this.initBits & 1L) == 0L) {
            Object pattern;
            synchronized(this) {
                if((this.initBits & 1L) == 0L) {
                    // Compilation itself comes from TextMatcher. A null result throws a
                    // NullPointerException naming indicatorPattern and leaves the bit clear.
                    this.indicatorPattern = Objects.requireNonNull(super.getCompiledPattern(), "indicatorPattern");
                    this.initBits |= 1L;
                }

                pattern = this.indicatorPattern;
            }

            return (Pattern)pattern;
        } else {
            return this.indicatorPattern;
        }
    }


    /**
     * Returns the same instance for a SectionBounds; any other TextMatcher is copied through its
     * four getters.
     */
    public static SectionBounds copyOf(TextMatcher instance) {
        if(instance instanceof SectionBounds) {
            return (SectionBounds)instance;
        } else {
            Builder builder = builder().from(instance);
            return builder.build();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    public static final class Builder {
        private static final long REGEX_FLAG_BIT = 1L;
        private static final long INDICATOR_BIT = 1L;
        private static final long NUM_TO_SKIP_BIT = 2L;
        /**
         * Starts with bit 1 set for the required indicator. indicator() clears it, and build
         * demands that all bits be clear.
         */
        private long initBits = 1L;
        /**
         * Bits 1 and 2 mark regex and numToSkip as explicitly set, so the constructor stores those
         * values instead of asking for defaults.
         */
        private long setBits;
        @Nullable
        private String indicator;
        @Nullable
        private Integer regexPatternFlags;
        private boolean regex;
        private int numToSkip;

        private Builder() {
        }

        /**
         * regex and numToSkip are set from the source's getters, so the copy keeps the source's
         * effective values rather than recomputing defaults.
         */
        public final Builder from(TextMatcher instance) {
            Objects.requireNonNull(instance, "instance");
            this.indicator(instance.getPattern());
            Optional optional = instance.getFlags();
            if(optional.isPresent()) {
                this.regexPatternFlags(optional);
            }

            this.regex(instance.isRegex());
            this.numToSkip(instance.getRepeatCount());
            return this;
        }

        public final SectionBounds.Builder indicator(String indicator) {
            this.indicator = Objects.requireNonNull(indicator, "indicator");
            // -2L has every bit set except bit 1, so this clears only the indicator requirement.
            this.initBits &= -2L;
            return this;
        }

        /**
         * Null is accepted and means no flags.
         */
        public final SectionBounds.Builder regexPatternFlags(@Nullable Integer regexPatternFlags) {
            this.regexPatternFlags = regexPatternFlags;
            return this;
        }

        public final SectionBounds.Builder regexPatternFlags(Optional<Integer> regexPatternFlags) {
            this.regexPatternFlags = regexPatternFlags.orElse(null);
            return this;
        }

        public final SectionBounds.Builder regex(boolean regex) {
            this.regex = regex;
            this.setBits |= 1L;
            return this;
        }

        public final SectionBounds.Builder numToSkip(int numToSkip) {
            this.numToSkip = numToSkip;
            this.setBits |= 2L;
            return this;
        }

        /**
         * Throws BuildException listing the missing attributes when no indicator was given.
         */
        public SectionBounds build() throws BuildException {
            this.checkRequiredAttributes();
            return new SectionBounds(this);
        }

        private boolean isRegexSet() {
            return (this.setBits & 1L) != 0L;
        }

        private boolean isNumToSkipSet() {
            return (this.setBits & 2L) != 0L;
        }

        /**
         * Reads initBits inverted: the indicator counts as set once its bit has been cleared.
         */
        private boolean isIndicatorSet() {
            return (this.initBits & 1L) == 0L;
        }

        private void checkRequiredAttributes() throws BuildException {
            if(this.initBits != 0L) {
                throw new BuildException(this.describeMissing());
            }
        }

        private String describeMissing() {
            List missing = new ArrayList();
            if(!this.isIndicatorSet()) {
                missing.add("indicator");
            }

            return "Cannot build SectionBounds, some of required attributes are not set " + missing;
        }
    }
}
