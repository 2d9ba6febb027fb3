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
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value of AdGroupProductPartition. Its getters keep the superclass names but read
 * differently named fields: getParentCriterionId returns parentId, getAncestorIds returns
 * childrenIds and getBid returns maxCpc. Instances come only from the builder, fromJson or the
 * with* copy methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PartitionView extends AdGroupProductPartition {
    private final Long id;
    @Nullable
    private final Long parentId;
    private final List<Long> childrenIds;
    @Nullable
    private final ProductDimension2 caseValue;
    @Nullable
    private final Double maxCpc;
    private final boolean negative;

    /**
     * childrenIds is copied with alwaysClone set, so later changes to the builder's list never
     * reach this instance. If the builder never received setNegative, negative falls back to the
     * superclass default.
     */
    private PartitionView(PartitionViewBuilder builder) {
        this.id = builder.id;
        this.parentId = builder.parentId;
        this.childrenIds = copyUnmodifiable(true, builder.childrenIds);
        this.caseValue = builder.caseValue;
        this.maxCpc = builder.maxCpc;
        this.negative = builder.isNegativeSet() ? builder.negative : super.isNegative();
    }

    /**
     * Stores the arguments as given, with no copying and no null checks. Callers must pass a
     * non-null id and a list that is already unmodifiable.
     */
    private PartitionView(
        Long id,
        @Nullable Long parentId,
        List<Long> childrenIds,
        @Nullable ProductDimension2 caseValue,
        @Nullable Double maxCpc,
        boolean negative
    ) {
        this.id = id;
        this.parentId = parentId;
        this.childrenIds = childrenIds;
        this.caseValue = caseValue;
        this.maxCpc = maxCpc;
        this.negative = negative;
    }

    /**
     * Returns the value of the {@code id} attribute.
     */
    @Override
    @JsonProperty
    public Long getId() {
        return id;
    }

    /**
     * Returns the value of the {@code parentId} attribute.
     */
    @Override
    @JsonProperty
    @Nullable
    public Long getParentCriterionId() {
        return parentId;
    }

    /**
     * Returns the value of the {@code childrenIds} attribute.
     */
    @Override
    @JsonProperty
    public List<Long> getAncestorIds() {
        return childrenIds;
    }

    /**
     * Returns the value of the {@code caseValue} attribute.
     */
    @Override
    @JsonProperty
    public Optional<ProductDimension2> getCaseValue() {
        // Only a null is stored for an absent value, so each call wraps it in a new Optional.
        return Optional.ofNullable(caseValue);
    }

    /**
     * Returns the value of the {@code maxCpc} attribute.
     */
    @Override
    @JsonProperty
    public Optional<Double> getBid() {
        return Optional.ofNullable(maxCpc);
    }

    /**
     * Returns the value of the {@code negative} attribute.
     */
    @Override
    @JsonProperty
    public boolean isNegative() {
        return negative;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdGroupProductPartition#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final PartitionView withId(Long value) {
        // this.id.equals(null) is false, so a null value still reaches requireNonNull and throws
        // NullPointerException.
        if (this.id.equals(value)) return this;
        Long newValue = Objects.requireNonNull(value, "id");
        return new PartitionView(newValue, this.parentId, this.childrenIds, this.caseValue, this.maxCpc, this.negative);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdGroupProductPartition#getParentCriterionId() parentId} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value A new value for parentId (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final PartitionView withParentId(@Nullable Long value) {
        if (Objects.equals(this.parentId, value)) return this;
        return new PartitionView(this.id, value, this.childrenIds, this.caseValue, this.maxCpc, this.negative);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link AdGroupProductPartition#getAncestorIds() childrenIds}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final PartitionView withChildrenIds(long... elements) {
        // Always returns a new instance, even when the elements match the current list. An empty
        // array gives the shared empty list.
        ArrayList<Long> newValue = new ArrayList<Long>(elements.length);
        for (long element : elements) {
            newValue.add(element);
        }
        return new PartitionView(this.id, this.parentId, copyUnmodifiable(false, newValue), this.caseValue, this.maxCpc, this.negative);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link AdGroupProductPartition#getAncestorIds() childrenIds}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of childrenIds elements to set
     * @return A modified copy of {@code this} object
     */
    public final PartitionView withChildrenIds(Iterable<Long> elements) {
        // Only the identical list object short-circuits. An equal but distinct iterable produces a
        // copy, and a null element throws NullPointerException in copyFiltered.
        if (this.childrenIds == elements) return this;
        // The list from copyFiltered is new, so it is wrapped in place instead of cloned.
        List<Long> newValue = copyUnmodifiable(false, copyFiltered(elements, true, false));
        return new PartitionView(this.id, this.parentId, newValue, this.caseValue, this.maxCpc, this.negative);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link AdGroupProductPartition#getCaseValue() caseValue} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for caseValue
     * @return A modified copy of {@code this} object
     */
    public final PartitionView withCaseValue(@Nullable ProductDimension2 value) {
        @Nullable ProductDimension2 newValue = value;
        // Compares references, so an equal but distinct caseValue still produces a new instance.
        // Passing null clears the value.
        if (this.caseValue == newValue) return this;
        return new PartitionView(this.id, this.parentId, this.childrenIds, newValue, this.maxCpc, this.negative);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link AdGroupProductPartition#getCaseValue() caseValue} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for caseValue
     * @return A modified copy of {@code this} object
     */
    public final PartitionView withCaseValue(Optional<ProductDimension2> optional) {
        @Nullable ProductDimension2 value = optional.orElse(null);
        if (this.caseValue == value) return this;
        return new PartitionView(this.id, this.parentId, this.childrenIds, value, this.maxCpc, this.negative);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link AdGroupProductPartition#getBid() maxCpc} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value The value for maxCpc
     * @return A modified copy of {@code this} object
     */
    public final PartitionView withMaxCpc(@Nullable Double value) {
        @Nullable Double newValue = value;
        // Objects.equals compares by value, so an equal Double returns this even when it is a
        // different box.
        if (Objects.equals(this.maxCpc, newValue)) return this;
        return new PartitionView(this.id, this.parentId, this.childrenIds, this.caseValue, newValue, this.negative);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link AdGroupProductPartition#getBid() maxCpc} attribute.
     * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for maxCpc
     * @return A modified copy of {@code this} object
     */
    public final PartitionView withMaxCpc(Optional<Double> optional) {
        @Nullable Double value = optional.orElse(null);
        if (Objects.equals(this.maxCpc, value)) return this;
        return new PartitionView(this.id, this.parentId, this.childrenIds, this.caseValue, value, this.negative);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdGroupProductPartition#isNegative() negative} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for negative
     * @return A modified copy of the {@code this} object
     */
    public final PartitionView withNegative(boolean value) {
        if (this.negative == value) return this;
        return new PartitionView(this.id, this.parentId, this.childrenIds, this.caseValue, this.maxCpc, value);
    }

    /**
     * This instance is equal to all instances of {@code PartitionView} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof PartitionView
            && isSameAs((PartitionView) another);
    }

    /**
     * Covers exactly the six stored attributes. The lazily cached isRoot and getPartitionType
     * values take no part in equality or hashing.
     */
    private boolean isSameAs(PartitionView another) {
        return id.equals(another.id)
            && Objects.equals(parentId, another.parentId)
            && childrenIds.equals(another.childrenIds)
            && Objects.equals(caseValue, another.caseValue)
            && Objects.equals(maxCpc, another.maxCpc)
            && negative == another.negative;
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code parentId}, {@code childrenIds}, {@code caseValue}, {@code maxCpc}, {@code negative}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts at 31, then multiplies by 17 and adds each attribute's hash, with int overflow
        // wrapping. For id 1, no parent, no children, no caseValue, no maxCpc and negative false:
        // 528, 8976, 152593, 2594081, 44099377, then 44099377 * 17 + 1237 = 749690646.
        int h = 31;
        h = h * 17 + id.hashCode();
        h = h * 17 + Objects.hashCode(parentId);
        h = h * 17 + childrenIds.hashCode();
        h = h * 17 + Objects.hashCode(caseValue);
        h = h * 17 + Objects.hashCode(maxCpc);
        h = h * 17 + Boolean.hashCode(negative);
        return h;
    }

    /**
     * Prints the immutable value {@code PartitionView} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Null optional attributes are left out entirely, and the negative flag is printed under
        // the label isNegative.
        StringBuilder builder = new StringBuilder("PartitionView{");
        builder.append("id=").append(id);
        if (parentId != null) {
            builder.append(", ");
            builder.append("parentId=").append(parentId);
        }
        builder.append(", ");
        builder.append("childrenIds=").append(childrenIds);
        if (caseValue != null) {
            builder.append(", ");
            builder.append("caseValue=").append(caseValue);
        }
        if (maxCpc != null) {
            builder.append(", ");
            builder.append("maxCpc=").append(maxCpc);
        }
        builder.append(", ");
        builder.append("isNegative=").append(negative);
        return builder.append("}").toString();
    }

    /**
     * Jackson binds JSON into this holder through the annotated setters only, because field
     * detection is turned off. Its getters throw, since it only carries data into fromJson.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class PartitionViewJson extends AdGroupProductPartition {
        @Nullable Long id;
        @Nullable Long parentId;
        /**
         * Defaults to an empty list when the property is absent. An explicit JSON null can still
         * store null here, and fromJson checks for that.
         */
        List<Long> childrenIds = Collections.emptyList();
        Optional<ProductDimension2> caseValue = Optional.empty();
        Optional<Double> maxCpc = Optional.empty();
        boolean negative;
        /**
         * Tells an absent negative property apart from an explicit false, so that absence keeps
         * the superclass default.
         */
        boolean negativeSet;
        @JsonProperty
        public void setId(Long id) {
            this.id = id;
        }
        @JsonProperty
        public void setParentId(@Nullable Long parentId) {
            this.parentId = parentId;
        }
        @JsonProperty
        public void setChildrenIds(List<Long> childrenIds) {
            this.childrenIds = childrenIds;
        }
        @JsonProperty
        public void setCaseValue(Optional<ProductDimension2> caseValue) {
            this.caseValue = caseValue;
        }
        @JsonProperty
        public void setMaxCpc(Optional<Double> maxCpc) {
            this.maxCpc = maxCpc;
        }
        @JsonProperty
        public void setNegative(boolean negative) {
            this.negative = negative;
            this.negativeSet = true;
        }
        @Override
        public Long getId() { throw new UnsupportedOperationException(); }
        @Override
        public Long getParentCriterionId() { throw new UnsupportedOperationException(); }
        @Override
        public List<Long> getAncestorIds() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<ProductDimension2> getCaseValue() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<Double> getBid() { throw new UnsupportedOperationException(); }
        @Override
        public boolean isNegative() { throw new UnsupportedOperationException(); }
        @Override
        public boolean isRoot() { throw new UnsupportedOperationException(); }
        @Override
        public PartitionType getPartitionType() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated This creator is only for Jackson instantiation.
     */
    @Deprecated
    @JsonCreator
    static PartitionView fromJson(PartitionViewJson json) {
        // A JSON document without id leaves the builder's required bit set, so build throws
        // MissingAttributesException.
        PartitionViewBuilder builder = PartitionView.builder();
        if (json.id != null) {
            builder.setId(json.id);
        }
        if (json.parentId != null) {
            builder.setParentId(json.parentId);
        }
        if (json.childrenIds != null) {
            builder.addAllChildrenIds(json.childrenIds);
        }
        if (json.caseValue != null) {
            builder.setCaseValue(json.caseValue);
        }
        if (json.maxCpc != null) {
            builder.setMaxCpc(json.maxCpc);
        }
        // negative is forwarded only when JSON supplied it. Otherwise build uses the superclass
        // default.
        if (json.negativeSet) {
            builder.setNegative(json.negative);
        }
        return builder.build();
    }

    /**
     * Bit 0 caches isRoot and bit 1 caches getPartitionType. The cached field is written before
     * its bit is set, and the bit is set through this volatile field, so a reader that sees the
     * bit also sees the value.
     */
    private volatile long lazyBits;

    private static final long includedBit = 1L;

    private boolean included;

    /**
     * If the attribute {@link AdGroupProductPartition#isRoot() included} is not initialized,
     * then it is initialized by this method and is returned by the call.
     * @return initialized value for {@code included}
     */
    @Override
    public boolean isRoot() {
        // The superclass value is computed at most once, under the lock on this instance. Later
        // calls read the cached field without locking.
        if ((lazyBits & includedBit) == 0) { // unset
            synchronized (this) {
                if ((lazyBits & includedBit) == 0) {
                    this.included = super.isRoot();
                    lazyBits |= includedBit;
                }
            }
        }
        return included;
    }

    private static final long partitionTypeBit = 1L << 1;

    private PartitionType partitionType;

    /**
     * If the attribute {@link AdGroupProductPartition#getPartitionType() partitionType} is not initialized,
     * then it is initialized by this method and is returned by the call.
     * @return initialized value for {@code partitionType}
     */
    @Override
    public PartitionType getPartitionType() {
        if ((lazyBits & partitionTypeBit) == 0) { // unset
            synchronized (this) {
                if ((lazyBits & partitionTypeBit) == 0) {
                    // A null result throws NullPointerException before the bit is set, so the next
                    // call computes it again.
                    this.partitionType = Objects.requireNonNull(super.getPartitionType(), "partitionType");
                    lazyBits |= partitionTypeBit;
                }
            }
        }
        return partitionType;
    }

    /**
     * An existing PartitionView is returned as the same object. Any other implementation is copied
     * through the builder, which needs a non-null id.
     */
    public static PartitionView from(AdGroupProductPartition instance) {
        if (instance instanceof PartitionView) {
            return (PartitionView) instance;
        }
        return PartitionView.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link PartitionView PartitionView}.
     * @return A new PartitionView builder
     */
    public static PartitionViewBuilder builder() {
        return new PartitionViewBuilder();
    }

    /**
     * Builds instances of type {@link PartitionView PartitionView}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code PartitionViewBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class PartitionViewBuilder {
        private static final long initBit = 0x1L;
        private static final long partitionBit = 0x1L;

        private long requiredBits;
        private long optionalBits;
        private @Nullable Long id;
        private @Nullable Long parentId;
        private List<Long> childrenIds;
        private @Nullable ProductDimension2 caseValue;
        private @Nullable Double maxCpc;
        private boolean negative;

        /**
         * The id bit starts set, and only setId clears it. Until then, build fails.
         */
        private PartitionViewBuilder() {
            requiredBits = 0x1L;
            childrenIds = new ArrayList<Long>();
        }

        /**
         * Fill a builder with attribute values from the provided {@code AdGroupProductPartition} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder from(AdGroupProductPartition instance) {
            // negative is always copied here, so a builder filled from an instance never falls
            // back to the default. Children are appended to any already added.
            Objects.requireNonNull(instance, "instance");
            setId(instance.getId());
            Long parentCriterionIdValue = instance.getParentCriterionId();
            if (parentCriterionIdValue != null) {
                setParentId(parentCriterionIdValue);
            }
            addAllChildrenIds(instance.getAncestorIds());
            Optional<ProductDimension2> caseValueOptional = instance.getCaseValue();
            if (caseValueOptional.isPresent()) {
                setCaseValue(caseValueOptional);
            }
            Optional<Double> maxCpcOptional = instance.getBid();
            if (maxCpcOptional.isPresent()) {
                setMaxCpc(maxCpcOptional);
            }
            setNegative(instance.isNegative());
            return this;
        }

        /**
         * Initializes the value for the {@link AdGroupProductPartition#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setId(Long id) {
            // A null id throws NullPointerException before the bit is cleared, so the builder
            // still counts id as missing.
            this.id = Objects.requireNonNull(id, "id");
            requiredBits &= ~initBit;
            return this;
        }

        /**
         * Initializes the value for the {@link AdGroupProductPartition#getParentCriterionId() parentId} attribute.
         * @param parentId The value for parentId (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setParentId(@Nullable Long parentId) {
            this.parentId = parentId;
            return this;
        }

        /**
         * Adds one element to {@link AdGroupProductPartition#getAncestorIds() childrenIds} list.
         * @param element A childrenIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder addChildrenId(long element) {
            this.childrenIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link AdGroupProductPartition#getAncestorIds() childrenIds} list.
         * @param elements An array of childrenIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder addChildrenIds(long... elements) {
            for (long element : elements) {
                this.childrenIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link AdGroupProductPartition#getAncestorIds() childrenIds} list.
         * @param elements An iterable of childrenIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setChildrenIds(Iterable<Long> elements) {
            // If adding fails partway, the list is left cleared and partly refilled.
            this.childrenIds.clear();
            return addAllChildrenIds(elements);
        }

        /**
         * Adds elements to {@link AdGroupProductPartition#getAncestorIds() childrenIds} list.
         * @param elements An iterable of childrenIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder addAllChildrenIds(Iterable<Long> elements) {
            // Each element is unboxed to long by the loop, so a null element throws
            // NullPointerException there.
            for (long element : elements) {
                this.childrenIds.add(Objects.requireNonNull(element, "childrenIds element"));
            }
            return this;
        }


        /**
         * Initializes the value for the {@link AdGroupProductPartition#getCaseValue() caseValue} attribute.
         * @param caseValue The value for caseValue
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setCaseValue(@Nullable ProductDimension2 caseValue) {
            this.caseValue = caseValue;
            return this;
        }

        /**
         * Initializes the optional value {@link AdGroupProductPartition#getCaseValue() caseValue} to caseValue.
         * @param caseValue The value for caseValue
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setCaseValue(Optional<ProductDimension2> caseValue) {
            this.caseValue = caseValue.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdGroupProductPartition#getBid() maxCpc} attribute.
         * @param maxCpc The value for maxCpc
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setMaxCpc(@Nullable Double maxCpc) {
            this.maxCpc = maxCpc;
            return this;
        }

        /**
         * Initializes the optional value {@link AdGroupProductPartition#getBid() maxCpc} to maxCpc.
         * @param maxCpc The value for maxCpc
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setMaxCpc(Optional<Double> maxCpc) {
            this.maxCpc = maxCpc.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdGroupProductPartition#isNegative() negative} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AdGroupProductPartition#isNegative() negative}.
         * @param negative The value for negative 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PartitionViewBuilder setNegative(boolean negative) {
            this.negative = negative;
            // Bit 0 of optionalBits records an explicit setNegative, even one that sets false, so
            // the constructor keeps it instead of the default.
            optionalBits |= 0x1L;
            return this;
        }

        /**
         * Builds a new {@link PartitionView PartitionView}.
         * @return An immutable instance of PartitionView
         * @throws MissingAttributesException if any required attributes are missing
         */
        public PartitionView build() throws MissingAttributesException {
            validate();
            return new PartitionView(this);
        }

        private boolean isNegativeSet() {
            return (optionalBits & 0x1L) != 0;
        }

        private boolean isIdSet() {
            return (requiredBits & 0x1L) == 0;
        }

        private void validate() throws MissingAttributesException {
            // Any bit still set means a required attribute was never given.
            if (requiredBits != 0) {
                throw new MissingAttributesException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if (!isIdSet()) {
                attributes.add("id");
            }
            return "Cannot build PartitionView, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Callers here pass checkNulls true and skipNulls false, so a null element throws
     * NullPointerException with the message "element". An empty Collection returns the shared
     * empty list without iterating.
     */
    private static <T> List<T> copyFiltered(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        if (iterable instanceof Collection<?> && ((Collection<?>) iterable).size() == 0) {
            return Collections.emptyList();
        }

        ArrayList<T> result;
        if (iterable instanceof Collection<?>) {
            result = new ArrayList<T>();
        }
        else {
            result = new ArrayList<T>();
        }

        for (T element : iterable) {
            if (!skipNulls || element != null) {
                if (checkNulls) {
                    Objects.requireNonNull(element, "element");
                }
                result.add(element);
            }
        }

        return result;
    }

    /**
     * Lists of 0 or 1 element get compact immutable forms. With alwaysClone the input is copied,
     * so the caller may keep changing it. Otherwise the input list itself is wrapped (trimmed
     * first if it is an ArrayList), so the caller must not change it afterwards.
     */
    private static <T> List<T> copyUnmodifiable(boolean alwaysClone, List<T> list) {
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(list.get(0));
        default:
            if (alwaysClone) return Collections.unmodifiableList(new ArrayList<T>(list));
            if (list instanceof ArrayList<?>) { ((ArrayList<?>) list).trimToSize(); }
            return Collections.unmodifiableList(list);
        }
    }
}
