/*
 * Immutable value that holds a meetings user, an unmodifiable list of busy time ranges, an offline
 * flag and the merged range set derived from those ranges. Instances come from the builder, from
 * JSON through a bean that feeds the builder, or from the with-methods, which return this when
 * nothing changes. Each constructor resolves the offline default and the range set once through a
 * LazyAttributes helper. It stores the results in final fields and then drops the helper, so later
 * reads return the fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.RangeSet;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class UserBusyTimes implements BusyTimesView {
   private final UserConfig meetingsUser;
   private final List<TimeRange> busyTimes;
   private final boolean offline;
   /**
    * Derived from busyTimes at construction, so equality, hashing and reads reuse it instead of
    * rebuilding it.
    */
   private final RangeSet<Long> rangeSet;
   private static final int STAGE_INITIALIZING = -1;
   private static final int STAGE_UNINITIALIZED = 0;
   private static final int STAGE_INITIALIZED = 1;

   /**
    * The builder's list is copied rather than wrapped, because the builder stays mutable and a
    * later addBusyTime on it would otherwise change this instance; without setOffline the helper
    * falls back to the interface default, false.
    */
   private UserBusyTimes(UserBusyTimes.UserBusyTimesBuilder builder) {
      this.meetingsUser = builder.meetingsUser;
      this.busyTimes = createUnmodifiableList(true, builder.busyTimes);
      if (builder.isOfflineSet()) {
         this.lazyAttributes.setOffline(builder.offline);
      }

      this.offline = this.lazyAttributes.isOffline();
      this.rangeSet = this.lazyAttributes.getRangeSet();
      this.lazyAttributes = null;
   }

   /**
    * Used by the with-methods, whose lists are already unmodifiable, so busyTimes is stored as
    * passed; it must be assigned before the range set is computed, because that computation reads
    * getBusyTimes.
    */
   private UserBusyTimes(UserConfig meetingsUser, List<TimeRange> busyTimes, boolean offline) {
      this.meetingsUser = meetingsUser;
      this.busyTimes = busyTimes;
      this.offline = offline;
      this.lazyAttributes.setOffline(this.offline);
      this.rangeSet = this.lazyAttributes.getRangeSet();
      this.lazyAttributes = null;
   }

   /**
    * Java runs this initializer before either constructor body, so the helper exists when the
    * constructors use it; transient keeps it out of Java serialization.
    */
   private transient volatile UserBusyTimes.LazyAttributes lazyAttributes = new UserBusyTimes.LazyAttributes();

   private boolean computeOffline() {
      return BusyTimesView.super.isOffline();
   }

   private RangeSet<Long> computeRangeSet() {
      return BusyTimesView.super.getRangeSet();
   }

   @Override
   @JsonProperty
   public UserConfig getMeetingsUser() {
      return this.meetingsUser;
   }

   @Override
   @JsonProperty
   public List<TimeRange> getBusyTimes() {
      return this.busyTimes;
   }

   @Override
   @JsonProperty
   public boolean isOffline() {
      // The volatile field is read once into a local so the null check and the call see the same
      // value; it is non-null only while a constructor runs.
      UserBusyTimes.LazyAttributes lazyAttributes = this.lazyAttributes;
      return lazyAttributes != null ? lazyAttributes.isOffline() : this.offline;
   }

   @Override
   @JsonProperty
   public RangeSet<Long> getRangeSet() {
      UserBusyTimes.LazyAttributes lazyAttributes = this.lazyAttributes;
      return lazyAttributes != null ? lazyAttributes.getRangeSet() : this.rangeSet;
   }

   /**
    * Only the same reference returns this; any other value must be non-null or a
    * NullPointerException is thrown, and the new instance recomputes the range set.
    */
   public final UserBusyTimes withMeetingsUser(UserConfig value) {
      if (this.meetingsUser == value) {
         return this;
      } else {
         UserConfig newValue = Objects.requireNonNull(value, "meetingsUser");
         return new UserBusyTimes(newValue, this.busyTimes, this.offline);
      }
   }

   /**
    * The combined list is new (existing ranges first, then the arguments), so the identity
    * shortcut in withBusyTimes never applies; a null argument throws NullPointerException.
    */
   public final UserBusyTimes addBusyTimes(TimeRange... elements) {
      List<TimeRange> combined = new ArrayList<>(this.busyTimes);
      combined.addAll(Arrays.asList(elements));
      return withBusyTimes(combined);
   }

   /**
    * An equal but different list still creates a new instance; elements are copied into a private
    * list that rejects nulls, so it can be wrapped without a second copy.
    */
   public final UserBusyTimes withBusyTimes(Iterable<? extends TimeRange> elements) {
      if (this.busyTimes == elements) {
         return this;
      } else {
         List<TimeRange> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
         return new UserBusyTimes(this.meetingsUser, newValue, this.offline);
      }
   }

   public final UserBusyTimes withOffline(boolean value) {
      return this.offline == value ? this : new UserBusyTimes(this.meetingsUser, this.busyTimes, value);
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         return another instanceof UserBusyTimes && this.equalTo((UserBusyTimes)another);
      }
   }

   private boolean equalTo(UserBusyTimes another) {
      // All four fields are compared, the user first, so equality relies on UserConfig.equals.
      return this.meetingsUser.equals(another.meetingsUser) && this.busyTimes.equals(another.busyTimes) && this.offline == another.offline && this.rangeSet.equals(another.rangeSet);
   }

   @Override
   public int hashCode() {
      // Example with every field hash 0 and offline false: 31*17 = 527, 527*17 = 8959, 8959*17 +
      // 1237 = 153540, then 153540*17 = 2610180.
      int h = 31;
      h = h * 17 + this.meetingsUser.hashCode();
      h = h * 17 + this.busyTimes.hashCode();
      h = h * 17 + Boolean.hashCode(this.offline);
      h = h * 17 + this.rangeSet.hashCode();
      return h;
   }

   @Override
   public String toString() {
      return "UserBusyTimes{meetingsUser=" + this.meetingsUser + ", busyTimes=" + this.busyTimes + ", offline=" + this.offline + ", rangeSet=" + this.rangeSet + "}";
   }

   /**
    * Jackson fills this bean only through its annotated setters, since field detection is off; its
    * interface getters all throw, because fromJson reads its fields directly.
    */
   @Deprecated
   @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
   )
   static final class UserBusyTimesJson implements BusyTimesView {
      @Nullable
      UserConfig meetingsUser;
      List<TimeRange> busyTimes = Collections.emptyList();
      boolean offline;
      /**
       * Records whether the JSON contained offline, so an absent property leaves the default to
       * the builder instead of forcing false.
       */
      boolean offlineSet;

      @JsonProperty
      public void setMeetingsUser(UserConfig meetingsUser) {
         this.meetingsUser = meetingsUser;
      }

      @JsonProperty
      public void setBusyTimes(List<TimeRange> busyTimes) {
         this.busyTimes = busyTimes;
      }

      @JsonProperty
      public void setOffline(boolean offline) {
         this.offline = offline;
         this.offlineSet = true;
      }

      @Override
      public UserConfig getMeetingsUser() {
         throw new UnsupportedOperationException();
      }

      @Override
      public List<TimeRange> getBusyTimes() {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean isOffline() {
         throw new UnsupportedOperationException();
      }

      @Override
      public RangeSet<Long> getRangeSet() {
         throw new UnsupportedOperationException();
      }
   }

   @Deprecated
   @JsonCreator
   static UserBusyTimes fromJson(UserBusyTimes.UserBusyTimesJson json) {
      UserBusyTimes.UserBusyTimesBuilder builder = builder();
      if (json.meetingsUser != null) {
         builder.setMeetingsUser(json.meetingsUser);
      }

      if (json.busyTimes != null) {
         builder.addAllBusyTimes(json.busyTimes);
      }

      if (json.offlineSet) {
         builder.setOffline(json.offline);
      }

      return builder.build();
   }

   /**
    * An instance of this class is returned as is; anything else is copied through the builder,
    * which marks offline as set and recomputes the range set on build.
    */
   public static UserBusyTimes copyOf(BusyTimesView instance) {
      return instance instanceof UserBusyTimes ? (UserBusyTimes)instance : builder().from(instance).build();
   }

   public static UserBusyTimes.UserBusyTimesBuilder builder() {
      return new UserBusyTimes.UserBusyTimesBuilder();
   }

   /**
    * An empty Collection returns the shared empty list without iterating; otherwise elements are
    * copied in order, nulls dropped when skipNulls is true, or else rejected with a
    * NullPointerException when checkNulls is true.
    */
   private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
      ArrayList<T> list;
      if (iterable instanceof Collection) {
         int size = ((Collection)iterable).size();
         if (size == 0) {
            return Collections.emptyList();
         }

         list = new ArrayList();
      } else {
         list = new ArrayList();
      }

      Iterator<? extends T> iterator = iterable.iterator();

      while(true) {
         while(true) {
            T element;
            do {
               if (!iterator.hasNext()) {
                  return list;
               }

               element = iterator.next();
            } while(skipNulls && element == null);

            if (checkNulls) {
               Objects.requireNonNull(element, "element");
            }

            list.add(element);
         }
      }
   }

   /**
    * Sizes 0 and 1 become compact immutable lists; larger lists are copied when clone is true,
    * otherwise trimmed and wrapped directly, so the caller must not change them afterwards.
    */
   private static <T> List<T> createUnmodifiableList(boolean clone, List<T> listToWrap) {
      switch(listToWrap.size()) {
      case 0:
         return Collections.emptyList();
      case 1:
         return Collections.singletonList(listToWrap.get(0));
      default:
         if (clone) {
            List<T> newList = new ArrayList(listToWrap);
            return Collections.unmodifiableList(newList);
         } else {
            if (listToWrap instanceof ArrayList) {
               ((ArrayList)listToWrap).trimToSize();
            }

            return Collections.unmodifiableList(listToWrap);
         }
      }
   }

   /**
    * Bit 0 of initBits means meetingsUser is still missing, and bit 0 of setBits means setOffline
    * was called; & -2 clears only bit 0.
    */
   @NotThreadSafe
   public static final class UserBusyTimesBuilder {
      private static final long versionBase = 1L;
      private static final long versionOther = 1L;
      private long setBits;
      private long initBits;
      @Nullable
      private UserConfig meetingsUser;
      private List<TimeRange> busyTimes;
      private boolean offline;

      private UserBusyTimesBuilder() {
         this.busyTimes = new ArrayList();
         this.initBits = 1L;
      }

      /**
       * Busy times are appended to any already added rather than replacing them, and offline is
       * always marked as set, even when it holds the default.
       */
      public final UserBusyTimes.UserBusyTimesBuilder from(BusyTimesView instance) {
         Objects.requireNonNull(instance, "instance");
         this.setMeetingsUser(instance.getMeetingsUser());
         this.addAllBusyTimes(instance.getBusyTimes());
         this.setOffline(instance.isOffline());
         return this;
      }

      public final UserBusyTimes.UserBusyTimesBuilder setMeetingsUser(UserConfig meetingsUser) {
         this.meetingsUser = Objects.requireNonNull(meetingsUser, "meetingsUser");
         this.initBits &= -2L;
         return this;
      }

      public final UserBusyTimes.UserBusyTimesBuilder addBusyTime(TimeRange element) {
         this.busyTimes.add(Objects.requireNonNull(element, "busyTimes element"));
         return this;
      }

      public final UserBusyTimes.UserBusyTimesBuilder addBusyTimes(TimeRange... elements) {
         for (TimeRange element : elements) {
            this.busyTimes.add(Objects.requireNonNull(element, "busyTimes element"));
         }

         return this;
      }

      public final UserBusyTimes.UserBusyTimesBuilder replaceBusyTimes(Iterable<? extends TimeRange> elements) {
         this.busyTimes.clear();
         return this.addAllBusyTimes(elements);
      }

      /**
       * Each element is added as it is read, so a null in the middle throws after the earlier
       * elements are already in the builder.
       */
      public final UserBusyTimes.UserBusyTimesBuilder addAllBusyTimes(Iterable<? extends TimeRange> elements) {
         Iterator<? extends TimeRange> iterator = elements.iterator();

         while(iterator.hasNext()) {
            TimeRange element = iterator.next();
            this.busyTimes.add(Objects.requireNonNull(element, "busyTimes element"));
         }

         return this;
      }

      public final UserBusyTimes.UserBusyTimesBuilder setOffline(boolean offline) {
         this.offline = offline;
         this.setBits |= 1L;
         return this;
      }

      /**
       * The builder can be built again after more changes, because the constructor copies its
       * list.
       */
      public UserBusyTimes build() throws BuildException {
         this.checkRequiredAttributes();
         return new UserBusyTimes(this);
      }

      private boolean isOfflineSet() {
         return (this.setBits & 1L) != 0L;
      }

      private boolean isMeetingsUserSet() {
         return (this.initBits & 1L) == 0L;
      }

      private void checkRequiredAttributes() throws BuildException {
         if (this.initBits != 0L) {
            throw new BuildException(this.requiredAttributesMessage());
         }
      }

      private String requiredAttributesMessage() {
         List<String> attributes = new ArrayList();
         if (!this.isMeetingsUserSet()) {
            attributes.add("meetingsUser");
         }

         return "Cannot build UserBusyTimes, some of required attributes are not set " + attributes;
      }
   }

   // Computes default and derived attributes during construction; a state of -1 marks one in progress to detect cycles.
   final class LazyAttributes {
      private boolean offline;
      /**
       * Each state field is 0 before computation, -1 while computing and 1 once the value is
       * stored.
       */
      private int offlineState;
      private RangeSet<Long> rangeSet;
      private int rangeSetState;

      private LazyAttributes() {
      }

      /**
       * A call that arrives while the default is still being computed throws BuildException
       * instead of recursing.
       */
      boolean isOffline() {
         if (this.offlineState == -1) {
            throw new BuildException(this.cycleMessage());
         } else {
            if (this.offlineState == 0) {
               this.offlineState = -1;
               this.offline = UserBusyTimes.this.computeOffline();
               this.offlineState = 1;
            }

            return this.offline;
         }
      }

      void setOffline(boolean offline) {
         this.offline = offline;
         this.offlineState = 1;
      }

      RangeSet<Long> getRangeSet() {
         if (this.rangeSetState == -1) {
            throw new BuildException(this.cycleMessage());
         } else {
            if (this.rangeSetState == 0) {
               this.rangeSetState = -1;
               // A null derived set is rejected with a NullPointerException naming rangeSet.
               this.rangeSet = (RangeSet)Objects.requireNonNull(UserBusyTimes.this.computeRangeSet(), "rangeSet");
               this.rangeSetState = 1;
            }

            return this.rangeSet;
         }
      }

      /**
       * Names every attribute that is mid-computation, so the message lists each one in the loop.
       */
      private String cycleMessage() {
         List<String> attributes = new ArrayList();
         if (this.offlineState == -1) {
            attributes.add("offline");
         }

         if (this.rangeSetState == -1) {
            attributes.add("rangeSet");
         }

         return "Cannot build UserBusyTimes, attribute initializers form cycle" + attributes;
      }
   }
}
