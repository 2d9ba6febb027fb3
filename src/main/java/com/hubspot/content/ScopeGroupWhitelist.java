package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ScopeGroupWhitelistView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ScopeGroupWhitelist.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeGroupWhitelist
        implements ScopeGroupWhitelistView
{
    /**
     * appIds always comes from unmodifiableCopy: the builder and the with-methods all pass through
     * it, and the other copies reuse an existing list. The list is therefore unmodifiable and
     * never null.
     */
    private final int scopeGroupId;
    private final boolean whitelisted;
    private final List<Integer> appIds;

    private ScopeGroupWhitelist(int scopeGroupId, boolean whitelisted, List<Integer> appIds)
    {
        this.scopeGroupId = scopeGroupId;
        this.whitelisted = whitelisted;
        this.appIds = appIds;
    }

    /**
     * @return The value of the {@code scopeGroupId} attribute
     */
    @JsonProperty
    @Override
    public int getScopeGroupId()
    {
        return scopeGroupId;
    }

    /**
     * @return The value of the {@code whitelisted} attribute
     */
    @JsonProperty
    @Override
    public boolean isWhitelisted()
    {
        return whitelisted;
    }

    /**
     * @return The value of the {@code appIds} attribute
     */
    @JsonProperty
    @Override
    public List<Integer> getAppIds()
    {
        return appIds;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeGroupWhitelistView#getScopeGroupId() scopeGroupId} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for scopeGroupId
     * @return A modified copy of the {@code this} object
     */
    public final ScopeGroupWhitelist withScopeGroupId(int value)
    {
        // An unchanged value returns this, so callers may get the same instance back rather than a
        // new one.
        if (this.scopeGroupId == value) {
            return this;
        }
        return new ScopeGroupWhitelist(value, this.whitelisted, this.appIds);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeGroupWhitelistView#isWhitelisted() whitelisted} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for whitelisted
     * @return A modified copy of the {@code this} object
     */
    public final ScopeGroupWhitelist withWhitelisted(boolean value)
    {
        if (this.whitelisted == value) {
            return this;
        }
        return new ScopeGroupWhitelist(this.scopeGroupId, value, this.appIds);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ScopeGroupWhitelistView#getAppIds() appIds}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeGroupWhitelist withAppIds(int... elements)
    {
        // Each int is boxed into a fresh list. No one else holds that list, so unmodifiableCopy
        // can wrap it without cloning.
        ArrayList<Integer> newValue = new ArrayList<Integer>(elements.length);
        for (int i : elements) {
            newValue.add(i);
        }
        List<Integer> newInstance = unmodifiableCopy(false, newValue);
        return new ScopeGroupWhitelist(this.scopeGroupId, this.whitelisted, newInstance);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ScopeGroupWhitelistView#getAppIds() appIds}.
     * A shallow strict equality reference check used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of appIds elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeGroupWhitelist withAppIdList(Iterable<Integer> elements)
    {
        // This is only a reference check. An equal but distinct list still produces a new
        // instance.
        if (this.appIds == elements) {
            return this;
        }
        // copyList rejects null elements with NullPointerException, and a null iterable fails as
        // soon as it is iterated.
        List<Integer> newValue = unmodifiableCopy(false, copyList(elements, true, false));
        return new ScopeGroupWhitelist(this.scopeGroupId, this.whitelisted, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ScopeGroupWhitelist} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        if (this == another) {
            return true;
        }
        return another instanceof ScopeGroupWhitelist
                && matches((ScopeGroupWhitelist) another);
    }

    private boolean matches(ScopeGroupWhitelist another)
    {
        // appIds uses list equality, so order and duplicates matter: [1, 2] does not match [2, 1].
        return this.scopeGroupId == another.scopeGroupId
                && this.whitelisted == another.whitelisted
                && this.appIds.equals(another.appIds);
    }

    /**
     * Computes a hash code from attributes: {@code scopeGroupId}, {@code whitelisted}, {@code appIds}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Example: scopeGroupId 5, whitelisted true and empty appIds give 31*17+5 = 532, then
        // 532*17+1231 = 10275, then 10275*17+1 = 174676. Overflow wraps silently.
        int h = 31;
        h = h * 17 + this.scopeGroupId;
        h = h * 17 + Boolean.hashCode(this.whitelisted);
        h = h * 17 + this.appIds.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ScopeGroupWhitelist} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("ScopeGroupWhitelist{");
        builder.append("scopeGroupId=").append(this.scopeGroupId);
        builder.append(", ");
        builder.append("whitelisted=").append(this.whitelisted);
        builder.append(", ");
        builder.append("appIds=").append(this.appIds);
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Delegate implements ScopeGroupWhitelistView
    {
        /**
         * Jackson fills this object through its setters. The *Set flags record whether a required
         * property appeared, because a primitive 0 or false cannot show that it was absent.
         */
        int scopeGroupId;
        boolean scopeGroupIdSet;
        boolean whitelisted;
        boolean whitelistedSet;
        /**
         * When the property is missing, appIds stays empty. A null passed to setAppIds is skipped
         * by fromDelegate, which also yields an empty list.
         */
        List<Integer> appIds = Collections.emptyList();

        @JsonProperty
        public void setScopeGroupId(int scopeGroupId)
        {
            this.scopeGroupId = scopeGroupId;
            this.scopeGroupIdSet = true;
        }

        @JsonProperty
        public void setWhitelisted(boolean whitelisted)
        {
            this.whitelisted = whitelisted;
            this.whitelistedSet = true;
        }

        @JsonProperty
        public void setAppIds(List<Integer> appIds)
        {
            this.appIds = appIds;
        }

        /**
         * The getters exist only to satisfy the interface. Reading a Delegate through the view
         * always throws.
         */
        @Override
        public int getScopeGroupId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isWhitelisted()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Integer> getAppIds()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param jsonDelegate Delegate constructed by <em>Jackson</em> for deserialization
     * @return A new immutable ScopeGroupWhitelist instance
     */
    @Deprecated
    @JsonCreator
    static ScopeGroupWhitelist fromDelegate(Delegate jsonDelegate)
    {
        Builder builder = ScopeGroupWhitelist.builder();
        // A field that was never set keeps its init bit. build then throws BuildException naming
        // that field, instead of using 0 or false.
        if (jsonDelegate.scopeGroupIdSet) {
            builder.setScopeGroupId(jsonDelegate.scopeGroupId);
        }
        if (jsonDelegate.whitelistedSet) {
            builder.setWhitelisted(jsonDelegate.whitelisted);
        }
        if (jsonDelegate.appIds != null) {
            // A null element inside the list fails with NullPointerException.
            builder.addAllAppIds(jsonDelegate.appIds);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code ScopeGroupWhitelist} instance.
     * @param instance The instance to copy
     * @return A copied immutable ScopeGroupWhitelist instance
     */
    public static ScopeGroupWhitelist copyOf(ScopeGroupWhitelistView instance)
    {
        // The instance is already immutable, so it is returned as is without copying.
        if (instance instanceof ScopeGroupWhitelist) {
            return (ScopeGroupWhitelist) instance;
        }
        return ScopeGroupWhitelist.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ScopeGroupWhitelist ScopeGroupWhitelist}.
     * <pre>
     * ScopeGroupWhitelist.builder()
     *    .setScopeGroupId(int) // required {@link ScopeGroupWhitelistView#getScopeGroupId() scopeGroupId}
     *    .setWhitelisted(boolean) // required {@link ScopeGroupWhitelistView#isWhitelisted() whitelisted}
     *    .addAppId|addAllAppIds(int) // {@link ScopeGroupWhitelistView#getAppIds() appIds} elements
     *    .build();
     * </pre>
     * @return A new ScopeGroupWhitelist builder
     */
    public static ScopeGroupWhitelist.Builder builder()
    {
        return new ScopeGroupWhitelist.Builder();
    }

    /**
     * Builds instances of type {@link ScopeGroupWhitelist ScopeGroupWhitelist}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder
    {
        /**
         * Each required attribute owns one bit. initBits starts at 0x3 with both bits set, and
         * build succeeds only once it reaches 0.
         */
        private static final long INIT_BIT_SCOPE_GROUP_ID = 0x1L;
        private static final long INIT_BIT_WHITELISTED = 0x2L;
        private long initBits = 0x3L;

        private int scopeGroupId;
        private boolean whitelisted;
        private List<Integer> appIds = new ArrayList<Integer>();

        private Builder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ScopeGroupWhitelistView} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ScopeGroupWhitelistView instance)
        {
            // Calling from twice with an instance whose appIds are [7] leaves the builder holding
            // [7, 7].
            Objects.requireNonNull(instance, "instance");
            setScopeGroupId(instance.getScopeGroupId());
            setWhitelisted(instance.isWhitelisted());
            addAllAppIds(instance.getAppIds());
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeGroupWhitelistView#getScopeGroupId() scopeGroupId} attribute.
         * @param scopeGroupId The value for scopeGroupId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setScopeGroupId(int scopeGroupId)
        {
            this.scopeGroupId = scopeGroupId;
            // Example: 0x3 & ~0x1 = 0x2, which leaves only whitelisted outstanding. Setting the
            // value again keeps the bit clear.
            initBits &= ~INIT_BIT_SCOPE_GROUP_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeGroupWhitelistView#isWhitelisted() whitelisted} attribute.
         * @param whitelisted The value for whitelisted
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setWhitelisted(boolean whitelisted)
        {
            this.whitelisted = whitelisted;
            initBits &= ~INIT_BIT_WHITELISTED;
            return this;
        }

        /**
         * Adds one element to {@link ScopeGroupWhitelistView#getAppIds() appIds} list.
         * @param element A appIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAppId(int element)
        {
            appIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link ScopeGroupWhitelistView#getAppIds() appIds} list.
         * @param elements An array of appIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAppIds(int... elements)
        {
            for (int element : elements) {
                appIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ScopeGroupWhitelistView#getAppIds() appIds} list.
         * @param elements An iterable of appIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAppIds(Iterable<Integer> elements)
        {
            // The list is cleared first. If an element is null, the list keeps only the elements
            // that came before it.
            appIds.clear();
            return addAllAppIds(elements);
        }

        /**
         * Adds elements to {@link ScopeGroupWhitelistView#getAppIds() appIds} list.
         * @param elements An iterable of appIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllAppIds(Iterable<Integer> elements)
        {
            for (int element : elements) {
                // A null element fails with NullPointerException. Elements added before it stay in
                // the list.
                appIds.add(Objects.requireNonNull(element, "appIds element"));
            }
            return this;
        }

        /**
         * Builds a new {@link ScopeGroupWhitelist ScopeGroupWhitelist}.
         * @return An immutable instance of ScopeGroupWhitelist
         * @throws BuildException if any required attributes are missing
         */
        public ScopeGroupWhitelist build() throws BuildException
        {
            checkRequiredAttributes();
            // clone=true copies the builder's list, so later builder changes never reach the built
            // instance.
            return new ScopeGroupWhitelist(scopeGroupId, whitelisted, ScopeGroupWhitelist.unmodifiableCopy(true, appIds));
        }

        private boolean isScopeGroupIdSet()
        {
            return (initBits & INIT_BIT_SCOPE_GROUP_ID) == 0;
        }

        private boolean isWhitelistedSet()
        {
            return (initBits & INIT_BIT_WHITELISTED) == 0;
        }

        private void checkRequiredAttributes() throws BuildException
        {
            // Any remaining bit means a required setter was never called.
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage()
        {
            List<String> attributes = new ArrayList<String>();
            if (!isScopeGroupIdSet()) attributes.add("scopeGroupId");
            if (!isWhitelistedSet()) attributes.add("whitelisted");
            return "Cannot build ScopeGroupWhitelist, some of required attributes are not set " + attributes;
        }
    }

    /**
     * An empty Collection yields the immutable empty list. Anything else yields a new ArrayList.
     * With skipNulls set, nulls are dropped before the checkNulls test applies to them.
     */
    private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls)
    {
        List<T> list;
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            if (size == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T element : iterable) {
            if (!skipNulls || element != null) {
                if (checkNulls) {
                    Objects.requireNonNull(element, "element");
                }
                list.add(element);
            }
        }
        return list;
    }

    /**
     * With clone=false the caller's own list may be wrapped, so callers pass a list nobody else
     * keeps. Sizes 0 and 1 always become fixed immutable lists; for example, [4] becomes
     * singletonList(4).
     */
    private static <T> List<T> unmodifiableCopy(boolean clone, List<T> list)
    {
        switch(list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<T>(list));
                } else {
                    // Spare capacity is dropped because the wrapped list lives as long as the
                    // value object.
                    if (list instanceof ArrayList<?>) {
                        ((ArrayList<?>) list).trimToSize();
                    }
                    return Collections.unmodifiableList(list);
                }
        }
    }
}
