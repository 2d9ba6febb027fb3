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
 * Immutable single-attribute value. Every construction path rejects a null name, so name is never
 * null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeTypeEgg extends AbstractEmployeeTypeEgg {
   private final String name;

   private EmployeeTypeEgg(String name) {
      this.name = name;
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
    * Copy the current immutable object by setting a value for the {@link Named4#getName() name} attribute.
    * A value equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for name
    * @return A modified copy of the {@code this} object
    */
   public final EmployeeTypeEgg withName(String value) {
      // A null value fails equals and then requireNonNull throws with message "name". An equal
      // value returns this without copying.
      if (this.name.equals(value)) {
         return this;
      } else {
         String newName = Objects.requireNonNull(value, "name");
         return new EmployeeTypeEgg(newName);
      }
   }

   /**
    * This instance is equal to all instances of {@code EmployeeTypeEgg} that have equal attribute values.
    * @return {@code true} if {@code this} is equal to {@code another} instance
    */
   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         // instanceof is false for null, so null gives false.
         return another instanceof EmployeeTypeEgg && this.sameAs((EmployeeTypeEgg)another);
      }
   }

   private boolean sameAs(EmployeeTypeEgg other) {
      return this.name.equals(other.name);
   }

   /**
    * Computes a hash code from attributes: {@code name}.
    * @return hashCode value
    */
   @Override
   public int hashCode() {
      // Example: name "a" (hashCode 97) gives 17*31+97 = 624.
      int h = 17;
      h = h * 31 + this.name.hashCode();
      return h;
   }

   /**
    * Prints the immutable value {@code EmployeeTypeEgg} with attribute values.
    * @return A string representation of the value
    */
   @Override
   public String toString() {
      return "EmployeeTypeEgg{name=" + this.name + "}";
   }

   /** @deprecated should only be used by internal machinery: identity, json */
   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   static final class EggBean extends AbstractEmployeeTypeEgg {
      /**
       * Stays null when the JSON has no name, so fromBean skips setName and build() throws
       * BuildException.
       */
      @Nullable
      String name;

      EggBean() {
      }

      @JsonProperty
      public void setName(String name) {
         this.name = name;
      }

      @Override
      public String getName() {
         // fromBean reads the field directly rather than through this accessor.
         throw new UnsupportedOperationException();
      }
   }

   /** @deprecated should only be used by internal machinery: identity, json */
   @Deprecated
   static
   @JsonCreator
   EmployeeTypeEgg fromBean(EmployeeTypeEgg.EggBean bean) {
      // JSON with no name or a null name reaches build() with the name bit still set and fails
      // there.
      EmployeeTypeEgg.EggBuilder builder = EmployeeTypeEgg.newBuilder();
      if (bean.name != null) {
         builder.setName(bean.name);
      }
      return builder.build();
   }

   /**
    * Creates an immutable copy of a {@link AbstractEmployeeTypeEgg} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable EmployeeTypeEgg instance
    */
   public static EmployeeTypeEgg copyOf(AbstractEmployeeTypeEgg instance) {
      // Any other instance is copied through from(), which reads the name only if it implements
      // Named4. If it does not, build() throws BuildException.
      if (instance instanceof EmployeeTypeEgg) {
         return (EmployeeTypeEgg)instance;
      } else {
         return EmployeeTypeEgg.newBuilder().mergeFromEgg(instance).build();
      }
   }

   /**
    * Creates a builder for {@link EmployeeTypeEgg EmployeeTypeEgg}.
    * <pre>
    * EmployeeTypeEgg.newBuilder()
    *    .setName(String) // required {@link Named4#getName() name}
    *    .build();
    * </pre>
    * 
    * @return A new EmployeeTypeEgg builder
    */
   public static EmployeeTypeEgg.EggBuilder newBuilder() {
      return new EmployeeTypeEgg.EggBuilder();
   }

   /**
    * Builds instances of {@link EmployeeTypeEgg EmployeeTypeEgg}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   @NotThreadSafe
   public static final class EggBuilder {
      private static final long NAME_INIT_BIT = 1L;
      /**
       * Starts with NAME_INIT_BIT set. setName clears it, and build() requires 0.
       */
      private long initBits = 1L;
      @Nullable
      private String name;

      private EggBuilder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named4} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeTypeEgg.EggBuilder mergeFromNamed(Named4 instance) {
         // A null instance throws before anything is copied.
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * Fill a builder with attribute values from the provided {@code com.hubspot.content.AbstractEmployeeTypeEgg} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeTypeEgg.EggBuilder mergeFromEgg(AbstractEmployeeTypeEgg instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      private void from(Object object) {
         // A later merge overwrites the name taken from an earlier one.
         if (object instanceof Named4) {
            Named4 instance = (Named4)object;
            this.setName(instance.getName());
         }

      }

      /**
       * Initializes the value for the {@link Named4#getName() name} attribute.
       * @param name The value for name 
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmployeeTypeEgg.EggBuilder setName(String name) {
         this.name = Objects.requireNonNull(name, "name");
         // -2L is ~1L, so initBits goes from 1 to 0.
         this.initBits &= -2L;
         return this;
      }

      /**
       * Builds a new {@link EmployeeTypeEgg EmployeeTypeEgg}.
       * @return An immutable instance of EmployeeTypeEgg
       * @throws BuildException if any required attributes are missing
       */
      public EmployeeTypeEgg build() throws BuildException {
         this.checkRequiredAttributes();
         return new EmployeeTypeEgg(this.name);
      }

      private boolean isNameSet() {
         return (this.initBits & 1L) == 0L;
      }

      private void checkRequiredAttributes() throws BuildException {
         if (this.initBits != 0L) {
            throw new BuildException(this.buildMissingAttributesMessage());
         }
      }

      private String buildMissingAttributesMessage() {
         // An unset name yields a message ending with "[name]".
         List<String> attributes = new ArrayList();
         if (!this.isNameSet()) {
            attributes.add("name");
         }

         return "Cannot build EmployeeTypeEgg, some of required attributes are not set " + attributes;
      }
   }
}
