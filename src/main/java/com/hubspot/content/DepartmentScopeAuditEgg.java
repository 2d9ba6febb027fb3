/*
 * Holds an immutable department–scope audit value with the same seven fields as
 * DepartmentScopeAudit but no entry id: link id, department and scope ids, approval flag, action,
 * timestamp and auth source. The nested builder tracks the seven required values in a bit mask and
 * builds only when all are set; the with-methods derive copies and return the same instance for
 * unchanged values. Jackson serializes through the annotated getters and deserializes by filling
 * the nested holder, which fromJson passes to the builder. copyOf reuses an instance of this class
 * or rebuilds one from any record of the base type.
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
public final class DepartmentScopeAuditEgg extends DepartmentScopeAuditEggBase {
   private final int departmentScopeId;
   private final int departmentId;
   private final int scopeId;
   private final boolean approved;
   private final AuditAction action;
   private final long actionAt;
   private final String authSource;

   /**
    * Private and unchecked; only build and the with-methods call it, after validating.
    */
   private DepartmentScopeAuditEgg(int departmentScopeId, int departmentId, int scopeId, boolean approved, AuditAction action, long actionAt, String authSource) {
      this.departmentScopeId = departmentScopeId;
      this.departmentId = departmentId;
      this.scopeId = scopeId;
      this.approved = approved;
      this.action = action;
      this.actionAt = actionAt;
      this.authSource = authSource;
   }

   @Override
   @JsonProperty
   public int getDepartmentScopeId() {
      return this.departmentScopeId;
   }

   @Override
   @JsonProperty
   public int getDepartmentId() {
      return this.departmentId;
   }

   @Override
   @JsonProperty
   public int getScopeId() {
      return this.scopeId;
   }

   @Override
   @JsonProperty
   public boolean isApproved() {
      return this.approved;
   }

   @Override
   @JsonProperty
   public AuditAction getAction() {
      return this.action;
   }

   @Override
   @JsonProperty
   public long getActionAt() {
      return this.actionAt;
   }

   @Override
   @JsonProperty
   public String getAuthSource() {
      return this.authSource;
   }

   /**
    * Returns this when the value is unchanged, avoiding an allocation; otherwise copies the other
    * six fields into a new instance.
    */
   public final DepartmentScopeAuditEgg withDepartmentScopeId(int value) {
      return this.departmentScopeId == value ? this : new DepartmentScopeAuditEgg(value, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
   }

   public final DepartmentScopeAuditEgg withDepartmentId(int value) {
      return this.departmentId == value ? this : new DepartmentScopeAuditEgg(this.departmentScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
   }

   public final DepartmentScopeAuditEgg withScopeId(int value) {
      return this.scopeId == value ? this : new DepartmentScopeAuditEgg(this.departmentScopeId, this.departmentId, value, this.approved, this.action, this.actionAt, this.authSource);
   }

   public final DepartmentScopeAuditEgg withApproved(boolean value) {
      return this.approved == value ? this : new DepartmentScopeAuditEgg(this.departmentScopeId, this.departmentId, this.scopeId, value, this.action, this.actionAt, this.authSource);
   }

   public final DepartmentScopeAuditEgg withAction(AuditAction value) {
      // Reference comparison first; a null argument cannot match the non-null field and is
      // rejected by requireNonNull with message "action".
      if (this.action == value) {
         return this;
      } else {
         AuditAction newValue = Objects.requireNonNull(value, "action");
         return new DepartmentScopeAuditEgg(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource);
      }
   }

   public final DepartmentScopeAuditEgg withActionAt(long value) {
      return this.actionAt == value ? this : new DepartmentScopeAuditEgg(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, value, this.authSource);
   }

   public final DepartmentScopeAuditEgg withAuthSource(String value) {
      // authSource is never null, so equals cannot throw; a null argument compares unequal and
      // then fails in requireNonNull.
      if (this.authSource.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "authSource");
         return new DepartmentScopeAuditEgg(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, newValue);
      }
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         // The class is final, so only exact instances pass the instanceof test and equals stays
         // symmetric.
         return another instanceof DepartmentScopeAuditEgg && this.equalTo((DepartmentScopeAuditEgg)another);
      }
   }

   /**
    * Compares all seven fields; action and authSource use equals, which relies on both being
    * non-null.
    */
   private boolean equalTo(DepartmentScopeAuditEgg other) {
      return this.departmentScopeId == other.departmentScopeId && this.departmentId == other.departmentId && this.scopeId == other.scopeId && this.approved == other.approved && this.action.equals(other.action) && this.actionAt == other.actionAt && this.authSource.equals(other.authSource);
   }

   @Override
   public int hashCode() {
      // Same fold as equalTo's field order: start at 31, multiply by 17, add each field's hash,
      // letting int overflow wrap. Example: departmentScopeId 0 and departmentId 0 give 31*17 =
      // 527, then 527*17 = 8959; approved true adds Boolean.hashCode(true), which is 1231.
      int h = 31;
      h = h * 17 + this.departmentScopeId;
      h = h * 17 + this.departmentId;
      h = h * 17 + this.scopeId;
      h = h * 17 + Boolean.hashCode(this.approved);
      h = h * 17 + this.action.hashCode();
      h = h * 17 + Long.hashCode(this.actionAt);
      h = h * 17 + this.authSource.hashCode();
      return h;
   }

   @Override
   public String toString() {
      return "DepartmentScopeAuditEgg{departmentScopeId=" + this.departmentScopeId + ", departmentId=" + this.departmentId + ", scopeId=" + this.scopeId + ", approved=" + this.approved + ", action=" + this.action + ", actionAt=" + this.actionAt + ", authSource=" + this.authSource + "}";
   }

   /**
    * Mutable holder bound by Jackson only through the annotated setters, since field
    * auto-detection is off. Primitive properties carry ...Set flags so an absent property differs
    * from 0 or false; action and authSource use null for absence instead.
    */
   @Deprecated
   @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
   )
   static final class DepartmentScopeAuditEggJson extends DepartmentScopeAuditEggBase {
      int departmentScopeId;
      boolean departmentScopeIdSet;
      int departmentId;
      boolean departmentIdSet;
      int scopeId;
      boolean scopeIdSet;
      boolean approved;
      boolean approvedSet;
      /**
       * An explicit JSON null here is treated like a missing property, leaving the builder's bit
       * set so build names the attribute as missing.
       */
      @Nullable
      AuditAction action;
      long actionAt;
      boolean actionAtSet;
      @Nullable
      String authSource;

      @JsonProperty
      public void setDepartmentScopeId(int departmentScopeId) {
         this.departmentScopeId = departmentScopeId;
         this.departmentScopeIdSet = true;
      }

      @JsonProperty
      public void setDepartmentId(int departmentId) {
         this.departmentId = departmentId;
         this.departmentIdSet = true;
      }

      @JsonProperty
      public void setScopeId(int scopeId) {
         this.scopeId = scopeId;
         this.scopeIdSet = true;
      }

      @JsonProperty
      public void setApproved(boolean approved) {
         this.approved = approved;
         this.approvedSet = true;
      }

      @JsonProperty
      public void setAction(AuditAction action) {
         this.action = action;
      }

      @JsonProperty
      public void setActionAt(long actionAt) {
         this.actionAt = actionAt;
         this.actionAtSet = true;
      }

      @JsonProperty
      public void setAuthSource(String authSource) {
         this.authSource = authSource;
      }

      /**
       * These accessors throw because fromJson reads the holder's fields directly and nothing
       * calls them.
       */
      @Override
      public int getDepartmentScopeId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public int getDepartmentId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public int getScopeId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean isApproved() {
         throw new UnsupportedOperationException();
      }

      @Override
      public AuditAction getAction() {
         throw new UnsupportedOperationException();
      }

      @Override
      public long getActionAt() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String getAuthSource() {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Jackson binds the incoming object into the holder and passes it here; only supplied values
    * reach the builder. Any missing property makes build throw MissingAttributesException, e.g.
    * JSON without "approved" fails with [approved]. An "id" property has no setter on the holder.
    */
   @Deprecated
   @JsonCreator
   static DepartmentScopeAuditEgg fromJson(DepartmentScopeAuditEgg.DepartmentScopeAuditEggJson json) {
      DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder builder = builder();
      if (json.departmentScopeIdSet) {
         builder.setDepartmentScopeId(json.departmentScopeId);
      }

      if (json.departmentIdSet) {
         builder.setDepartmentId(json.departmentId);
      }

      if (json.scopeIdSet) {
         builder.setScopeId(json.scopeId);
      }

      if (json.approvedSet) {
         builder.setApproved(json.approved);
      }

      if (json.action != null) {
         builder.setAction(json.action);
      }

      if (json.actionAtSet) {
         builder.setActionAt(json.actionAt);
      }

      if (json.authSource != null) {
         builder.setAuthSource(json.authSource);
      }

      return builder.build();
   }

   /**
    * Returns the argument unchanged when it is already this class; otherwise copies through
    * fromBase, throwing if the argument's interfaces did not supply all seven values, or
    * NullPointerException "instance" for null.
    */
   public static DepartmentScopeAuditEgg copyOf(DepartmentScopeAuditEggBase instance) {
      return instance instanceof DepartmentScopeAuditEgg ? (DepartmentScopeAuditEgg)instance : builder().fromBase(instance).build();
   }

   public static DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder builder() {
      return new DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder();
   }

   /**
    * Not thread-safe. Same bit-mask scheme as the full audit builder but with seven bits: each
    * setter clears its own bit, build requires the mask to be zero, and build leaves the builder
    * reusable.
    */
   @NotThreadSafe
   public static final class DepartmentScopeAuditEggBuilder {
      private static final long INIT_BIT_DEPARTMENT_SCOPE_ID = 1L;
      private static final long INIT_BIT_DEPARTMENT_ID = 2L;
      private static final long INIT_BIT_SCOPE_ID = 4L;
      private static final long INIT_BIT_APPROVED = 8L;
      private static final long INIT_BIT_ACTION = 16L;
      private static final long INIT_BIT_ACTION_AT = 32L;
      private static final long INIT_BIT_AUTH_SOURCE = 64L;
      /**
       * 127 is the OR of the seven INIT_BIT constants.
       */
      private long initBits = 127L;
      private int departmentScopeId;
      private int departmentId;
      private int scopeId;
      private boolean approved;
      @Nullable
      private AuditAction action;
      private long actionAt;
      @Nullable
      private String authSource;

      private DepartmentScopeAuditEggBuilder() {
      }

      /**
       * Every entry point delegates to from(Object), which looks at the runtime type, so the
       * static parameter type does not limit which values get copied.
       */
      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder fromAudit(AuditRecord instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder fromView(DepartmentScopeAuditView instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder fromScoped(DepartmentScopeView instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder fromBase(DepartmentScopeAuditEggBase instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * Independent instanceof blocks let one object fill several groups; a
       * DepartmentScopeAuditView fills all seven values, being both an AuditRecord and a
       * DepartmentScopeView. There is no Identifiable block, so an id on the source is ignored.
       */
      private void from(Object object) {
         if (object instanceof AuditRecord) {
            AuditRecord instance = (AuditRecord)object;
            this.setActionAt(instance.getActionAt());
            // A null action or authSource from the source makes these setters throw
            // NullPointerException.
            this.setAction(instance.getAction());
            this.setAuthSource(instance.getAuthSource());
         }

         if (object instanceof DepartmentScopeAuditView) {
            DepartmentScopeAuditView instance = (DepartmentScopeAuditView)object;
            this.setDepartmentScopeId(instance.getDepartmentScopeId());
         }

         if (object instanceof DepartmentScopeView) {
            DepartmentScopeView instance = (DepartmentScopeView)object;
            this.setScopeId(instance.getScopeId());
            this.setApproved(instance.isApproved());
            this.setDepartmentId(instance.getDepartmentId());
         }

      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setDepartmentScopeId(int departmentScopeId) {
         this.departmentScopeId = departmentScopeId;
         // -2 is ~1, clearing only the departmentScopeId bit; the other setters clear theirs with
         // -3, -5, -9, -17, -33 and -65.
         this.initBits &= -2L;
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setDepartmentId(int departmentId) {
         this.departmentId = departmentId;
         this.initBits &= -3L;
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setScopeId(int scopeId) {
         this.scopeId = scopeId;
         this.initBits &= -5L;
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setApproved(boolean approved) {
         this.approved = approved;
         this.initBits &= -9L;
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setAction(AuditAction action) {
         // Rejects null immediately, so the failure surfaces at the caller instead of at build.
         this.action = Objects.requireNonNull(action, "action");
         this.initBits &= -17L;
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setActionAt(long actionAt) {
         this.actionAt = actionAt;
         this.initBits &= -33L;
         return this;
      }

      public final DepartmentScopeAuditEgg.DepartmentScopeAuditEggBuilder setAuthSource(String authSource) {
         this.authSource = Objects.requireNonNull(authSource, "authSource");
         this.initBits &= -65L;
         return this;
      }

      /**
       * Checks the mask before constructing, so no instance is created with an unset value.
       */
      public DepartmentScopeAuditEgg build() throws MissingAttributesException {
         this.checkRequiredAttributes();
         return new DepartmentScopeAuditEgg(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
      }

      private boolean isDepartmentScopeIdSet() {
         // A zero bit means the setter ran; used only when building the error message.
         return (this.initBits & INIT_BIT_DEPARTMENT_SCOPE_ID) == 0L;
      }

      private boolean isDepartmentIdSet() {
         return (this.initBits & INIT_BIT_DEPARTMENT_ID) == 0L;
      }

      private boolean isScopeIdSet() {
         return (this.initBits & INIT_BIT_SCOPE_ID) == 0L;
      }

      private boolean isApprovedSet() {
         return (this.initBits & INIT_BIT_APPROVED) == 0L;
      }

      private boolean isActionSet() {
         return (this.initBits & INIT_BIT_ACTION) == 0L;
      }

      private boolean isActionAtSet() {
         return (this.initBits & INIT_BIT_ACTION_AT) == 0L;
      }

      private boolean isAuthSourceSet() {
         return (this.initBits & INIT_BIT_AUTH_SOURCE) == 0L;
      }

      private void checkRequiredAttributes() throws MissingAttributesException {
         // One comparison covers all seven bits; the per-field helpers run only on failure.
         if (this.initBits != 0L) {
            throw new MissingAttributesException(this.requiredAttributesMessage());
         }
      }

      /**
       * Names missing values in declaration order. Example: with only action and authSource set,
       * initBits is 127 & ~16 & ~64 = 47, giving [departmentScopeId, departmentId, scopeId,
       * approved, actionAt].
       */
      private String requiredAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if (!this.isDepartmentScopeIdSet()) {
            attributes.add("departmentScopeId");
         }

         if (!this.isDepartmentIdSet()) {
            attributes.add("departmentId");
         }

         if (!this.isScopeIdSet()) {
            attributes.add("scopeId");
         }

         if (!this.isApprovedSet()) {
            attributes.add("approved");
         }

         if (!this.isActionSet()) {
            attributes.add("action");
         }

         if (!this.isActionAtSet()) {
            attributes.add("actionAt");
         }

         if (!this.isAuthSourceSet()) {
            attributes.add("authSource");
         }

         return "Cannot build DepartmentScopeAuditEgg, some of required attributes are not set " + attributes;
      }
   }
}
