/*
 * Converts between AdWords extension settings and views of their feed items that Jackson can write
 * and read. Reading goes from fromCustomerSettings, fromCampaignSettings or fromAdGroupSettings
 * into fromSetting. fromSetting picks a subtype builder by ExtensionType, fills the common fields
 * through AdExtensionBuilder.fromItem and the subtype fields through fromItemSubtype, then tags
 * each item with its campaign, ad group or customer level. Writing goes the other way:
 * toExtensionSetting calls toExtensionFeedItem on each view, which sets the shared fields and lets
 * the subclass fill the rest through createItem and populateItem. When JSON is read, the subclass
 * is picked by a type-name property.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroupExtensionSetting;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignExtensionSetting;
import com.google.api.ads.adwords.axis.v201607.cm.CustomerExtensionSetting;
import com.google.api.ads.adwords.axis.v201607.cm.ExtensionFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.ExtensionSetting;
import com.google.api.ads.adwords.axis.v201607.cm.FeedType;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupExtensionSettingField;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignExtensionSettingField;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CustomerExtensionSettingField;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for representations of AdWords extension feed items, such as app,
 * callout, sitelink and review extensions.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY
)
@JsonSubTypes({
    // These names are the values of the type-name property that selects the subclass when JSON is
    // read; TYPE_NAMES lists the same four names in the same order.
    @JsonSubTypes.Type(value = AppExtension.class, name = "APP"),
    @JsonSubTypes.Type(value = CalloutExtension.class, name = "CALLOUT"),
    @JsonSubTypes.Type(value = SitelinkExtension.class, name = "SITELINK"),
    @JsonSubTypes.Type(value = ReviewExtension.class, name = "REVIEW")
})
public abstract class ExtensionFeedItemView<T extends ExtensionFeedItem> {

  private static final Logger LOG = LoggerFactory.getLogger(ExtensionFeedItemView.class);

  // Must stay in step with the JsonSubTypes names above when a type is added.
  public static final String[] TYPE_NAMES = {"APP", "CALLOUT", "SITELINK", "REVIEW"};

  // Selector fields that ask only for the Extensions field of a customer-level extension setting;
  // CAMPAIGN_FIELDS and AD_GROUP_FIELDS do the same for campaign and ad group settings.
  public static ImmutableSet<CustomerExtensionSettingField>
      CUSTOMER_FIELDS = ImmutableSet.of(CustomerExtensionSettingField.Extensions);

  public static ImmutableSet<CampaignExtensionSettingField>
      CAMPAIGN_FIELDS = ImmutableSet.of(CampaignExtensionSettingField.Extensions);

  public static ImmutableSet<AdGroupExtensionSettingField>
      AD_GROUP_FIELDS = ImmutableSet.of(AdGroupExtensionSettingField.Extensions);

  // Status is the only required field: toExtensionFeedItem calls status.toFeedItemStatus without a
  // presence check.
  private ItemStatus status;
  private Optional<Long> feedId = Optional.empty();
  private Optional<Long> feedItemId = Optional.empty();
  private Optional<Long> startTime = Optional.empty();
  private Optional<Long> endTime = Optional.empty();
  private Optional<DevicePreference> devicePreference = Optional.empty();
  private Optional<List<FeedItemScheduleView>> scheduling = Optional.empty();
  // The from*Setting readers set at most one of campaignId and adGroupId, and set customerLevel
  // only for customer settings; a view built straight from a builder can hold any mix.
  private Optional<Long> campaignId = Optional.empty();
  private Optional<Long> adGroupId = Optional.empty();
  private boolean customerLevel = false;

  // Copies every builder field, including campaign, ad group and customer level, which fromSetting
  // sets after fromItem.
  public ExtensionFeedItemView(AdExtensionBuilder builder) {
    this.feedId = builder.feedId;
    this.feedItemId = builder.feedItemId;
    this.status = builder.status;
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.devicePreference = builder.devicePreference;
    this.scheduling = builder.scheduling;
    this.adGroupId = builder.adGroupId;
    this.customerLevel = builder.customerLevel;
    this.campaignId = builder.campaignId;
  }

  public final Optional<Long> getFeedId() {
    return feedId;
  }

  public final Optional<Long> getFeedItemId() {
    return feedItemId;
  }

  public final ItemStatus getStatus() {
    return status;
  }

  public final Optional<Long> getStartTime() {
    return startTime;
  }

  public final Optional<Long>  getEndTime() {
    return endTime;
  }

  public final Optional<DevicePreference> getDevicePreference() {
    return devicePreference;
  }

  public final Optional<List<FeedItemScheduleView>> getScheduling() {
    return scheduling;
  }

  public final Optional<Long> getAdGroupId() {
    return adGroupId;
  }

  public final Optional<Long> getCampaignId() {
    return campaignId;
  }

  public final boolean isCustomerLevel() {
    return customerLevel;
  }

  public abstract ExtensionType getExtensionType();

  public abstract String getDescription();

  @JsonIgnore
  public FeedType getFeedType() {
    // Derived from the subclass's ExtensionType and ignored in JSON, so it is recomputed rather
    // than read.
    return getExtensionType().toFeedType();
  }

  @JsonIgnore
  public final ExtensionFeedItem toExtensionFeedItem(ZoneId defaultTimezone) {
    // Only present optionals are written, so absent values leave the item's fields unset. Start
    // and end times are held as numbers and formatted in defaultTimezone.
    final ExtensionFeedItem feedItem = createItem();
    feedItem.setStatus(status.toFeedItemStatus());
    feedItemId.ifPresent(feedItem::setFeedItemId);
    startTime.ifPresent(
        value -> feedItem.setStartTime(AdWordsUtils.formatTimestamp(value, defaultTimezone)));
    endTime.ifPresent(
        value -> feedItem.setEndTime(AdWordsUtils.formatTimestamp(value, defaultTimezone)));
    devicePreference.ifPresent(
        value -> feedItem.setDevicePreference(value.toFeedItemDevicePreference()));
    scheduling.ifPresent(
        value -> feedItem.setScheduling(FeedItemScheduleView.toFeedItemScheduling(value)));
    // The cast is unchecked; it holds because createItem is declared to return T. populateItem
    // runs last, so it can read or overwrite the shared fields set above.
    populateItem((T) feedItem);
    return feedItem;
  }

  public void clearFeedItemId() {
    // After this call, toExtensionFeedItem leaves the feed item id unset on the item it builds.
    this.feedItemId = Optional.empty();
  }

  @JsonIgnore
  protected abstract T createItem();

  /**
   * Populates the fields specific to the subclass's extension type.
   */
  protected abstract void populateItem(T feedItem);

  @JsonIgnore
  public static FeedType feedTypeOf(List<? extends ExtensionFeedItemView<?>> extensionItems) {
    // The first item sets the expected feed type and every other item must match it. Example: two
    // callout views give the CALLOUT feed type, while a callout mixed with a sitelink fails the
    // second check.
    Preconditions2.checkArgument(!extensionItems.isEmpty(), "ExtensionFeedItemViewList cannot be empty");
    final FeedType feedType = extensionItems.get(0).getFeedType();
    Preconditions2.checkArgument(extensionItems.stream().allMatch(item -> item.getFeedType().equals(feedType)),
        "All ExtensionItems must be of the same type");

    return feedType;
  }

  public static ExtensionSetting toExtensionSetting(
      List<? extends ExtensionFeedItemView<?>> extensionList,
      ZoneId defaultTimezone
  ) {
    final ExtensionSetting extensionSetting = new ExtensionSetting();
    // Keeps the order of extensionList; an empty list yields a setting with an empty extensions
    // array.
    extensionSetting.setExtensions(extensionList
      .stream()
      .map(item -> item.toExtensionFeedItem(defaultTimezone))
      .toArray(ExtensionFeedItem[]::new)
    );

    return extensionSetting;
  }

  public static List<ExtensionFeedItemView<?>> fromCampaignSetting(
      ExtensionType type,
      CampaignExtensionSetting campaignSetting
  ) {
    // Tags every item with the campaign id and no ad group; the ad group and customer readers
    // below use the ad group id or the customer-level flag instead.
    return fromSetting(
        type,
        campaignSetting.getExtensionSetting(),
        Optional.of(campaignSetting.getCampaignId()),
        Optional.empty(),
        false);
  }

  public static List<ExtensionFeedItemView<?>> fromAdGroupSetting(
      ExtensionType type,
      AdGroupExtensionSetting adGroupSetting
  ) {
    return fromSetting(
        type,
        adGroupSetting.getExtensionSetting(),
        Optional.empty(),
        Optional.of(adGroupSetting.getAdGroupId()),
        false);
  }

  public static List<ExtensionFeedItemView<?>> fromCustomerSetting(
      ExtensionType type,
      CustomerExtensionSetting customerSetting
  ) {
    return fromSetting(
        type,
        customerSetting.getExtensionSetting(),
        Optional.empty(),
        Optional.empty(),
        true);
  }

  public static List<ExtensionFeedItemView<?>> fromSetting(
      ExtensionType type,
      ExtensionSetting setting,
      Optional<Long> campaignId,
      Optional<Long> adGroupId,
      boolean customerLevel
  ) {
    final AdExtensionBuilder builder;
    // Only these four types have builders; any other type is logged and raised as HttpException
    // before the setting's items are read.
    switch (type) {
      case CALLOUT:
        builder = new CalloutExtension.Builder();
        break;
      case REVIEW:
        builder = new ReviewExtension.Builder();
        break;
      case SITELINK:
        builder = new SitelinkExtension.Builder();
        break;
      case APP:
        builder = new AppExtension.Builder();
        break;
      default:
        LOG.warn("Cannot convert item of type: {}", type);
        throw new HttpException("Unable to convert type: " + type);
    }

    // One builder is reused for every item of the setting. Each fromItem call overwrites the
    // common fields right before build, so each item must be built before the next one is read,
    // which the sequential stream from Arrays.stream ensures.
    return Arrays.stream(setting.getExtensions())
        .map(item ->
            builder.fromItem(item)
                .setCampaignId(campaignId)
                .setAdGroupId(adGroupId)
                .setCustomerLevel(customerLevel)
                .build())
        .collect(Collectors.toList());
  }

  public static <T extends ExtensionFeedItemView<?>> List<T> withoutFeedItemId(
      List<T> existingItems,
      long feedItemId
  ) {
    // An empty input returns at once as an empty immutable list.
    if (existingItems.isEmpty()) {
      return ImmutableList.of();
    }
    // Keeps items whose feed item id is present and differs from feedItemId, so items with no id
    // are dropped too. Example: ids [5, 7, absent] with feedItemId 7 give [5].
    return ImmutableList.copyOf(existingItems
        .stream()
        .filter(item ->
            item.getFeedItemId().isPresent() && !item.getFeedItemId().get().equals(feedItemId))
        .collect(Collectors.toList()));
  }

  // Holds the fields common to all extension types. Subclasses add their own fields, fill them in
  // fromItemSubtype and create the matching view in build.
  public static abstract class AdExtensionBuilder {
    ItemStatus status;
    Optional<Long> feedId = Optional.empty();
    Optional<Long> feedItemId = Optional.empty();
    Optional<Long> startTime = Optional.empty();
    Optional<Long> endTime = Optional.empty();
    Optional<DevicePreference> devicePreference = Optional.empty();
    Optional<List<FeedItemScheduleView>> scheduling = Optional.empty();
    private Optional<Long> campaignId = Optional.empty();
    private Optional<Long> adGroupId = Optional.empty();
    private boolean customerLevel = false;

    public AdExtensionBuilder setFeedId(Optional<Long> feedId) {
      this.feedId = feedId;
      return this;
    }

    public AdExtensionBuilder setFeedItemId(Optional<Long> feedItemId) {
      this.feedItemId = feedItemId;
      return this;
    }

    public AdExtensionBuilder setStatus(ItemStatus status) {
      this.status = status;
      return this;
    }

    public AdExtensionBuilder setStartTime(Optional<Long> startTime) {
      this.startTime = startTime;
      return this;
    }

    public AdExtensionBuilder setEndTime(Optional<Long> endTime) {
      this.endTime = endTime;
      return this;
    }

    public AdExtensionBuilder setDevicePreference(Optional<DevicePreference> devicePreference) {
      this.devicePreference = devicePreference;
      return this;
    }

    public AdExtensionBuilder setScheduling(Optional<List<FeedItemScheduleView>> scheduling) {
      this.scheduling = scheduling;
      return this;
    }

    public AdExtensionBuilder setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    public AdExtensionBuilder setAdGroupId(Optional<Long> adGroupId) {
      this.adGroupId = adGroupId;
      return this;
    }

    public AdExtensionBuilder setCustomerLevel(boolean customerLevel) {
      this.customerLevel = customerLevel;
      return this;
    }

    public AdExtensionBuilder fromItem(ExtensionFeedItem item) {
      // Overwrites every common field except campaign, ad group and customer level, so those must
      // be set after this call, as fromSetting does. Optional.of makes the feed item id required,
      // while feed id, device preference and scheduling accept null.
      status = ItemStatus.fromFeedItemStatus(item.getStatus());
      feedId = Optional.ofNullable(item.getFeedId());
      feedItemId = Optional.of(item.getFeedItemId());
      startTime = AdWordsUtils.parseTimestamp(item.getStartTime());
      endTime = AdWordsUtils.parseTimestamp(item.getEndTime());
      devicePreference = DevicePreference
          .fromFeedItemDevicePreference(Optional.ofNullable(item.getDevicePreference()));
      scheduling = FeedItemScheduleView.parseSchedules(Optional.ofNullable(item.getScheduling()));
      // Returns whatever fromItemSubtype returns, so a chained call continues on the subtype
      // builder.
      return fromItemSubtype(item);
    }

    protected abstract AdExtensionBuilder fromItemSubtype(ExtensionFeedItem item);

    public abstract ExtensionFeedItemView<?> build();
  }

  public static List<ExtensionFeedItemView<?>> fromCustomerSettings(CustomerExtensionSetting[] settings) {
    // A null or empty array gives an empty list. Each setting's own extension type picks the
    // builder, and the per-setting lists are flattened in array order. One type that fromSetting
    // cannot convert fails the whole call.
    if (settings == null || settings.length == 0) {
      return ImmutableList.of();
    }
    return ImmutableList.copyOf(Arrays.stream(settings)
        .map(setting ->
            fromCustomerSetting(ExtensionType.fromFeedType(setting.getExtensionType()), setting))
        .collect(Collectors.toList())
        .stream()
        .flatMap(Collection::stream)
        .collect(Collectors.toList()));
  }

  public static List<ExtensionFeedItemView<?>> fromCampaignSettings(CampaignExtensionSetting[] settings) {
    // Same flow as fromCustomerSettings, with each item tagged by its setting's campaign id.
    if (settings == null || settings.length == 0) {
      return ImmutableList.of();
    }
    return ImmutableList.copyOf(Arrays.stream(settings)
        .map(setting ->
            fromCampaignSetting(ExtensionType.fromFeedType(setting.getExtensionType()), setting))
        .collect(Collectors.toList())
        .stream()
        .flatMap(Collection::stream)
        .collect(Collectors.toList()));
  }

  public static List<ExtensionFeedItemView<?>> fromAdGroupSettings(AdGroupExtensionSetting[] settings) {
    // Same flow as fromCustomerSettings, with each item tagged by its setting's ad group id.
    if (settings == null || settings.length == 0) {
      return ImmutableList.of();
    }
    return ImmutableList.copyOf(Arrays.stream(settings)
        .map(setting ->
            fromAdGroupSetting(ExtensionType.fromFeedType(setting.getExtensionType()), setting))
        .collect(Collectors.toList())
        .stream()
        .flatMap(Collection::stream)
        .collect(Collectors.toList()));
  }
}
