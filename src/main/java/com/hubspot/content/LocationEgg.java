/*
 * Holds just a location name as an immutable value built through a Builder whose single "missing"
 * bit must be cleared before build succeeds. Jackson input goes through the Json holder, and
 * fromJson passes the name on only when it is non-null, so an absent or null name ends in
 * BuildException. withName returns the same instance for an equal name, and copyOf reuses
 * instances that are already of this class. The Builder can take the name from any LocationNamed,
 * including other egg bases.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LocationEgg extends LocationEggBase {
   private final String name;

   private LocationEgg(String name) {
      this.name = name;
   }

   @Override
   @JsonProperty
   public String getName() {
      return this.name;
   }

   public final LocationEgg withName(String value) {
      // A null value makes equals false, so requireNonNull below throws NullPointerException
      // "name" instead of creating a null-named egg.
      if (this.name.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "name");
         return new LocationEgg(newValue);
      }
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         return another instanceof LocationEgg && this.equalTo((LocationEgg)another);
      }
   }

   private boolean equalTo(LocationEgg another) {
      return this.name.equals(another.name);
   }

   @Override
   public int hashCode() {
      int h = 31;
      // Example: name "a" (hash 97) gives 31 * 17 + 97 = 624.
      return h * 17 + this.name.hashCode();
   }

   @Override
   public String toString() {
      return "LocationEgg{name=" + this.name + "}";
   }

   @Deprecated
   @JsonCreator
   static LocationEgg fromJson(LocationEgg.Json json) {
      LocationEgg.Builder builder = builder();
      if (json.name != null) {
         builder.name(json.name);
      }

      return builder.build();
   }

   public static LocationEgg copyOf(LocationEggBase instance) {
      // Other LocationEggBase instances are copied through fromBase, which reads their name as
      // LocationNamed.
      return instance instanceof LocationEgg ? (LocationEgg)instance : builder().fromBase(instance).build();
   }

   public static LocationEgg.Builder builder() {
      return new LocationEgg.Builder();
   }

   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   static final class Json extends LocationEggBase {
      @Nullable
      String name;

      @JsonProperty
      public void setName(String name) {
         this.name = name;
      }

      @Override
      public String getName() {
         throw new UnsupportedOperationException();
      }
   }

   @NotThreadSafe
   public static final class Builder {
      private static final long INIT_BIT_NAME = 1L;
      /**
       * 1 marks the name as missing until name() is called.
       */
      private long initBits = 1L;
      @Nullable
      private String name;

      private Builder() {
      }

      public final LocationEgg.Builder fromNamed(LocationNamed instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final LocationEgg.Builder fromBase(LocationEggBase instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * An object that is not a LocationNamed copies nothing, leaving the name bit set so build
       * throws.
       */
      private void from(Object object) {
         if (object instanceof LocationNamed) {
            LocationNamed instance = (LocationNamed)object;
            this.name(instance.getName());
         }
      }

      public final LocationEgg.Builder name(String name) {
         this.name = Objects.requireNonNull(name, "name");
         // -2 is ~1, so 1 & -2 = 0 and the builder becomes complete.
         this.initBits &= -2L;
         return this;
      }

      public LocationEgg build() throws BuildException {
         this.checkRequiredAttributes();
         return new LocationEgg(this.name);
      }

      private boolean isNameMissing() {
         return (this.initBits & 1L) != 0L;
      }

      private void checkRequiredAttributes() throws BuildException {
         if (this.initBits != 0L) {
            throw new BuildException(this.requiredAttributesMessage());
         }
      }

      private String requiredAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if (this.isNameMissing()) {
            attributes.add("name");
         }

         return "Cannot build LocationEgg, some of required attributes are not set " + attributes;
      }
   }
}
