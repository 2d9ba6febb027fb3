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
 * Immutable implementation of {@link UserListCriterionView}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableUserListCriterionView extends UserListCriterionView {
   /**
    * Required; the builder refuses to build until id has been set, so a zero here is always a
    * value that was given.
    */
   private final long id;
   private final long userListId;
   /**
    * Null means absent. Getters expose it as an empty Optional, and toString leaves it out.
    */
   @Nullable
   private final Long adGroupId;
   private final String userListName;
   @Nullable
   private final Double bidModifier;
   /**
    * Backs isEnabled(); the attribute is named inclusion in the builder, withInclusion and
    * toString, but its getter is isEnabled.
    */
   private final boolean inclusion;

   /**
    * Only build() calls this, and it has already checked that the required attributes are set, so
    * userListName is non-null here.
    */
   private ImmutableUserListCriterionView(ImmutableUserListCriterionView.Builder builder) {
      super();
      this.id = builder.id;
      this.userListId = builder.userListId;
      this.adGroupId = builder.adGroupId;
      this.userListName = builder.userListName;
      this.bidModifier = builder.bidModifier;
      // Inclusion is not required. When the builder never set it, the value comes from the
      // superclass's isEnabled(), so that method serves as the default.
      if (builder.isInclusionSet()) {
         this.inclusion = builder.inclusion;
      } else {
         // This calls the superclass method on purpose, because this class overrides isEnabled()
         // to read the field being assigned.
         this.inclusion = super.isEnabled();
      }

   }

   /**
    * Used by the withX copy methods. It does no null checks, so callers must pass a non-null
    * userListName.
    */
   private ImmutableUserListCriterionView(long id, long userListId, @Nullable Long adGroupId, String userListName, @Nullable Double bidModifier, boolean inclusion) {
      super();
      this.id = id;
      this.userListId = userListId;
      this.adGroupId = adGroupId;
      this.userListName = userListName;
      this.bidModifier = bidModifier;
      this.inclusion = inclusion;
   }

   @Override
   @JsonProperty
   public long getId() {
      return this.id;
   }

   @Override
   @JsonProperty
   public long getUserListId() {
      return this.userListId;
   }

   @Override
   @JsonProperty
   public Optional<Long> getAdGroupId() {
      return Optional.ofNullable(this.adGroupId);
   }

   @Override
   @JsonProperty
   public String getUserListName() {
      return this.userListName;
   }

   @Override
   @JsonProperty
   public Optional<Double> getBidModifier() {
      return Optional.ofNullable(this.bidModifier);
   }

   @Override
   @JsonProperty
   public boolean isEnabled() {
      return this.inclusion;
   }

   /**
    * Copy the current immutable object with {@code id} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for id
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListCriterionView withId(long value) {
      // Returning this for an equal value means callers cannot rely on with* to produce a distinct
      // instance.
      return this.id == value ? this : new ImmutableUserListCriterionView(value, this.userListId, this.adGroupId, this.userListName, this.bidModifier, this.inclusion);
   }

   /**
    * Copy the current immutable object with {@code userListId} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for userListId
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListCriterionView withUserListId(long value) {
      return this.userListId == value ? this : new ImmutableUserListCriterionView(this.id, value, this.adGroupId, this.userListName, this.bidModifier, this.inclusion);
   }

   /**
    * Copy the current immutable object with {@code adGroupId} attribute changed.
    * An equality check is used on non primitive attributes to prevent copying of the same value by returning {@code this}.
    * @param value A new value for adGroupId (can be {@code null})
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListCriterionView withAdGroupId(@Nullable Long value) {
      return Objects.equals(this.adGroupId, value) ? this : new ImmutableUserListCriterionView(this.id, this.userListId, value, this.userListName, this.bidModifier, this.inclusion);
   }

   /**
    * Copy the current immutable object with an optional value for the {@code adGroupId} attribute.
    * An equality check is used on non primitive attributes to prevent copying of the same value by returning {@code this}.
    * @param value An optional value for adGroupId
    * @return A modified copy of {@code this} object
    */
   public final ImmutableUserListCriterionView withAdGroupIdOptional(Optional<Long> value) {
      // An empty Optional maps to null, so passing Optional.empty() clears adGroupId.
      Long _value = value.orElse(null);
      return Objects.equals(this.adGroupId, _value) ? this : new ImmutableUserListCriterionView(this.id, this.userListId, _value, this.userListName, this.bidModifier, this.inclusion);
   }

   /**
    * Copy the current immutable object with {@code userListName} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for userListName
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListCriterionView withUserListName(String value) {
      // Compares against the current non-null name first. A null argument gives false here and
      // then fails in requireNonNull with a NullPointerException naming userListName.
      if (this.userListName.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "userListName");
         return new ImmutableUserListCriterionView(this.id, this.userListId, this.adGroupId, newValue, this.bidModifier, this.inclusion);
      }
   }

   /**
    * Copy the current immutable object with {@code bidModifier} attribute changed ({@code null} allowed).
    */
   public final ImmutableUserListCriterionView withBidModifier(@Nullable Double value) {
      return Objects.equals(this.bidModifier, value) ? this : new ImmutableUserListCriterionView(this.id, this.userListId, this.adGroupId, this.userListName, value, this.inclusion);
   }

   /**
    * Copy the current immutable object with an optional value for the {@code bidModifier} attribute.
    */
   public final ImmutableUserListCriterionView withBidModifierOptional(Optional<Double> value) {
      Double _value = value.orElse(null);
      return Objects.equals(this.bidModifier, _value) ? this : new ImmutableUserListCriterionView(this.id, this.userListId, this.adGroupId, this.userListName, _value, this.inclusion);
   }

   /**
    * Copy the current immutable object with {@code inclusion} attribute changed.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for inclusion
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableUserListCriterionView withInclusion(boolean value) {
      return this.inclusion == value ? this : new ImmutableUserListCriterionView(this.id, this.userListId, this.adGroupId, this.userListName, this.bidModifier, value);
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         // Null and other UserListCriterionView subclasses never match, even with the same values.
         return another instanceof ImmutableUserListCriterionView && this.fieldsEqual((ImmutableUserListCriterionView)another);
      }
   }

   private boolean fieldsEqual(ImmutableUserListCriterionView another) {
      // Must list exactly the fields that hashCode combines, or equal objects could hash
      // differently.
      return this.id == another.id && this.userListId == another.userListId && Objects.equals(this.adGroupId, another.adGroupId) && this.userListName.equals(another.userListName) && Objects.equals(this.bidModifier, another.bidModifier) && this.inclusion == another.inclusion;
   }

   /**
    * Computes a hash code from attributes: {@code id}, {@code userListId}, {@code adGroupId}, {@code userListName}, {@code bidModifier}, {@code inclusion}.
    * @return hashCode value
    */
   @Override
   public int hashCode() {
      // Starts at 31 and folds each field as h = h * 17 + fieldHash, letting int overflow wrap. A
      // new attribute must be added here and in fieldsEqual.
      int h = 31;
      h = h * 17 + Long.hashCode(this.id);
      h = h * 17 + Long.hashCode(this.userListId);
      h = h * 17 + Objects.hashCode(this.adGroupId);
      h = h * 17 + this.userListName.hashCode();
      h = h * 17 + Objects.hashCode(this.bidModifier);
      h = h * 17 + Boolean.hashCode(this.inclusion);
      return h;
   }

   /**
    * Prints the immutable value {@code UserListCriterionView} with attribute values.
    * @return A string representation of the value
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("UserListCriterionView{");
      builder.append("id=").append(this.id);
      builder.append(", ");
      builder.append("userListId=").append(this.userListId);
      // Absent optionals are left out of the string rather than printed as null.
      if (this.adGroupId != null) {
         builder.append(", ");
         builder.append("adGroupId=").append(this.adGroupId);
      }

      builder.append(", ");
      builder.append("userListName=").append(this.userListName);
      if (this.bidModifier != null) {
         builder.append(", ");
         builder.append("bidModifier=").append(this.bidModifier);
      }

      builder.append(", ");
      builder.append("inclusion=").append(this.inclusion);
      return builder.append("}").toString();
   }

   @Deprecated
   @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
   )
   static final class Json extends UserListCriterionView {
      long id;
      /**
       * Marks id as present in the JSON, so a missing id is reported as missing instead of
       * defaulting to 0.
       */
      boolean idSet;
      long userListId;
      boolean userListIdSet;
      /**
       * Starts empty, but the setter stores whatever it is given, so fromJson still checks for
       * null.
       */
      Optional<Long> adGroupId = Optional.empty();
      @Nullable
      String userListName;
      Optional<Double> bidModifier = Optional.empty();
      boolean inclusion;
      /**
       * Tells fromJson whether inclusion came from the JSON, so the builder default applies only
       * when it did not.
       */
      boolean inclusionSet;

      Json() {
      }

      @JsonProperty
      public void setId(long id) {
         this.id = id;
         this.idSet = true;
      }

      @JsonProperty
      public void setUserListId(long userListId) {
         this.userListId = userListId;
         this.userListIdSet = true;
      }

      @JsonProperty
      public void setAdGroupId(Optional<Long> adGroupId) {
         this.adGroupId = adGroupId;
      }

      @JsonProperty
      public void setUserListName(String userListName) {
         this.userListName = userListName;
      }

      @JsonProperty
      public void setBidModifier(Optional<Double> bidModifier) {
         this.bidModifier = bidModifier;
      }

      @JsonProperty
      public void setInclusion(boolean inclusion) {
         this.inclusion = inclusion;
         this.inclusionSet = true;
      }

      @Override
      public long getId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public long getUserListId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public Optional<Long> getAdGroupId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String getUserListName() {
         throw new UnsupportedOperationException();
      }

      @Override
      public Optional<Double> getBidModifier() {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean isEnabled() {
         throw new UnsupportedOperationException();
      }
   }

   @Deprecated
   @JsonCreator
   static ImmutableUserListCriterionView fromJson(ImmutableUserListCriterionView.Json json) {
      ImmutableUserListCriterionView.Builder builder = builder();
      // Only values present in the JSON reach the builder, so build() lists the required
      // attributes that are missing.
      if (json.idSet) {
         builder.setId(json.id);
      }

      if (json.userListIdSet) {
         builder.setUserListId(json.userListId);
      }

      if (json.adGroupId != null) {
         builder.setAdGroupIdOptional(json.adGroupId);
      }

      if (json.userListName != null) {
         builder.setUserListName(json.userListName);
      }

      if (json.bidModifier != null) {
         builder.setBidModifierOptional(json.bidModifier);
      }

      // When inclusion is absent the builder is left unset, and the constructor falls back to
      // super.isEnabled().
      if (json.inclusionSet) {
         builder.setInclusion(json.inclusion);
      }

      return builder.build();
   }

   /**
    * Creates an immutable copy of a {@link UserListCriterionView} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable UserListCriterionView instance
    */
   public static ImmutableUserListCriterionView from(UserListCriterionView instance) {
      // An existing immutable instance is returned as is, with no copy made.
      if (instance instanceof ImmutableUserListCriterionView) {
         return (ImmutableUserListCriterionView)instance;
      } else {
         return builder().copyFrom(instance).build();
      }
   }

   /**
    * Creates a builder for {@link UserListCriterionView}.
    * @return A new UserListCriterionView builder
    */
   public static ImmutableUserListCriterionView.Builder builder() {
      return new ImmutableUserListCriterionView.Builder();
   }

   /**
    * Builds instances of type {@link UserListCriterionView}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    */
   @NotThreadSafe
   public static final class Builder {
      /**
       * These flags are bits in unsetFlags.
       */
      private static final long ID_FLAG = 1L;
      private static final long USER_LIST_ID_FLAG = 2L;
      private static final long USER_LIST_NAME_FLAG = 4L;
      /**
       * A bit in setFlags, not unsetFlags, so its value 1 does not collide with ID_FLAG.
       */
      private static final long INCLUSION_FLAG = 1L;
      /**
       * Bits 1, 2 and 4 stand for id, userListId and userListName; 7 means all three are still
       * unset. Each required setter clears its bit, and build() needs 0.
       */
      private long unsetFlags = 7L;
      private long setFlags;
      private long id;
      private long userListId;
      @Nullable
      private Long adGroupId;
      @Nullable
      private String userListName;
      @Nullable
      private Double bidModifier;
      private boolean inclusion;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code UserListCriterionView} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder copyFrom(UserListCriterionView instance) {
         // Every required attribute and inclusion is overwritten. Absent optionals keep whatever
         // the builder already holds.
         Objects.requireNonNull(instance, "instance");
         this.setId(instance.getId());
         this.setUserListId(instance.getUserListId());
         Optional<Long> adGroupIdOptional = instance.getAdGroupId();
         if (adGroupIdOptional.isPresent()) {
            this.setAdGroupIdOptional(adGroupIdOptional);
         }

         this.setUserListName(instance.getUserListName());
         Optional<Double> bidModifierOptional = instance.getBidModifier();
         if (bidModifierOptional.isPresent()) {
            this.setBidModifierOptional(bidModifierOptional);
         }

         // Always sets inclusion, so a copy never falls back to the default.
         this.setInclusion(instance.isEnabled());
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getId() id} attribute.
       * @param id The value for id
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setId(long id) {
         this.id = id;
         // -2L is ~1L and clears only the id bit; for example 7 & -2 = 6.
         this.unsetFlags &= -2L;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getUserListId() userListId} attribute.
       * @param userListId The value for userListId
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setUserListId(long userListId) {
         this.userListId = userListId;
         // -3L is ~2L and clears the userListId bit.
         this.unsetFlags &= -3L;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getAdGroupId() adGroupId} attribute.
       * @param adGroupId The value for adGroupId (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setAdGroupId(@Nullable Long adGroupId) {
         // Unlike the required setters, this one touches no flag, and null is accepted to mean
         // absent.
         this.adGroupId = adGroupId;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getAdGroupId() adGroupId} attribute.
       * @param adGroupId The value for adGroupId
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setAdGroupIdOptional(Optional<Long> adGroupId) {
         this.adGroupId = adGroupId.orElse(null);
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getUserListName() userListName} attribute.
       * @param userListName The value for userListName
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setUserListName(String userListName) {
         // Rejects null straight away, before the flag is cleared, so a failed call leaves the
         // attribute unset.
         this.userListName = Objects.requireNonNull(userListName, "userListName");
         // -5L is ~4L and clears the userListName bit.
         this.unsetFlags &= -5L;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getBidModifier() bidModifier} attribute.
       * @param bidModifier The value for bidModifier (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setBidModifier(@Nullable Double bidModifier) {
         this.bidModifier = bidModifier;
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#getBidModifier() bidModifier} attribute.
       * @param bidModifier The value for bidModifier
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setBidModifierOptional(Optional<Double> bidModifier) {
         this.bidModifier = bidModifier.orElse(null);
         return this;
      }

      /**
       * Initializes the value for the {@link ImmutableUserListCriterionView#isEnabled() inclusion} attribute.
       * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ImmutableUserListCriterionView#isEnabled() inclusion}.</em>
       * @param inclusion The value for inclusion
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableUserListCriterionView.Builder setInclusion(boolean inclusion) {
         this.inclusion = inclusion;
         // Records that inclusion was set explicitly; isInclusionSet() reads this bit.
         this.setFlags |= INCLUSION_FLAG;
         return this;
      }

      /**
       * Builds a new {@link ImmutableUserListCriterionView UserListCriterionView}.
       * @return An immutable instance of UserListCriterionView
       * @throws MissingAttributesException if any required attributes are missing
       */
      public ImmutableUserListCriterionView build() throws MissingAttributesException {
         // The builder keeps its state after building, so another build() call returns a new
         // instance with the same values.
         this.checkRequiredAttributes();
         return new ImmutableUserListCriterionView(this);
      }

      private boolean isInclusionSet() {
         return (this.setFlags & INCLUSION_FLAG) != 0L;
      }

      private boolean isIdSet() {
         return (this.unsetFlags & ID_FLAG) == 0L;
      }

      private boolean isUserListIdSet() {
         return (this.unsetFlags & USER_LIST_ID_FLAG) == 0L;
      }

      private boolean isUserListNameSet() {
         return (this.unsetFlags & USER_LIST_NAME_FLAG) == 0L;
      }

      private void checkRequiredAttributes() throws MissingAttributesException {
         // Any remaining bit means a required attribute was never set.
         if (this.unsetFlags != 0L) {
            throw new MissingAttributesException(this.buildMissingAttributesMessage());
         }
      }

      /**
       * Lists the missing names in the order id, userListId, userListName. For example, with only
       * the name set, unsetFlags is 3 and the message ends in [id, userListId].
       */
      private String buildMissingAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if (!this.isIdSet()) {
            attributes.add("id");
         }

         if (!this.isUserListIdSet()) {
            attributes.add("userListId");
         }

         if (!this.isUserListNameSet()) {
            attributes.add("userListName");
         }

         return "Cannot build UserListCriterionView, some of required attributes are not set " + attributes;
      }
   }
}
