/*
 * Holds an immutable product scope made of a nullable id, exposed as an Optional, and an
 * unmodifiable list of product dimensions. Instances come only from the nested builder, the with*
 * copy methods or Jackson, which fills the mutable ProductScopeViewJson holder that fromJson then
 * replays into a builder. The copy and freeze helpers at the end make sure no instance holds a
 * list that can still be modified. The AdWords ProductScope is derived by the parent class and
 * cached per instance on first request.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.ProductScope;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/*
    ProductScopeView - immutable product scope made of an optional id
    and a list of product dimensions.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ProductScopeView extends ProductScopeCriterion {

    private @Nullable final Long id;
    /**
     * Always a list returned by freezeList, so getDimensions hands it out without a defensive
     * copy.
     */
    private final List<ProductDimension2> dimensions;
    /**
     * Volatile bit flags for lazy values; a set bit means toProductScope already holds the cached
     * AdWords object.
     */
    private volatile long lazyInitBitmap;
    private static final long TO_PRODUCT_SCOPE_LAZY_INIT_BIT = 1L;
    private ProductScope toProductScope;

    private ProductScopeView(@Nullable Long id, List<ProductDimension2> dimensions) {
        this.id = id;
        this.dimensions = dimensions;
    }

    /*
        id - id of the scope
     */
    @JsonProperty
    @Override
    public Optional<Long> getId() {
        return Optional.ofNullable(id);
    }

    /*
        Dimensions - list of dimensions to which the scope applies
     */
    @JsonProperty
    @Override
    public List<ProductDimension2> getDimensions() {
        return dimensions;
    }

    /**
     * Objects.equals treats two nulls or two equal Longs as unchanged, returning this instead of a
     * copy; the dimension list is shared with the copy, which works because it cannot be modified.
     */
    public final ProductScopeView withId(@Nullable Long value) {
        if (Objects.equals(this.id, value)) {
            return this;
        }
        return new ProductScopeView(value, this.dimensions);
    }

    public final ProductScopeView withOptionalId(Optional<Long> optional) {
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.id, value)) {
            return this;
        }
        return new ProductScopeView(value, this.dimensions);
    }

    /**
     * There is no equality shortcut, so a new instance is always returned; a null element makes
     * copyNonNull throw NullPointerException. The copy is a fresh list, so freezeList wraps it
     * without cloning.
     */
    public final ProductScopeView withDimensions(ProductDimension2... elements) {
        List<ProductDimension2> newValue = freezeList(false, copyNonNull(Arrays.asList(elements), true, false));
        return new ProductScopeView(this.id, newValue);
    }

    /**
     * Returns this only for the very same list object; an equal but distinct list still yields a
     * copy.
     */
    public final ProductScopeView withAllDimensions(Iterable<? extends ProductDimension2> elements) {
        if (this.dimensions == elements) {
            return this;
        }
        List<ProductDimension2> newValue = freezeList(false, copyNonNull(elements, true, false));
        return new ProductScopeView(this.id, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ProductScopeView && equalTo((ProductScopeView) another);
    }

    private boolean equalTo(ProductScopeView another) {
        return Objects.equals(id, another.id) && dimensions.equals(another.dimensions);
    }

    @Override
    public int hashCode() {
        // Example: no id and no dimensions give (31*17 + 0)*17 + 1 = 8960, since an empty list
        // hashes to 1.
        return (31 * 17 + Objects.hashCode(id)) * 17 + dimensions.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ProductScopeView{");
        if (id != null) {
            builder.append("id=").append(id);
        }
        // The header ProductScopeView{ is 17 characters, so a longer builder means the id was
        // written and a separator is needed; an empty scope with no id prints
        // ProductScopeView{dimensions=[]}.
        if (builder.length() > 17) {
            builder.append(", ");
        }
        builder.append("dimensions=").append(dimensions);
        return builder.append("}").toString();
    }

    /*
        Mutable holder used only by Jackson to deserialize a ProductScopeView.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class ProductScopeViewJson extends ProductScopeCriterion {

        /**
         * Defaults cover properties missing from the JSON: no id becomes empty and no dimensions
         * an empty list.
         */
        Optional<Long> id = Optional.empty();
        List<ProductDimension2> dimensions = Collections.emptyList();

        @JsonProperty
        public void setId(Optional<Long> id) {
            this.id = id;
        }

        @JsonProperty
        public void setDimensions(List<ProductDimension2> dimensions) {
            this.dimensions = dimensions;
        }

        /**
         * The holder is only a setter target, so reads through the parent API are refused;
         * fromJson reads the fields directly.
         */
        @Override
        public Optional<Long> getId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<ProductDimension2> getDimensions() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ProductScope toProductScope() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator
    static ProductScopeView fromJson(ProductScopeViewJson value) {
        ProductScopeViewBuilder builder = builder();
        // The null checks cover a JSON null reaching the setters; skipping it leaves the builder's
        // empty defaults.
        if (value.id != null) builder.setOptionalId(value.id);
        if (value.dimensions != null) builder.addAllDimensions(value.dimensions);
        return builder.build();
    }

    /*
        Converted once on first call and cached afterwards.
     */
    @Override
    public ProductScope toProductScope() {
        // Double-checked locking: the outer test skips the lock once the value is cached, and the
        // inner one keeps two threads from both converting.
        if ((lazyInitBitmap & TO_PRODUCT_SCOPE_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & TO_PRODUCT_SCOPE_LAZY_INIT_BIT) == 0L) {
                    // A null from the parent conversion makes requireNonNull throw before the bit
                    // is set, so a later call retries; setting the bit after the write lets the
                    // volatile store publish the cached object.
                    toProductScope = Objects.requireNonNull(super.toProductScope(), "toAdWords");
                    lazyInitBitmap |= TO_PRODUCT_SCOPE_LAZY_INIT_BIT;
                }
            }
        }
        return toProductScope;
    }

    /**
     * An existing ProductScopeView is returned as is; any other implementation is copied through
     * the builder, which rejects null dimension elements.
     */
    public static ProductScopeView from(ProductScopeCriterion instance) {
        if (instance instanceof ProductScopeView) {
            return (ProductScopeView) instance;
        }
        return builder()
                .mergeFrom(instance)
                .build();
    }

    public static ProductScopeViewBuilder builder() {
        return new ProductScopeViewBuilder();
    }

    @NotThreadSafe
    public static final class ProductScopeViewBuilder {

        private @Nullable Long id;
        /**
         * The builder's list is copied on build, so the builder can keep changing or be reused
         * without affecting instances already built.
         */
        private List<ProductDimension2> dimensions = new ArrayList<>();

        private ProductScopeViewBuilder() {
        }

        /**
         * Merges rather than replaces: an empty source id keeps any id already set, and the
         * source's dimensions are appended after those already added.
         */
        public final ProductScopeViewBuilder mergeFrom(ProductScopeCriterion instance) {
            Objects.requireNonNull(instance, "instance");
            Optional<Long> idOptional = instance.getId();
            if (idOptional.isPresent()) {
                setOptionalId(idOptional);
            }
            addAllDimensions(instance.getDimensions());
            return this;
        }

        public final ProductScopeViewBuilder setId(@Nullable Long id) {
            this.id = id;
            return this;
        }

        public final ProductScopeViewBuilder setOptionalId(final Optional<Long> id) {
            this.id = id.orElse(null);
            return this;
        }

        public final ProductScopeViewBuilder addDimension(ProductDimension2 element) {
            dimensions.add(Objects.requireNonNull(element, "dimensions element"));
            return this;
        }

        public final ProductScopeViewBuilder addDimensions(ProductDimension2... elements) {
            for (ProductDimension2 element : elements) {
                dimensions.add(Objects.requireNonNull(element, "dimensions element"));
            }
            return this;
        }

        /**
         * Clears first, so it replaces the list, whereas addAllDimensions appends.
         */
        public final ProductScopeViewBuilder setDimensions(Iterable<? extends ProductDimension2> elements) {
            dimensions.clear();
            return addAllDimensions(elements);
        }

        public final ProductScopeViewBuilder addAllDimensions(Iterable<? extends ProductDimension2> elements) {
            for (ProductDimension2 element : elements) {
                dimensions.add(Objects.requireNonNull(element, "dimensions element"));
            }
            return this;
        }

        public ProductScopeView build() throws ViewValidationException {
            // freezeList clones here because the builder keeps its own list; two or more elements
            // are copied, while zero or one become emptyList or singletonList.
            return new ProductScopeView(this.id, freezeList(true, this.dimensions));
        }
    }

    /**
     * Copies into a new ArrayList, rejecting or dropping nulls according to the two flags, with
     * skipNulls checked first; an empty collection returns Collections.emptyList without
     * iterating. Both callers here pass checkNulls true and skipNulls false.
     */
    private static <T> List<T> copyNonNull(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        List<T> copy;
        if (iterable instanceof Collection<?>) {
            if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
            copy = new ArrayList<>();
        } else {
            copy = new ArrayList<>();
        }
        for (final T element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) Objects.requireNonNull(element, "element");
            copy.add(element);
        }
        return copy;
    }

    /**
     * Empty and single-element lists get the compact JDK forms; with clone false a larger list is
     * trimmed in place and wrapped directly, so the caller must not change it afterwards.
     */
    private static <T> List<T> freezeList(boolean clone, final List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                if (clone) return Collections.unmodifiableList(new ArrayList<>(list));

                if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }
}
