package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ExportInfo implements ExportInfoSpec {
  private final String key;
  private final String email;
  private final int portalId;
  private final @Nullable Integer userId;
  private final @Nullable Integer recordCount;
  private final long createdAt;
  private final @Nullable String exportUrl;
  private final ExportInfoSpec.ExportType exportType;
  private final String format;
  private final ExportInfoSpec.ExportState state;
  private final @Nullable String name;
  private final @Nullable String formType;
  private final @Nullable String formOrListId;

  /**
   * The constructor does no checks. Its callers here, build and the with* methods, ensure the
   * required reference fields are non-null first. Any new caller must do the same, or hashCode and
   * equalTo throw NullPointerException.
   */
  private ExportInfo(
      String key,
      String email,
      int portalId,
      @Nullable Integer userId,
      @Nullable Integer recordCount,
      long createdAt,
      @Nullable String exportUrl,
      ExportInfoSpec.ExportType exportType,
      String format,
      ExportInfoSpec.ExportState state,
      @Nullable String name,
      @Nullable String formType,
      @Nullable String formOrListId) {
    this.key = key;
    this.email = email;
    this.portalId = portalId;
    this.userId = userId;
    this.recordCount = recordCount;
    this.createdAt = createdAt;
    this.exportUrl = exportUrl;
    this.exportType = exportType;
    this.format = format;
    this.state = state;
    this.name = name;
    this.formType = formType;
    this.formOrListId = formOrListId;
  }

  /**
   * @return The value of the {@code key} attribute
   */
  @JsonProperty
  @Override
  public String getKey() {
    return key;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getUserId() {
    // A new Optional is made on each call and is empty when the field is null; the other Optional
    // getters follow the same rule.
    return Optional.ofNullable(userId);
  }

  /**
   * @return The value of the {@code recordCount} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getRecordCount() {
    return Optional.ofNullable(recordCount);
  }

  /**
   * @return The value of the {@code createdAt} attribute
   */
  @JsonProperty
  @Override
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * @return The value of the {@code exportUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getExportUrl() {
    return Optional.ofNullable(exportUrl);
  }

  /**
   * @return The value of the {@code exportType} attribute
   */
  @JsonProperty
  @Override
  public ExportInfoSpec.ExportType getExportType() {
    return exportType;
  }

  /**
   * @return The value of the {@code format} attribute
   */
  @JsonProperty
  @Override
  public String getFormat() {
    return format;
  }

  /**
   * @return The value of the {@code state} attribute
   */
  @JsonProperty
  @Override
  public ExportInfoSpec.ExportState getState() {
    return state;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code formType} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFormType() {
    return Optional.ofNullable(formType);
  }

  /**
   * @return The value of the {@code formOrListId} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFormOrListId() {
    return Optional.ofNullable(formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getKey() key} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withKey(String value) {
    // The equality test runs before the null check. A null argument therefore fails equals and
    // then throws from requireNonNull, while passing the current value returns this without
    // allocating.
    if (this.key.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "key");
    return new ExportInfo(newValue, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getEmail() email} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withEmail(String value) {
    if (this.email.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "email");
    return new ExportInfo(this.key, newValue, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withPortalId(int value) {
    // Primitive comparison: the same value returns this, and any other value, including 0, makes a
    // copy.
    if (this.portalId == value) return this;
    return new ExportInfo(this.key, this.email, value, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getUserId() userId} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withUserId(@Nullable Integer value) {
    // Null is accepted here and clears the attribute. Objects.equals treats two nulls as equal, so
    // clearing an already absent value returns this.
    if (Objects.equals(this.userId, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, value, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getUserId() userId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for userId
   * @return A modified copy of {@code this} object
   */
  public final ExportInfo withUserId(Optional<Integer> optional) {
    // An empty Optional becomes null, so Optional.empty() clears the attribute instead of leaving
    // it unchanged. The Optional argument must not be null.
    Integer value = optional.orElse(null);
    if (Objects.equals(this.userId, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, value, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getRecordCount() recordCount} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for recordCount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withRecordCount(@Nullable Integer value) {
    if (Objects.equals(this.recordCount, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, value, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getRecordCount() recordCount} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for recordCount
   * @return A modified copy of {@code this} object
   */
  public final ExportInfo withRecordCount(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.recordCount, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, value, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getCreatedAt() createdAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdAt
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withCreatedAt(long value) {
    if (this.createdAt == value) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, value, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getExportUrl() exportUrl} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exportUrl (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withExportUrl(@Nullable String value) {
    if (Objects.equals(this.exportUrl, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, value, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getExportUrl() exportUrl} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for exportUrl
   * @return A modified copy of {@code this} object
   */
  public final ExportInfo withExportUrl(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.exportUrl, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, value, this.exportType, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getExportType() exportType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exportType
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withExportType(ExportInfoSpec.ExportType value) {
    // Enum constants are singletons, so == is an exact equality test. Null differs from the
    // current non-null value and is then rejected by requireNonNull.
    if (this.exportType == value) return this;
    ExportInfoSpec.ExportType newValue = Objects.requireNonNull(value, "exportType");
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, newValue, this.format, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getFormat() format} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for format
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withFormat(String value) {
    if (this.format.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "format");
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, newValue, this.state, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getState() state} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for state
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withState(ExportInfoSpec.ExportState value) {
    // Same order as withExportType: identity test first, then null rejected.
    if (this.state == value) return this;
    ExportInfoSpec.ExportState newValue = Objects.requireNonNull(value, "state");
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, newValue, this.name, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getName() name} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withName(@Nullable String value) {
    if (Objects.equals(this.name, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, value, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ExportInfo withName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, value, this.formType, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getFormType() formType} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for formType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withFormType(@Nullable String value) {
    if (Objects.equals(this.formType, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, value, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getFormType() formType} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for formType
   * @return A modified copy of {@code this} object
   */
  public final ExportInfo withFormType(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.formType, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, value, this.formOrListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getFormOrListId() formOrListId} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for formOrListId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExportInfo withFormOrListId(@Nullable String value) {
    if (Objects.equals(this.formOrListId, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportInfoSpec#getFormOrListId() formOrListId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for formOrListId
   * @return A modified copy of {@code this} object
   */
  public final ExportInfo withFormOrListId(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.formOrListId, value)) return this;
    return new ExportInfo(this.key, this.email, this.portalId, this.userId, this.recordCount, this.createdAt, this.exportUrl, this.exportType, this.format, this.state, this.name, this.formType, value);
  }

  /**
   * This instance is equal to all instances of {@code ExportInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only ExportInfo instances can be equal. Another ExportInfoSpec implementation holding the
    // same values fails the instanceof test, so pass it through copyOf before comparing.
    if (this == another) return true;
    return another instanceof ExportInfo
        && equalTo((ExportInfo) another);
  }

  /**
   * Required fields are non-null by construction and are compared with equals directly. Optional
   * fields go through Objects.equals, so two absent values match.
   */
  private boolean equalTo(ExportInfo another) {
    return key.equals(another.key)
        && email.equals(another.email)
        && portalId == another.portalId
        && Objects.equals(userId, another.userId)
        && Objects.equals(recordCount, another.recordCount)
        && createdAt == another.createdAt
        && Objects.equals(exportUrl, another.exportUrl)
        && exportType.equals(another.exportType)
        && format.equals(another.format)
        && state.equals(another.state)
        && Objects.equals(name, another.name)
        && Objects.equals(formType, another.formType)
        && Objects.equals(formOrListId, another.formOrListId);
  }

  /**
   * Computes a hash code from attributes: {@code key}, {@code email}, {@code portalId}, {@code userId}, {@code recordCount}, {@code createdAt}, {@code exportUrl}, {@code exportType}, {@code format}, {@code state}, {@code name}, {@code formType}, {@code formOrListId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies the running value by 17 and adds the next attribute's hash, wrapping on
    // int overflow. The first step gives 31 * 17 = 527 plus key.hashCode(). Absent optionals add 0
    // through Objects.hashCode. Because order matters, reordering these lines changes every hash;
    // an attribute added here must also be added to equalTo.
    int h = 31;
    h = h * 17 + key.hashCode();
    h = h * 17 + email.hashCode();
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(userId);
    h = h * 17 + Objects.hashCode(recordCount);
    // Long.hashCode XORs the high and low 32 bits, so createdAt values that differ only above bit
    // 31 still change the hash; 1L << 32 hashes to 1.
    h = h * 17 + Long.hashCode(createdAt);
    h = h * 17 + Objects.hashCode(exportUrl);
    h = h * 17 + exportType.hashCode();
    h = h * 17 + format.hashCode();
    h = h * 17 + state.hashCode();
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(formType);
    h = h * 17 + Objects.hashCode(formOrListId);
    return h;
  }

  /**
   * Prints the immutable value {@code ExportInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Required attributes are always printed, and optional ones only when present, so the number
    // of fields varies. Values are appended as they are, without quotes or escaping.
    StringBuilder builder = new StringBuilder("ExportInfo{");
    builder.append("key=").append(key);
    builder.append(", ");
    builder.append("email=").append(email);
    builder.append(", ");
    builder.append("portalId=").append(portalId);
    if (userId != null) {
      builder.append(", ");
      builder.append("userId=").append(userId);
    }
    if (recordCount != null) {
      builder.append(", ");
      builder.append("recordCount=").append(recordCount);
    }
    builder.append(", ");
    builder.append("createdAt=").append(createdAt);
    if (exportUrl != null) {
      builder.append(", ");
      builder.append("exportUrl=").append(exportUrl);
    }
    builder.append(", ");
    builder.append("exportType=").append(exportType);
    builder.append(", ");
    builder.append("format=").append(format);
    builder.append(", ");
    builder.append("state=").append(state);
    if (name != null) {
      builder.append(", ");
      builder.append("name=").append(name);
    }
    if (formType != null) {
      builder.append(", ");
      builder.append("formType=").append(formType);
    }
    if (formOrListId != null) {
      builder.append(", ");
      builder.append("formOrListId=").append(formOrListId);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ExportInfoJson implements ExportInfoSpec {
    @Nullable String key;
    @Nullable String email;
    int portalId;
    /**
     * An int or long cannot tell a missing property from an explicit 0. Each primitive therefore
     * has a flag that only its setter sets, and fromJson checks the flag, not the value, to decide
     * whether the attribute was given.
     */
    boolean portalIdSet;
    Optional<Integer> userId = Optional.empty();
    Optional<Integer> recordCount = Optional.empty();
    long createdAt;
    boolean createdAtSet;
    Optional<String> exportUrl = Optional.empty();
    @Nullable ExportInfoSpec.ExportType exportType;
    @Nullable String format;
    @Nullable ExportInfoSpec.ExportState state;
    Optional<String> name = Optional.empty();
    Optional<String> formType = Optional.empty();
    Optional<String> formOrListId = Optional.empty();

    @JsonProperty public void setKey(String key) {
      this.key = key;
    }

    @JsonProperty public void setEmail(String email) {
      this.email = email;
    }

    @JsonProperty public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty public void setUserId(Optional<Integer> userId) {
      this.userId = userId;
    }

    @JsonProperty public void setRecordCount(Optional<Integer> recordCount) {
      this.recordCount = recordCount;
    }

    @JsonProperty public void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      this.createdAtSet = true;
    }

    @JsonProperty public void setExportUrl(Optional<String> exportUrl) {
      this.exportUrl = exportUrl;
    }

    @JsonProperty public void setExportType(ExportInfoSpec.ExportType exportType) {
      this.exportType = exportType;
    }

    @JsonProperty public void setFormat(String format) {
      this.format = format;
    }

    @JsonProperty public void setState(ExportInfoSpec.ExportState state) {
      this.state = state;
    }

    @JsonProperty public void setName(Optional<String> name) {
      this.name = name;
    }

    @JsonProperty public void setFormType(Optional<String> formType) {
      this.formType = formType;
    }

    @JsonProperty public void setFormOrListId(Optional<String> formOrListId) {
      this.formOrListId = formOrListId;
    }

    /**
     * These getters exist only to satisfy ExportInfoSpec and always throw. Passing this holder to
     * copyOf or ExportInfoBuilder.from fails with UnsupportedOperationException at the first
     * accessor, getKey.
     */
    @Override
    public String getKey() { throw new UnsupportedOperationException(); }

    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getUserId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getRecordCount() { throw new UnsupportedOperationException(); }

    @Override
    public long getCreatedAt() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getExportUrl() { throw new UnsupportedOperationException(); }

    @Override
    public ExportInfoSpec.ExportType getExportType() { throw new UnsupportedOperationException(); }

    @Override
    public String getFormat() { throw new UnsupportedOperationException(); }

    @Override
    public ExportInfoSpec.ExportState getState() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getFormType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getFormOrListId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ExportInfo fromJson(ExportInfoJson json) {
    // Each attribute reaches the builder only when it is present in the input. A missing required
    // property leaves its bit set, so build throws BuildException naming it. Missing optional
    // properties leave the builder's null default.
    ExportInfo.ExportInfoBuilder builder = ExportInfo.builder();
    if (json.key != null) {
      builder.setKey(json.key);
    }
    if (json.email != null) {
      builder.setEmail(json.email);
    }
    if (json.portalIdSet) {
      builder.setPortalId(json.portalId);
    }
    // This test covers a setter that received null instead of an Optional. An empty Optional
    // passes the test and sets the attribute to null, which gives the same result as skipping it.
    if (json.userId != null) {
      builder.setUserId(json.userId);
    }
    if (json.recordCount != null) {
      builder.setRecordCount(json.recordCount);
    }
    // A createdAt of 0 in the input still counts as set, because the flag is checked, not the
    // value.
    if (json.createdAtSet) {
      builder.setCreatedAt(json.createdAt);
    }
    if (json.exportUrl != null) {
      builder.setExportUrl(json.exportUrl);
    }
    if (json.exportType != null) {
      builder.setExportType(json.exportType);
    }
    if (json.format != null) {
      builder.setFormat(json.format);
    }
    if (json.state != null) {
      builder.setState(json.state);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.formType != null) {
      builder.setFormType(json.formType);
    }
    if (json.formOrListId != null) {
      builder.setFormOrListId(json.formOrListId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ExportInfoSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExportInfo instance
   */
  public static ExportInfo copyOf(ExportInfoSpec instance) {
    // An ExportInfo argument is returned as the same instance, not a new one. Any other
    // implementation is read through its accessors, and a null from a required accessor throws
    // NullPointerException from the builder.
    if (instance instanceof ExportInfo) {
      return (ExportInfo) instance;
    }
    return ExportInfo.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ExportInfo ExportInfo}.
   * @return A new ExportInfo builder
   */
  public static ExportInfo.ExportInfoBuilder builder() {
    return new ExportInfo.ExportInfoBuilder();
  }

  /**
   * Builds instances of type {@link ExportInfo ExportInfo}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ExportInfoBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ExportInfoBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with all seven set (0x7f is
     * 0b1111111), and each required setter clears its own bit. After setKey and setEmail, for
     * example, initBits is 0x7f & ~0x3 = 0x7c, and build still fails listing portalId, createdAt,
     * exportType, format and state. A new required attribute needs bit 0x80, a wider starting
     * mask, an IsUnset check and an entry in formatRequiredAttributesMessage.
     */
    private static final long KEY_BIT = 0x1L;
    private static final long EMAIL_BIT = 0x2L;
    private static final long PORTAL_ID_BIT = 0x4L;
    private static final long CREATED_AT_BIT = 0x8L;
    private static final long EXPORT_TYPE_BIT = 0x10L;
    private static final long FORMAT_BIT = 0x20L;
    private static final long STATE_BIT = 0x40L;
    // One bit per required attribute that has not been set yet
    private long initBits = 0x7fL;

    private @Nullable String key;
    private @Nullable String email;
    private int portalId;
    private @Nullable Integer userId;
    private @Nullable Integer recordCount;
    private long createdAt;
    private @Nullable String exportUrl;
    private @Nullable ExportInfoSpec.ExportType exportType;
    private @Nullable String format;
    private @Nullable ExportInfoSpec.ExportState state;
    private @Nullable String name;
    private @Nullable String formType;
    private @Nullable String formOrListId;

    private ExportInfoBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExportInfoSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder from(ExportInfoSpec instance) {
      // Required attributes are always overwritten from the instance. Optional ones are copied
      // only when present, so a value set earlier on this builder survives an absent optional in
      // the source. A required accessor that returns null throws NullPointerException from its
      // setter and leaves the builder partly filled.
      Objects.requireNonNull(instance, "instance");
      this.setKey(instance.getKey());
      this.setEmail(instance.getEmail());
      this.setPortalId(instance.getPortalId());
      Optional<Integer> userIdOptional = instance.getUserId();
      if (userIdOptional.isPresent()) {
        setUserId(userIdOptional);
      }
      Optional<Integer> recordCountOptional = instance.getRecordCount();
      if (recordCountOptional.isPresent()) {
        setRecordCount(recordCountOptional);
      }
      this.setCreatedAt(instance.getCreatedAt());
      Optional<String> exportUrlOptional = instance.getExportUrl();
      if (exportUrlOptional.isPresent()) {
        setExportUrl(exportUrlOptional);
      }
      this.setExportType(instance.getExportType());
      this.setFormat(instance.getFormat());
      this.setState(instance.getState());
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      }
      Optional<String> formTypeOptional = instance.getFormType();
      if (formTypeOptional.isPresent()) {
        setFormType(formTypeOptional);
      }
      Optional<String> formOrListIdOptional = instance.getFormOrListId();
      if (formOrListIdOptional.isPresent()) {
        setFormOrListId(formOrListIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getKey() key} attribute.
     * @param key The value for key 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setKey(String key) {
      // Null is rejected before the bit is cleared, so a cleared bit always means a non-null value
      // is stored. Calling the setter twice keeps the last value.
      this.key = Objects.requireNonNull(key, "key");
      initBits &= ~KEY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setEmail(String email) {
      this.email = Objects.requireNonNull(email, "email");
      initBits &= ~EMAIL_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setPortalId(int portalId) {
      // Any int, including 0 or a negative value, marks portalId as set; there is no range check.
      this.portalId = portalId;
      initBits &= ~PORTAL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getUserId() userId} attribute.
     * @param userId The value for userId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setUserId(@Nullable Integer userId) {
      // Optional attributes have no bit. Null is accepted and leaves the attribute absent, and
      // build never reports optional attributes as missing.
      this.userId = userId;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportInfoSpec#getUserId() userId} to userId.
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setUserId(Optional<Integer> userId) {
      // Unlike from, this overload always overwrites: Optional.empty() clears a value set earlier.
      // The Optional argument itself must not be null.
      this.userId = userId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getRecordCount() recordCount} attribute.
     * @param recordCount The value for recordCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setRecordCount(@Nullable Integer recordCount) {
      this.recordCount = recordCount;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportInfoSpec#getRecordCount() recordCount} to recordCount.
     * @param recordCount The value for recordCount
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setRecordCount(Optional<Integer> recordCount) {
      this.recordCount = recordCount.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getCreatedAt() createdAt} attribute.
     * @param createdAt The value for createdAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      initBits &= ~CREATED_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getExportUrl() exportUrl} attribute.
     * @param exportUrl The value for exportUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setExportUrl(@Nullable String exportUrl) {
      this.exportUrl = exportUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportInfoSpec#getExportUrl() exportUrl} to exportUrl.
     * @param exportUrl The value for exportUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setExportUrl(Optional<String> exportUrl) {
      this.exportUrl = exportUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getExportType() exportType} attribute.
     * @param exportType The value for exportType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setExportType(ExportInfoSpec.ExportType exportType) {
      this.exportType = Objects.requireNonNull(exportType, "exportType");
      initBits &= ~EXPORT_TYPE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getFormat() format} attribute.
     * @param format The value for format 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setFormat(String format) {
      this.format = Objects.requireNonNull(format, "format");
      initBits &= ~FORMAT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getState() state} attribute.
     * @param state The value for state 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setState(ExportInfoSpec.ExportState state) {
      this.state = Objects.requireNonNull(state, "state");
      initBits &= ~STATE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportInfoSpec#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setName(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getFormType() formType} attribute.
     * @param formType The value for formType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setFormType(@Nullable String formType) {
      this.formType = formType;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportInfoSpec#getFormType() formType} to formType.
     * @param formType The value for formType
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setFormType(Optional<String> formType) {
      this.formType = formType.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportInfoSpec#getFormOrListId() formOrListId} attribute.
     * @param formOrListId The value for formOrListId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setFormOrListId(@Nullable String formOrListId) {
      this.formOrListId = formOrListId;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportInfoSpec#getFormOrListId() formOrListId} to formOrListId.
     * @param formOrListId The value for formOrListId
     * @return {@code this} builder for use in a chained invocation
     */
    public final ExportInfo.ExportInfoBuilder setFormOrListId(Optional<String> formOrListId) {
      this.formOrListId = formOrListId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ExportInfo ExportInfo}.
     * @return An immutable instance of ExportInfo
     * @throws BuildException if any required attributes are missing
     */
    public ExportInfo build() throws BuildException {
      // Any remaining bit means at least one required attribute was never set. The builder is not
      // reset afterwards, so it can be filled further and built again, and each build returns a
      // new instance.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
      return new ExportInfo(key, email, portalId, userId, recordCount, createdAt, exportUrl, exportType, format, state, name, formType, formOrListId);
    }

    private boolean keyIsUnset() {
      return (initBits & KEY_BIT) != 0;
    }

    private boolean emailIsUnset() {
      return (initBits & EMAIL_BIT) != 0;
    }

    private boolean portalIdIsUnset() {
      return (initBits & PORTAL_ID_BIT) != 0;
    }

    private boolean createdAtIsUnset() {
      return (initBits & CREATED_AT_BIT) != 0;
    }

    private boolean exportTypeIsUnset() {
      return (initBits & EXPORT_TYPE_BIT) != 0;
    }

    private boolean formatIsUnset() {
      return (initBits & FORMAT_BIT) != 0;
    }

    private boolean stateIsUnset() {
      return (initBits & STATE_BIT) != 0;
    }

    /**
     * Missing names are listed in bit order, not in the order setters were called. Missing email
     * and state, for example, ends the message with "[email, state]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (keyIsUnset()) attributes.add("key");
      if (emailIsUnset()) attributes.add("email");
      if (portalIdIsUnset()) attributes.add("portalId");
      if (createdAtIsUnset()) attributes.add("createdAt");
      if (exportTypeIsUnset()) attributes.add("exportType");
      if (formatIsUnset()) attributes.add("format");
      if (stateIsUnset()) attributes.add("state");
      return "Cannot build ExportInfo, some of required attributes are not set " + attributes;
    }
  }
}
