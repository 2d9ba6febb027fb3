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
 * Immutable implementation of {@link CampaignNetworkTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code CampaignNetworkSettingsView.newBuilder()}.
 * Use the static factory method to create immutable instances:
 * {@code CampaignNetworkSettingsView.from(com.hubspot.content.CampaignNetworkTemplate)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CampaignNetworkSettingsView
    extends CampaignNetworkTemplate {
  /**
   * Each flag is tri-state: TRUE, FALSE, or null for unspecified. The getters expose null as
   * Optional.empty(), so an unset flag stays distinct from false.
   */
  @Nullable private final Boolean targetGoogleSearch;
  @Nullable private final Boolean targetSearchNetwork;
  @Nullable private final Boolean targetContentNetwork;

  private CampaignNetworkSettingsView(
      @Nullable Boolean targetGoogleSearch,
      @Nullable Boolean targetSearchNetwork,
      @Nullable Boolean targetContentNetwork) {
    this.targetGoogleSearch = targetGoogleSearch;
    this.targetSearchNetwork = targetSearchNetwork;
    this.targetContentNetwork = targetContentNetwork;
  }

  /**
   * @return The value of the {@code targetGoogleSearch} attribute
   */
  @JsonProperty("targetGoogleSearch")
  @Override public Optional<Boolean> getTargetGoogleSearch2() {
    // The getter names end in 2, while the with* methods, builder setters and JSON setters use the
    // name without it. All of them refer to the same field.
    return Optional.ofNullable(targetGoogleSearch);
  }

  /**
   * @return The value of the {@code targetSearchNetwork} attribute
   */
  @JsonProperty("targetSearchNetwork")
  @Override public Optional<Boolean> getTargetSearchNetwork2() {
    return Optional.ofNullable(targetSearchNetwork);
  }

  /**
   * @return The value of the {@code targetContentNetwork} attribute
   */
  @JsonProperty("targetContentNetwork")
  @Override public Optional<Boolean> getTargetContentNetwork2() {
    return Optional.ofNullable(targetContentNetwork);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link CampaignNetworkTemplate#getTargetGoogleSearch2() targetGoogleSearch} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param targetGoogleSearch The value for targetGoogleSearch (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final CampaignNetworkSettingsView withTargetGoogleSearch(@Nullable Boolean targetGoogleSearch) {
    @Nullable Boolean newValue = targetGoogleSearch;
    // Returns this when the value is unchanged. Boolean equality compares values, not references,
    // so any Boolean true over a stored TRUE returns this. Moving between null and FALSE counts as
    // a change and makes a copy.
    if (Objects.equals(this.targetGoogleSearch, newValue)) return this;
    return new CampaignNetworkSettingsView(
        newValue,
        this.targetSearchNetwork,
        this.targetContentNetwork);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link CampaignNetworkTemplate#getTargetGoogleSearch2() targetGoogleSearch} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param targetGoogleSearch The value for targetGoogleSearch
   * @return A modified copy of {@code this} object
   */
  public final CampaignNetworkSettingsView withTargetGoogleSearch(Optional<Boolean> targetGoogleSearch) {
    @Nullable Boolean newValue = targetGoogleSearch.orElse(null);
    // Optional.empty() clears the flag to null. A null Optional throws NullPointerException from
    // orElse.
    if (Objects.equals(this.targetGoogleSearch, newValue)) return this;
    return new CampaignNetworkSettingsView(
        newValue,
        this.targetSearchNetwork,
        this.targetContentNetwork);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link CampaignNetworkTemplate#getTargetSearchNetwork2() targetSearchNetwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param targetSearchNetwork The value for targetSearchNetwork (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final CampaignNetworkSettingsView withTargetSearchNetwork(@Nullable Boolean targetSearchNetwork) {
    @Nullable Boolean newValue = targetSearchNetwork;
    if (Objects.equals(this.targetSearchNetwork, newValue)) return this;
    return new CampaignNetworkSettingsView(
        this.targetGoogleSearch,
        newValue,
        this.targetContentNetwork);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link CampaignNetworkTemplate#getTargetSearchNetwork2() targetSearchNetwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param targetSearchNetwork The value for targetSearchNetwork
   * @return A modified copy of {@code this} object
   */
  public final CampaignNetworkSettingsView withTargetSearchNetwork(Optional<Boolean> targetSearchNetwork) {
    @Nullable Boolean newValue = targetSearchNetwork.orElse(null);
    if (Objects.equals(this.targetSearchNetwork, newValue)) return this;
    return new CampaignNetworkSettingsView(
        this.targetGoogleSearch,
        newValue,
        this.targetContentNetwork);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link CampaignNetworkTemplate#getTargetContentNetwork2() targetContentNetwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param targetContentNetwork The value for targetContentNetwork (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final CampaignNetworkSettingsView withTargetContentNetwork(@Nullable Boolean targetContentNetwork) {
    @Nullable Boolean newValue = targetContentNetwork;
    if (Objects.equals(this.targetContentNetwork, newValue)) return this;
    return new CampaignNetworkSettingsView(
        this.targetGoogleSearch,
        this.targetSearchNetwork,
        newValue);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link CampaignNetworkTemplate#getTargetContentNetwork2() targetContentNetwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param targetContentNetwork The value for targetContentNetwork
   * @return A modified copy of {@code this} object
   */
  public final CampaignNetworkSettingsView withTargetContentNetwork(Optional<Boolean> targetContentNetwork) {
    @Nullable Boolean newValue = targetContentNetwork.orElse(null);
    if (Objects.equals(this.targetContentNetwork, newValue)) return this;
    return new CampaignNetworkSettingsView(
        this.targetGoogleSearch,
        this.targetSearchNetwork,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code CampaignNetworkSettingsView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CampaignNetworkSettingsView
        && isEqualTo((CampaignNetworkSettingsView) another);
  }

  private boolean isEqualTo(CampaignNetworkSettingsView another) {
    // Compares the same three values, in the same order, that hashCode combines; keep the two in
    // step.
    return Objects.equals(targetGoogleSearch, another.targetGoogleSearch)
        && Objects.equals(targetSearchNetwork, another.targetSearchNetwork)
        && Objects.equals(targetContentNetwork, another.targetContentNetwork);
  }

  /**
   * Computes a hash code from attributes: {@code targetGoogleSearch}, {@code targetSearchNetwork}, {@code targetContentNetwork}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17; a null adds 0, TRUE adds 1231 and FALSE adds 1237. With all three
    // null the result is 31·17·17·17 = 152303. With only targetGoogleSearch TRUE it is (31·17 +
    // 1231)·17·17 = 1758·289 = 508062.
    int h = 31;
    h = h * 17 + Objects.hashCode(targetGoogleSearch);
    h = h * 17 + Objects.hashCode(targetSearchNetwork);
    h = h * 17 + Objects.hashCode(targetContentNetwork);
    return h;
  }

  /**
   * Prints the immutable value {@code CampaignNetworkSettingsView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // 28 is the length of "CampaignNetworkSettingsView{". A longer builder means an attribute was
    // already written, so the next one needs ", " first. Null flags are omitted, so an instance
    // with every flag null prints "CampaignNetworkSettingsView{}". This constant must follow any
    // rename of the class.
    StringBuilder builder = new StringBuilder("CampaignNetworkSettingsView{");
    if (targetGoogleSearch != null) {
      builder.append("targetGoogleSearch=").append(targetGoogleSearch);
    }
    if (targetSearchNetwork != null) {
      if (builder.length() > 28) builder.append(", ");
      builder.append("targetSearchNetwork=").append(targetSearchNetwork);
    }
    if (targetContentNetwork != null) {
      if (builder.length() > 28) builder.append(", ");
      builder.append("targetContentNetwork=").append(targetContentNetwork);
    }
    return builder.append("}").toString();
  }

  /**
   * JSON-bindable data structure used for deserialization.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class CampaignNetworkSettingsViewJson extends CampaignNetworkTemplate {
    /**
     * Fields start empty so that missing JSON properties stay absent. Field detection is off, so
     * only the setters below bind values.
     */
    Optional<Boolean> targetGoogleSearch = Optional.empty();
    Optional<Boolean> targetSearchNetwork = Optional.empty();
    Optional<Boolean> targetContentNetwork = Optional.empty();

    @JsonProperty
    public void setTargetGoogleSearch(Optional<Boolean> targetGoogleSearch) {
      this.targetGoogleSearch = targetGoogleSearch;
    }

    @JsonProperty
    public void setTargetSearchNetwork(Optional<Boolean> targetSearchNetwork) {
      this.targetSearchNetwork = targetSearchNetwork;
    }

    @JsonProperty
    public void setTargetContentNetwork(Optional<Boolean> targetContentNetwork) {
      this.targetContentNetwork = targetContentNetwork;
    }

    /**
     * This holder exists only to receive JSON, and fromJson reads its fields directly. Passing it
     * to from() therefore throws UnsupportedOperationException from inside mergeFrom.
     */
    @Override
    public Optional<Boolean> getTargetGoogleSearch2() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Boolean> getTargetSearchNetwork2() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Boolean> getTargetContentNetwork2() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static CampaignNetworkSettingsView fromJson(CampaignNetworkSettingsViewJson json) {
    CampaignNetworkSettingsViewBuilder builder = CampaignNetworkSettingsView.newBuilder();
    // Null Optionals are skipped so the builder's Optional setter never receives null; the flag
    // then stays unset.
    if (json.targetGoogleSearch != null) {
      builder.setTargetGoogleSearch(json.targetGoogleSearch);
    }
    if (json.targetSearchNetwork != null) {
      builder.setTargetSearchNetwork(json.targetSearchNetwork);
    }
    if (json.targetContentNetwork != null) {
      builder.setTargetContentNetwork(json.targetContentNetwork);
    }
    return builder.build();
  }

  /**
   * Returns the given instance if it already is a {@code CampaignNetworkSettingsView}, else an immutable copy of it.
   * @param instance The instance from which to copy values
   * @return An immutable CampaignNetworkSettingsView instance
   */
  public static CampaignNetworkSettingsView from(CampaignNetworkTemplate instance) {
    // An existing instance is returned as the same reference. A null argument falls through to
    // mergeFrom and fails its requireNonNull.
    if (instance instanceof CampaignNetworkSettingsView) {
      return (CampaignNetworkSettingsView) instance;
    }
    return CampaignNetworkSettingsView.newBuilder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CampaignNetworkSettingsView CampaignNetworkSettingsView}.
   * @return A new CampaignNetworkSettingsView builder
   */
  public static CampaignNetworkSettingsViewBuilder newBuilder() {
    return new CampaignNetworkSettingsViewBuilder();
  }

  /**
   * Builds instances of type {@link CampaignNetworkSettingsView CampaignNetworkSettingsView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code CampaignNetworkSettingsViewBuilder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class CampaignNetworkSettingsViewBuilder {
    /**
     * Unset flags stay null. Each build() captures the current values, so the builder can be
     * changed and reused afterwards.
     */
    @Nullable private Boolean targetGoogleSearch;
    @Nullable private Boolean targetSearchNetwork;
    @Nullable private Boolean targetContentNetwork;

    private CampaignNetworkSettingsViewBuilder() {}

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.CampaignNetworkTemplate} instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder mergeFrom(CampaignNetworkTemplate instance) {
      // Only present flags are copied, so an absent flag in the source never clears one already
      // set here, including an explicit FALSE.
      Objects.requireNonNull(instance, "instance");
      Optional<Boolean> targetGoogleSearchOptional = instance.getTargetGoogleSearch2();
      if (targetGoogleSearchOptional.isPresent()) {
        setTargetGoogleSearch(targetGoogleSearchOptional);
      }
      Optional<Boolean> targetSearchNetworkOptional = instance.getTargetSearchNetwork2();
      if (targetSearchNetworkOptional.isPresent()) {
        setTargetSearchNetwork(targetSearchNetworkOptional);
      }
      Optional<Boolean> targetContentNetworkOptional = instance.getTargetContentNetwork2();
      if (targetContentNetworkOptional.isPresent()) {
        setTargetContentNetwork(targetContentNetworkOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignNetworkTemplate#getTargetGoogleSearch2() targetGoogleSearch} attribute.
     * @param targetGoogleSearch The value for targetGoogleSearch (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder setTargetGoogleSearch(@Nullable Boolean targetGoogleSearch) {
      this.targetGoogleSearch = targetGoogleSearch;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignNetworkTemplate#getTargetGoogleSearch2() targetGoogleSearch} to targetGoogleSearch.
     * @param targetGoogleSearch The value for targetGoogleSearch
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder setTargetGoogleSearch(Optional<Boolean> targetGoogleSearch) {
      this.targetGoogleSearch = targetGoogleSearch.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignNetworkTemplate#getTargetSearchNetwork2() targetSearchNetwork} attribute.
     * @param targetSearchNetwork The value for targetSearchNetwork (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder setTargetSearchNetwork(@Nullable Boolean targetSearchNetwork) {
      this.targetSearchNetwork = targetSearchNetwork;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignNetworkTemplate#getTargetSearchNetwork2() targetSearchNetwork} to targetSearchNetwork.
     * @param targetSearchNetwork The value for targetSearchNetwork
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder setTargetSearchNetwork(Optional<Boolean> targetSearchNetwork) {
      this.targetSearchNetwork = targetSearchNetwork.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignNetworkTemplate#getTargetContentNetwork2() targetContentNetwork} attribute.
     * @param targetContentNetwork The value for targetContentNetwork (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder setTargetContentNetwork(@Nullable Boolean targetContentNetwork) {
      this.targetContentNetwork = targetContentNetwork;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignNetworkTemplate#getTargetContentNetwork2() targetContentNetwork} to targetContentNetwork.
     * @param targetContentNetwork The value for targetContentNetwork
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignNetworkSettingsViewBuilder setTargetContentNetwork(Optional<Boolean> targetContentNetwork) {
      this.targetContentNetwork = targetContentNetwork.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link CampaignNetworkSettingsView CampaignNetworkSettingsView}.
     * @return An immutable instance of CampaignNetworkSettingsView
     */
    public CampaignNetworkSettingsView build() throws BuildException {
      // The three Boolean arguments are passed by position and share one type. Any reordering here
      // or in the constructor swaps flags without an error.
      return new CampaignNetworkSettingsView(targetGoogleSearch, targetSearchNetwork, targetContentNetwork);
    }
  }
}
