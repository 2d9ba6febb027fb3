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
 * Immutable value in which both attributes are required even though they are primitives. The
 * builder tracks whether each was set, so a default 0 is never mistaken for a supplied value.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PortalProfile extends PortalRecord {
  private final int portalId;
  private final long firstConversionAt;

  private PortalProfile(int portalId, long firstConversionAt) {
    this.portalId = portalId;
    this.firstConversionAt = firstConversionAt;
  }

  @Override
  @JsonProperty
  public int getPortalId() {
    return portalId;
  }

  @Override
  @JsonProperty
  public long getFirstConversionAt() {
    return firstConversionAt;
  }

  /**
   * Returns a copy with the given portalId, or this instance if the value is unchanged.
   * @param value The new value for portalId
   * @return A modified copy or this object
   */
  public final PortalProfile withPortalId(int value) {
    // Returns this when the value is unchanged, so callers cannot rely on getting a distinct
    // object.
    if (this.portalId == value) {
      return this;
    }
    return new PortalProfile(value, this.firstConversionAt);
  }

  /**
   * Returns a copy with the given firstConversionAt, or this instance if the value is unchanged.
   * @param value The new value for firstConversionAt
   * @return A modified copy or this object
   */
  public final PortalProfile withFirstConversionAt(long value) {
    if (this.firstConversionAt == value) {
      return this;
    }
    return new PortalProfile(this.portalId, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof PortalProfile && equalTo((PortalProfile) another);
  }

  private boolean equalTo(PortalProfile another) {
    return portalId == another.portalId && firstConversionAt == another.firstConversionAt;
  }

  @Override
  public int hashCode() {
    // Must stay consistent with equalTo. portalId 5 with firstConversionAt 0 gives (527 + 5) * 17
    // + Long.hashCode(0) = 9044.
    return (31 * 17 + portalId) * 17 + Long.hashCode(firstConversionAt);
  }

  @Override
  public String toString() {
    return "PortalProfile{portalId=" + portalId + ", firstConversionAt=" + firstConversionAt + "}";
  }

  /**
   * 0 is a valid int or long, so it cannot mark absence. The *Set flags record which properties
   * Jackson actually set.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends PortalRecord {
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setFirstConversionAt(long firstConversionAt) {
      this.firstConversionAt = firstConversionAt;
      this.firstConversionAtSet = true;
    }
    int portalId;
    boolean portalIdSet;
    long firstConversionAt;
    boolean firstConversionAtSet;
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public long getFirstConversionAt() { throw new UnsupportedOperationException(); }
  }

  /**
   * An explicit 0 counts as set. A missing property leaves its bit set, so build throws
   * BuildException naming it.
   */
  @Deprecated
  @JsonCreator
  static PortalProfile fromJson(JsonDelegate json) {
    PortalProfile.Builder builder = PortalProfile.builder();
    if (json.portalIdSet) builder.setPortalId(json.portalId);
    if (json.firstConversionAtSet) builder.setFirstConversionAt(json.firstConversionAt);
    return builder.build();
  }

  /**
   * Creates an immutable copy of {@code PortalProfile} shallow instance. If an instance is an
   * instance of {@code PortalProfile} then it is returned unchanged. Otherwise, a new instance is
   * created as if by a builder, and its contents is copied from a given instance.
   * @param instance The instance to copy
   * @return A shallow immutable copy of the instance
   */
  public static PortalProfile from(PortalRecord instance) {
    // Returns the same object, not a copy.
    if (instance instanceof PortalProfile) {
      return (PortalProfile) instance;
    }
    return PortalProfile.builder()
        .copyOf(instance)
        .build();
  }

  /**
   * Creates a builder for {@code PortalProfile}.
   * <pre>
   * PortalProfile.builder()
   *    .setPortalId(int) // required {@link PortalRecord#getPortalId() portalId}
   *    .setFirstConversionAt(long) // required {@link PortalRecord#getFirstConversionAt() firstConversionAt}
   *    .build();
   * </pre>
   * @return A new PortalProfile builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link PortalProfile PortalProfile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * initBits starts at 0x3, meaning both attributes are unset. With nothing set, the message
     * lists [portalId, firstConversionAt].
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_FIRST_CONVERSION_AT = 0x2L;
    private long initBits = 0x3L;

    private int portalId;
    private long firstConversionAt;

    private Builder() {
    }

    /**
     * Copies the attribute values from the given instance.
     * @param instance The instance to copy property states from
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyOf(PortalRecord instance) {
      Objects.requireNonNull(instance, "instance");
      // copyOf always sets both attributes, so it never leaves a bit set.
      setPortalId(instance.getPortalId());
      setFirstConversionAt(instance.getFirstConversionAt());
      return this;
    }

    /**
     * Initializes the value for the {@link PortalRecord#getPortalId() portalId} attribute.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link PortalRecord#getFirstConversionAt() firstConversionAt} attribute.
     * @param firstConversionAt The value for firstConversionAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFirstConversionAt(long firstConversionAt) {
      this.firstConversionAt = firstConversionAt;
      initBits &= ~INIT_BIT_FIRST_CONVERSION_AT;
      return this;
    }

    /**
     * Builds a new {@link PortalProfile PortalProfile}.
     * @return An immutable instance of PortalProfile
     * @throws BuildException if any required attributes are missing
     */
    public PortalProfile build() throws BuildException {
      checkRequiredAttributes();
      return new PortalProfile(portalId, firstConversionAt);
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isFirstConversionAtSet() {
      return (initBits & INIT_BIT_FIRST_CONVERSION_AT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(describeMissingAttributes());
      }
    }

    private String describeMissingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isFirstConversionAtSet()) attributes.add("firstConversionAt");
      return "Cannot build PortalProfile, some of required attributes are not set " + attributes;
    }
  }
}
