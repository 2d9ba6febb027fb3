package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable set of optional include flags for workflow requests.
 */

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WorkflowRequestOptions
        implements BooleanSettings {
    /**
     * Each flag has three states: null means unset, while true and false are explicit. Getters
     * expose null as Optional.empty(), and includedFields treats unset the same as false. The
     * getter names come from BooleanSettings and follow field order: getFlagOne reads includeId,
     * and so on through getFlagEight, which reads originalAuthorUserId.
     */
    private final @Nullable Boolean includeId;
    private final @Nullable Boolean includeInsertedAt;
    private final @Nullable Boolean includeUpdatedAt;
    private final @Nullable Boolean includeName;
    private final @Nullable Boolean includeEnabled;
    private final @Nullable Boolean includeType;
    private final @Nullable Boolean includeContactListIds;
    private final @Nullable Boolean originalAuthorUserId;

    /**
     * The constructor is private, so instances come only from the Builder, the with* copies,
     * from() and fromJson. Every caller passes all eight Booleans by position in field order.
     * Swapped arguments still compile, so adding or reordering a field means updating each call
     * the same way.
     */
    private WorkflowRequestOptions(
            @Nullable Boolean includeId,
            @Nullable Boolean includeInsertedAt,
            @Nullable Boolean includeUpdatedAt,
            @Nullable Boolean includeName,
            @Nullable Boolean includeEnabled,
            @Nullable Boolean includeType,
            @Nullable Boolean includeContactListIds,
            @Nullable Boolean originalAuthorUserId) {
        this.includeId = includeId;
        this.includeInsertedAt = includeInsertedAt;
        this.includeUpdatedAt = includeUpdatedAt;
        this.includeName = includeName;
        this.includeEnabled = includeEnabled;
        this.includeType = includeType;
        this.includeContactListIds = includeContactListIds;
        this.originalAuthorUserId = originalAuthorUserId;
    }

    /**
     * @return the {@code includeId} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagOne() {
        // The Optional is created on each call, so the field itself stays a plain nullable
        // Boolean.
        return Optional.ofNullable(includeId);
    }

    /**
     * @return the {@code includeInsertedAt} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagTwo() {
        return Optional.ofNullable(includeInsertedAt);
    }

    /**
     * @return the {@code includeUpdatedAt} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagThree() {
        return Optional.ofNullable(includeUpdatedAt);
    }

    /**
     * @return the {@code includeName} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagFour() {
        return Optional.ofNullable(includeName);
    }

    /**
     * @return the {@code includeEnabled} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagFive() {
        return Optional.ofNullable(includeEnabled);
    }

    /**
     * @return the {@code includeType} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagSix() {
        return Optional.ofNullable(includeType);
    }

    /**
     * @return the {@code includeContactListIds} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagSeven() {
        return Optional.ofNullable(includeContactListIds);
    }

    /**
     * @return the {@code originalAuthorUserId} flag, empty if not set
     */
    @Override
    @JsonProperty
    public Optional<Boolean> getFlagEight() {
        return Optional.ofNullable(originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeId} value, or returns {@code this} if it is unchanged.
     * @param includeId The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeId(@Nullable Boolean includeId) {
        @Nullable Boolean newValue = includeId;
        // When the value is unchanged, this method returns this. Callers can then use == to tell
        // whether anything changed, and repeated calls with the same value allocate nothing.
        // Objects.equals treats two nulls as equal, so clearing a flag that is already unset also
        // returns this.
        if (Objects.equals(this.includeId, newValue)) return this;
        // Only the first argument changes. Every with* method copies the other seven fields from
        // this, so a copy differs from its source in exactly one flag.
        return new WorkflowRequestOptions(
                newValue,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeId} value, or returns {@code this} if it is unchanged.
     * @param includeId The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeId(Optional<Boolean> includeId) {
        // Optional.empty() clears the flag back to null. The Optional reference itself must not be
        // null, because orElse on a null reference throws NullPointerException before any
        // comparison.
        @Nullable Boolean value = includeId.orElse(null);
        if (Objects.equals(this.includeId, value)) return this;
        return new WorkflowRequestOptions(
                value,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeInsertedAt} value, or returns {@code this} if it is unchanged.
     * @param includeInsertedAt The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeInsertedAt(@Nullable Boolean includeInsertedAt) {
        @Nullable Boolean newValue = includeInsertedAt;
        if (Objects.equals(this.includeInsertedAt, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                newValue,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeInsertedAt} value, or returns {@code this} if it is unchanged.
     * @param includeInsertedAt The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeInsertedAt(Optional<Boolean> includeInsertedAt) {
        @Nullable Boolean value = includeInsertedAt.orElse(null);
        if (Objects.equals(this.includeInsertedAt, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                value,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeUpdatedAt} value, or returns {@code this} if it is unchanged.
     * @param includeUpdatedAt The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeUpdatedAt(@Nullable Boolean includeUpdatedAt) {
        @Nullable Boolean newValue = includeUpdatedAt;
        if (Objects.equals(this.includeUpdatedAt, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                newValue,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeUpdatedAt} value, or returns {@code this} if it is unchanged.
     * @param includeUpdatedAt The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeUpdatedAt(Optional<Boolean> includeUpdatedAt) {
        @Nullable Boolean value = includeUpdatedAt.orElse(null);
        if (Objects.equals(this.includeUpdatedAt, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                value,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeName} value, or returns {@code this} if it is unchanged.
     * @param includeName The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeName(@Nullable Boolean includeName) {
        @Nullable Boolean newValue = includeName;
        if (Objects.equals(this.includeName, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                newValue,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeName} value, or returns {@code this} if it is unchanged.
     * @param includeName The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeName(Optional<Boolean> includeName) {
        @Nullable Boolean value = includeName.orElse(null);
        if (Objects.equals(this.includeName, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                value,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeEnabled} value, or returns {@code this} if it is unchanged.
     * @param includeEnabled The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeEnabled(@Nullable Boolean includeEnabled) {
        @Nullable Boolean newValue = includeEnabled;
        if (Objects.equals(this.includeEnabled, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                newValue,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeEnabled} value, or returns {@code this} if it is unchanged.
     * @param includeEnabled The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeEnabled(Optional<Boolean> includeEnabled) {
        @Nullable Boolean value = includeEnabled.orElse(null);
        if (Objects.equals(this.includeEnabled, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                value,
                this.includeType,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeType} value, or returns {@code this} if it is unchanged.
     * @param includeType The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeType(@Nullable Boolean includeType) {
        @Nullable Boolean newValue = includeType;
        if (Objects.equals(this.includeType, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                newValue,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeType} value, or returns {@code this} if it is unchanged.
     * @param includeType The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeType(Optional<Boolean> includeType) {
        @Nullable Boolean value = includeType.orElse(null);
        if (Objects.equals(this.includeType, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                value,
                this.includeContactListIds,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeContactListIds} value, or returns {@code this} if it is unchanged.
     * @param includeContactListIds The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeContactListIds(@Nullable Boolean includeContactListIds) {
        @Nullable Boolean newValue = includeContactListIds;
        if (Objects.equals(this.includeContactListIds, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                newValue,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code includeContactListIds} value, or returns {@code this} if it is unchanged.
     * @param includeContactListIds The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withIncludeContactListIds(Optional<Boolean> includeContactListIds) {
        @Nullable Boolean value = includeContactListIds.orElse(null);
        if (Objects.equals(this.includeContactListIds, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                value,
                this.originalAuthorUserId);
    }

    /**
     * Copies this object with a new {@code originalAuthorUserId} value, or returns {@code this} if it is unchanged.
     * @param originalAuthorUserId The new value (nullable)
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withOriginalAuthorUserId(@Nullable Boolean originalAuthorUserId) {
        @Nullable Boolean newValue = originalAuthorUserId;
        if (Objects.equals(this.originalAuthorUserId, newValue)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                newValue);
    }

    /**
     * Copies this object with a new {@code originalAuthorUserId} value, or returns {@code this} if it is unchanged.
     * @param originalAuthorUserId The new value
     * @return A modified copy or {@code this}
     */
    public final WorkflowRequestOptions withOriginalAuthorUserId(Optional<Boolean> originalAuthorUserId) {
        @Nullable Boolean value = originalAuthorUserId.orElse(null);
        if (Objects.equals(this.originalAuthorUserId, value)) return this;
        return new WorkflowRequestOptions(
                this.includeId,
                this.includeInsertedAt,
                this.includeUpdatedAt,
                this.includeName,
                this.includeEnabled,
                this.includeType,
                this.includeContactListIds,
                value);
    }

    /**
     * This instance is equal to all instances of {@code WorkflowRequestOptions} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // The identity check skips the eight field comparisons. instanceof is false for null, so
        // equals(null) returns false without a separate check. Because the class is final,
        // instanceof and an exact class match agree.
        if (this == another) return true;
        return another instanceof WorkflowRequestOptions
                && equalTo((WorkflowRequestOptions) another);
    }

    /**
     * All eight fields are compared with Objects.equals, so null equals only null and an unset
     * flag never equals an explicit false. hashCode uses the same eight fields, which keeps the
     * two consistent for hashed collections.
     */
    private boolean equalTo(WorkflowRequestOptions another) {
        return Objects.equals(includeId, another.includeId)
                && Objects.equals(includeInsertedAt, another.includeInsertedAt)
                && Objects.equals(includeUpdatedAt, another.includeUpdatedAt)
                && Objects.equals(includeName, another.includeName)
                && Objects.equals(includeEnabled, another.includeEnabled)
                && Objects.equals(includeType, another.includeType)
                && Objects.equals(includeContactListIds, another.includeContactListIds)
                && Objects.equals(originalAuthorUserId, another.originalAuthorUserId);
    }

    /**
     * Computes a hash code from attributes: {@code includeId}, {@code includeInsertedAt}, {@code includeUpdatedAt}, {@code includeName}, {@code includeEnabled}, {@code includeType}, {@code includeContactListIds}, {@code originalAuthorUserId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // The hash starts at 31 and folds in each field with multiplier 17 in field order, so
        // swapping two flag values changes the result. Objects.hashCode gives 0 for null, and
        // Boolean gives 1231 for true and 1237 for false, so unset and false hash differently. For
        // example, includeId = true gives 31 * 17 + 1231 = 1758 after the first step. Later steps
        // overflow and wrap, which hashing tolerates.
        int h = 31;
        h = h * 17 + Objects.hashCode(includeId);
        h = h * 17 + Objects.hashCode(includeInsertedAt);
        h = h * 17 + Objects.hashCode(includeUpdatedAt);
        h = h * 17 + Objects.hashCode(includeName);
        h = h * 17 + Objects.hashCode(includeEnabled);
        h = h * 17 + Objects.hashCode(includeType);
        h = h * 17 + Objects.hashCode(includeContactListIds);
        h = h * 17 + Objects.hashCode(originalAuthorUserId);
        return h;
    }

    /**
     * Prints the immutable value {@code WorkflowRequestOptions} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The prefix "WorkflowRequestOptions{" is 23 characters long. Each later check
        // builder.length() > 23 therefore means a field was already written and a ", " separator
        // is needed. Renaming the class prefix requires changing the 23 in every check. Unset
        // fields are omitted: no flags prints "WorkflowRequestOptions{}", and only includeName =
        // true prints "WorkflowRequestOptions{includeName=true}".
        StringBuilder builder = new StringBuilder("WorkflowRequestOptions{");
        // includeId is always written first when present, so it never needs a separator check.
        if (includeId != null) {
            builder.append("includeId=").append(includeId);
        }
        if (includeInsertedAt != null) {
            // Example: with includeId=false already written, the length is 23 + 15 = 38, so ", "
            // goes in before includeInsertedAt.
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("includeInsertedAt=").append(includeInsertedAt);
        }
        if (includeUpdatedAt != null) {
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("includeUpdatedAt=").append(includeUpdatedAt);
        }
        if (includeName != null) {
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("includeName=").append(includeName);
        }
        if (includeEnabled != null) {
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("includeEnabled=").append(includeEnabled);
        }
        if (includeType != null) {
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("includeType=").append(includeType);
        }
        if (includeContactListIds != null) {
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("includeContactListIds=").append(includeContactListIds);
        }
        if (originalAuthorUserId != null) {
            if (builder.length() > 23)
	            builder.append(", ");
            builder.append("originalAuthorUserId=").append(originalAuthorUserId);
        }
        // The closing brace is appended even when no field was written.
        return builder.append("}").toString();
    }

    /**
     * Mutable holder used by Jackson to deserialize {@link WorkflowRequestOptions}.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @SuppressWarnings("AnnotateImmutablesInspection")
    @Deprecated
    static final class OptionsJson implements BooleanSettings {
        /**
         * Each field starts as Optional.empty(), so keys missing from the JSON reach fromJson
         * empty and become null attributes. Field auto-detection is off, so Jackson fills these
         * fields only through the annotated setters.
         */
        Optional<Boolean> includeIdOpt = Optional.empty();
        Optional<Boolean> includeInsertedAtOpt = Optional.empty();
        Optional<Boolean> includeUpdatedAtOpt = Optional.empty();
        Optional<Boolean> includeNameOpt = Optional.empty();
        Optional<Boolean> includeEnabledOpt = Optional.empty();
        Optional<Boolean> includeTypeOpt = Optional.empty();
        Optional<Boolean> includeContactListIdsOpt = Optional.empty();
        Optional<Boolean> originalAuthorUserIdOpt = Optional.empty();

        /**
         * The property names read on input come from these setter names (includeId,
         * includeInsertedAt and so on), not from the getFlag* getters.
         */
        @JsonProperty
        public void setIncludeId(Optional<Boolean> includeIdOpt) {
            this.includeIdOpt = includeIdOpt;
        }

        @JsonProperty
        public void setIncludeInsertedAt(Optional<Boolean> includeInsertedAtOpt) {
            this.includeInsertedAtOpt = includeInsertedAtOpt;
        }

        @JsonProperty
        public void setIncludeUpdatedAt(Optional<Boolean> includeUpdatedAtOpt) {
            this.includeUpdatedAtOpt = includeUpdatedAtOpt;
        }

        @JsonProperty
        public void setIncludeName(Optional<Boolean> includeNameOpt) {
            this.includeNameOpt = includeNameOpt;
        }

        @JsonProperty
        public void setIncludeEnabled(Optional<Boolean> includeEnabledOpt) {
            this.includeEnabledOpt = includeEnabledOpt;
        }

        @JsonProperty
        public void setIncludeType(Optional<Boolean> includeTypeOpt) {
            this.includeTypeOpt = includeTypeOpt;
        }

        @JsonProperty
        public void setIncludeContactListIds(Optional<Boolean> includeContactListIdsOpt) {
            this.includeContactListIdsOpt = includeContactListIdsOpt;
        }

        @JsonProperty
        public void setOriginalAuthorUserId(Optional<Boolean> originalAuthorUserIdOpt) {
            this.originalAuthorUserIdOpt = originalAuthorUserIdOpt;
        }

        /**
         * These getters exist only to satisfy BooleanSettings and always throw
         * UnsupportedOperationException, so fromJson reads the fields directly. Passing an
         * OptionsJson to from() or Builder.copyFrom therefore throws.
         */
        @Override
        public Optional<Boolean> getFlagOne() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagTwo() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagThree() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagFour() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagFive() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagSix() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagSeven() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getFlagEight() { throw new UnsupportedOperationException(); }
    }

    /**
     * This method turns the mutable OptionsJson holder into the immutable type through the
     * Builder, one flag at a time.
     */
    @SuppressWarnings("AnnotateImmutablesInspection")
    @Deprecated
    @JsonCreator
    static WorkflowRequestOptions fromJson(OptionsJson json) {
        WorkflowRequestOptions.Builder builder = WorkflowRequestOptions.builder();
        // A field is handed to the builder only when it is non-null. A skipped field stays null in
        // the builder, which is the same result an empty Optional gives, so both cases end as an
        // unset flag.
        if (json.includeIdOpt != null) {
            builder.setIncludeId(json.includeIdOpt);
        }
        if (json.includeInsertedAtOpt != null) {
            builder.setIncludeInsertedAt(json.includeInsertedAtOpt);
        }
        if (json.includeUpdatedAtOpt != null) {
            builder.setIncludeUpdatedAt(json.includeUpdatedAtOpt);
        }
        if (json.includeNameOpt != null) {
            builder.setIncludeName(json.includeNameOpt);
        }
        if (json.includeEnabledOpt != null) {
            builder.setIncludeEnabled(json.includeEnabledOpt);
        }
        if (json.includeTypeOpt != null) {
            builder.setIncludeType(json.includeTypeOpt);
        }
        if (json.includeContactListIdsOpt != null) {
            builder.setIncludeContactListIds(json.includeContactListIdsOpt);
        }
        if (json.originalAuthorUserIdOpt != null) {
            builder.setOriginalAuthorUserId(json.originalAuthorUserIdOpt);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link BooleanSettings} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable BooleanSettings instance
     */
    public static WorkflowRequestOptions from(BooleanSettings instance) {
        // An existing WorkflowRequestOptions is returned itself rather than copied, so the result
        // may be == to the argument.
        if (instance instanceof WorkflowRequestOptions) {
            return (WorkflowRequestOptions) instance;
        }
        return WorkflowRequestOptions.builder()
                .copyFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link WorkflowRequestOptions WorkflowRequestOptions}.
     * <pre>
     * WorkflowRequestOptions.builder()
     *    .setIncludeId(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagOne() flagOne}
     *    .setIncludeInsertedAt(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagTwo() flagTwo}
     *    .setIncludeUpdatedAt(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagThree() flagThree}
     *    .setIncludeName(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagFour() flagFour}
     *    .setIncludeEnabled(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagFive() flagFive}
     *    .setIncludeType(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagSix() flagSix}
     *    .setIncludeContactListIds(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagSeven() flagSeven}
     *    .setOriginalAuthorUserId(Boolean | null|Optional[Boolean]) // nullable {@link BooleanSettings#getFlagEight() flagEight}
     *    .build();
     * </pre>
     * @return A new WorkflowRequestOptions builder
     */
    public static WorkflowRequestOptions.Builder builder() {
        return new WorkflowRequestOptions.Builder();
    }

    /**
     * Builds instances of type {@link WorkflowRequestOptions WorkflowRequestOptions}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {

        /**
         * All fields start null, so a builder with nothing set builds an instance whose flags are
         * all unset. Setters overwrite, so the last call for a given flag wins.
         */
        private @Nullable Boolean includeId;
        private @Nullable Boolean includeInsertedAt;
        private @Nullable Boolean includeUpdatedAt;
        private @Nullable Boolean includeName;
        private @Nullable Boolean includeEnabled;
        private @Nullable Boolean includeType;
        private @Nullable Boolean includeContactListIds;
        private @Nullable Boolean originalAuthorUserId;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code BooleanSettings} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(BooleanSettings instance) {
            // A null instance fails here with NullPointerException and the message "instance",
            // rather than at the first getter call.
            Objects.requireNonNull(instance, "instance");
            Optional<Boolean> includeIdOptional = instance.getFlagOne();
            // Only present flags are copied. An empty Optional leaves whatever the builder already
            // holds, so copyFrom on a filled builder overlays values instead of clearing them. For
            // example, a builder holding includeName = true keeps it when the source's
            // getFlagFour() is empty.
            if (includeIdOptional.isPresent()) {
                setIncludeId(includeIdOptional);
            }
            Optional<Boolean> includeInsertedAtOptional = instance.getFlagTwo();
            if (includeInsertedAtOptional.isPresent()) {
                setIncludeInsertedAt(includeInsertedAtOptional);
            }
            Optional<Boolean> includeUpdatedAtOptional = instance.getFlagThree();
            if (includeUpdatedAtOptional.isPresent()) {
                setIncludeUpdatedAt(includeUpdatedAtOptional);
            }
            Optional<Boolean> includeNameOptional = instance.getFlagFour();
            if (includeNameOptional.isPresent()) {
                setIncludeName(includeNameOptional);
            }
            Optional<Boolean> includeEnabledOptional = instance.getFlagFive();
            if (includeEnabledOptional.isPresent()) {
                setIncludeEnabled(includeEnabledOptional);
            }
            Optional<Boolean> includeTypeOptional = instance.getFlagSix();
            if (includeTypeOptional.isPresent()) {
                setIncludeType(includeTypeOptional);
            }
            Optional<Boolean> includeContactListIdsOptional = instance.getFlagSeven();
            if (includeContactListIdsOptional.isPresent()) {
                setIncludeContactListIds(includeContactListIdsOptional);
            }
            Optional<Boolean> originalAuthorUserIdOptional = instance.getFlagEight();
            if (originalAuthorUserIdOptional.isPresent()) {
                setOriginalAuthorUserId(originalAuthorUserIdOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagOne() includeId} attribute.
         * @param includeId The value for includeId (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeId(@Nullable Boolean includeId) {
            this.includeId = includeId;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagOne() includeId} to includeId.
         * @param includeId The value for includeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeId(Optional<Boolean> includeId) {
            // Optional.empty() resets the flag to null. A null Optional reference throws
            // NullPointerException.
            this.includeId = includeId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagTwo() includeInsertedAt} attribute.
         * @param includeInsertedAt The value for includeInsertedAt (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeInsertedAt(@Nullable Boolean includeInsertedAt) {
            this.includeInsertedAt = includeInsertedAt;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagTwo() includeInsertedAt} to includeInsertedAt.
         * @param includeInsertedAt The value for includeInsertedAt
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeInsertedAt(Optional<Boolean> includeInsertedAt) {
            this.includeInsertedAt = includeInsertedAt.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagThree() includeUpdatedAt} attribute.
         * @param includeUpdatedAt The value for includeUpdatedAt (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeUpdatedAt(@Nullable Boolean includeUpdatedAt) {
            this.includeUpdatedAt = includeUpdatedAt;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagThree() includeUpdatedAt} to includeUpdatedAt.
         * @param includeUpdatedAt The value for includeUpdatedAt
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeUpdatedAt(Optional<Boolean> includeUpdatedAt) {
            this.includeUpdatedAt = includeUpdatedAt.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagFour() includeName} attribute.
         * @param includeName The value for includeName (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeName(@Nullable Boolean includeName) {
            this.includeName = includeName;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagFour() includeName} to includeName.
         * @param includeName The value for includeName
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeName(Optional<Boolean> includeName) {
            this.includeName = includeName.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagFive() includeEnabled} attribute.
         * @param includeEnabled The value for includeEnabled (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeEnabled(@Nullable Boolean includeEnabled) {
            this.includeEnabled = includeEnabled;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagFive() includeEnabled} to includeEnabled.
         * @param includeEnabled The value for includeEnabled
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeEnabled(Optional<Boolean> includeEnabled) {
            this.includeEnabled = includeEnabled.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagSix() includeType} attribute.
         * @param includeType The value for includeType (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeType(@Nullable Boolean includeType) {
            this.includeType = includeType;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagSix() includeType} to includeType.
         * @param includeType The value for includeType
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeType(Optional<Boolean> includeType) {
            this.includeType = includeType.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagSeven() includeContactListIds} attribute.
         * @param includeContactListIds The value for includeContactListIds (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeContactListIds(@Nullable Boolean includeContactListIds) {
            this.includeContactListIds = includeContactListIds;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagSeven() includeContactListIds} to includeContactListIds.
         * @param includeContactListIds The value for includeContactListIds
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIncludeContactListIds(Optional<Boolean> includeContactListIds) {
            this.includeContactListIds = includeContactListIds.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BooleanSettings#getFlagEight() originalAuthorUserId} attribute.
         * @param originalAuthorUserId The value for originalAuthorUserId (nullable)
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOriginalAuthorUserId(@Nullable Boolean originalAuthorUserId) {
            this.originalAuthorUserId = originalAuthorUserId;
            return this;
        }

        /**
         * Initializes the optional value {@link BooleanSettings#getFlagEight() originalAuthorUserId} to originalAuthorUserId.
         * @param originalAuthorUserId The value for originalAuthorUserId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOriginalAuthorUserId(Optional<Boolean> originalAuthorUserId) {
            this.originalAuthorUserId = originalAuthorUserId.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link WorkflowRequestOptions WorkflowRequestOptions}.
         * @return An immutable instance of WorkflowRequestOptions
         */
        public WorkflowRequestOptions build() throws InvalidImmutableStateException {
            // No field is checked, so build accepts any combination of values, including all null.
            // Each call creates a new instance, and later setter calls on this builder leave
            // instances already built unchanged.
            return new WorkflowRequestOptions(
                    includeId,
                    includeInsertedAt,
                    includeUpdatedAt,
                    includeName,
                    includeEnabled,
                    includeType,
                    includeContactListIds,
                    originalAuthorUserId);
        }
    }
}
