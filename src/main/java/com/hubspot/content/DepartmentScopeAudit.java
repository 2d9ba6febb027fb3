/*
 * Holds one immutable audit entry for a department–scope link: the link id, the department and
 * scope ids, the approval flag, the action taken, its timestamp, the auth source and the entry's
 * own id. Instances are built only through the nested builder, which tracks each of the eight
 * required values in a bit mask and refuses to build until every one is set. The with-methods then
 * derive changed copies, returning the same instance when a value is unchanged. Jackson writes
 * instances through the annotated getters and reads them by filling the nested JSON holder, whose
 * values fromJson passes to the builder. copyOf reuses an existing instance or rebuilds one from
 * any record of the base type.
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
public final class DepartmentScopeAudit extends DepartmentScopeAuditRecord {
   private final int departmentScopeId;
   private final int departmentId;
   private final int scopeId;
   private final boolean approved;
   private final AuditAction action;
   private final long actionAt;
   private final String authSource;
   private final int id;

   /**
    * Private and unchecked: it is called only from the builder's build and the with-methods, which
    * have already validated every value.
    */
   private DepartmentScopeAudit(int departmentScopeId, int departmentId, int scopeId, boolean approved, AuditAction action, long actionAt, String authSource, int id) {
      this.departmentScopeId = departmentScopeId;
      this.departmentId = departmentId;
      this.scopeId = scopeId;
      this.approved = approved;
      this.action = action;
      this.actionAt = actionAt;
      this.authSource = authSource;
      this.id = id;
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

   @Override
   @JsonProperty
   public int getId() {
      return this.id;
   }

   /**
    * Each with-method returns this when the new value matches the current one, so an unchanged
    * value costs no allocation; otherwise it copies every other field unchanged into a new
    * instance.
    */
   public final DepartmentScopeAudit withDepartmentScopeId(int value) {
      return this.departmentScopeId == value ? this : new DepartmentScopeAudit(value, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
   }

   public final DepartmentScopeAudit withDepartmentId(int value) {
      return this.departmentId == value ? this : new DepartmentScopeAudit(this.departmentScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
   }

   public final DepartmentScopeAudit withScopeId(int value) {
      return this.scopeId == value ? this : new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, value, this.approved, this.action, this.actionAt, this.authSource, this.id);
   }

   public final DepartmentScopeAudit withApproved(boolean value) {
      return this.approved == value ? this : new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, this.scopeId, value, this.action, this.actionAt, this.authSource, this.id);
   }

   public final DepartmentScopeAudit withAction(AuditAction value) {
      // Compares by reference first, so passing the current action returns this; a null argument
      // never matches the non-null field and reaches requireNonNull, which throws
      // NullPointerException with message "action".
      if (this.action == value) {
         return this;
      } else {
         AuditAction newValue = Objects.requireNonNull(value, "action");
         return new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource, this.id);
      }
   }

   public final DepartmentScopeAudit withActionAt(long value) {
      return this.actionAt == value ? this : new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, value, this.authSource, this.id);
   }

   public final DepartmentScopeAudit withAuthSource(String value) {
      // authSource is never null, so calling equals on it cannot throw; equals(null) returns
      // false, sending a null argument on to requireNonNull, which throws.
      if (this.authSource.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "authSource");
         return new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, newValue, this.id);
      }
   }

   public final DepartmentScopeAudit withId(int value) {
      return this.id == value ? this : new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, value);
   }

   @Override
   public boolean equals(@Nullable Object another) {
      // Because the class is final, the instanceof test accepts only instances of this exact
      // class, keeping equals symmetric with any other record of the base type.
      if (this == another) {
         return true;
      } else {
         return another instanceof DepartmentScopeAudit && this.equalTo((DepartmentScopeAudit)another);
      }
   }

   private boolean equalTo(DepartmentScopeAudit other) {
      // Compares all eight fields, including id, so two entries differing only in id are not
      // equal.
      return this.departmentScopeId == other.departmentScopeId && this.departmentId == other.departmentId && this.scopeId == other.scopeId && this.approved == other.approved && this.action.equals(other.action) && this.actionAt == other.actionAt && this.authSource.equals(other.authSource) && this.id == other.id;
   }

   @Override
   public int hashCode() {
      // Folds the fields in the same order as equalTo, starting from 31 and multiplying by 17 per
      // step with silent int overflow, so equal instances always hash alike. Example:
      // departmentScopeId 1 then departmentId 2 give 31*17+1 = 528, then 528*17+2 = 8978.
      int h = 31;
      h = h * 17 + this.departmentScopeId;
      h = h * 17 + this.departmentId;
      h = h * 17 + this.scopeId;
      h = h * 17 + Boolean.hashCode(this.approved);
      h = h * 17 + this.action.hashCode();
      h = h * 17 + Long.hashCode(this.actionAt);
      h = h * 17 + this.authSource.hashCode();
      h = h * 17 + this.id;
      return h;
   }

   @Override
   public String toString() {
      return "DepartmentScopeAudit{departmentScopeId=" + this.departmentScopeId + ", departmentId=" + this.departmentId + ", scopeId=" + this.scopeId + ", approved=" + this.approved + ", action=" + this.action + ", actionAt=" + this.actionAt + ", authSource=" + this.authSource + ", id=" + this.id + "}";
   }

   /**
    * Mutable holder that Jackson fills through the annotated setters; with field auto-detection
    * off, only those setters bind. Each primitive has a companion ...Set flag because a primitive
    * cannot show absence, so a missing property stays distinguishable from an explicit 0 or false.
    */
   @Deprecated
   @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
   )
   static final class DepartmentScopeAuditJson extends DepartmentScopeAuditRecord {
      int departmentScopeId;
      boolean departmentScopeIdSet;
      int departmentId;
      boolean departmentIdSet;
      int scopeId;
      boolean scopeIdSet;
      boolean approved;
      boolean approvedSet;
      /**
       * The two reference fields use null instead of a flag, so a JSON null for action or
       * authSource counts as absent: fromJson skips it and build reports that attribute missing.
       */
      @Nullable
      AuditAction action;
      long actionAt;
      boolean actionAtSet;
      @Nullable
      String authSource;
      int id;
      boolean idSet;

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

      @JsonProperty
      public void setId(int id) {
         this.id = id;
         this.idSet = true;
      }

      /**
       * The base type's getters throw because the holder is read only field by field inside
       * fromJson, never through these accessors.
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

      @Override
      public int getId() {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Jackson binds the whole incoming object into the holder and passes it here. Only supplied
    * values reach the builder, so an absent property leaves its init bit set and build throws
    * MissingAttributesException, which must be unchecked since this method neither catches nor
    * declares it. Example: JSON lacking "scopeId" and "id" fails with the list [scopeId, id].
    */
   @Deprecated
   @JsonCreator
   static DepartmentScopeAudit fromJson(DepartmentScopeAudit.DepartmentScopeAuditJson json) {
      DepartmentScopeAudit.DepartmentScopeAuditBuilder builder = builder();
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

      if (json.idSet) {
         builder.setId(json.id);
      }

      return builder.build();
   }

   /**
    * Returns the argument itself when it already is this class, which immutability permits;
    * otherwise it copies through fromBase, and build throws if the argument's interfaces did not
    * supply all eight values. A null argument fails in fromBase with NullPointerException
    * "instance".
    */
   public static DepartmentScopeAudit copyOf(DepartmentScopeAuditRecord instance) {
      return instance instanceof DepartmentScopeAudit ? (DepartmentScopeAudit)instance : builder().fromBase(instance).build();
   }

   public static DepartmentScopeAudit.DepartmentScopeAuditBuilder builder() {
      return new DepartmentScopeAudit.DepartmentScopeAuditBuilder();
   }

   /**
    * Not thread-safe: setters mutate plain fields. Each setter clears its own bit in initBits and
    * build succeeds only when the mask reaches zero; setting a value twice just overwrites it.
    * build does not reset the builder, so later setters and another build yield a separate
    * instance.
    */
   @NotThreadSafe
   public static final class DepartmentScopeAuditBuilder {
      private static final long INIT_BIT_DEPARTMENT_SCOPE_ID = 1L;
      private static final long INIT_BIT_DEPARTMENT_ID = 2L;
      private static final long INIT_BIT_SCOPE_ID = 4L;
      private static final long INIT_BIT_APPROVED = 8L;
      private static final long INIT_BIT_ACTION = 16L;
      private static final long INIT_BIT_ACTION_AT = 32L;
      private static final long INIT_BIT_AUTH_SOURCE = 64L;
      private static final long INIT_BIT_ID = 128L;
      /**
       * 255 is the OR of the eight INIT_BIT constants; a new required value needs the next power
       * of two and a matching wider mask.
       */
      private long initBits = 255L;
      private int departmentScopeId;
      private int departmentId;
      private int scopeId;
      private boolean approved;
      @Nullable
      private AuditAction action;
      private long actionAt;
      @Nullable
      private String authSource;
      private int id;

      private DepartmentScopeAuditBuilder() {
      }

      /**
       * The typed entry points differ only in what the compiler accepts: all of them funnel into
       * from(Object), which inspects the runtime type, so an argument implementing more interfaces
       * contributes more values than its static type suggests.
       */
      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder fromAudit(AuditRecord instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder fromView(DepartmentScopeAuditView instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder fromRef(Identifiable instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder fromScoped(DepartmentScopeView instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder fromBase(DepartmentScopeAuditRecord instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * The instanceof blocks are independent, so one object can fill several groups. A
       * DepartmentScopeAuditView, which extends both AuditRecord and DepartmentScopeView, fills
       * seven values, all but id; id comes only from an Identifiable. Values already on the
       * builder are overwritten.
       */
      private void from(Object object) {
         if (object instanceof AuditRecord) {
            AuditRecord instance = (AuditRecord)object;
            this.setActionAt(instance.getActionAt());
            // setAction and setAuthSource reject null, so a source returning null for either makes
            // the whole copy throw NullPointerException.
            this.setAction(instance.getAction());
            this.setAuthSource(instance.getAuthSource());
         }

         if (object instanceof DepartmentScopeAuditView) {
            DepartmentScopeAuditView instance = (DepartmentScopeAuditView)object;
            this.setDepartmentScopeId(instance.getDepartmentScopeId());
         }

         if (object instanceof Identifiable) {
            Identifiable instance = (Identifiable)object;
            this.setId(instance.getId());
         }

         if (object instanceof DepartmentScopeView) {
            DepartmentScopeView instance = (DepartmentScopeView)object;
            this.setScopeId(instance.getScopeId());
            this.setApproved(instance.isApproved());
            this.setDepartmentId(instance.getDepartmentId());
         }

      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setDepartmentScopeId(int departmentScopeId) {
         this.departmentScopeId = departmentScopeId;
         // -2 is ~1 in two's complement, clearing only INIT_BIT_DEPARTMENT_SCOPE_ID; each setter
         // below clears its own bit the same way (-3 = ~2, -5 = ~4, up to -129 = ~128).
         this.initBits &= -2L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setDepartmentId(int departmentId) {
         this.departmentId = departmentId;
         this.initBits &= -3L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setScopeId(int scopeId) {
         this.scopeId = scopeId;
         this.initBits &= -5L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setApproved(boolean approved) {
         this.approved = approved;
         this.initBits &= -9L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setAction(AuditAction action) {
         // Null is rejected here rather than at build, so the failure points at the caller that
         // passed it.
         this.action = Objects.requireNonNull(action, "action");
         this.initBits &= -17L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setActionAt(long actionAt) {
         this.actionAt = actionAt;
         this.initBits &= -33L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setAuthSource(String authSource) {
         this.authSource = Objects.requireNonNull(authSource, "authSource");
         this.initBits &= -65L;
         return this;
      }

      public final DepartmentScopeAudit.DepartmentScopeAuditBuilder setId(int id) {
         this.id = id;
         this.initBits &= -129L;
         return this;
      }

      /**
       * Validates before constructing, so a builder with any value unset never yields an instance.
       */
      public DepartmentScopeAudit build() throws MissingAttributesException {
         this.checkRequiredAttributes();
         return new DepartmentScopeAudit(this.departmentScopeId, this.departmentId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
      }

      private boolean isDepartmentScopeIdSet() {
         // A zero bit means the matching setter has run; these helpers are used only to name
         // missing values in the error message.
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

      private boolean isIdSet() {
         return (this.initBits & INIT_BIT_ID) == 0L;
      }

      private void checkRequiredAttributes() throws MissingAttributesException {
         // Tests the whole mask at once; the per-field helpers run only on failure.
         if (this.initBits != 0L) {
            throw new MissingAttributesException(this.requiredAttributesMessage());
         }
      }

      /**
       * Lists missing names in declaration order. Example: with only departmentScopeId and id set,
       * initBits is 255 & ~1 & ~128 = 126 and the list is [departmentId, scopeId, approved,
       * action, actionAt, authSource].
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

         if (!this.isIdSet()) {
            attributes.add("id");
         }

         return "Cannot build DepartmentScopeAudit, some of required attributes are not set " + attributes;
      }
   }
}
