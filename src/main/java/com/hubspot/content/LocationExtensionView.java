package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignFeed;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
public final class LocationExtensionView extends LocationFeedConfig {
  private final long gmbFeedId;
  @Nullable private final Long campaignId;
  @Nullable private final String businessName;
  @Nullable private final String category1;
  @Nullable private final String category2;
  @Nullable private final String category3;
  @Nullable private final String label1;
  @Nullable private final String label2;
  @Nullable private final String label3;
  /**
   * Always an unmodifiable list. The with-methods may share it between instances.
   */
  private final List<Long> locationFeedItemIds;
  private final MatchType matchPreference;
  private final DevicePlatform devicePreference;

  // Intializtion code
  private transient volatile AttributeInitializer initializer = new AttributeInitializer();

  /**
   * Resolves matchPreference and devicePreference during construction from the builder. Each
   * attribute moves from UNINITIALIZED to IN_PROGRESS to INITIALIZED. An explicit set jumps
   * straight to INITIALIZED, so the default is never consulted. Not synchronized: it is only
   * reachable while the constructor runs, before the field is nulled.
   */
  final class AttributeInitializer {
    private static final int UNINITIALIZED = 0;
    private static final int INITIALIZED = 1;
    private static final int IN_PROGRESS = -1;

    private int matchPreferenceState;
    private MatchType matchPreference;
    private int devicePreferenceState;
    private DevicePlatform devicePreference;

    private AttributeInitializer() {
    }

