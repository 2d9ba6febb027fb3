package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * ad is never null and the element list is unmodifiable with no null elements. They are exposed
 * through getSettings and getAdGroups.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookAdWithCreative extends CampaignSpec2
{
    private final FacebookAdWrapper ad;
    private final List<AdCreative2> creativeElements;

    private FacebookAdWithCreative(FacebookAdWrapper ad, List<AdCreative2> creativeElements)
    {
        this.ad = ad;
        this.creativeElements = creativeElements;
    }

    /**
     * @return content object property: ad
     */
    @JsonProperty("ad")
    @Override
    public FacebookAdWrapper getSettings()
    {
        return ad;
    }

    /**
     * @return content object property: creative
     */
    @JsonProperty("creativeElements")
    @Override
    public List<AdCreative2> getAdGroups()
    {
        return creativeElements;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FacebookAdWithCreative#getSettings() ad} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for {@link FacebookAdWithCreative#getSettings() ad}
     * @return A modified copy of the {@code this} object
     */
    public final FacebookAdWithCreative withAd(FacebookAdWrapper value)
    {
        // ad is never null, so a null argument always passes this check and is rejected just
        // below.
        if (this.ad == value) return this;
        FacebookAdWrapper newValue = Objects.requireNonNull(value, "ad");
        return new FacebookAdWithCreative(newValue, this.creativeElements);
    }

    /**
     * Copy the current immutable object by replacing the {@link AdCreative2} elements for the
     * property {@link FacebookAdWithCreative#getAdGroups()}
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final FacebookAdWithCreative withCreativeElements(AdCreative2... elements)
    {
        // A null element throws NullPointerException. An empty array yields the shared empty list,
        // and the freshly built list is wrapped without a second copy.
        List<AdCreative2> newValue = unmodifiableListOf(false, copyNonNullElements(Arrays.asList(elements), true, false));
        return new FacebookAdWithCreative(this.ad, newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link FacebookAdWithCreative#getAdGroups() creative}.
     * If the provided iterable is the same instance as the current creative content then the current instance may be returned.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of creative elements to set
     * @return A modified copy of {@code this} object
     */
    public final FacebookAdWithCreative withCreativeElements(Iterable<? extends AdCreative2> elements)
    {
        // Only the same Iterable instance returns this. An equal list from elsewhere still
        // produces a new copy.
        if (this.creativeElements == elements) return this;
        List<AdCreative2> newValue = unmodifiableListOf(false, copyNonNullElements(elements, true, false));
        return new FacebookAdWithCreative(this.ad, newValue);
    }

    /**
     * This instance is equal to all instances of {@code FacebookAdWithCreative} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        if (this == another) return true;
        return another instanceof FacebookAdWithCreative
            && equalTo((FacebookAdWithCreative) another);
    }

    private boolean equalTo(FacebookAdWithCreative another)
    {
        // ad cannot be null here because every creation path rejects a null ad.
        return ad.equals(another.ad)
            && creativeElements.equals(another.creativeElements);
    }

    /**
     * Computes a hash code from attributes: {@code ad}, {@code creative}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        int h = 31;
        // List.hashCode depends only on the elements in order, so equal lists hash the same
        // whatever their implementation.
        h = h * 17 + ad.hashCode();
        h = h * 17 + creativeElements.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code FacebookAdWithCreative} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        return "FacebookAdWithCreative{"
            + "ad=" + ad
            + ", creative=" + creativeElements
            + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class FacebookAdWithCreativeJsonBuilder extends CampaignSpec2
    {
        @Nullable
        FacebookAdWrapper ad;
        /**
         * Defaults to empty, so a missing key gives no elements.
         */
        List<AdCreative2> creativeElements = Collections.emptyList();

        @JsonProperty
        public void setAd(FacebookAdWrapper ad)
        {
            this.ad = ad;
        }

        @JsonProperty
        public void setCreativeElements(List<AdCreative2> creativeElements)
        {
            this.creativeElements = creativeElements;
        }

        /**
         * These getters always throw. The type only collects setter values for fromJson, so copyOf
         * on it throws.
         */
        @Override
        public FacebookAdWrapper getSettings() { throw new UnsupportedOperationException(); }

        @Override
        public List<AdCreative2> getAdGroups() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static FacebookAdWithCreative fromJson(FacebookAdWithCreativeJsonBuilder json)
    {
        FacebookAdWithCreativeBuilder builder = FacebookAdWithCreative.builder();
        // Without an ad in the JSON, build throws MissingAttributesException listing "ad".
        if (json.ad != null)
        {
            builder.setAd(json.ad);
        }
        // A null list is skipped, giving an empty element list. A null element inside the list
        // throws.
        if (json.creativeElements != null)
        {
            builder.addAllCreativeElements(json.creativeElements);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link CampaignSpec2} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable FacebookAdWithCreative instance
     */
    public static FacebookAdWithCreative copyOf(CampaignSpec2 instance)
    {
        // An existing FacebookAdWithCreative is returned as is, not copied.
        if (instance instanceof FacebookAdWithCreative)
        {
            return (FacebookAdWithCreative) instance;
        }
        return FacebookAdWithCreative.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link FacebookAdWithCreative FacebookAdWithCreative}.
     * <pre>
     * FacebookAdWithCreative.builder()
     *    .setAd(com.hubspot.content.FacebookAdWrapper) // required {@link FacebookAdWithCreative#getSettings() ad}
     *    .addCreativeElement|addAllCreativeElements(com.hubspot.content.AdCreative2) // {@link FacebookAdWithCreative#getAdGroups() creative} elements
     *    .build();
     * </pre>
     * @return A new FacebookAdWithCreative builder
     */
    public static FacebookAdWithCreativeBuilder builder()
    {
        return new FacebookAdWithCreativeBuilder();
    }

    /**
     * Builds instances of type {@link FacebookAdWithCreative FacebookAdWithCreative}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code FacebookAdWithCreativeBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class FacebookAdWithCreativeBuilder
    {
        private static final long INIT_BIT_AD = 0x1L;
        /**
         * Only ad is required. The element list may stay empty.
         */
        private long initBits = 0x1L;

        @Nullable
        private FacebookAdWrapper ad;
        private List<AdCreative2> creativeElements = new ArrayList<AdCreative2>();

        private FacebookAdWithCreativeBuilder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CampaignSpec2} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdWithCreativeBuilder copyFrom(CampaignSpec2 instance)
        {
            Objects.requireNonNull(instance, "instance");
            setAd(instance.getSettings());
            // Elements are appended, so calling copyFrom twice concatenates both sources' lists.
            addAllCreativeElements(instance.getAdGroups());
            return this;
        }

        /**
         * Initializes the value for the {@link FacebookAdWithCreative#getSettings() ad} attribute.
         * @param ad The value for ad
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdWithCreativeBuilder setAd(FacebookAdWrapper ad)
        {
            // null is rejected before the bit is cleared, so a failed call leaves ad unset.
            this.ad = Objects.requireNonNull(ad, "ad");
            initBits &= ~INIT_BIT_AD;
            return this;
        }

        /**
         * Adds one element to {@link FacebookAdWithCreative#getAdGroups() creative} list.
         * @param element A creative element
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdWithCreativeBuilder addCreativeElement(AdCreative2 element)
        {
            this.creativeElements.add(Objects.requireNonNull(element, "creative element"));
            return this;
        }

        /**
         * Adds elements to {@link FacebookAdWithCreative#getAdGroups() creative} list.
         * @param elements An array of creative elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdWithCreativeBuilder addCreativeElement(AdCreative2... elements)
        {
            for (AdCreative2 element : elements)
            {
                this.creativeElements.add(Objects.requireNonNull(element, "creative element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link FacebookAdWithCreative#getAdGroups() creative} list.
         * @param elements An iterable of creative elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdWithCreativeBuilder setCreativeElements(Iterable<? extends AdCreative2> elements)
        {
            // Clears first, so if a null element throws midway the old elements are gone and only
            // those before the null remain.
            this.creativeElements.clear();
            return addAllCreativeElements(elements);
        }

        /**
         * Adds elements to {@link FacebookAdWithCreative#getAdGroups() creative} list.
         * @param elements An iterable of creative elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdWithCreativeBuilder addAllCreativeElements(Iterable<? extends AdCreative2> elements)
        {
            // A null element throws, but the elements before it stay added.
            for (AdCreative2 element : elements)
            {
                this.creativeElements.add(Objects.requireNonNull(element, "creative element"));
            }
            return this;
        }

        /**
         * Builds a new {@link FacebookAdWithCreative FacebookAdWithCreative}.
         * @return An immutable instance of FacebookAdWithCreative
         * @throws MissingAttributesException if any required attributes are missing
         */
        public FacebookAdWithCreative build() throws MissingAttributesException
        {
            checkRequiredAttributes();
            // alwaysCopy is true because the builder keeps its own mutable list. Later adds on the
            // same builder therefore never show up in an instance already built.
            return new FacebookAdWithCreative(ad, unmodifiableListOf(true, creativeElements));
        }

        private boolean adNotSet()
        {
            return (initBits & INIT_BIT_AD) != 0;
        }

        private void checkRequiredAttributes() throws MissingAttributesException
        {
            if (initBits != 0)
            {
                throw new MissingAttributesException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage()
        {
            List<String> attributes = new ArrayList<>();
            if (adNotSet()) attributes.add("ad");
            return "Cannot build FacebookAdWithCreative, some of required attributes are not set " + attributes;
        }
    }

    // Copies the elements, optionally skipping nulls and/or rejecting them
    private static <T> List<T> copyNonNullElements(Iterable<? extends T> iterable, boolean checkNotNull, boolean skipNulls) {
        ArrayList<T> result;
        if (iterable instanceof Collection<?>) {
            // An empty collection returns the shared empty list without iterating. Other iterables
            // are always walked.
            if (((Collection<?>)iterable).size() == 0) {
                return Collections.emptyList();
            }
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();
        }
        for (T element : iterable) {
            // Skipping is checked before rejecting, so with both flags true nulls are dropped
            // rather than thrown.
            if (skipNulls && element == null) {
                continue;
            }
            if (checkNotNull) {
                Objects.requireNonNull(element, "element");
            }
            result.add(element);
        }
        return result;
    }

    private static <T> List<T> unmodifiableListOf(boolean alwaysCopy, List<T> list) {
        // Empty and one-element lists get compact unmodifiable forms. The one-element case holds
        // the element itself, not the source list.
        switch(list.size()) {
            case 0: return Collections.emptyList();
            case 1: return Collections.singletonList(list.get(0));
            default:
                // alwaysCopy copies into a new list. Otherwise the given list is wrapped in place,
                // so the caller must not keep or change it afterwards.
                if (alwaysCopy) {
                    return Collections.unmodifiableList(new ArrayList<T>(list));
                } else if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>)list).trimToSize();
                    return Collections.unmodifiableList(list);
                } else {
                    return Collections.unmodifiableList(list);
                }
        }
    }
}
