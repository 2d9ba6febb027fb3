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
 * Immutable implementation of {@link UserListView}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableUserListView extends UserListView {
   private final long id;
   /**
    * Required and never null, like description; listType is the only optional attribute.
    */
   private final String userListName;
   private final String description;
   @Nullable
   private final String listType;

   /**
    * Callers must pass a non-null userListName and description; nothing here checks them.
    */
   private ImmutableUserListView(long id, String userListName, String description, @Nullable String listType) {
      super();
      this.id = id;
      this.userListName = userListName;
      this.description = description;
      this.listType = listType;
   }

   @Override
   @JsonProperty
   public long getId() {
      return this.id;
   }

   @Override
   @JsonProperty
   public String getUserListName() {
      return this.userListName;
   }

   @Override
   @JsonProperty
   public String getDescription() {
      return this.description;
   }

   @Override
   @JsonProperty
   public Optional<String> getListType() {
      return Optional.ofNullable(this.listType);
   }

   /**
    * Copy the current immutable object with {@code id} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for id
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListView withId(long value) {
      // Returns this when the id is unchanged, so a copy is made only when something differs.
      return this.id == value ? this : new ImmutableUserListView(value, this.userListName, this.description, this.listType);
   }

   /**
    * Copy the current immutable object with {@code userListName} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for userListName
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListView withUserListName(String value) {
      // A null argument compares unequal here and then fails in requireNonNull with a
      // NullPointerException.
      if (this.userListName.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "userListName");
         return new ImmutableUserListView(this.id, newValue, this.description, this.listType);
      }
   }

   /**
    * Copy the current immutable object with {@code description} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for description
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListView withDescription(String value) {
      // Same rule as withUserListName: null is rejected with a NullPointerException naming
      // description.
      if (this.description.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "description");
         return new ImmutableUserListView(this.id, this.userListName, newValue, this.listType);
      }
   }

   /**
    * Copy the current immutable object with {@code listType} attribute changed ({@code null} allowed).
    */
   public final ImmutableUserListView withListType(@Nullable String value) {
      return Objects.equals(this.listType, value) ? this : new ImmutableUserListView(this.id, this.userListName, this.description, value);
   }

   /**
    * Copy the current immutable object with an optional value for the {@code listType} attribute.
    */
   public final ImmutableUserListView withListTypeOptional(Optional<String> value) {
      // Optional.empty() maps to null and clears listType.
      String _value = value.orElse(null);
      return Objects.equals(this.listType, _value) ? this : new ImmutableUserListView(this.id, this.userListName, this.description, _value);
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         // Only another ImmutableUserListView can be equal; null and other subclasses are not.
         return another instanceof ImmutableUserListView && this.fieldsEqual((ImmutableUserListView)another);
      }
   }

   private boolean fieldsEqual(ImmutableUserListView another) {
      // Must cover exactly the fields hashCode uses.
      return this.id == another.id && this.userListName.equals(another.userListName) && this.description.equals(another.description) && Objects.equals(this.listType, another.listType);
   }

   /**
    * Computes a hash code from attributes: {@code id}, {@code userListName}, {@code description}, {@code listType}.
    * @return hashCode value
    */
   @Override
   public int hashCode() {
      // Folds each field as h = h * 17 + fieldHash, starting from 31; overflow wraps.
      int h = 31;
      h = h * 17 + Long.hashCode(this.id);
      h = h * 17 + this.userListName.hashCode();
      h = h * 17 + this.description.hashCode();
      h = h * 17 + Objects.hashCode(this.listType);
      return h;
   }

   /**
    * Prints the immutable value {@code UserListView} with attribute values.
    * @return A string representation of the value
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("UserListView{");
      builder.append("id=").append(this.id);
      builder.append(", ");
      builder.append("userListName=").append(this.userListName);
      builder.append(", ");
      builder.append("description=").append(this.description);
      // An absent listType is left out of the string.
      if (this.listType != null) {
         builder.append(", ");
         builder.append("listType=").append(this.listType);
      }

      return builder.append("}").toString();
   }

   @Deprecated
   @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
   )
   static final class Json extends UserListView {
      long id;
      /**
       * Lets fromJson tell a missing id from an explicit 0.
       */
      boolean idSet;
      @Nullable
      String userListName;
      @Nullable
      String description;
      /**
       * Starts empty, but a setter call can replace it with null, which fromJson checks for.
       */
      Optional<String> listType = Optional.empty();

      Json() {
      }

      @JsonProperty
      public void setId(long id) {
         this.id = id;
         this.idSet = true;
      }

      @JsonProperty
      public void setUserListName(String userListName) {
         this.userListName = userListName;
      }

      @JsonProperty
      public void setDescription(String description) {
         this.description = description;
      }

      @JsonProperty
      public void setListType(Optional<String> listType) {
         this.listType = listType;
      }

      @Override
      public long getId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String getUserListName() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String getDescription() {
         throw new UnsupportedOperationException();
      }

      @Override
      public Optional<String> getListType() {
         throw new UnsupportedOperationException();
      }
   }

   @Deprecated
   @JsonCreator
   static ImmutableUserListView fromJson(ImmutableUserListView.Json json) {
      ImmutableUserListView.Builder builder = builder();
      // Only present values are copied, so build() names any required attribute the JSON lacked.
      if (json.idSet) {
         builder.setId(json.id);
      }

      if (json.userListName != null) {
         builder.setUserListName(json.userListName);
      }

      if (json.description != null) {
         builder.setDescription(json.description);
      }

      if (json.listType != null) {
         builder.setListTypeOptional(json.listType);
      }

      return builder.build();
   }

   /**
    * Creates an immutable copy of a {@link UserListView} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable UserListView instance
    */
   public static ImmutableUserListView from(UserListView instance) {
      // An existing immutable instance is returned unchanged.
      if (instance instanceof ImmutableUserListView) {
         return (ImmutableUserListView)instance;
      } else {
         return builder().copyFrom(instance).build();
      }
   }

   /**
    * Creates a builder for {@link UserListView}.
    * @return A new UserListView builder
    */
   public static ImmutableUserListView.Builder builder() {
      return new ImmutableUserListView.Builder();
   }

   /**
    * Builds instances of type {@link UserListView}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    */
   @NotThreadSafe
   public static final class Builder {
      private static final long ID_FLAG = 1L;
      private static final long USER_LIST_NAME_FLAG = 2L;
      private static final long DESCRIPTION_FLAG = 4L;
      /**
       * Bits 1, 2 and 4 stand for id, userListName and description; all three start unset, and
       * build() requires 0.
       */
      private long unsetFlags = 7L;
      private long id;
      @Nullable
      private String userListName;
      @Nullable
      private String description;
      @Nullable
      private String listType;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code UserListView} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListView.Builder copyFrom(UserListView instance) {
         // Required attributes are always replaced. An absent listType leaves the builder's
         // current value in place.
         Objects.requireNonNull(instance, "instance");
         this.setId(instance.getId());
         this.setUserListName(instance.getUserListName());
         this.setDescription(instance.getDescription());
         Optional<String> listTypeOptional = instance.getListType();
         if (listTypeOptional.isPresent()) {
            this.setListTypeOptional(listTypeOptional);
         }

         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListView#getId() id} attribute.
       * @param id The value for id
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListView.Builder setId(long id) {
         this.id = id;
         // -2L is ~1L and clears the id bit; for example 7 & -2 = 6.
         this.unsetFlags &= -2L;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListView#getUserListName() userListName} attribute.
       * @param userListName The value for userListName
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListView.Builder setUserListName(String userListName) {
         // The null check runs before the flag is cleared, so a rejected null leaves userListName
         // unset.
         this.userListName = Objects.requireNonNull(userListName, "userListName");
         this.unsetFlags &= -3L;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListView#getDescription() description} attribute.
       * @param description The value for description
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListView.Builder setDescription(String description) {
         // -5L in the next line is ~4L and clears the description bit.
         this.description = Objects.requireNonNull(description, "description");
         this.unsetFlags &= -5L;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListView#getListType() listType} attribute.
       * @param listType The value for listType (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListView.Builder setListType(@Nullable String listType) {
         // Touches no flag, and null means absent.
         this.listType = listType;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListView#getListType() listType} attribute.
       * @param listType The value for listType
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListView.Builder setListTypeOptional(Optional<String> listType) {
         this.listType = listType.orElse(null);
         return this;
      }

      /**
       * Builds a new {@link ImmutableUserListView UserListView}.
       * @return An immutable instance of UserListView
       * @throws MissingAttributesException if any required attributes are missing
       */
      public ImmutableUserListView build() throws MissingAttributesException {
         this.checkRequiredAttributes();
         return new ImmutableUserListView(this.id, this.userListName, this.description, this.listType);
      }

      private boolean isIdSet() {
         return (this.unsetFlags & ID_FLAG) == 0L;
      }

      private boolean isUserListNameSet() {
         return (this.unsetFlags & USER_LIST_NAME_FLAG) == 0L;
      }

      private boolean isDescriptionSet() {
         return (this.unsetFlags & DESCRIPTION_FLAG) == 0L;
      }

      private void checkRequiredAttributes() throws MissingAttributesException {
         // A nonzero value means some required attribute was never set. For example, unsetFlags 4
         // means only description is missing.
         if (this.unsetFlags != 0L) {
            throw new MissingAttributesException(this.buildMissingAttributesMessage());
         }
      }

      /**
       * Names are listed in the order id, userListName, description.
       */
      private String buildMissingAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if (!this.isIdSet()) {
            attributes.add("id");
         }

         if (!this.isUserListNameSet()) {
            attributes.add("userListName");
         }

         if (!this.isDescriptionSet()) {
            attributes.add("description");
         }

         return "Cannot build UserListView, some of required attributes are not set " + attributes;
      }
   }
}
