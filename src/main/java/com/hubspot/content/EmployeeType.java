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

/**
 * Immutable value with two required attributes. The constructor is private, and every path into it
 * (builder, withName, withId) ensures name is non-null, so equals, hashCode and withName can
 * dereference it freely.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeType extends AbstractEmployeeType {
   private final String name;
   private final int id;

   private EmployeeType(String name, int id) {
      this.name = name;
      this.id = id;
   }

   /**
    * @return The value of the {@code name} attribute
    */
   @Override
   @JsonProperty
   public String getName() {
      return this.name;
   }

   /**
    * @return The value of the {@code id} attribute
    */
   @Override
   @JsonProperty
   public int getId() {
      return this.id;
   }

   /**
    * Copy the current immutable object by setting a value for the {@link Named4#getName() name} attribute.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for name
    * @return A modified copy of the {@code this} object
    */
   public final EmployeeType withName(String value) {
      // A null value fails equals and then hits requireNonNull, which throws NullPointerException
      // with message "name". An equal value returns this, so no copy is allocated.
      if (this.name.equals(value)) {
         return this;
      } else {
         String newName = Objects.requireNonNull(value, "name");
         return new EmployeeType(newName, this.id);
      }
   }

   /**
    * Copy the current immutable object by setting a value for the {@link IdNamed#getId() id} attribute.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for id
    * @return A modified copy of the {@code this} object
    */
   public final EmployeeType withId(int value) {
      // The same id returns this, so an unchanged call keeps object identity.
      if (this.id == value) {
         return this;
      } else {
         return new EmployeeType(this.name, value);
      }
   }

   /**
    * This instance is equal to all instances of {@code EmployeeType} that have equal attribute values.
    * @return {@code true} if {@code this} is equal to {@code another} instance
    */
   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         // instanceof is false for null, so null gives false without reaching sameAs.
         return another instanceof EmployeeType && this.sameAs((EmployeeType)another);
      }
   }

   private boolean sameAs(EmployeeType other) {
      return this.name.equals(other.name) && this.id == other.id;
   }

   /**
    * Computes a hash code from attributes: {@code name}, {@code id}.
    * @return hashCode value
    */
   @Override
   public int hashCode() {
      // Both fields used by sameAs feed the hash, so equal instances hash equally. Example: name
      // "a" (hashCode 97) and id 5 give 17*31+97 = 624, then 624*17+5 = 10613.
      int h = 17;
      h = h * 31 + this.name.hashCode();
      h = h * 17 + this.id;
      return h;
   }

   /**
    * Prints the immutable value {@code EmployeeType} with attribute values.
    * @return A string representation of the value
    */
   @Override
   public String toString() {
      return "EmployeeType{name=" + this.name + ", id=" + this.id + "}";
   }

   /** @deprecated should only be used by internal machinery: identity, json */
   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   static final class EmployeeTypeBean extends AbstractEmployeeType {
      /**
       * Stays null when the JSON has no name, so fromBean leaves the name bit unset and build()
       * reports it as missing.
       */
      @Nullable
      String name;
      int id;
      /**
       * Separates an absent id from an explicit 0, since an int field alone defaults to 0 either
       * way.
       */
      boolean idSet;

      EmployeeTypeBean() {
      }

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
         // fromBean reads the fields directly rather than through these accessors.
         throw new UnsupportedOperationException();
      }

      @Override
      public int getId() {
         throw new UnsupportedOperationException();
      }
   }

   /** @deprecated should only be used by internal machinery: identity, json */
   @Deprecated
   static
   @JsonCreator
   EmployeeType fromBean(EmployeeType.EmployeeTypeBean bean) {
      // Absent attributes are never passed to the builder, so a missing name or id surfaces as a
      // BuildException listing it. An explicit id of 0 counts as set.
      EmployeeTypeBuilder builder = EmployeeType.newBuilder();
      if (bean.name != null) {
         builder.setName(bean.name);
      }
      if (bean.idSet) {
         builder.setId(bean.id);
      }
      return builder.build();
   }

   /**
    * Creates an immutable copy of a {@link AbstractEmployeeType} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable EmployeeType instance
    */
   public static EmployeeType copyOf(AbstractEmployeeType instance) {
      // Other implementations are copied through from(), which takes name and id only from the
      // interfaces the instance implements. An attribute it cannot supply makes build() throw
      // BuildException.
      if (instance instanceof EmployeeType) {
         return (EmployeeType)instance;
      } else {
         return EmployeeType.newBuilder().mergeFromEmployeeType(instance).build();
      }
   }

   /**
    * Creates a builder for {@link EmployeeType EmployeeType}.
    * <pre>
    * EmployeeType.newBuilder()
    *    .setId(int) // required {@link IdNamed#getId() id}
    *    .setName(String) // required {@link Named4#getName() name}
    *    .build();
    * </pre>
    * 
    * @return A new EmployeeType builder
    */
   public static EmployeeType.EmployeeTypeBuilder newBuilder() {
      return new EmployeeType.EmployeeTypeBuilder();
   }

   /**
    * Builds instances of {@link EmployeeType EmployeeType}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   @NotThreadSafe
   public static final class EmployeeTypeBuilder {
      /**
       * initBits starts at 3 (NAME_INIT_BIT | ID_INIT_BIT). Each setter clears its own bit, and
       * build() requires 0.
       */
      private static final long NAME_INIT_BIT = 1L;
      private static final long ID_INIT_BIT = 2L;
      private long initBits = 3L;
      @Nullable
      private String name;
      private int id;

      private EmployeeTypeBuilder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named4} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeType.EmployeeTypeBuilder mergeFromNamed(Named4 instance) {
         // A null instance throws before anything is copied, so the builder is left unchanged.
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * Fill a builder with attribute values from the provided {@code com.hubspot.content.IdNamed} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeType.EmployeeTypeBuilder mergeFromIdentified(IdNamed instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeType.EmployeeTypeBuilder mergeFromIdOnly(Identifiable instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * Fill a builder with attribute values from the provided {@code com.hubspot.content.AbstractEmployeeType} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeType.EmployeeTypeBuilder mergeFromEmployeeType(AbstractEmployeeType instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      // Each attribute is copied at most once, from the first matching supertype
      private void from(Object object) {
         // bits is local to each call, so merging a second instance overwrites values from the
         // first.
         long bits = 0L;
         if (object instanceof Named4) {
            Named4 instance = (Named4)object;
            if ((bits & 1L) == 0L) {
               this.setName(instance.getName());
               bits |= 1L;
            }
         }

         if (object instanceof IdNamed) {
            IdNamed instance = (IdNamed)object;
            if ((bits & 1L) == 0L) {
               this.setName(instance.getName());
               bits |= 1L;
            }

            if ((bits & 2L) == 0L) {
               this.setId(instance.getId());
               bits |= 2L;
            }
         }

         if (object instanceof Identifiable) {
            Identifiable instance = (Identifiable)object;
            if ((bits & 2L) == 0L) {
               this.setId(instance.getId());
               long finalBits = bits | 2L;
            }
         }

      }

      /**
       * Initializes the value for the {@link Named4#getName() name} attribute.
       * @param name The value for name 
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeType.EmployeeTypeBuilder setName(String name) {
         this.name = Objects.requireNonNull(name, "name");
         // -2L is ~1L and clears only the name bit. Example: a fresh builder after setName has
         // initBits 3 & -2 = 2, so only "id" is still missing.
         this.initBits &= -2L;
         return this;
      }

      /**
       * Initializes the value for the {@link IdNamed#getId() id} attribute.
       * @param id The value for id 
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeType.EmployeeTypeBuilder setId(int id) {
         this.id = id;
         // -3L is ~2L and clears only the id bit. Calling a setter twice keeps the bit cleared and
         // the last value.
         this.initBits &= -3L;
         return this;
      }

      /**
       * Builds a new {@link EmployeeType EmployeeType}.
       * @return An immutable instance of EmployeeType
       * @throws BuildException if any required attributes are missing
       */
      public EmployeeType build() throws BuildException {
         this.checkRequiredAttributes();
         // checkRequiredAttributes has already ensured name is non-null here.
         return new EmployeeType(this.name, this.id);
      }

      private boolean isNameSet() {
         return (this.initBits & 1L) == 0L;
      }

      private boolean isIdSet() {
         return (this.initBits & 2L) == 0L;
      }

      private void checkRequiredAttributes() throws BuildException {
         if (this.initBits != 0L) {
            throw new BuildException(this.buildMissingAttributesMessage());
         }
      }

      private String buildMissingAttributesMessage() {
         // With neither attribute set the message ends with "[name, id]".
         List<String> attributes = new ArrayList();
         if (!this.isNameSet()) {
            attributes.add("name");
         }

         if (!this.isIdSet()) {
            attributes.add("id");
         }

         return "Cannot build EmployeeType, some of required attributes are not set " + attributes;
      }
   }
}
