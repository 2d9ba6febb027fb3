/*
 * Holds a location as an immutable name and int id, created through a Builder that requires both
 * and tracks them with two "missing" bits. The builder's from* methods pull the name and id from
 * any of LocationNamed, NamedIdentified or Identifiable, filling each field at most once per call.
 * Jackson input passes through the Json holder and fromJson, where the id's presence is tracked
 * separately because 0 is a valid id. with* methods return the same instance for an unchanged
 * value and a one-field copy otherwise, and copyOf reuses instances that are already of this
 * class.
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
public final class Location2 extends LocationBase2 {
   /**
    * Never null, since the builder and withName reject null, which lets equals, hashCode and
    * withName call methods on it directly.
    */
   private final String name;
   private final int id;

   private Location2(String name, int id) {
      this.name = name;
      this.id = id;
   }

   @Override
   @JsonProperty
   public String getName() {
      return this.name;
   }

   @Override
   @JsonProperty
   public int getId() {
      return this.id;
   }

   public final Location2 withName(String value) {
      if (this.name.equals(value)) {
         return this;
      } else {
         // Reached also when value is null, because this.name.equals(null) is false;
         // requireNonNull then throws NullPointerException "name".
         String newValue = Objects.requireNonNull(value, "name");
         return new Location2(newValue, this.id);
      }
   }

   public final Location2 withId(int value) {
      // Same id returns this instance; a different id copies with the name unchanged.
      return this.id == value ? this : new Location2(this.name, value);
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         return another instanceof Location2 && this.equalTo((Location2)another);
      }
   }

   private boolean equalTo(Location2 another) {
      return this.name.equals(another.name) && this.id == another.id;
   }

   @Override
   public int hashCode() {
      // Example: name "a" (hash 97) and id 5 give 31 * 17 + 97 = 624, then 624 * 17 + 5 = 10613.
      int h = 31;
      h = h * 17 + this.name.hashCode();
      return h * 17 + this.id;
   }

   @Override
   public String toString() {
      return "Location{name=" + this.name + ", id=" + this.id + "}";
   }

   @Deprecated
   @JsonCreator
   static Location2 fromJson(Location2.Json json) {
      Location2.Builder builder = builder();
      if (json.name != null) {
         builder.name(json.name);
      }

      if (json.idSet) {
         builder.id(json.id);
      }

      return builder.build();
   }

   public static Location2 copyOf(LocationBase2 instance) {
      // Non-Location2 bases go through fromBase, which sets both fields because LocationBase2
      // implements both LocationNamed and NamedIdentified.
      return instance instanceof Location2 ? (Location2)instance : builder().fromBase(instance).build();
   }

   public static Location2.Builder builder() {
      return new Location2.Builder();
   }

   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   static final class Json extends LocationBase2 {
      @Nullable
      String name;
      int id;
      /**
       * Set only by setId, so an id of 0 in the JSON still counts as present.
       */
      boolean idSet;

      @JsonProperty
      public void setName(String name) {
         this.name = name;
      }

      @JsonProperty
      public void setId(int id) {
         this.id = id;
         this.idSet = true;
      }

      @Override
      public String getName() {
         throw new UnsupportedOperationException();
      }

      @Override
      public int getId() {
         throw new UnsupportedOperationException();
      }
   }

   @NotThreadSafe
   public static final class Builder {
      private static final long INIT_BIT_NAME = 1L;
      private static final long INIT_BIT_ID = 2L;
      /**
       * 3 is 1 | 2: name and id both start missing.
       */
      private long initBits = 3L;
      @Nullable
      private String name;
      private int id;

      private Builder() {
      }

      public final Location2.Builder fromNamed(LocationNamed instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final Location2.Builder fromNamedWithId(NamedIdentified instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final Location2.Builder fromIdOnly(Identifiable instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final Location2.Builder fromBase(LocationBase2 instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * The local bits mask, separate from initBits, makes each field assigned at most once per
       * call when the object implements several of the interfaces. The name comes from the first
       * of LocationNamed or NamedIdentified that matches, and the id from NamedIdentified before
       * Identifiable.
       */
      private void from(Object object) {
         long bits = 0L;
         if (object instanceof LocationNamed) {
            LocationNamed instance = (LocationNamed)object;
            if ((bits & 1L) == 0L) {
               this.name(instance.getName());
               bits |= 1L;
            }
         }

         if (object instanceof NamedIdentified) {
            NamedIdentified instance = (NamedIdentified)object;
            if ((bits & 1L) == 0L) {
               this.name(instance.getName());
               bits |= 1L;
            }

            if ((bits & 2L) == 0L) {
               this.id(instance.getId());
               bits |= 2L;
            }
         }

         // Only reached for the id when the object is not a NamedIdentified; a bare Identifiable
         // supplies the id but not the name, so build still needs name().
         if (object instanceof Identifiable) {
            Identifiable instance = (Identifiable)object;
            if ((bits & 2L) == 0L) {
               this.id(instance.getId());
               bits |= 2L;
            }
         }
      }

      public final Location2.Builder name(String name) {
         this.name = Objects.requireNonNull(name, "name");
         this.initBits &= -2L;
         return this;
      }

      public final Location2.Builder id(int id) {
         this.id = id;
         // -3 is ~2, clearing the id bit; for example 3 & -3 = 1, leaving name still missing.
         this.initBits &= -3L;
         return this;
      }

      /**
       * Throws until both name and id have been set by a setter or a from* call.
       */
      public Location2 build() throws BuildException {
         this.checkRequiredAttributes();
         return new Location2(this.name, this.id);
      }

      private boolean isNameMissing() {
         return (this.initBits & 1L) != 0L;
      }

      private boolean isIdMissing() {
         return (this.initBits & 2L) != 0L;
      }

      private void checkRequiredAttributes() throws BuildException {
         if (this.initBits != 0L) {
            throw new BuildException(this.requiredAttributesMessage());
         }
      }

      /**
       * Lists missing fields in the order name, id; for example, a fresh builder reports "[name,
       * id]".
       */
      private String requiredAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if (this.isNameMissing()) {
            attributes.add("name");
         }

         if (this.isIdMissing()) {
            attributes.add("id");
         }

         return "Cannot build Location, some of required attributes are not set " + attributes;
      }
   }
}
