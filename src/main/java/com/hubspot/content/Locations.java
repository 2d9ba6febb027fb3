/*
 * Holds an immutable, insertion-ordered set of Location2 values with no nulls and no duplicates.
 * Every creation path (of, ofIterable2, the with* methods, the Builder and therefore fromJson and
 * copyOf) ends in validated, which runs the inherited check() before returning. Element input goes
 * through copyList, which rejects nulls, and then toImmutableSet, which drops duplicates and wraps
 * the result as unmodifiable. indexByName and indexById compute their maps once per instance
 * through the base class and cache them behind a volatile bit mask with double-checked locking.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Locations extends LocationsBase {
   /**
    * Never null: it is always one of the empty, singleton or unmodifiable LinkedHashSet results of
    * toImmutableSet.
    */
   private final Set<Location2> items;
   /**
    * Bit 1 marks indexByNameMap as computed and bit 2 indexByIdMap. Because the field is volatile,
    * a reader that sees a bit set also sees the map written before that bit.
    */
   private volatile long memoBits;
   private static final long INDEX_BY_NAME_BIT = 1L;
   private Map<String, Location2> indexByNameMap;
   private static final long INDEX_BY_ID_BIT = 2L;
   private Map<Integer, Location2> indexByIdMap;

   private Locations(Iterable<? extends Location2> items) {
      this.items = toImmutableSet(copyList(items, true, false));
   }

   /**
    * Stores the given set as is; callers pass the output of toImmutableSet so the set is already
    * unmodifiable.
    */
   private Locations(Locations original, Set<Location2> items) {
      this.items = items;
   }

   @Override
   @JsonProperty
   public Set<Location2> getItems() {
      return this.items;
   }

   /**
    * Always creates and validates a new instance, even when the elements equal the current ones;
    * repeated elements collapse into one.
    */
   public final Locations withLocations(Location2... elements) {
      Set<Location2> newValue = toImmutableSet(copyList(Arrays.asList(elements), true, false));
      return validated(new Locations(this, newValue));
   }

   public final Locations withLocationsIterable(Iterable<? extends Location2> elements) {
      // Only the identical set object short-circuits; an equal but distinct collection still
      // creates a new validated instance.
      if (this.items == elements) {
         return this;
      } else {
         Set<Location2> newValue = toImmutableSet(copyList(elements, true, false));
         return validated(new Locations(this, newValue));
      }
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         return another instanceof Locations && this.equalTo((Locations)another);
      }
   }

   private boolean equalTo(Locations another) {
      return this.items.equals(another.items);
   }

   @Override
   public int hashCode() {
      int h = 31;
      return h * 17 + this.items.hashCode();
   }

   @Override
   public String toString() {
      return "Locations{all=" + this.items + "}";
   }

   @Deprecated
   @JsonCreator
   static Locations fromJson(Locations.Json json) {
      Locations.Builder builder = builder();
      if (json.items != null) {
         builder.addAll(json.items);
      }

      return builder.build();
   }

   @Override
   public Map<String, Location2> indexByName() {
      // First check without the lock for the common cached case; the second check under
      // synchronized ensures super.indexByName runs at most once per instance.
      if ((this.memoBits & 1L) == 0L) {
         synchronized (this) {
            if ((this.memoBits & 1L) == 0L) {
               this.indexByNameMap = Objects.requireNonNull(super.indexByName(), "mapByName");
               this.memoBits |= 1L;
            }
         }
      }

      return this.indexByNameMap;
   }

   @Override
   public Map<Integer, Location2> indexById() {
      // Same double-checked pattern as indexByName, using bit 2; a null map from the base class
      // throws NullPointerException "mapById".
      if ((this.memoBits & 2L) == 0L) {
         synchronized (this) {
            if ((this.memoBits & 2L) == 0L) {
               this.indexByIdMap = Objects.requireNonNull(super.indexById(), "mapById");
               this.memoBits |= 2L;
            }
         }
      }

      return this.indexByIdMap;
   }

   public static Locations of(Set<Location2> elements) {
      return ofIterable2(elements);
   }

   public static Locations ofIterable2(Iterable<? extends Location2> elements) {
      return validated(new Locations(elements));
   }

   /**
    * The check runs before the instance is returned, so whatever it rejects never escapes from a
    * factory, builder or with* method.
    */
   private static Locations validated(Locations instance) {
      instance.check();
      return instance;
   }

   public static Locations copyOf(LocationsBase instance) {
      return instance instanceof Locations ? (Locations)instance : builder().fromBase(instance).build();
   }

   public static Locations.Builder builder() {
      return new Locations.Builder();
   }

   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   @JsonIgnoreProperties({"ids", "names"})
   static final class Json extends LocationsBase {
      Set<Location2> items = Collections.emptySet();

      @JsonProperty
      public void setLocations(Set<Location2> items) {
         this.items = items;
      }

      @JsonProperty("items")
      public void setItems(Set<Location2> items) {
         this.items = items;
      }

      @Override
      public Set<Location2> getItems() {
         throw new UnsupportedOperationException();
      }

      @Override
      public Map<String, Location2> indexByName() {
         throw new UnsupportedOperationException();
      }

      @Override
      public Map<Integer, Location2> indexById() {
         throw new UnsupportedOperationException();
      }
   }

   @NotThreadSafe
   public static final class Builder {
      /**
       * Kept as a list so duplicates pile up here; they are removed only when build converts the
       * list to a set.
       */
      private List<Location2> items = new ArrayList<>();

      private Builder() {
      }

      public final Locations.Builder fromBase(LocationsBase instance) {
         Objects.requireNonNull(instance, "instance");
         this.addAll(instance.getItems());
         return this;
      }

      public final Locations.Builder add(Location2 element) {
         // Each element is null-checked before it is added, so a null fails immediately with "all
         // element" and not later at build.
         this.items.add(Objects.requireNonNull(element, "all element"));
         return this;
      }

      public final Locations.Builder add(Location2... elements) {
         for(Location2 element : elements) {
            this.items.add(Objects.requireNonNull(element, "all element"));
         }

         return this;
      }

      public final Locations.Builder replaceAll(Iterable<? extends Location2> elements) {
         // Clears before adding, so an exception partway through addAll leaves only the elements
         // added so far.
         this.items.clear();
         return this.addAll(elements);
      }

      public final Locations.Builder addAll(Iterable<? extends Location2> elements) {
         for(Location2 element : elements) {
            this.items.add(Objects.requireNonNull(element, "all element"));
         }

         return this;
      }

      public Locations build() throws BuildException {
         // The null cast selects the constructor that takes a ready-made set; the list is
         // deduplicated in first-seen order before validation.
         return Locations.validated(new Locations((Locations)null, Locations.toImmutableSet(this.items)));
      }
   }

   /**
    * An empty Collection returns the shared empty list right away. Otherwise each element is
    * either dropped when skipNulls is set and it is null, or rejected with NullPointerException
    * when checkNulls is set; every caller here passes true, false.
    */
   private static <T> List<T> copyList(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
      ArrayList<T> list;
      if (elements instanceof Collection) {
         if (((Collection<?>)elements).size() == 0) {
            return Collections.emptyList();
         }

         list = new ArrayList<>();
      } else {
         list = new ArrayList<>();
      }

      for(T element : elements) {
         if (skipNulls && element == null) {
            continue;
         }

         if (checkNulls) {
            Objects.requireNonNull(element, "element");
         }

         list.add(element);
      }

      return list;
   }

   /**
    * Example: the list [a, b, a] becomes the LinkedHashSet {a, b}, keeping first-seen order. A
    * one-element list becomes a singleton, and a two-element list of equal items also ends as a
    * one-element set.
    */
   private static <T> Set<T> toImmutableSet(List<T> list) {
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
