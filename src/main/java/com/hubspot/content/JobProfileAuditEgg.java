/*
 * Holds one job-profile audit entry (profile id, name, action, action time and auth source) as an
 * immutable value that can only be made through its nested Builder. The builder starts with five
 * "missing" bits, and each setter clears one; build throws BuildException naming whatever is still
 * unset. Jackson deserialization goes through the Json holder, whose setters record values and,
 * for the primitives, presence flags. fromJson then replays only the present values into a
 * builder, so an absent field becomes a BuildException rather than a default. The with* methods
 * return the same instance when the value is unchanged, otherwise a copy with one field replaced.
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
public final class JobProfileAuditEgg extends JobProfileEggAudit {
   /**
    * Reference fields are never null: the builder setters and with* methods reject null, and build
    * requires every field, so equals, hashCode and the with* checks dereference them without
    * guards.
    */
   private final int jobProfileId;
   private final String name;
   private final AuditAction action;
   private final long actionAt;
   private final String authSource;

   /**
    * Performs no validation; it is only reached from build after the required-bit check or from a
    * with* method after that method has null-checked the replaced value.
    */
   private JobProfileAuditEgg(
      int jobProfileId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource
   ) {
      this.jobProfileId = jobProfileId;
      this.name = name;
      this.action = action;
      this.actionAt = actionAt;
      this.authSource = authSource;
   }

   @Override
   @JsonProperty
   public int getJobProfileId() {
      return this.jobProfileId;
   }

   @Override
   @JsonProperty
   public String getName() {
      return this.name;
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

   public final JobProfileAuditEgg withJobProfileId(int value) {
      // Primitive comparison, so passing the current id returns this exact instance instead of
      // allocating a copy.
      return this.jobProfileId == value
         ? this
         : new JobProfileAuditEgg(value, this.name, this.action, this.actionAt, this.authSource);
   }

   public final JobProfileAuditEgg withName(String value) {
      // A null value makes equals return false, so the else branch runs and requireNonNull throws
      // NullPointerException with message "name".
      if (this.name.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "name");
         return new JobProfileAuditEgg(this.jobProfileId, newValue, this.action, this.actionAt, this.authSource);
      }
   }

   public final JobProfileAuditEgg withAction(AuditAction value) {
      // Identity comparison; a null argument fails it and is then rejected by requireNonNull,
      // while a different but equal object still produces a new copy.
      if (this.action == value) {
         return this;
      } else {
         AuditAction newValue = Objects.requireNonNull(value, "action");
         return new JobProfileAuditEgg(this.jobProfileId, this.name, newValue, this.actionAt, this.authSource);
      }
   }

   public final JobProfileAuditEgg withActionAt(long value) {
      return this.actionAt == value ? this : new JobProfileAuditEgg(this.jobProfileId, this.name, this.action, value, this.authSource);
   }

   public final JobProfileAuditEgg withAuthSource(String value) {
      if (this.authSource.equals(value)) {
         return this;
      } else {
         String newValue = Objects.requireNonNull(value, "authSource");
         return new JobProfileAuditEgg(this.jobProfileId, this.name, this.action, this.actionAt, newValue);
      }
   }

   @Override
   public boolean equals(@Nullable Object another) {
      if (this == another) {
         return true;
      } else {
         // instanceof is false for null, so equals(null) returns false without reaching equalTo.
         return another instanceof JobProfileAuditEgg && this.equalTo((JobProfileAuditEgg)another);
      }
   }

   private boolean equalTo(JobProfileAuditEgg another) {
      return this.jobProfileId == another.jobProfileId
         && this.name.equals(another.name)
         && this.action.equals(another.action)
         && this.actionAt == another.actionAt
         && this.authSource.equals(another.authSource);
   }

   @Override
   public int hashCode() {
      // Starts at 31 and folds each field in as h * 17 + fieldHash, so field order matters; int
      // overflow simply wraps.
      int h = 31;
      h = h * 17 + this.jobProfileId;
      h = h * 17 + this.name.hashCode();
      h = h * 17 + this.action.hashCode();
      // Long.hashCode mixes the high and low 32 bits, so two timestamps that differ only in their
      // upper bits still give different contributions.
      h = h * 17 + Long.hashCode(this.actionAt);
      return h * 17 + this.authSource.hashCode();
   }

   @Override
   public String toString() {
      return "JobProfileAuditEgg{jobProfileId="
         + this.jobProfileId
         + ", name="
         + this.name
         + ", action="
         + this.action
         + ", actionAt="
         + this.actionAt
         + ", authSource="
         + this.authSource
         + "}";
   }

   /**
    * Primitives use the *Set flags because 0 is a legal id or timestamp, while references treat
    * null as absent. A JSON null for name, action or authSource therefore counts as missing, and
    * build throws BuildException listing it.
    */
   @Deprecated
   @JsonCreator
   static JobProfileAuditEgg fromJson(JobProfileAuditEgg.Json json) {
      JobProfileAuditEgg.Builder builder = builder();
      if (json.jobProfileIdSet) {
         builder.jobProfileId(json.jobProfileId);
      }

      if (json.name != null) {
         builder.name(json.name);
      }

      if (json.action != null) {
         builder.action(json.action);
      }

      if (json.actionAtSet) {
         builder.actionAt(json.actionAt);
      }

      if (json.authSource != null) {
         builder.authSource(json.authSource);
      }

      return builder.build();
   }

   /**
    * Returns the argument itself when it is already this class; otherwise it copies through
    * fromBase, and build throws if the instance did not supply all five fields.
    */
   public static JobProfileAuditEgg copyOf(JobProfileEggAudit instance) {
      return instance instanceof JobProfileAuditEgg
         ? (JobProfileAuditEgg)instance
         : builder().fromBase(instance).build();
   }

   public static JobProfileAuditEgg.Builder builder() {
      return new JobProfileAuditEgg.Builder();
   }

   /**
    * Mutable receiver used only during deserialization; Jackson calls the setters, and fromJson
    * reads the package-private fields directly.
    */
   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   static final class Json extends JobProfileEggAudit {
      int jobProfileId;
      /**
       * Distinguishes "jobProfileId was 0 in the JSON" from "jobProfileId never appeared", since
       * the int field defaults to 0 either way.
       */
      boolean jobProfileIdSet;
      @Nullable
      String name;
      @Nullable
      AuditAction action;
      long actionAt;
      boolean actionAtSet;
      @Nullable
      String authSource;

      @JsonProperty
      public void setJobProfileId(int jobProfileId) {
         this.jobProfileId = jobProfileId;
         this.jobProfileIdSet = true;
      }

      @JsonProperty
      public void setName(String name) {
         this.name = name;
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
       * The getters throw because this holder exists only to be filled by setters; it must never
       * be used as a real value of the base type.
       */
      @Override
      public int getJobProfileId() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String getName() {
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
    * Mutable and unsynchronized; one builder should be used by a single thread and is not reset by
    * build, so calling build again yields an equal instance.
    */
   @NotThreadSafe
   public static final class Builder {
      private static final long INIT_BIT_JOB_PROFILE_ID = 1L;
      private static final long INIT_BIT_NAME = 2L;
      private static final long INIT_BIT_ACTION = 4L;
      private static final long INIT_BIT_ACTION_AT = 8L;
      private static final long INIT_BIT_AUTH_SOURCE = 16L;
      /**
       * 31 is 1 | 2 | 4 | 8 | 16, meaning all five required fields start out missing.
       */
      private long initBits = 31L;
      private int jobProfileId;
      @Nullable
      private String name;
      @Nullable
      private AuditAction action;
      private long actionAt;
      @Nullable
      private String authSource;

      private Builder() {
      }

      /**
       * Like the other from* entry points, this delegates to from(Object), which checks the
       * runtime type. An AuditRecord that is also Named or a JobProfileAuditAttributes therefore
       * has those extra fields copied too.
       */
      public final JobProfileAuditEgg.Builder fromAudit(AuditRecord instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final JobProfileAuditEgg.Builder fromNamed(Named instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      public final JobProfileAuditEgg.Builder fromAttributes(JobProfileAuditAttributes instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * The fields copied depend on which of AuditRecord, Named and JobProfileAuditAttributes the
       * instance implements at runtime; copyOf relies on this filling all five bits.
       */
      public final JobProfileAuditEgg.Builder fromBase(JobProfileEggAudit instance) {
         Objects.requireNonNull(instance, "instance");
         this.from(instance);
         return this;
      }

      /**
       * These checks are independent, not else-if. A JobProfileAuditAttributes is also an
       * AuditRecord and a Named, so it fills all five fields in one call, overwriting earlier
       * values.
       */
      private void from(Object object) {
         if (object instanceof AuditRecord) {
            AuditRecord instance = (AuditRecord)object;
            this.actionAt(instance.getActionAt());
            this.action(instance.getAction());
            this.authSource(instance.getAuthSource());
         }

         if (object instanceof Named) {
            Named instance = (Named)object;
            this.name(instance.getName());
         }

         if (object instanceof JobProfileAuditAttributes) {
            JobProfileAuditAttributes instance = (JobProfileAuditAttributes)object;
            this.jobProfileId(instance.getJobProfileId());
         }
      }

      public final JobProfileAuditEgg.Builder jobProfileId(int jobProfileId) {
         this.jobProfileId = jobProfileId;
         // -2 is ~1, so this clears only the jobProfileId bit; for example 31 & -2 = 30. Setting
         // the same field twice just overwrites the value.
         this.initBits &= -2L;
         return this;
      }

      public final JobProfileAuditEgg.Builder name(String name) {
         this.name = Objects.requireNonNull(name, "name");
         // -3 is ~2 and clears only the name bit; for example 30 & -3 = 28.
         this.initBits &= -3L;
         return this;
      }

      public final JobProfileAuditEgg.Builder action(AuditAction action) {
         this.action = Objects.requireNonNull(action, "action");
         this.initBits &= -5L;
         return this;
      }

      public final JobProfileAuditEgg.Builder actionAt(long actionAt) {
         this.actionAt = actionAt;
         // -9 is ~8; together with the other setters, calling all five in any order brings
         // initBits to 0.
         this.initBits &= -9L;
         return this;
      }

      public final JobProfileAuditEgg.Builder authSource(String authSource) {
         this.authSource = Objects.requireNonNull(authSource, "authSource");
         this.initBits &= -17L;
         return this;
      }

      /**
       * Setter order does not matter; only whether every bit has been cleared does.
       */
      public JobProfileAuditEgg build() throws BuildException {
         this.checkRequiredAttributes();
         return new JobProfileAuditEgg(this.jobProfileId, this.name, this.action, this.actionAt, this.authSource);
      }

      private boolean isJobProfileIdMissing() {
         return (this.initBits & INIT_BIT_JOB_PROFILE_ID) != 0L;
      }

      private boolean isNameMissing() {
         return (this.initBits & INIT_BIT_NAME) != 0L;
      }

      private boolean isActionMissing() {
         return (this.initBits & INIT_BIT_ACTION) != 0L;
      }

      private boolean isActionAtMissing() {
         return (this.initBits & INIT_BIT_ACTION_AT) != 0L;
      }

      private boolean isAuthSourceMissing() {
         return (this.initBits & INIT_BIT_AUTH_SOURCE) != 0L;
      }

      private void checkRequiredAttributes() throws BuildException {
         // Any remaining bit fails the build, so a builder with a partially copied source cannot
         // produce an instance.
         if (this.initBits != 0L) {
            throw new BuildException(this.requiredAttributesMessage());
         }
      }

      /**
       * Missing names are listed in a fixed field order. For example, initBits 18 (2 + 16) yields
       * "... not set [name, authSource]".
       */
      private String requiredAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if (this.isJobProfileIdMissing()) {
            attributes.add("jobProfileId");
         }

         if (this.isNameMissing()) {
            attributes.add("name");
         }

         if (this.isActionMissing()) {
            attributes.add("action");
         }

         if (this.isActionAtMissing()) {
            attributes.add("actionAt");
         }

         if (this.isAuthSourceMissing()) {
            attributes.add("authSource");
         }

         return "Cannot build JobProfileAuditEgg, some of required attributes are not set " + attributes;
      }
   }
}
