package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.restfb.Parameter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable mapping between a Facebook SDK class and its wrapper class: a field set plus a
 * conversion function in each direction. Only toFacebook is optional, and when it is left unset
 * the superclass default is used.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WrapperDescriptor<FBType, HSType> extends FacebookTypeMapping<FBType, HSType> {
    /**
     * Takes the builder's field list, which may hold duplicates, and collapses it into an
     * unmodifiable set.
     */
    private WrapperDescriptor(WrapperDescriptorBuilder<FBType, HSType> builder) {
        this.wrappedClass = builder.wrappedClass;
        this.wrapperClass = builder.wrapperClass;
        this.fields = toUnmodifiableSet(builder.fields);
        this.fromFacebook = builder.fromFacebook;
        // The fallback comes from the superclass getter. If that getter returns null, construction
        // fails with a NullPointerException naming toFacebook.
        if (builder.toFacebook != null) {
            this.toFacebook = builder.toFacebook;
        } else {
            // falls back to the inherited default mapping
            this.toFacebook = Objects.requireNonNull(super.getToFacebook(), "toFacebook");
        }
    }
    
    /**
     * Used by the with-methods. Every argument is taken as already checked and the fields set as
     * already unmodifiable, so nothing is copied.
     */
    private WrapperDescriptor(
            Class<FBType> wrappedClass,
            Class<HSType> wrapperClass,
            Set<HasValue> fields,
            Function<FBType, HSType> fromFacebook,
            Function<HSType, Parameter[]> toFacebook) {
        this.wrappedClass = wrappedClass;
        this.wrapperClass = wrapperClass;
        this.fields = fields;
        this.fromFacebook = fromFacebook;
        this.toFacebook = toFacebook;
    }
    
    /**
     * The class of the Facebook SDK object that this description operates on
     */
    @JsonProperty
    @Override
    public Class<FBType> getWrappedClass() {
        return wrappedClass;
    }
    
    /**
     * The class of the wrapper object that this description is for.
     */
    @JsonProperty
    @Override
    public Class<HSType> getWrapperClass() {
        return wrapperClass;
    }
    
    /**
     * The fields of the source object
     */
    @JsonProperty
    @Override
    public Set<HasValue> getFields() {
        return fields;
    }
    
    /**
     * Takes a source object from the Facebook SDK and creates the equivalent wrapper object
     */
    @JsonProperty
    @Override
    public Function<FBType, HSType> getFromFacebook() {
        return fromFacebook;
    }
    
    /**
     * Returns {@link com.restfb.Parameter RestFB Parameters} for a call to the
     * Facebook SDK with a wrapper object.
     */
    @JsonProperty
    @Override
    public Function<HSType, Parameter[]> getToFacebook() {
        return toFacebook;
    }
    
    private final Class<FBType> wrappedClass;
    private final Class<HSType> wrapperClass;
    private final Set<HasValue> fields;
    private final Function<FBType, HSType> fromFacebook;
    private final Function<HSType, Parameter[]> toFacebook;
    
    /**
     * Copy the current immutable object by setting a value for the {@link FacebookTypeMapping#getWrappedClass() wrappedClass} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param newWrappedClass A new value for wrappedClass
     * @return A modified copy of the {@code this} object
     */
    public final WrapperDescriptor<FBType, HSType> withWrappedClass(Class<FBType> newWrappedClass) {
        // Class objects compare by reference. The current value is never null, so a null argument
        // never matches, reaches requireNonNull and throws.
        if (this.wrappedClass == newWrappedClass) return this;
        Class<FBType> newValue = Objects.requireNonNull(newWrappedClass, "wrappedClass");
        return new WrapperDescriptor<>(newValue, this.wrapperClass, this.fields, this.fromFacebook, this.toFacebook);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link FacebookTypeMapping#getWrapperClass() wrapperClass} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param newWrapperClass A new value for wrapperClass
     * @return A modified copy of the {@code this} object
     */
    public final WrapperDescriptor<FBType, HSType> withWrapperClass(Class<HSType> newWrapperClass) {
        if (this.wrapperClass == newWrapperClass) return this;
        Class<HSType> newValue = Objects.requireNonNull(newWrapperClass, "wrapperClass");
        return new WrapperDescriptor<>(this.wrappedClass, newValue, this.fields, this.fromFacebook, this.toFacebook);
    }
    
    /**
     * Copy the current immutable object by replacing the {@link FacebookTypeMapping#getFields() fields} set with the specified elements.
     * Elements are non-nullable values, if a null value is detected, {@code NullPointerException} will be thrown.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final WrapperDescriptor<FBType, HSType> withFields(HasValue... elements) {
        // Always builds a new instance, even when the elements match the current set. A null
        // element throws NullPointerException, and duplicates collapse, keeping the first
        // occurrence's position.
        Set<HasValue> newValue = toUnmodifiableSet(copyElements(Arrays.asList(elements), true, false));
        return new WrapperDescriptor<>(this.wrappedClass, this.wrapperClass, newValue, this.fromFacebook, this.toFacebook);
    }
    
    /**
     * Copy the current immutable object by replacing the {@link FacebookTypeMapping#getFields() fields} set with the specified elements.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of fields elements to set
     * @return A modified copy of {@code this} object
     */
    public final WrapperDescriptor<FBType, HSType> withFields(Iterable<? extends HasValue> elements) {
        // This is an identity check only, so an equal but distinct collection still produces a new
        // instance.
        if (this.fields == elements) return this;
        Set<HasValue> newValue = toUnmodifiableSet(copyElements(elements, true, false));
        return new WrapperDescriptor<>(this.wrappedClass, this.wrapperClass, newValue, this.fromFacebook, this.toFacebook);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link FacebookTypeMapping#getFromFacebook() fromFacebook} function.
     * A value strict equality used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for fromFacebook function
     * @return A modified copy of the {@code this} object
     */
    public final WrapperDescriptor<FBType, HSType> withFromFacebook(Function<FBType, HSType> newValue) {
        // Functions compare by reference, so an equivalent but separate function still yields a
        // copy.
        if (this.fromFacebook == newValue) return this;
        Function<FBType, HSType> newFunction = Objects.requireNonNull(newValue, "fromFacebook");
        return new WrapperDescriptor<>(this.wrappedClass, this.wrapperClass, this.fields, newFunction, this.toFacebook);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link FacebookTypeMapping#getToFacebook() toFacebook} function.
     * A value strict equality used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for toFacebook function
     * @return A modified copy of the {@code this} object
     */
    public final WrapperDescriptor<FBType, HSType> withToFacebook(Function<HSType, Parameter[]> newValue) {
        if (this.toFacebook == newValue) return this;
        Function<HSType, Parameter[]> newFunction = Objects.requireNonNull(newValue, "toFacebook");
        return new WrapperDescriptor<>(this.wrappedClass, this.wrapperClass, this.fields, this.fromFacebook, newFunction);
    }
    
    /**
     * This instance is equal to all instances of {@code WrapperDescriptor} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof WrapperDescriptor<?, ?>
            && fieldsEqual((WrapperDescriptor<?, ?>) another);
    }
    
    /**
     * Function attributes are equal only by their own equals, which is reference identity unless
     * the function class overrides it. Descriptors built with separately created lambdas are
     * therefore unequal.
     */
    private boolean fieldsEqual(WrapperDescriptor<?, ?> other) {
        return this.wrappedClass.equals(other.wrappedClass)
            && this.wrapperClass.equals(other.wrapperClass)
            && this.fields.equals(other.fields)
            && this.fromFacebook.equals(other.fromFacebook)
            && this.toFacebook.equals(other.toFacebook);
    }
    
    /**
     * @return A computed hash code from attributes: {@code wrappedClass}, {@code wrapperClass}, {@code fields}, {@code fromFacebook}, {@code toFacebook}
     */
    @Override
    public int hashCode() {
        // Same 31 seed and 17 multiplier as UserWrapper. It must stay consistent with fieldsEqual,
        // including the identity-based function hashes.
        int h = 31;
        h = h * 17 + this.wrappedClass.hashCode();
        h = h * 17 + this.wrapperClass.hashCode();
        h = h * 17 + this.fields.hashCode();
        h = h * 17 + this.fromFacebook.hashCode();
        h = h * 17 + this.toFacebook.hashCode();
        return h;
    }
    
    /**
     * Prints the immutable value {@code WrapperDescriptor} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "WrapperDescriptor{"
            + "wrappedClass=" + wrappedClass
            + ", wrapperClass=" + wrapperClass
            + ", fields=" + fields
            + ", fromFacebook=" + fromFacebook
            + ", toFacebook=" + toFacebook
            + "}";
    }
    
    /**
     * JSON-bindable form of {@code WrapperDescriptor}, used only by {@link #fromJson}.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class WrapperDescriptorJson<FBType, HSType> extends FacebookTypeMapping<FBType, HSType> {
        @JsonProperty
        public void setWrappedClass(Class<FBType> wrappedClass) {
            this.wrappedClass = wrappedClass;
        }
        
        @JsonProperty
        public void setWrapperClass(Class<HSType> wrapperClass) {
            this.wrapperClass = wrapperClass;
        }
        
        @JsonProperty
        public void setFields(Set<HasValue> fields) {
            this.fields = fields;
        }
        
        @JsonProperty
        public void setFromFacebook(Function<FBType, HSType> fromFacebook) {
            this.fromFacebook = fromFacebook;
        }
        
        @JsonProperty
        public void setToFacebook(Function<HSType, Parameter[]> toFacebook) {
            this.toFacebook = toFacebook;
        }
        
        /**
         * Nullable so fromJson can tell an omitted property from a supplied one. For the same
         * reason, fields defaults to empty.
         */
        @Nullable Class<FBType> wrappedClass;
        @Nullable Class<HSType> wrapperClass;
        Set<HasValue> fields = Collections.emptySet();
        @Nullable Function<FBType, HSType> fromFacebook;
        @Nullable Function<HSType, Parameter[]> toFacebook;
        
        /**
         * This class is only a binding target, so its getters throw if it is used as a
         * FacebookTypeMapping.
         */
        @Override
        public Class<FBType> getWrappedClass() { throw new UnsupportedOperationException(); }
        
        @Override
        public Class<HSType> getWrapperClass() { throw new UnsupportedOperationException(); }
        
        @Override
        public Set<HasValue> getFields() { throw new UnsupportedOperationException(); }
        
        @Override
        public Function<FBType, HSType> getFromFacebook() { throw new UnsupportedOperationException(); }
        
        @Override
        public Function<HSType, Parameter[]> getToFacebook() { throw new UnsupportedOperationException(); }
    }
    
    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     */
    @Deprecated
    @JsonCreator
     static <FBType, HSType> WrapperDescriptor<FBType, HSType> fromJson(WrapperDescriptorJson<FBType, HSType> json) {
        WrapperDescriptorBuilder<FBType, HSType> builder = builder();
        // Omitted required properties are skipped here and reported together by build as a
        // BuildException.
        if (json.wrappedClass != null) {
            builder.setWrappedClass(json.wrappedClass);
        }
        if (json.wrapperClass != null) {
            builder.setWrapperClass(json.wrapperClass);
        }
        // An explicit JSON null for fields can replace the empty default, hence the check.
        if (json.fields != null) {
            builder.addAllFields(json.fields);
        }
        if (json.fromFacebook != null) {
            builder.setFromFacebook(json.fromFacebook);
        }
        // Omitting toFacebook leaves the builder value null, which selects the superclass default
        // at construction.
        if (json.toFacebook != null) {
            builder.setToFacebook(json.toFacebook);
        }
        return builder.build();
    }
    
    /**
     * Creates an immutable copy of a {@link FacebookTypeMapping} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable WrapperDescriptor instance
     */
    public static <FBType, HSType> WrapperDescriptor<FBType, HSType> from(FacebookTypeMapping<FBType, HSType> instance) {
        // Returned as is. Generics are erased at run time, so this unchecked cast relies on the
        // caller's type arguments.
        if (instance instanceof WrapperDescriptor<?, ?>) {
            return (WrapperDescriptor<FBType, HSType>) instance;
        }
        return WrapperDescriptor.<FBType, HSType>builder()
            .copyFrom(instance)
            .build();
    }
    
    /**
     * Creates a builder for {@link WrapperDescriptor WrapperDescriptor}.
     * <pre>
     * WrapperDescriptor.builder()
     *    .setWrappedClass(Class&lt;FBType&gt;) // required {@link WrapperDescriptor#getWrappedClass() wrappedClass}
     *    .setWrapperClass(Class&lt;HSType&gt;) // required {@link WrapperDescriptor#getWrapperClass() wrapperClass}
     *    .addField|addAllFields|setFields(HasValue) // {@link WrapperDescriptor#getFields() fields} elements
     *    .setFromFacebook(Function&lt;FBType, HSType&gt;) // required {@link WrapperDescriptor#getFromFacebook() fromFacebook}
     *    .setToFacebook(Function&lt;HSType, Parameter[]&gt;) // optional {@link WrapperDescriptor#getToFacebook() toFacebook}
     *    .build();
     * </pre>
     * @return A new WrapperDescriptor builder
     */
    public static <FBType, HSType> WrapperDescriptorBuilder<FBType, HSType> builder() {
        return new WrapperDescriptorBuilder<>();
    }
    
    /**
     * Builds instances of type {@link WrapperDescriptor WrapperDescriptor}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code WrapperDescriptorBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class WrapperDescriptorBuilder<FBType, HSType> {
        /**
         * One bit per required attribute, and build fails while any bit remains set. toFacebook
         * has no bit because it has a fallback.
         */
        private static final long WRAPPED_CLASS_BIT = 0x1L;
        private static final long WRAPPER_CLASS_BIT = 0x2L;
        private static final long FROM_FACEBOOK_BIT = 0x4L;
        /**
         * Starts at 0x7, meaning all three required attributes are missing.
         */
        private long unsetRequiredMask = WRAPPED_CLASS_BIT | WRAPPER_CLASS_BIT | FROM_FACEBOOK_BIT;
        
        private @Nullable Class<FBType> wrappedClass;
        private @Nullable Class<HSType> wrapperClass;
        /**
         * A list rather than a set, so duplicates are kept until build collapses them.
         */
        private List<HasValue> fields = new ArrayList<>();
        private @Nullable Function<FBType, HSType> fromFacebook;
        private @Nullable Function<HSType, Parameter[]> toFacebook;
        
        private WrapperDescriptorBuilder() {
        }
        
        /**
         * Fill a builder with attribute values from the provided {@code FacebookTypeMapping} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> copyFrom(FacebookTypeMapping<FBType, HSType> instance) {
            Objects.requireNonNull(instance, "instance");
            setWrappedClass(instance.getWrappedClass());
            setWrapperClass(instance.getWrapperClass());
            // Adds to the fields already in this builder rather than replacing them.
            addAllFields(instance.getFields());
            setFromFacebook(instance.getFromFacebook());
            // setToFacebook rejects null, so a source returning null here makes copyFrom throw
            // NullPointerException.
            setToFacebook(instance.getToFacebook());
            return this;
        }
        
        /**
         * Initializes the value for the {@link FacebookTypeMapping#getWrappedClass() wrappedClass} attribute.
         * @param wrappedClass The value for wrappedClass 
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> setWrappedClass(Class<FBType> wrappedClass) {
            this.wrappedClass = Objects.requireNonNull(wrappedClass, "wrappedClass");
            unsetRequiredMask &= ~WRAPPED_CLASS_BIT;
            return this;
        }
        
        /**
         * Initializes the value for the {@link FacebookTypeMapping#getWrapperClass() wrapperClass} attribute.
         * @param wrapperClass The value for wrapperClass 
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> setWrapperClass(Class<HSType> wrapperClass) {
            this.wrapperClass = Objects.requireNonNull(wrapperClass, "wrapperClass");
            unsetRequiredMask &= ~WRAPPER_CLASS_BIT;
            return this;
        }
        
        /**
         * Adds one element to {@link FacebookTypeMapping#getFields() fields} set.
         * @param element A fields element
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> addField(HasValue element) {
            this.fields.add(Objects.requireNonNull(element, "fields element"));
            return this;
        }
        
        /**
         * Adds elements to {@link FacebookTypeMapping#getFields() fields} set.
         * @param elements An array of fields elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> addFields(HasValue... elements) {
            for (HasValue element : elements) {
                this.fields.add(Objects.requireNonNull(element, "fields element"));
            }
            return this;
        }
        
        /**
         * Sets or replaces all elements for {@link FacebookTypeMapping#getFields() fields} set.
         * @param elements An iterable of fields elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> setFields(Iterable<? extends HasValue> elements) {
            // Clears first, so a null element partway through leaves the builder holding only the
            // elements before it.
            this.fields.clear();
            return addAllFields(elements);
        }
        
        /**
         * Adds elements to {@link FacebookTypeMapping#getFields() fields} set.
         * @param elements An iterable of fields elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> addAllFields(Iterable<? extends HasValue> elements) {
            // Elements before a null one stay added when the NullPointerException is thrown.
            for (HasValue element : elements) {
                this.fields.add(Objects.requireNonNull(element, "fields element"));
            }
            return this;
        }
        
        /**
         * Initializes the value for the {@link FacebookTypeMapping#getFromFacebook() fromFacebook} function.
         * @param fromFacebook The value for fromFacebook  
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> setFromFacebook(Function<FBType, HSType> fromFacebook) {
            this.fromFacebook = Objects.requireNonNull(fromFacebook, "fromFacebook");
            unsetRequiredMask &= ~FROM_FACEBOOK_BIT;
            return this;
        }
        
        /**
         * Initializes the value for the {@link FacebookTypeMapping#getToFacebook() toFacebook} function.
         * @param toFacebook The value for toFacebook  
         * @return {@code this} builder for use in a chained invocation
         */
        public final WrapperDescriptorBuilder<FBType, HSType> setToFacebook(Function<HSType, Parameter[]> toFacebook) {
            // Unlike the required setters, this clears no bit; it only overrides the default.
            this.toFacebook = Objects.requireNonNull(toFacebook, "toFacebook");
            return this;
        }
        
        /**
         * Builds a new {@link WrapperDescriptor WrapperDescriptor}.
         * @return An immutable instance of WrapperDescriptor
         * @throws BuildException if any required attributes are missing
         */
        public WrapperDescriptor<FBType, HSType> build() throws BuildException {
            checkRequiredFields();
            // The constructor copies fields into a new set, so later changes to this builder do
            // not affect the built instance.
            return new WrapperDescriptor<>(this);
        }
        
        private boolean isWrappedClassSet() {
            return (unsetRequiredMask & WRAPPED_CLASS_BIT) == 0;
        }
        
        private boolean isWrapperClassSet() {
            return (unsetRequiredMask & WRAPPER_CLASS_BIT) == 0;
        }
        
        private boolean isFromFacebookSet() {
            return (unsetRequiredMask & FROM_FACEBOOK_BIT) == 0;
        }
        
        private void checkRequiredFields() throws BuildException {
            if (unsetRequiredMask != 0L) {
                throw new BuildException(missingFieldsMessage());
            }
        }
        
        /**
         * Missing names are listed in declaration order, e.g. "[wrapperClass, fromFacebook]" when
         * only wrappedClass was set.
         */
        private String missingFieldsMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isWrappedClassSet()) {
                attributes.add("wrappedClass");
            }
            if (!isWrapperClassSet()) {
                attributes.add("wrapperClass");
            }
            if (!isFromFacebookSet()) {
                attributes.add("fromFacebook");
            }
            return "Cannot build WrapperDescriptor, some of required attributes are not set " + attributes;
        }
    }
    
    /**
     * Copies any iterable into a list. With checkNulls, a null element throws; with skipNulls,
     * nulls are dropped before the check applies.
     */
    private static <T> List<T> copyElements(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
        List<T> list;
        if (elements instanceof Collection<?>) {
            int size = ((Collection<?>) elements).size();
            // An empty collection returns the shared immutable empty list without iterating.
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : elements) {
            if (!skipNulls || element != null) {
                if (checkNulls) Objects.requireNonNull(element, "element");
                list.add(element);
            }
        }
        return list;
    }
    
    /**
     * Picks the smallest unmodifiable set for the size. In the default branch duplicates collapse,
     * so [A, B, A] becomes [A, B] in first-seen order, and two equal items end as a one-element
     * set.
     */
    private static <T> Set<T> toUnmodifiableSet(List<T> list) {
        switch (list.size()) {
        case 0:
            return Collections.emptySet();
        case 1:
            return Collections.singleton(list.get(0));
        default:
            Set<T> set = new LinkedHashSet<>(list.size());
            set.addAll(list);
            return Collections.unmodifiableSet(set);
        }
    }
}
