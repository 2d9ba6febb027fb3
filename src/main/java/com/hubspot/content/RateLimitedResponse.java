/*
 * Immutable value with a required failed flag and an optional failed group and failed key set.
 * Instances come from the Builder, which refuses to build until failed is set, or from Jackson,
 * which fills a JsonDelegate that fromJson copies into a Builder. The with methods return a copy
 * with one field changed, and equals, hashCode and toString cover all three fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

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
public final class RateLimitedResponse implements RateLimitedView {
  /**
   * Optional fields are stored as null when absent and wrapped in Optional only by the getters.
   */
  @Nullable private final String failedGroup;
  private final boolean failed;
  @Nullable private final SendKeySet failedKeySet;

  private RateLimitedResponse(@Nullable String failedGroup, boolean failed, @Nullable SendKeySet failedKeySet) {
    this.failedGroup = failedGroup;
    this.failed = failed;
    this.failedKeySet = failedKeySet;
  }

  @Override
  @JsonProperty
  public Optional<String> getFailedGroup() {
    return Optional.ofNullable(failedGroup);
  }

  @Override
  @JsonProperty
  public boolean getFailed() {
    return failed;
  }

  @Override
  @JsonProperty
  public Optional<SendKeySet> getFailedKeySet() {
    return Optional.ofNullable(failedKeySet);
  }

  public final RateLimitedResponse withFailedGroup(@Nullable String value) {
    @Nullable String newValue = value;
    // Returning this when nothing changes keeps the same instance and skips an allocation.
    if (Objects.equals(this.failedGroup, newValue)) return this;
    return new RateLimitedResponse(newValue, this.failed, this.failedKeySet);
  }

  public final RateLimitedResponse withFailedGroup(Optional<String> optional) {
    // An empty Optional clears the group, the same as passing null.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.failedGroup, value)) return this;
    return new RateLimitedResponse(value, this.failed, this.failedKeySet);
  }

  public final RateLimitedResponse withFailed(boolean value) {
    if (this.failed == value) return this;
    return new RateLimitedResponse(this.failedGroup, value, this.failedKeySet);
  }

  public final RateLimitedResponse withFailedKeySet(@Nullable SendKeySet value) {
    @Nullable SendKeySet newValue = value;
    if (Objects.equals(this.failedKeySet, newValue)) return this;
    return new RateLimitedResponse(this.failedGroup, this.failed, newValue);
  }

  public final RateLimitedResponse withFailedKeySet(Optional<SendKeySet> optional) {
    @Nullable SendKeySet value = optional.orElse(null);
    if (Objects.equals(this.failedKeySet, value)) return this;
    return new RateLimitedResponse(this.failedGroup, this.failed, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RateLimitedResponse
        && equalTo((RateLimitedResponse) another);
  }

  private boolean equalTo(RateLimitedResponse another) {
    return Objects.equals(failedGroup, another.failedGroup)
        && failed == another.failed
        && Objects.equals(failedKeySet, another.failedKeySet);
  }

  @Override
  public int hashCode() {
    // For fields a, b and c the result is ((31*17 + hash(a))*17 + hash(b))*17 + hash(c), with int
    // overflow wrapping silently.
    int h = 31;
    h = h * 17 + Objects.hashCode(failedGroup);
    h = h * 17 + Boolean.hashCode(failed);
    h = h * 17 + Objects.hashCode(failedKeySet);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("RateLimitedResponse{");
    if (failedGroup != null) {
      builder.append("failedGroup=").append(failedGroup);
    }
    // The prefix RateLimitedResponse{ is exactly 20 characters, so the length exceeds 20 only when
    // failedGroup was appended; group g with failed true gives RateLimitedResponse{failedGroup=g,
    // failed=true}, and without a group RateLimitedResponse{failed=true}.
    if (builder.length() > 20) builder.append(", ");
    builder.append("failed=").append(failed);
    if (failedKeySet != null) {
      builder.append(", ");
      builder.append("failedKeySet=").append(failedKeySet);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements RateLimitedView {
    Optional<String> failedGroup = Optional.empty();
    boolean failed;
    /**
     * A plain boolean cannot tell an absent failed from false, so this flag records whether the
     * JSON supplied it.
     */
    boolean failedSet;
    Optional<SendKeySet> failedKeySet = Optional.empty();

    @JsonProperty
    public void setFailedGroup(Optional<String> failedGroup) {
      this.failedGroup = failedGroup;
    }

    @JsonProperty
    public void setFailed(boolean failed) {
      this.failed = failed;
      this.failedSet = true;
    }

    @JsonProperty
    public void setFailedKeySet(Optional<SendKeySet> failedKeySet) {
      this.failedKeySet = failedKeySet;
    }

    @Override
    public Optional<String> getFailedGroup() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean getFailed() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<SendKeySet> getFailedKeySet() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static RateLimitedResponse fromJson(JsonDelegate json) {
    // Fields the JSON left unset stay unset on the builder, so JSON without failed ends in a
    // BuildException naming failed.
    Builder builder = RateLimitedResponse.builder();
    if (json.failedGroup != null) {
      builder.failedGroup(json.failedGroup);
    }
    if (json.failedSet) {
      builder.failed(json.failed);
    }
    if (json.failedKeySet != null) {
      builder.failedKeySet(json.failedKeySet);
    }
    return builder.build();
  }

  public static RateLimitedResponse from(RateLimitedView instance) {
    // An existing RateLimitedResponse has only final fields of immutable types, so it is returned
    // as is instead of copied.
    if (instance instanceof RateLimitedResponse) {
      return (RateLimitedResponse) instance;
    }
    return RateLimitedResponse.builder()
        .from(instance)
        .build();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and unsynchronized, so one instance must stay on one thread; build copies the current
   * values, so later setter calls do not alter instances already built.
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FAILED = 0x1L;
    /**
     * Each set bit marks a required field still missing; only bit 0x1, for failed, exists, and it
     * starts set.
     */
    private long initBits = 0x1L;

    @Nullable private String failedGroup;
    private boolean failed;
    @Nullable private SendKeySet failedKeySet;

    private Builder() {
    }

    public final Builder from(RateLimitedView instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> failedGroupOptional = instance.getFailedGroup();
      // Absent optionals are skipped, so values set on this builder earlier are not wiped.
      if (failedGroupOptional.isPresent()) {
        failedGroup(failedGroupOptional);
      }
      failed(instance.getFailed());
      Optional<SendKeySet> failedKeySetOptional = instance.getFailedKeySet();
      if (failedKeySetOptional.isPresent()) {
        failedKeySet(failedKeySetOptional);
      }
      return this;
    }

    public final Builder failedGroup(@Nullable String failedGroup) {
      this.failedGroup = failedGroup;
      return this;
    }

    public final Builder failedGroup(Optional<String> failedGroup) {
      this.failedGroup = failedGroup.orElse(null);
      return this;
    }

    public final Builder failed(boolean failed) {
      this.failed = failed;
      // Clearing the bit marks failed as given even when the value is false.
      initBits &= ~INIT_BIT_FAILED;
      return this;
    }

    public final Builder failedKeySet(@Nullable SendKeySet failedKeySet) {
      this.failedKeySet = failedKeySet;
      return this;
    }

    public final Builder failedKeySet(Optional<SendKeySet> failedKeySet) {
      this.failedKeySet = failedKeySet.orElse(null);
      return this;
    }

    public RateLimitedResponse build() throws BuildException {
      validate();
      return new RateLimitedResponse(failedGroup, failed, failedKeySet);
    }

    private boolean isFailedSet() {
      return (initBits & INIT_BIT_FAILED) == 0;
    }

    private void validate() throws BuildException {
      // Any remaining bit means a required field was never set; builder().build() still has 0x1
      // and throws with a message ending in [failed].
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isFailedSet()) attributes.add("failed");
      return "Cannot build RateLimitedResponse, some of required attributes are not set " + attributes;
    }
  }
}
