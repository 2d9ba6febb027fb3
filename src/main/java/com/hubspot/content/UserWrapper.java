package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value with a required numeric id and optional first and last names. An absent name is
 * stored as null and exposed as an empty Optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class UserWrapper extends FacebookUserWrapper {
    private final long id;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;

    /**
     * Reached only through the builder and the with-methods, so the builder's required-field check
     * is the only guard on id.
     */
    private UserWrapper(
            long id,
            @Nullable String firstName,
            @Nullable String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }
    
    /**
     * The user's ID.
     */
    @JsonProperty
    @Override
    public long getId() { return id; }
    
    /**
     * The user's first name.
     */
    @JsonProperty
    @Override
    public Optional<String> getFirstName() { return Optional.ofNullable(firstName); }
    
    /**
     * The user's last name.
     */
    @JsonProperty
    @Override
    public Optional<String> getLastName() { return Optional.ofNullable(lastName); }
    
    /**
     * @see #getId()
     */
    public final UserWrapper withId(long newId) {
        // Returns the same instance when nothing changes, so callers must not expect a with-method
        // to always yield a new object.
        if (id == newId) return this;
        return new UserWrapper(newId, firstName, lastName);
    }
    
    /**
     * @see #getFirstName()
     */
    public final UserWrapper withFirstName(@Nullable String firstName) {
        String newFirstName = firstName;
        // Passing null clears the name. If the name is already null, the same instance comes back.
        if (Objects.equals(this.firstName, newFirstName)) return this;
        return new UserWrapper(id, newFirstName, lastName);
    }
    
    /**
     * @see #getFirstName()
     * @return A modified copy of {@code this} object
     */
    public final UserWrapper withFirstName(Optional<String> optional) {
        // An empty Optional clears the name, as the null overload does, so both forms produce
        // equal results. A null Optional throws NullPointerException.
        String newFirstName = optional.orElse(null);
        if (Objects.equals(firstName, newFirstName)) return this;
        return new UserWrapper(id, newFirstName, lastName);
    }
    
    /**
     * @see #getLastName()
     */
    public final UserWrapper withLastName(@Nullable String lastName) {
        String newLastName = lastName;
        if (Objects.equals(this.lastName, newLastName)) return this;
        return new UserWrapper(id, firstName, newLastName);
    }
    
    /**
     * @see #getLastName()
     * @return A modified copy of {@code this} object
     */
    public final UserWrapper withLastName(Optional<String> optional) {
        String newLastName = optional.orElse(null);
        if (Objects.equals(lastName, newLastName)) return this;
        return new UserWrapper(id, firstName, newLastName);
    }
    
    /**
     * This instance is equal to all instances of {@code UserWrapper} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof UserWrapper
            && fieldsEqual((UserWrapper) another);
    }
    
    /**
     * Names compare with Objects.equals, so two absent names count as equal.
     */
    private boolean fieldsEqual(UserWrapper other) {
        return id == other.id
            && Objects.equals(firstName, other.firstName)
            && Objects.equals(lastName, other.lastName);
    }
    
    /**
     * @return A computed hash code from attributes: {@code id}, {@code firstName}, {@code lastName}
     */
    @Override
    public int hashCode() {
        // Seeded with 31 and folded with 17, with overflow wrapping. For id 5 and both names
        // absent: 31*17+5 = 532, 532*17+0 = 9044, 9044*17+0 = 153748.
        int h = 31;
        h = h * 17 + Long.hashCode(id);
        h = h * 17 + Objects.hashCode(firstName);
        h = h * 17 + Objects.hashCode(lastName);
        return h;
    }
    
    /**
     * Prints the immutable value {@code UserWrapper} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserWrapper{");
        builder.append("id=").append(id);
        // An absent name is left out entirely, giving UserWrapper{id=5} rather than
        // firstName=null.
        if (firstName != null) {
            builder.append(", ");
            builder.append("firstName=").append(firstName);
        }
        if (lastName != null) {
            builder.append(", ");
            builder.append("lastName=").append(lastName);
        }
        return builder.append("}").toString();
    }
    
    /**
     * JSON-bindable form of {@code UserWrapper}, used only by {@link #fromJson}.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class UserWrapperJson extends FacebookUserWrapper {
        /**
         * Field visibility is off, so Jackson binds only through these setters and never through
         * the raw fields below.
         */
        @JsonProperty
        public void setId(long id) {
            this.id = id;
            // Records that id was present in the JSON, since the value 0 alone cannot tell a
            // missing id from an explicit zero.
            this.idSet = true;
        }
        
        @JsonProperty
        public void setFirstName(Optional<String> firstName) {
            this.firstName = firstName;
        }
        
        @JsonProperty
        public void setLastName(Optional<String> lastName) {
            this.lastName = lastName;
        }
        
        long id;
        boolean idSet;
        /**
         * Defaults to empty so that an omitted name property reaches fromJson as absent rather
         * than null.
         */
        Optional<String> firstName = Optional.empty();
        Optional<String> lastName = Optional.empty();
        
        /**
         * This class is only a binding target, so using it as a FacebookUserWrapper throws.
         */
        @Override
        public long getId() { throw new UnsupportedOperationException(); }
        
        @Override
        public Optional<String> getFirstName() { throw new UnsupportedOperationException(); }
        
        @Override
        public Optional<String> getLastName() { throw new UnsupportedOperationException(); }
    }
    
    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     */
    @Deprecated
    @JsonCreator
     static UserWrapper fromJson(UserWrapperJson json) {
        UserWrapperBuilder builder = builder();
        // JSON without an id leaves the builder's id bit set, so build throws BuildException.
        if (json.idSet) {
            builder.setId(json.id);
        }
        if (json.firstName != null) {
            builder.setFirstName(json.firstName);
        }
        if (json.lastName != null) {
            builder.setLastName(json.lastName);
        }
        return builder.build();
    }
    
    /**
     * Creates an immutable copy of a {@link FacebookUserWrapper} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable UserWrapper instance
     */
    public static UserWrapper from(FacebookUserWrapper instance) {
        // Returns the argument itself when it is already a UserWrapper, and no copy is made.
        if (instance instanceof UserWrapper) {
            return (UserWrapper) instance;
        }
        return UserWrapper.builder()
            .copyFrom(instance)
            .build();
    }
    
    /**
     * Creates a builder for {@link UserWrapper UserWrapper}.
     * <pre>
     * UserWrapper.builder()
     *    .setId(long) // required {@link UserWrapper#getId() id}
     *    .setFirstName(String) // optional {@link UserWrapper#getFirstName() firstName}
     *    .setLastName(String) // optional {@link UserWrapper#getLastName() lastName}
     *    .build();
     * </pre>
     * @return A new UserWrapper builder
     */
    public static UserWrapperBuilder builder() {
        return new UserWrapperBuilder();
    }
    
    /**
     * Builds instances of type {@link UserWrapper UserWrapper}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code UserWrapperBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class UserWrapperBuilder {
        /**
         * Each required attribute owns one bit, and a set bit means it has not been supplied yet.
         * Only id is required here.
         */
        private static final long ID_BIT = 0x1L;
        private long unsetRequiredMask = ID_BIT;
        
        private long id;
        private @Nullable String firstName;
        private @Nullable String lastName;
        
        private UserWrapperBuilder() {
        }
        
        /**
         * Fill a builder with attribute values from the provided {@code FacebookUserWrapper} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final UserWrapperBuilder copyFrom(FacebookUserWrapper instance) {
            Objects.requireNonNull(instance, "instance");
            // Clears the required bit even when the source id is 0.
            setId(instance.getId());
            {
                Optional<String> optionalValue = instance.getFirstName();
                // An absent name is skipped so it never overwrites a name already set on this
                // builder.
                if (optionalValue.isPresent()) {
                    setFirstName(optionalValue);
                }
            }
            {
                Optional<String> optionalValue = instance.getLastName();
                if (optionalValue.isPresent()) {
                    setLastName(optionalValue);
                }
            }
            return this;
        }
        
        /**
         * Initializes the value for the {@link UserWrapper#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final UserWrapperBuilder setId(long id) {
            this.id = id;
            unsetRequiredMask &= ~ID_BIT;
            return this;
        }
        
        /**
         * Initializes the value for the {@link UserWrapper#getFirstName() firstName} attribute.
         * @param firstName The value for firstName (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final UserWrapperBuilder setFirstName(@Nullable String firstName) {
            this.firstName = firstName;
            return this;
        }
        
        /**
         * Initializes the optional value {@link UserWrapper#getFirstName() firstName} to firstName.
         * @param firstName The value for firstName
         * @return {@code this} builder for chained invocation
         */
        public final UserWrapperBuilder setFirstName(Optional<String> firstName) {
            // An empty Optional clears a name set earlier.
            this.firstName = firstName.orElse(null);
            return this;
        }
        
        /**
         * Initializes the value for the {@link UserWrapper#getLastName() lastName} attribute.
         * @param lastName The value for lastName (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final UserWrapperBuilder setLastName(@Nullable String lastName) {
            this.lastName = lastName;
            return this;
        }
        
        /**
         * Initializes the optional value {@link UserWrapper#getLastName() lastName} to lastName.
         * @param lastName The value for lastName
         * @return {@code this} builder for chained invocation
         */
        public final UserWrapperBuilder setLastName(Optional<String> lastName) {
            this.lastName = lastName.orElse(null);
            return this;
        }
        
        /**
         * Builds a new {@link UserWrapper UserWrapper}.
         * @return An immutable instance of UserWrapper
         * @throws BuildException if any required attributes are missing
         */
        public UserWrapper build() throws BuildException {
            // Must run before construction, because the primitive id defaults to 0 and would
            // otherwise build without complaint.
            checkRequiredFields();
            return new UserWrapper(
                id,
                firstName,
                lastName);
        }
        
        private boolean isIdSet() {
            return (unsetRequiredMask & ID_BIT) == 0;
        }
        
        private void checkRequiredFields() throws BuildException {
            // Any remaining bit fails the build, and the message lists the missing names, e.g.
            // "... not set [id]".
            if (unsetRequiredMask != 0L) {
                throw new BuildException(missingFieldsMessage());
            }
        }
        
        private String missingFieldsMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isIdSet()) {
                attributes.add("id");
            }
            return "Cannot build UserWrapper, some of required attributes are not set " + attributes;
        }
    }
}
