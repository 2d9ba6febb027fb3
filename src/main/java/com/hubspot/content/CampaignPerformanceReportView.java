/*
 * Holds an immutable set of eleven campaign metrics and exposes them through the VideoStats
 * getters, where most getters publish a field under a different JSON property name (the clicks
 * field comes out of getImpressions and is serialized as impressions). Changed copies come from
 * withX methods, which return this when the value is unchanged, and from a Builder that records
 * which of the eleven attributes are set and refuses to build until all are. For JSON input,
 * Jackson fills the MutableView through setters that use the same property-to-field pairing, and
 * fromMutable passes the present values into a Builder. Builder.mergeFrom reads any VideoStats
 * through that same pairing, so a value copied through it keeps each field in place.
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
public final class CampaignPerformanceReportView extends VideoStats {
  private final long clicks;
  private final double cost;
  private final long impressions;
  private final double allConversions;
  private final double conversions;
  private final String device;
  private final EntityStatus campaignStatus;
  private final String campaignName;
  private final long id;
  private final String network;
  private final String channelType;

  /**
   * Stores its arguments without checks; it is reached only from Builder.build and the withX
   * methods, and both reject null for the five reference fields first, which equalTo, hashCode and
   * the withX methods rely on when they call methods on those fields without a null test.
   */
  private CampaignPerformanceReportView(
      long clicks,
      double cost,
      long impressions,
      double allConversions,
      double conversions,
      String device,
      EntityStatus campaignStatus,
      String campaignName,
      long id,
      String network,
      String channelType) {
    this.clicks = clicks;
    this.cost = cost;
    this.impressions = impressions;
    this.allConversions = allConversions;
    this.conversions = conversions;
    this.device = device;
    this.campaignStatus = campaignStatus;
    this.campaignName = campaignName;
    this.id = id;
    this.network = network;
    this.channelType = channelType;
  }

  /**
   * Publishes the clicks field as the impressions property; MutableView.setClicks and
   * Builder.mergeFrom map that property back into clicks, so JSON round trips and copies keep the
   * value in clicks.
   */
  @Override
  @JsonProperty
  long getImpressions() {
    return clicks;
  }

  /**
   * Publishes cost as ctr, paired with MutableView.setCost and the getCtr call in mergeFrom.
   */
  @Override
  @JsonProperty
  double getCtr() {
    return cost;
  }

  /**
   * Publishes impressions as the clicks property, paired with MutableView.setImpressions.
   */
  @Override
  @JsonProperty
  long getClicks() {
    return impressions;
  }

  /**
   * Publishes allConversions as the cost property, paired with MutableView.setAllConversions.
   */
  @Override
  @JsonProperty
  double getCost() {
    return allConversions;
  }

  /**
   * Publishes conversions as averageCpc, paired with MutableView.setConversions.
   */
  @Override
  @JsonProperty
  double getAverageCpc() {
    return conversions;
  }

  /**
   * Publishes device as adText, paired with MutableView.setDevice.
   */
  @Override
  @JsonProperty
  String getAdText() {
    return device;
  }

  /**
   * Publishes campaignStatus as platform, paired with MutableView.setCampaignStatus.
   */
  @Override
  @JsonProperty
  EntityStatus getPlatform() {
    return campaignStatus;
  }

  @Override
  @JsonProperty
  String getCampaignName() {
    return campaignName;
  }

  @Override
  @JsonProperty
  long getId() {
    return id;
  }

  @Override
  @JsonProperty
  String getNetwork() {
    return network;
  }

  /**
   * Publishes channelType as videoId, paired with MutableView.setChannelType.
   */
  @Override
  @JsonProperty
  String getVideoId() {
    return channelType;
  }

  /**
   * Returns this when the value already matches, so an unchanged call allocates nothing; otherwise
   * the new instance differs from this one only in clicks.
   */
  public final CampaignPerformanceReportView withClicks(long value) {
    if (this.clicks == value) {
      return this;
    }
    return new CampaignPerformanceReportView(value, cost, impressions, allConversions, conversions, device, campaignStatus, campaignName, id, network, channelType);
  }

  /**
   * Compares by bit pattern, as equalTo does: withCost(Double.NaN) on a NaN cost returns this,
   * while withCost(-0.0) on a cost of 0.0 builds a new instance because the two zeros have
   * different bits.
   */
  public final CampaignPerformanceReportView withCost(double value) {
    if (Double.doubleToLongBits(this.cost) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new CampaignPerformanceReportView(clicks, value, impressions, allConversions, conversions, device, campaignStatus, campaignName, id, network, channelType);
  }

  public final CampaignPerformanceReportView withImpressions(long value) {
    if (this.impressions == value) {
      return this;
    }
    return new CampaignPerformanceReportView(clicks, cost, value, allConversions, conversions, device, campaignStatus, campaignName, id, network, channelType);
  }

  /**
   * Uses the same bit-pattern comparison as withCost.
   */
  public final CampaignPerformanceReportView withAllConversions(double value) {
    if (Double.doubleToLongBits(this.allConversions) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new CampaignPerformanceReportView(clicks, cost, impressions, value, conversions, device, campaignStatus, campaignName, id, network, channelType);
  }

  /**
   * Uses the same bit-pattern comparison as withCost.
   */
  public final CampaignPerformanceReportView withConversions(double value) {
    if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, value, device, campaignStatus, campaignName, id, network, channelType);
  }

  /**
   * The equals test runs before the null check: for a null value device.equals(null) is false,
   * then requireNonNull throws NullPointerException naming device, so null never reaches the
   * constructor.
   */
  public final CampaignPerformanceReportView withDevice(String value) {
    if (this.device.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "device");
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, conversions, newValue, campaignStatus, campaignName, id, network, channelType);
  }

  /**
   * Compares by reference; a null value fails the comparison and requireNonNull then throws
   * NullPointerException naming campaignStatus.
   */
  public final CampaignPerformanceReportView withCampaignStatus(EntityStatus value) {
    if (this.campaignStatus == value) {
      return this;
    }
    EntityStatus newValue = Objects.requireNonNull(value, "campaignStatus");
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, conversions, device, newValue, campaignName, id, network, channelType);
  }

  /**
   * Same equals-then-requireNonNull order as withDevice.
   */
  public final CampaignPerformanceReportView withCampaignName(String value) {
    if (this.campaignName.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "campaignName");
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, conversions, device, campaignStatus, newValue, id, network, channelType);
  }

  public final CampaignPerformanceReportView withId(long value) {
    if (this.id == value) {
      return this;
    }
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, conversions, device, campaignStatus, campaignName, value, network, channelType);
  }

  /**
   * Same equals-then-requireNonNull order as withDevice.
   */
  public final CampaignPerformanceReportView withNetwork(String value) {
    if (this.network.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "network");
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, conversions, device, campaignStatus, campaignName, id, newValue, channelType);
  }

  /**
   * Same equals-then-requireNonNull order as withDevice.
   */
  public final CampaignPerformanceReportView withChannelType(String value) {
    if (this.channelType.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "channelType");
    return new CampaignPerformanceReportView(clicks, cost, impressions, allConversions, conversions, device, campaignStatus, campaignName, id, network, newValue);
  }

  /**
   * Accepts only CampaignPerformanceReportView, so a MutableView or another VideoStats holding the
   * same values is never equal to this.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof CampaignPerformanceReportView
        && equalTo((CampaignPerformanceReportView) another);
  }

  /**
   * Compares doubles by bit pattern so equals agrees with hashCode, whose Double.hashCode works on
   * the same bits; a NaN cost therefore equals another NaN cost. Reference fields use equals
   * directly because construction never lets them be null.
   */
  private boolean equalTo(CampaignPerformanceReportView another) {
    return clicks == another.clicks
        && Double.doubleToLongBits(cost) == Double.doubleToLongBits(another.cost)
        && impressions == another.impressions
        && Double.doubleToLongBits(allConversions) == Double.doubleToLongBits(another.allConversions)
        && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(another.conversions)
        && device.equals(another.device)
        && campaignStatus.equals(another.campaignStatus)
        && campaignName.equals(another.campaignName)
        && id == another.id
        && network.equals(another.network)
        && channelType.equals(another.channelType);
  }

  /**
   * Starts from 31 * 17 = 527 and folds in each field as h * 17 + fieldHash in declaration order;
   * clicks = 1 gives 528 before the cost step. Integer overflow wraps silently, which only changes
   * the resulting hash value.
   */
  @Override
  public int hashCode() {
    int h = 31 * 17 + Long.hashCode(clicks);
    h = h * 17 + Double.hashCode(cost);
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + Double.hashCode(allConversions);
    h = h * 17 + Double.hashCode(conversions);
    h = h * 17 + device.hashCode();
    h = h * 17 + campaignStatus.hashCode();
    h = h * 17 + campaignName.hashCode();
    h = h * 17 + Long.hashCode(id);
    h = h * 17 + network.hashCode();
    h = h * 17 + channelType.hashCode();
    return h;
  }

  /**
   * Labels values with field names, not the JSON property names, so the value shown as clicks here
   * is the one serialized as impressions.
   */
  @Override
  public String toString() {
    return "CampaignPerformanceReportView{clicks=" + clicks
        + ", cost=" + cost
        + ", impressions=" + impressions
        + ", allConversions=" + allConversions
        + ", conversions=" + conversions
        + ", device=" + device
        + ", campaignStatus=" + campaignStatus
        + ", campaignName=" + campaignName
        + ", id=" + id
        + ", network=" + network
        + ", channelType=" + channelType
        + "}";
  }

  /**
   * Serves only as a JSON binding target: with field auto-detection off, Jackson fills it solely
   * through the annotated setters, and every VideoStats getter throws
   * UnsupportedOperationException, so passing one to from or mergeFrom fails.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableView extends VideoStats {

    long clicks;

    /**
     * Each primitive field has a companion flag because its default 0 cannot show whether the JSON
     * contained the property; reference fields use null to mark absence instead.
     */
    boolean clicksSet;

    double cost;

    boolean costSet;

    long impressions;

    boolean impressionsSet;

    double allConversions;

    boolean allConversionsSet;

    double conversions;

    boolean conversionsSet;

    /**
     * Stays null when the property is absent, and fromMutable then leaves device unset in the
     * Builder.
     */
    @Nullable
    String device;

    @Nullable
    EntityStatus campaignStatus;

    @Nullable
    String campaignName;

    long id;

    boolean idSet;

    @Nullable
    String network;

    @Nullable
    String channelType;

    MutableView() {

    }

    /**
     * The impressions property lands in clicks, the reverse of getImpressions on the immutable
     * class, so JSON written from a view reads back into the same field.
     */
    @JsonProperty("impressions")
    public void setClicks(long clicks) {
      this.clicks = clicks;
      this.clicksSet = true;
    }

    @JsonProperty("ctr")
    public void setCost(double cost) {
      this.cost = cost;
      this.costSet = true;
    }

    /**
     * The clicks property lands in impressions, the reverse of getClicks.
     */
    @JsonProperty("clicks")
    public void setImpressions(long impressions) {
      this.impressions = impressions;
      this.impressionsSet = true;
    }

    @JsonProperty("cost")
    public void setAllConversions(double allConversions) {
      this.allConversions = allConversions;
      this.allConversionsSet = true;
    }

    @JsonProperty("averageCpc")
    public void setConversions(double conversions) {
      this.conversions = conversions;
      this.conversionsSet = true;
    }

    /**
     * The adText property lands in device; there is no flag, so a null argument counts as absent.
     */
    @JsonProperty("adText")
    public void setDevice(String device) {
      this.device = device;
    }

    @JsonProperty("platform")
    public void setCampaignStatus(EntityStatus campaignStatus) {
      this.campaignStatus = campaignStatus;
    }

    @JsonProperty
    public void setCampaignName(String campaignName) {
      this.campaignName = campaignName;
    }

    /**
     * id is primitive, so like the counters it records presence in idSet.
     */
    @JsonProperty
    public void setId(long id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setNetwork(String network) {
      this.network = network;
    }

    /**
     * The videoId property lands in channelType, the reverse of getVideoId.
     */
    @JsonProperty("videoId")
    public void setChannelType(String channelType) {
      this.channelType = channelType;
    }

    /**
     * These getters exist only to satisfy VideoStats and all throw, since the values are read from
     * the fields directly by fromMutable.
     */
    @Override
    long getImpressions() {
      throw new UnsupportedOperationException();
    }

    @Override
    double getCtr() {
      throw new UnsupportedOperationException();
    }

    @Override
    long getClicks() {
      throw new UnsupportedOperationException();
    }

    @Override
    double getCost() {
      throw new UnsupportedOperationException();
    }

    @Override
    double getAverageCpc() {
      throw new UnsupportedOperationException();
    }

    @Override
    String getAdText() {
      throw new UnsupportedOperationException();
    }

    @Override
    EntityStatus getPlatform() {
      throw new UnsupportedOperationException();
    }

    @Override
    String getCampaignName() {
      throw new UnsupportedOperationException();
    }

    @Override
    long getId() {
      throw new UnsupportedOperationException();
    }

    @Override
    String getNetwork() {
      throw new UnsupportedOperationException();
    }

    @Override
    String getVideoId() {
      throw new UnsupportedOperationException();
    }

  }

  /**
   * Registered as the Jackson creator taking a MutableView, so Jackson first binds the JSON into
   * MutableView and then calls this. Only attributes flagged set or non-null are copied; a missing
   * property leaves its Builder bit set and build throws BuildException naming it, so JSON without
   * videoId fails with [channelType].
   */
  @Deprecated
  @JsonCreator
  static CampaignPerformanceReportView fromMutable(MutableView mutable) {
    CampaignPerformanceReportView.Builder builder =
        CampaignPerformanceReportView.builder();
    if (mutable.clicksSet) {
      builder.setClicks(mutable.clicks);
    }
    if (mutable.costSet) {
      builder.setCost(mutable.cost);
    }
    if (mutable.impressionsSet) {
      builder.setImpressions(mutable.impressions);
    }
    if (mutable.allConversionsSet) {
      builder.setAllConversions(mutable.allConversions);
    }
    if (mutable.conversionsSet) {
      builder.setConversions(mutable.conversions);
    }
    if (mutable.device != null) {
      builder.setDevice(mutable.device);
    }
    if (mutable.campaignStatus != null) {
      builder.setCampaignStatus(mutable.campaignStatus);
    }
    if (mutable.campaignName != null) {
      builder.setCampaignName(mutable.campaignName);
    }
    if (mutable.idSet) {
      builder.setId(mutable.id);
    }
    if (mutable.network != null) {
      builder.setNetwork(mutable.network);
    }
    if (mutable.channelType != null) {
      builder.setChannelType(mutable.channelType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VideoStats} value. Uses accessors to get values to initialize
   * the new immutable instance. If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CampaignPerformanceReportView instance
   */
  public static CampaignPerformanceReportView from(VideoStats instance) {
    // The instance is already immutable, so returning the same object stands in for a copy.
    if (instance instanceof CampaignPerformanceReportView) {
      return (CampaignPerformanceReportView) instance;
    }

    // A null from any reference getter of the source makes the matching Builder setter throw
    // NullPointerException before build is reached.
    return builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CampaignPerformanceReportView CampaignPerformanceReportView}.
   * All attributes are required.
   * @return A new CampaignPerformanceReportView builder
   */
  public static CampaignPerformanceReportView.Builder builder() {
    return new CampaignPerformanceReportView.Builder();
  }

  /**
   * Builds instances of type {@link CampaignPerformanceReportView CampaignPerformanceReportView}.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per attribute, eleven in all; initBits starts with every bit set and each setter
     * clears its own bit.
     */
    private static final long CLICKS_BIT = 0x1L;
    private static final long COST_BIT = 0x2L;
    private static final long IMPRESSIONS_BIT = 0x4L;
    private static final long ALL_CONVERSIONS_BIT = 0x8L;
    private static final long CONVERSIONS_BIT = 0x10L;
    private static final long DEVICE_BIT = 0x20L;
    private static final long CAMPAIGN_STATUS_BIT = 0x40L;
    private static final long CAMPAIGN_NAME_BIT = 0x80L;
    private static final long ID_BIT = 0x100L;
    private static final long NETWORK_BIT = 0x200L;
    private static final long CHANNEL_TYPE_BIT = 0x400L;

    /**
     * 0x7ff is eleven one bits; nonzero means some attribute is still unset, so after every setter
     * except setDevice it equals 0x20.
     */
    private long initBits = 0x7ffL;

    private long clicks;
    private double cost;
    private long impressions;
    private double allConversions;
    private double conversions;
    @Nullable
    private String device;
    @Nullable
    private EntityStatus campaignStatus;
    @Nullable
    private String campaignName;
    private long id;
    @Nullable
    private String network;
    @Nullable
    private String channelType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VideoStats} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder mergeFrom(VideoStats instance) {
      // Calls every setter, so merging from a complete source clears all eleven bits and
      // overwrites earlier values; each getter feeds the setter for the field that getter
      // publishes on the immutable class.
      Objects.requireNonNull(instance, "instance");
      setClicks(instance.getImpressions());
      setCost(instance.getCtr());
      setImpressions(instance.getClicks());
      setAllConversions(instance.getCost());
      setConversions(instance.getAverageCpc());
      setDevice(instance.getAdText());
      setCampaignStatus(instance.getPlatform());
      setCampaignName(instance.getCampaignName());
      setId(instance.getId());
      setNetwork(instance.getNetwork());
      setChannelType(instance.getVideoId());
      return this;
    }

    /**
     * Initializes the value for the clicks attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setClicks(long clicks) {
      this.clicks = clicks;
      // Clearing an already clear bit changes nothing, so calling a setter twice keeps the last
      // value; no method ever sets a bit again.
      initBits &= ~CLICKS_BIT;
      return this;
    }

    /**
     * Initializes the value for the cost attribute.
     * @param cost The value for cost 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setCost(double cost) {
      this.cost = cost;
      initBits &= ~COST_BIT;
      return this;
    }

    /**
     * Initializes the value for the impressions attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setImpressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~IMPRESSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the allConversions attribute.
     * @param allConversions The value for allConversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setAllConversions(double allConversions) {
      this.allConversions = allConversions;
      initBits &= ~ALL_CONVERSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the conversions attribute.
     * @param conversions The value for conversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setConversions(double conversions) {
      this.conversions = conversions;
      initBits &= ~CONVERSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the device attribute.
     * @param device The value for device 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setDevice(String device) {
      // Rejects null here so a built instance can never hold a null device.
      this.device = Objects.requireNonNull(device, "device");
      initBits &= ~DEVICE_BIT;
      return this;
    }

    /**
     * Initializes the value for the campaignStatus attribute.
     * @param campaignStatus The value for campaignStatus 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setCampaignStatus(EntityStatus campaignStatus) {
      this.campaignStatus = Objects.requireNonNull(campaignStatus, "campaignStatus");
      initBits &= ~CAMPAIGN_STATUS_BIT;
      return this;
    }

    /**
     * Initializes the value for the campaignName attribute.
     * @param campaignName The value for campaignName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setCampaignName(String campaignName) {
      this.campaignName = Objects.requireNonNull(campaignName, "campaignName");
      initBits &= ~CAMPAIGN_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the id attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setId(long id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the network attribute.
     * @param network The value for network 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setNetwork(String network) {
      this.network = Objects.requireNonNull(network, "network");
      initBits &= ~NETWORK_BIT;
      return this;
    }

    /**
     * Initializes the value for the channelType attribute.
     * @param channelType The value for channelType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CampaignPerformanceReportView.Builder setChannelType(String channelType) {
      this.channelType = Objects.requireNonNull(channelType, "channelType");
      initBits &= ~CHANNEL_TYPE_BIT;
      return this;
    }

    /**
     * Builds a new {@link CampaignPerformanceReportView CampaignPerformanceReportView}.
     * @return An immutable instance of CampaignPerformanceReportView
     * @throws BuildException if some required attributes are not set
     */
    public CampaignPerformanceReportView build() throws BuildException {
      // Builder state is not reset, so build can run again and yields another equal instance, and
      // later setter calls affect only later builds.
      checkRequiredAttributes();
      return new CampaignPerformanceReportView(
          clicks,
          cost,
          impressions,
          allConversions,
          conversions,
          device,
          campaignStatus,
          campaignName,
          id,
          network,
          channelType);
    }

    /**
     * Each unset test reads one bit and serves only to name missing attributes in the error
     * message.
     */
    private boolean clicksUnset() {
      return (initBits & CLICKS_BIT) != 0;
    }

    private boolean costUnset() {
      return (initBits & COST_BIT) != 0;
    }

    private boolean impressionsUnset() {
      return (initBits & IMPRESSIONS_BIT) != 0;
    }

    private boolean allConversionsUnset() {
      return (initBits & ALL_CONVERSIONS_BIT) != 0;
    }

    private boolean conversionsUnset() {
      return (initBits & CONVERSIONS_BIT) != 0;
    }

    private boolean deviceUnset() {
      return (initBits & DEVICE_BIT) != 0;
    }

    private boolean campaignStatusUnset() {
      return (initBits & CAMPAIGN_STATUS_BIT) != 0;
    }

    private boolean campaignNameUnset() {
      return (initBits & CAMPAIGN_NAME_BIT) != 0;
    }

    private boolean idUnset() {
      return (initBits & ID_BIT) != 0;
    }

    private boolean networkUnset() {
      return (initBits & NETWORK_BIT) != 0;
    }

    private boolean channelTypeUnset() {
      return (initBits & CHANNEL_TYPE_BIT) != 0;
    }

    /**
     * A single comparison against zero covers all eleven attributes; the per-bit tests run only
     * when the message is built.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists missing names in declaration order: initBits = 0x21 yields [clicks, device] appended
     * to the message text.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (clicksUnset()) {
        attributes.add("clicks");
      }
      if (costUnset()) {
        attributes.add("cost");
      }
      if (impressionsUnset()) {
        attributes.add("impressions");
      }
      if (allConversionsUnset()) {
        attributes.add("allConversions");
      }
      if (conversionsUnset()) {
        attributes.add("conversions");
      }
      if (deviceUnset()) {
        attributes.add("device");
      }
      if (campaignStatusUnset()) {
        attributes.add("campaignStatus");
      }
      if (campaignNameUnset()) {
        attributes.add("campaignName");
      }
      if (idUnset()) {
        attributes.add("id");
      }
      if (networkUnset()) {
        attributes.add("network");
      }
      if (channelTypeUnset()) {
        attributes.add("channelType");
      }
      return "Cannot build CampaignPerformanceReportView, some of required attributes are not set " + attributes;
    }
  }
}