    MatchType resolveMatchPreference() {
      // Re-entering while this default is still being computed means the defaults depend on each
      // other. Failing with BuildException here stops endless recursion.
      if (matchPreferenceState == IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (matchPreferenceState == UNINITIALIZED) {
        matchPreferenceState = IN_PROGRESS;
        // LocationExtensionView.super calls the LocationFeedConfig implementation, not this
        // class's override, so the call does not come straight back into this resolver. A null
        // default fails with NullPointerException naming matchPreference.
        matchPreference = Objects.requireNonNull(LocationExtensionView.super.getMatchType(), "matchPreference");
        matchPreferenceState = INITIALIZED;
      }
      return matchPreference;
    }

    void setMatchPreference(MatchType matchPreference) {
      this.matchPreference = matchPreference;
      this.matchPreferenceState = INITIALIZED;
    }

    DevicePlatform resolveDevicePreference() {
      if (devicePreferenceState == IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (devicePreferenceState == UNINITIALIZED) {
        devicePreferenceState = IN_PROGRESS;
        devicePreference = Objects.requireNonNull(LocationExtensionView.super.getDevicePlatform(), "devicePreference");
        devicePreferenceState = INITIALIZED;
      }
      return devicePreference;
    }

    void setDevicePreference(DevicePlatform devicePreference) {
      this.devicePreference = devicePreference;
      this.devicePreferenceState = INITIALIZED;
    }

    /**
     * Lists every attribute currently in progress. For example, when each default reads the other
     * the message ends "form cycle[matchPreference, devicePreference]", with no space before the
     * list.
     */
    private String describeCycle() {
      List<Object> localElements = new ArrayList<>();
      if (matchPreferenceState == IN_PROGRESS) {
        localElements.add("matchPreference");
      }
      if (devicePreferenceState == IN_PROGRESS) {
        localElements.add("devicePreference");
      }
      return "Cannot build LocationExtensionView, attribute initializers form cycle" + localElements;
    }
  }

  @Override
  @JsonProperty
  public long getFeedId() {
    return gmbFeedId;
  }

  @Override
  @JsonProperty
  public Optional<Long> getCampaignId() {
    // Each call builds a new Optional; an absent value is stored as null in the field.
    return Optional.ofNullable(campaignId);
  }

  @Override
  @JsonProperty
  public Optional<String> getBusinessName() {
    return Optional.ofNullable(businessName);
  }

  @Override
  @JsonProperty
  public Optional<String> getCategory1() {
    return Optional.ofNullable(category1);
  }

  @Override
  @JsonProperty
  public Optional<String> getCategory2() {
    return Optional.ofNullable(category2);
  }

  @Override
  @JsonProperty
  public Optional<String> getCategory3() {
    return Optional.ofNullable(category3);
  }

  @Override
  @JsonProperty
  public Optional<String> getLabel1() {
    return Optional.ofNullable(label1);
  }

  @Override
  @JsonProperty
  public Optional<String> getLabel2() {
    return Optional.ofNullable(label2);
  }

  @Override
  @JsonProperty
  public Optional<String> getLabel3() {
    return Optional.ofNullable(label3);
  }

  @Override
  @JsonProperty
  public List<Long> getLocationIds() {
    return locationFeedItemIds;
  }

  @Override
  @JsonProperty
  public MatchType getMatchType() {
    // Reads the volatile field once, so the null check and the call see the same value.
    AttributeInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveMatchPreference()
        : matchPreference;
  }

  @Override
  @JsonProperty
  public DevicePlatform getDevicePlatform() {
    AttributeInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveDevicePreference()
        : devicePreference;
  }

  /**
   * Copy method for {@code gmbFeedId} attribute.
   *
   * @param value A new value for {@code gmbFeedId}
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withGmbFeedId(long value) {
    // Returns this unchanged when the value is equal, so callers may get the same instance back.
    // Every with-method except withLocationFeedItemIds(long...) has this shortcut.
    if (this.gmbFeedId == value) return this;
    return new LocationExtensionView(
        value,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code campaignId} attribute.
   *
   * @param value A value for campaignId, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCampaignId(@Nullable Long value) {
    if (Objects.equals(this.campaignId, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        value,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code campaignId} attribute.
   *
   * @param optional A value for campaignId
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCampaignId(Optional<Long> optional) {
    // An empty Optional clears campaignId, the same as passing null.
    Long value = optional.orElse(null);
    if (Objects.equals(this.campaignId, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        value,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code businessName} attribute.
   *
   * @param value A value for businessName, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withBusinessName(@Nullable String value) {
    if (Objects.equals(this.businessName, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        value,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code businessName} attribute.
   *
   * @param optional A value for businessName
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withBusinessName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.businessName, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        value,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code category1} attribute.
   *
   * @param value A value for category1, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCategory1(@Nullable String value) {
    if (Objects.equals(this.category1, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        value,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code category1} attribute.
   *
   * @param optional A value for category1
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCategory1(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.category1, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        value,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code category2} attribute.
   *
   * @param value A value for category2, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCategory2(@Nullable String value) {
    if (Objects.equals(this.category2, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        value,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code category2} attribute.
   *
   * @param optional A value for category2
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCategory2(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.category2, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        value,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code category3} attribute.
   *
   * @param value A value for category3, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCategory3(@Nullable String value) {
    if (Objects.equals(this.category3, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        value,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code category3} attribute.
   *
   * @param optional A value for category3
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withCategory3(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.category3, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        value,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code label1} attribute.
   *
   * @param value A value for label1, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withLabel1(@Nullable String value) {
    if (Objects.equals(this.label1, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        value,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code label1} attribute.
   *
   * @param optional A value for label1
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withLabel1(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.label1, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        value,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code label2} attribute.
   *
   * @param value A value for label2, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withLabel2(@Nullable String value) {
    if (Objects.equals(this.label2, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        value,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code label2} attribute.
   *
   * @param optional A value for label2
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withLabel2(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.label2, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        value,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code label3} attribute.
   *
   * @param value A value for label3, nullable
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withLabel3(@Nullable String value) {
    if (Objects.equals(this.label3, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        value,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for optional {@code label3} attribute.
   *
   * @param optional A value for label3
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withLabel3(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.label3, value)) return this;
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        value,
        this.locationFeedItemIds,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Returns a copy of {@code this} with {@code locationFeedItemIds} elements replaced by the {@code elements}.
   * The state of {@code this} object is not modified.
   *
   * @param elements Elements to set as the {@code locationFeedItemIds}
   * @return A copy of {@code this} populated with elements of {@code elements}
   */
  public final LocationExtensionView withLocationFeedItemIds(long... elements) {
    // No equality shortcut here: this always returns a new instance, even for the same ids.
    List<Long> newValue = new ArrayList<>(elements.length);
    for (long element : elements) {
      newValue.add(element);
    }
    List<Long> value = unmodifiableListOf(false, newValue);
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        value,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Returns a copy of {@code this} with {@code locationFeedItemIds} elements set from {@code elements}.
   * @param elements The elements to be set
   * @return A derivative dataset with modified elements
   */
  public final LocationExtensionView withLocationFeedItemIds(Iterable<Long> elements) {
    // Returns this only when handed the very same list object. An equal but distinct list still
    // yields a new instance.
    if (this.locationFeedItemIds == elements) return this;
    // A null element fails with NullPointerException. copyOf already made a fresh list, so
    // unmodifiableListOf need not copy it again.
    List<Long> value = unmodifiableListOf(false, copyOf(elements, true, false));
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        value,
        this.matchPreference,
        this.devicePreference);
  }

  /**
   * Copy method for {@code matchPreference} attribute.
   * @param value A new value for {@code matchPreference}
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withMatchPreference(MatchType value) {
    // The field is never null, so a null value never matches here; it reaches requireNonNull below
    // and fails.
    if (this.matchPreference == value) return this;
    MatchType newValue = Objects.requireNonNull(value, "matchPreference");
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        newValue,
        this.devicePreference);
  }

  /**
   * Copy method for {@code devicePreference} attribute.
   * @param value A new value for {@code devicePreference}
   * @return A modified copy of the {@code this} object
   */
  public final LocationExtensionView withDevicePreference(DevicePlatform value) {
    if (this.devicePreference == value) return this;
    DevicePlatform newValue = Objects.requireNonNull(value, "devicePreference");
    return new LocationExtensionView(
        this.gmbFeedId,
        this.campaignId,
        this.businessName,
        this.category1,
        this.category2,
        this.category3,
        this.label1,
        this.label2,
        this.label3,
        this.locationFeedItemIds,
        this.matchPreference,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code LocationExtensionView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so the instanceof test keeps equals symmetric.
    if (this == another) return true;
    return another instanceof LocationExtensionView
        && equalTo((LocationExtensionView) another);
  }

  /**
   * matchPreference and devicePreference are never null on a built instance, so equals is called
   * on them directly. The nullable fields go through Objects.equals. Lists compare element by
   * element, in order.
   */
  private boolean equalTo(LocationExtensionView another) {
    return gmbFeedId == another.gmbFeedId
        && Objects.equals(campaignId, another.campaignId)
        && Objects.equals(businessName, another.businessName)
        && Objects.equals(category1, another.category1)
        && Objects.equals(category2, another.category2)
        && Objects.equals(category3, another.category3)
        && Objects.equals(label1, another.label1)
        && Objects.equals(label2, another.label2)
        && Objects.equals(label3, another.label3)
        && locationFeedItemIds.equals(another.locationFeedItemIds)
        && matchPreference.equals(another.matchPreference)
        && devicePreference.equals(another.devicePreference);
  }

  /**
   * Computes a hash code from attributes: {@code gmbFeedId}, {@code campaignId}, {@code businessName}, {@code category1}, {@code category2}, {@code category3}, {@code label1}, {@code label2}, {@code label3}, {@code locationFeedItemIds}, {@code matchPreference}, {@code devicePreference}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each attribute with multiplier 17; int overflow wraps silently.
    // With gmbFeedId 5 the first step is 31 * 17 + Long.hashCode(5) = 527 + 5 = 532. Null
    // attributes add 0.
    int h = 31;
    h = h * 17 + Long.hashCode(gmbFeedId);
    h = h * 17 + Objects.hashCode(campaignId);
    h = h * 17 + Objects.hashCode(businessName);
    h = h * 17 + Objects.hashCode(category1);
    h = h * 17 + Objects.hashCode(category2);
    h = h * 17 + Objects.hashCode(category3);
    h = h * 17 + Objects.hashCode(label1);
    h = h * 17 + Objects.hashCode(label2);
    h = h * 17 + Objects.hashCode(label3);
    h = h * 17 + locationFeedItemIds.hashCode();
    h = h * 17 + matchPreference.hashCode();
    h = h * 17 + devicePreference.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LocationExtensionView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null optional attributes are left out entirely. The list and both preferences are always
    // printed.
    StringBuilder builder = new StringBuilder("LocationExtensionView{");
    builder.append("gmbFeedId=").append(gmbFeedId);
    if (campaignId != null) {
      builder.append(", ");
      builder.append("campaignId=").append(campaignId);
    }
    if (businessName != null) {
      builder.append(", ");
      builder.append("businessName=").append(businessName);
    }
    if (category1 != null) {
      builder.append(", ");
      builder.append("category1=").append(category1);
    }
    if (category2 != null) {
      builder.append(", ");
      builder.append("category2=").append(category2);
    }
    if (category3 != null) {
      builder.append(", ");
      builder.append("category3=").append(category3);
    }
    if (label1 != null) {
      builder.append(", ");
      builder.append("label1=").append(label1);
    }
    if (label2 != null) {
      builder.append(", ");
      builder.append("label2=").append(label2);
    }
    if (label3 != null) {
      builder.append(", ");
      builder.append("label3=").append(label3);
    }
    builder.append(", ");
    builder.append("locationFeedItemIds=").append(locationFeedItemIds);
    builder.append(", ");
    builder.append("matchPreference=").append(matchPreference);
    builder.append(", ");
    builder.append("devicePreference=").append(devicePreference);
    return builder.append("}").toString();
  }

  /**
   * Jackson binds JSON into this mutable holder, and fromJsonDelegate then turns it into an
   * immutable instance. Field visibility NONE makes Jackson use only the annotated setters.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends LocationFeedConfig {
    long gmbFeedId;
    /**
     * A long cannot tell an absent value from 0, so this flag records whether the JSON supplied
     * gmbFeedId. Without it, missing input would build with 0 instead of failing.
     */
    boolean gmbFeedIdSet;
    Optional<Long> campaignId = Optional.empty();
    Optional<String> businessName = Optional.empty();
    Optional<String> category1 = Optional.empty();
    Optional<String> category2 = Optional.empty();
    Optional<String> category3 = Optional.empty();
    Optional<String> label1 = Optional.empty();
    Optional<String> label2 = Optional.empty();
    Optional<String> label3 = Optional.empty();
    List<Long> locationFeedItemIds = Collections.emptyList();
    @Nullable MatchType matchPreference;
    @Nullable DevicePlatform devicePreference;

    @JsonProperty
    public void setGmbFeedId(long gmbFeedId) {
      this.gmbFeedId = gmbFeedId;
      this.gmbFeedIdSet = true;
    }

    @JsonProperty
    public void setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId;
    }

    @JsonProperty
    public void setBusinessName(Optional<String> businessName) {
      this.businessName = businessName;
    }

    @JsonProperty
    public void setCategory1(Optional<String> category1) {
      this.category1 = category1;
    }

    @JsonProperty
    public void setCategory2(Optional<String> category2) {
      this.category2 = category2;
    }

    @JsonProperty
    public void setCategory3(Optional<String> category3) {
      this.category3 = category3;
    }

    @JsonProperty
    public void setLabel1(Optional<String> label1) {
      this.label1 = label1;
    }

    @JsonProperty
    public void setLabel2(Optional<String> label2) {
      this.label2 = label2;
    }

    @JsonProperty
    public void setLabel3(Optional<String> label3) {
      this.label3 = label3;
    }

    @JsonProperty
    public void setLocationFeedItemIds(List<Long> locationFeedItemIds) {
      this.locationFeedItemIds = locationFeedItemIds;
    }

    @JsonProperty
    public void setMatchPreference(MatchType matchPreference) {
      this.matchPreference = matchPreference;
    }

    @JsonProperty
    public void setDevicePreference(DevicePlatform devicePreference) {
      this.devicePreference = devicePreference;
    }

    /**
     * The delegate only collects properties and is never read as a LocationFeedConfig, so every
     * accessor throws.
     */
    @Override
    public long getFeedId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getCampaignId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getBusinessName() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getCategory1() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getCategory2() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getCategory3() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getLabel1() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getLabel2() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getLabel3() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<Long> getLocationIds() {
      throw new UnsupportedOperationException();
    }

    @Override
    public MatchType getMatchType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public DevicePlatform getDevicePlatform() {
      throw new UnsupportedOperationException();
    }

    @Override
    public CampaignFeed toCampaignFeed() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Only attributes that were set reach the builder, so absent ones keep the builder defaults.
   * These are null optionals, an empty list, and preferences resolved from the LocationFeedConfig
   * defaults. A missing gmbFeedId makes build() throw BuildException.
   */
  @Deprecated
  @JsonCreator
  static LocationExtensionView fromJsonDelegate(JsonDelegate delegate) {
    LocationExtensionViewBuilder builder = LocationExtensionView.builder();
    if (delegate.gmbFeedIdSet) {
      builder.setGmbFeedId(delegate.gmbFeedId);
    }
    // A setter may have stored null here. Skipping it keeps the builder's null and avoids calling
    // orElse on a null Optional.
    if (delegate.campaignId != null) {
      builder.setCampaignId(delegate.campaignId);
    }
    if (delegate.businessName != null) {
      builder.setBusinessName(delegate.businessName);
    }
    if (delegate.category1 != null) {
      builder.setCategory1(delegate.category1);
    }
    if (delegate.category2 != null) {
      builder.setCategory2(delegate.category2);
    }
    if (delegate.category3 != null) {
      builder.setCategory3(delegate.category3);
    }
    if (delegate.label1 != null) {
      builder.setLabel1(delegate.label1);
    }
    if (delegate.label2 != null) {
      builder.setLabel2(delegate.label2);
    }
    if (delegate.label3 != null) {
      builder.setLabel3(delegate.label3);
    }
    if (delegate.locationFeedItemIds != null) {
      // Appends to the builder's list, which is still empty at this point.
      builder.addAllLocationFeedItemIds(delegate.locationFeedItemIds);
    }
    if (delegate.matchPreference != null) {
      builder.setMatchPreference(delegate.matchPreference);
    }
    if (delegate.devicePreference != null) {
      builder.setDevicePreference(delegate.devicePreference);
    }
    return builder.build();
  }

  /**
   * Bit in memoFlags marking toCampaignFeed() as computed.
   */
  private static final long CAMPAIGN_FEED_BIT = 0x1;

  private volatile long memoFlags;

  /**
   * Guarded by memoFlags and filled lazily. It is not part of equals, hashCode or toString.
   */
  private CampaignFeed campaignFeed;

  @Override
  public CampaignFeed toCampaignFeed() {
    // Double-checked memoization, so the result is computed at most once per instance.
    // campaignFeed is not volatile, but it is written before the volatile write of memoFlags. A
    // thread that sees the bit set therefore also sees the value.
    if ((memoFlags & CAMPAIGN_FEED_BIT) == 0) {
      synchronized (this) {
        if ((memoFlags & CAMPAIGN_FEED_BIT) == 0) {
          // A null result fails with NullPointerException and leaves the bit clear, so the next
          // call computes again.
          this.campaignFeed = Objects.requireNonNull(super.toCampaignFeed(), "toAdWordsCampaignFeed");
          memoFlags |= CAMPAIGN_FEED_BIT;
        }
      }
    }
    return campaignFeed;
  }

  private LocationExtensionView(
      long gmbFeedId,
      @Nullable Long campaignId,
      @Nullable String businessName,
      @Nullable String category1,
      @Nullable String category2,
      @Nullable String category3,
      @Nullable String label1,
      @Nullable String label2,
      @Nullable String label3,
      List<Long> locationFeedItemIds,
      MatchType matchPreference,
      DevicePlatform devicePreference) {
    // Every value is supplied, so no defaults are needed. Clearing the initializer first makes the
    // getters read the fields from the start.
    this.initializer = null;
    this.gmbFeedId = gmbFeedId;
    this.campaignId = campaignId;
    this.businessName = businessName;
    this.category1 = category1;
    this.category2 = category2;
    this.category3 = category3;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.locationFeedItemIds = locationFeedItemIds;
    this.matchPreference = matchPreference;
    this.devicePreference = devicePreference;
  }

  /**
   * Builder path. The field initializer has already created an AttributeInitializer, so while this
   * body runs the getters go through it. Explicit builder values are stored into it first. Then
   * each preference is resolved, falling back to the LocationFeedConfig default when it is unset.
   * Nulling the initializer last switches the getters to the plain fields.
   */
  private LocationExtensionView(LocationExtensionViewBuilder builder) {
    this.gmbFeedId = builder.gmbFeedId;
    this.campaignId = builder.campaignId;
    this.businessName = builder.businessName;
    this.category1 = builder.category1;
    this.category2 = builder.category2;
    this.category3 = builder.category3;
    this.label1 = builder.label1;
    this.label2 = builder.label2;
    this.label3 = builder.label3;
    // Passes true because the builder keeps its list, and a later add on the same builder must not
    // reach this instance.
    this.locationFeedItemIds = unmodifiableListOf(true, builder.locationFeedItemIds);
    if (builder.matchPreference != null) {
      initializer.setMatchPreference(builder.matchPreference);
    }
    if (builder.devicePreference != null) {
      initializer.setDevicePreference(builder.devicePreference);
    }
    // If the default for matchPreference reads getDevicePlatform(), that call resolves and caches
    // devicePreference here. The next line then returns the cached value instead of computing it
    // again.
    this.matchPreference = initializer.resolveMatchPreference();
    this.devicePreference = initializer.resolveDevicePreference();
    // Must stay after both resolves. Once this is null, getMatchType() and getDevicePlatform()
    // return the fields, which are non-null by now.
    this.initializer = null;
  }

  /**
   * Creates an immutable copy of a {@link LocationFeedConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already a {@code LocationExtensionView}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LocationExtensionView instance
   */
  public static LocationExtensionView from(LocationFeedConfig instance) {
    // No copy is made. The existing instance already cannot change, so the same object is
    // returned.
    if (instance instanceof LocationExtensionView) {
      return (LocationExtensionView) instance;
    }
    return LocationExtensionView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LocationExtensionView LocationExtensionView}.
   * @return A new LocationExtensionView builder
   */
  public static LocationExtensionViewBuilder builder() {
    return new LocationExtensionViewBuilder();
  }

  /**
   * Builds instances of type {@link LocationExtensionView LocationExtensionView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LocationExtensionViewBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LocationExtensionViewBuilder {
    private static final long GMB_FEED_ID_BIT = 0x1;
    /**
     * One bit per required attribute; only gmbFeedId is required. Setting it clears the bit, and
     * build() succeeds only when initBits is 0.
     */
    private long initBits = 0x1;

    private long gmbFeedId;
    @Nullable private Long campaignId;
    @Nullable private String businessName;
    @Nullable private String category1;
    @Nullable private String category2;
    @Nullable private String category3;
    @Nullable private String label1;
    @Nullable private String label2;
    @Nullable private String label3;
    /**
     * Mutable and owned by the builder. build() copies it so the built instance is unaffected by
     * later adds.
     */
    private List<Long> locationFeedItemIds = new ArrayList<Long>();
    @Nullable private MatchType matchPreference;
    @Nullable private DevicePlatform devicePreference;

    private LocationExtensionViewBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LocationFeedConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder mergeFrom(LocationFeedConfig instance) {
      // Required values are always overwritten. Optional values are overwritten only when present,
      // so an absent one keeps what the builder already had.
      Objects.requireNonNull(instance, "instance");
      setGmbFeedId(instance.getFeedId());
      Optional<Long> campaignIdOptional = instance.getCampaignId();
      if (campaignIdOptional.isPresent()) {
        setCampaignId(campaignIdOptional);
      }
      Optional<String> businessNameOptional = instance.getBusinessName();
      if (businessNameOptional.isPresent()) {
        setBusinessName(businessNameOptional);
      }
      Optional<String> category1Optional = instance.getCategory1();
      if (category1Optional.isPresent()) {
        setCategory1(category1Optional);
      }
      Optional<String> category2Optional = instance.getCategory2();
      if (category2Optional.isPresent()) {
        setCategory2(category2Optional);
      }
      Optional<String> category3Optional = instance.getCategory3();
      if (category3Optional.isPresent()) {
        setCategory3(category3Optional);
      }
      Optional<String> label1Optional = instance.getLabel1();
      if (label1Optional.isPresent()) {
        setLabel1(label1Optional);
      }
      Optional<String> label2Optional = instance.getLabel2();
      if (label2Optional.isPresent()) {
        setLabel2(label2Optional);
      }
      Optional<String> label3Optional = instance.getLabel3();
      if (label3Optional.isPresent()) {
        setLabel3(label3Optional);
      }
      // Appends to any ids already added to this builder rather than replacing them.
      addAllLocationFeedItemIds(instance.getLocationIds());
      // Both are set unconditionally, so a null from the instance fails with NullPointerException.
      setMatchPreference(instance.getMatchType());
      setDevicePreference(instance.getDevicePlatform());
      return this;
    }

    /**
     * Initializes the value for the {@link LocationFeedConfig#getFeedId() gmbFeedId} attribute.
     * @param feedId A value for gmbFeedId
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setGmbFeedId(long feedId) {
      this.gmbFeedId = feedId;
      initBits &= ~GMB_FEED_ID_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCampaignId() campaignId} to campaignId.
     * @param campaignId The value for campaignId, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCampaignId(@Nullable Long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCampaignId() campaignId} to campaignId.
     * @param campaignId The value for campaignId
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getBusinessName() businessName} to businessName.
     * @param businessName The value for businessName, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setBusinessName(@Nullable String businessName) {
      this.businessName = businessName;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getBusinessName() businessName} to businessName.
     * @param businessName The value for businessName
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setBusinessName(Optional<String> businessName) {
      this.businessName = businessName.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCategory1() category1} to category1.
     * @param category1 The value for category1, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCategory1(@Nullable String category1) {
      this.category1 = category1;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCategory1() category1} to category1.
     * @param category1 The value for category1
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCategory1(Optional<String> category1) {
      this.category1 = category1.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCategory2() category2} to category2.
     * @param category2 The value for category2, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCategory2(@Nullable String category2) {
      this.category2 = category2;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCategory2() category2} to category2.
     * @param category2 The value for category2
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCategory2(Optional<String> category2) {
      this.category2 = category2.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCategory3() category3} to category3.
     * @param category3 The value for category3, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCategory3(@Nullable String category3) {
      this.category3 = category3;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getCategory3() category3} to category3.
     * @param category3 The value for category3
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setCategory3(Optional<String> category3) {
      this.category3 = category3.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getLabel1() label1} to label1.
     * @param label1 The value for label1, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLabel1(@Nullable String label1) {
      this.label1 = label1;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getLabel1() label1} to label1.
     * @param label1 The value for label1
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLabel1(Optional<String> label1) {
      this.label1 = label1.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getLabel2() label2} to label2.
     * @param label2 The value for label2, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLabel2(@Nullable String label2) {
      this.label2 = label2;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getLabel2() label2} to label2.
     * @param label2 The value for label2
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLabel2(Optional<String> label2) {
      this.label2 = label2.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getLabel3() label3} to label3.
     * @param label3 The value for label3, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLabel3(@Nullable String label3) {
      this.label3 = label3;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationFeedConfig#getLabel3() label3} to label3.
     * @param label3 The value for label3
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLabel3(Optional<String> label3) {
      this.label3 = label3.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link LocationFeedConfig#getLocationIds() locationIds} list.
     * @param element A locationIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder addLocationFeedItemId(long element) {
      this.locationFeedItemIds.add(element);
      return this;
    }


    /**
     * Adds elements to {@link LocationFeedConfig#getLocationIds() locationIds} list.
     * @param elements An array of locationIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder addLocationFeedItemIds(long... elements) {
      for (long element : elements) {
        this.locationFeedItemIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link LocationFeedConfig#getLocationIds() locationIds} list.
     * @param elements An iterable of locationIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setLocationFeedItemIds(Iterable<Long> elements) {
      // Clears first, so this replaces the ids; addAllLocationFeedItemIds on its own appends.
      this.locationFeedItemIds.clear();
      return addAllLocationFeedItemIds(elements);
    }

    /**
     * Adds elements to {@link LocationFeedConfig#getLocationIds() locationIds} list.
     * @param elements An iterable of locationIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder addAllLocationFeedItemIds(Iterable<Long> elements) {
      for (long element : elements) {
        this.locationFeedItemIds.add(Objects.requireNonNull(element, "locationFeedItemIds element"));
      }
      return this;
    }


    /**
     * Initializes the value for the {@link LocationFeedConfig#getMatchType() matchPreference} attribute.
     * @param matchPreference The value for matchPreference 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setMatchPreference(MatchType matchPreference) {
      // Rejects null at once rather than at build().
      this.matchPreference = Objects.requireNonNull(matchPreference, "matchPreference");
      return this;
    }

    /**
     * Initializes the value for the {@link LocationFeedConfig#getDevicePlatform() devicePreference} attribute.
     * @param devicePreference The value for devicePreference 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationExtensionViewBuilder setDevicePreference(DevicePlatform devicePreference) {
      this.devicePreference = Objects.requireNonNull(devicePreference, "devicePreference");
      return this;
    }

    /**
     * Builds a new {@link LocationExtensionView LocationExtensionView}.
     * @return An immutable instance of LocationExtensionView
     * @throws BuildException if a required attribute is not set
     */
    public LocationExtensionView build() throws BuildException {
      checkRequiredAttributes();
      return new LocationExtensionView(this);
    }

    private boolean isGmbFeedIdSet() {
      return (initBits & GMB_FEED_ID_BIT) == 0;
    }

    /**
     * @throws BuildException if any of the required attributes are missing
     */
    private void checkRequiredAttributes() throws BuildException {
      // For example, builder().build() without setGmbFeedId fails with "...some of required
      // attributes are not set [gmbFeedId]".
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<Object> localElements = new ArrayList<Object>();
      if (!isGmbFeedIdSet()) {
        localElements.add("gmbFeedId");
      }
      return "Cannot build LocationExtensionView, some of required attributes are not set " + localElements;
    }
  }

  /**
   * Copies into a new mutable list. An empty Collection short-circuits to the shared immutable
   * empty list; unmodifiableListOf sees size 0 and never mutates it. skipNulls is tested first, so
   * it wins when both flags are true. Otherwise checkNulls rejects a null element with
   * NullPointerException.
   */
  private static <T> List<T> copyOf(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> result;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      result = new ArrayList<T>();
    }
    else {
      result = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        Objects.requireNonNull(element, "element");
      }
      result.add(element);
    }
    return result;
  }

  /**
   * Returns an unmodifiable list. Sizes 0 and 1 use the shared empty list and a singleton, which
   * keep no reference to the given list. With checkNulls true the list is copied first, because
   * the builder passes its own mutable list and may keep adding to it after build(). With false
   * the caller hands over a fresh list it no longer touches, so that list is only trimmed and
   * wrapped.
   */
  private static <T> List<T> unmodifiableListOf(boolean checkNulls, List<T> list) {
    switch (list.size()) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(list.get(0));
      default:
        if (checkNulls) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        else {
          if (list instanceof ArrayList<?>) {
            ((ArrayList<?>) list).trimToSize();
          }
          return Collections.unmodifiableList(list);
        }
    }
  }
}
