/*
 * Describes how a location feed is attached to a campaign and converts that description to and
 * from an AdWords CampaignFeed whose matching function selects feed items. toCampaignFeed builds
 * one sub-function per active filter: business name, up to three categories, up to three labels, a
 * feed item id list, or device platform. It then combines them: no filter gives an identity
 * function, one filter is used alone, and several are joined with AND. fromCampaignFeed and
 * fromFeedPage go the other way, recognising each sub-function by its operand types and filling a
 * LocationExtensionView builder. The attribute ids and device strings below are used in both
 * directions, so both sides must agree.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignFeed;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignFeedPage;
import com.google.api.ads.adwords.axis.v201607.cm.ConstantOperand;
import com.google.api.ads.adwords.axis.v201607.cm.ConstantOperandConstantType;
import com.google.api.ads.adwords.axis.v201607.cm.FeedAttributeOperand;
import com.google.api.ads.adwords.axis.v201607.cm.Function;
import com.google.api.ads.adwords.axis.v201607.cm.FunctionArgumentOperand;
import com.google.api.ads.adwords.axis.v201607.cm.FunctionOperand;
import com.google.api.ads.adwords.axis.v201607.cm.FunctionOperator;
import com.google.api.ads.adwords.axis.v201607.cm.RequestContextOperand;
import com.google.api.ads.adwords.axis.v201607.cm.RequestContextOperandContextType;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Immutables generates the concrete implementation from the abstract getters; Value.Default
 * members fall back to their method body when no value is given.
 */
@Value.Immutable
@ImmutableStyle
public abstract class LocationFeedConfig {

  public static final String GMB_LOCATIONS_LABEL = "Google My Business locations";
  /**
   * Written as the only placeholder type on every CampaignFeed that toCampaignFeed builds.
   */
  public static final int LOCATION_PLACEHOLDER_TYPE = 7;

  /**
   * These feed attribute ids are used both to write filters and to recognise them when reading;
   * applyFeedAttributes switches on them cast to int.
   */
  private static final long BUSINESS_NAME_ATTRIBUTE_ID = 1L;
  private static final long CATEGORY_ATTRIBUTE_ID = 9L;
  private static final long LABEL_ATTRIBUTE_ID = 14L;

  /**
   * Written by buildDevicePlatformFilter and matched exactly, including case, by
   * applyDevicePlatform.
   */
  private static final String DESKTOP_VALUE = "Desktop";
  private static final String MOBILE_VALUE = "Mobile";

  public enum MatchType {
    MATCH_ALL_LOCATIONS,
    MATCH_FILTERS,
    MATCH_LOCATIONS
  }

  public enum DevicePlatform {
    ALL,
    DESKTOP,
    MOBILE
  }

  public abstract long getFeedId();

  public abstract Optional<Long> getCampaignId();

  public abstract Optional<String> getBusinessName();

  public abstract Optional<String> getCategory1();

  public abstract Optional<String> getCategory2();

  public abstract Optional<String> getCategory3();

  public abstract Optional<String> getLabel1();

  public abstract Optional<String> getLabel2();

  public abstract Optional<String> getLabel3();

  public abstract List<Long> getLocationIds();

  public ExtensionType getExtensionType() {
    return ExtensionType.LOCATION;
  }

  /**
   * With this default, no attribute or location filter is written unless a match type is set.
   */
  @Value.Default
  public MatchType getMatchType() {
    return MatchType.MATCH_ALL_LOCATIONS;
  }

  @Value.Default
  public DevicePlatform getDevicePlatform() {
    return DevicePlatform.ALL;
  }

  /**
   * Collects present, non-empty categories in slot order, so with category1 absent and category2
   * "b" the result is ["b"]; each call builds a new list.
   */
  private List<String> getCategories() {
    List<String> categories = new ArrayList<>();

    addIfPresent(getCategory1(), categories);
    addIfPresent(getCategory2(), categories);
    addIfPresent(getCategory3(), categories);

    return categories;
  }

  private List<String> getLabels() {
    List<String> labels = new ArrayList<>();

    addIfPresent(getLabel1(), labels);
    addIfPresent(getLabel2(), labels);
    addIfPresent(getLabel3(), labels);

    return labels;
  }

  /**
   * Empty strings are dropped as if absent, so Optional.of("") neither counts toward isFilterValid
   * nor reaches a filter.
   */
  private void addIfPresent(Optional<String> stringOptional, List<String> collection) {
    if (stringOptional.isPresent() && !stringOptional.get().isEmpty())
      collection.add(stringOptional.get());
  }

  /**
   * Under MATCH_FILTERS at least one filter is required. A present business name counts even when
   * it is empty, which categories and labels do not. Any other match type passes.
   */
  @JsonIgnore
  public boolean isFilterValid() {
    if (getMatchType() == MatchType.MATCH_FILTERS) {
      return getBusinessName().isPresent() || !getCategories().isEmpty() || !getLabels().isEmpty();
    } else {
      return true;
    }
  }

  /**
   * Under MATCH_LOCATIONS an empty id list would produce no location filter, leaving
   * toCampaignFeed with only a device filter or the identity function.
   */
  @JsonIgnore
  public boolean isLocationListValid() {
    if (getMatchType() == MatchType.MATCH_LOCATIONS) {
      return !getLocationIds().isEmpty();
    } else {
      return true;
    }
  }

  /**
   * Value.Lazy computes this once per instance and reuses it. The campaign id must be present or
   * get() throws NoSuchElementException. For example, MATCH_FILTERS with a business name and
   * category1 plus device MOBILE gives three operands under AND, while MATCH_ALL_LOCATIONS with
   * device ALL gives the identity function.
   */
  @Value.Lazy
  public CampaignFeed toCampaignFeed() {
    CampaignFeed campaignFeed = new CampaignFeed();

    campaignFeed.setFeedId(getFeedId());
    campaignFeed.setCampaignId(getCampaignId().get());
    campaignFeed.setPlaceholderTypes(new int[]{LOCATION_PLACEHOLDER_TYPE});


    List<FunctionOperand> components = new ArrayList<>();

    if (getMatchType() == MatchType.MATCH_FILTERS) {
      buildBusinessNameFilter().ifPresent(components::add);
      buildCategoryFilter().ifPresent(components::add);
      buildLabelFilter().ifPresent(components::add);
    } else if (getMatchType() == MatchType.MATCH_LOCATIONS) {
      buildLocationFilter().ifPresent(components::add);
    }

    buildDevicePlatformFilter().ifPresent(components::add);

    // A single component is unwrapped to its Function rather than wrapped in a one-operand AND,
    // and fromCampaignFeed then reads it as the sole root function.
    if (components.size() == 0) {
      campaignFeed.setMatchingFunction(buildIdentityFunction());
    } else if (components.size() == 1) {
      campaignFeed.setMatchingFunction(components.get(0).getValue());
    } else {
      Function andFunction = new Function();
      andFunction.setOperator(FunctionOperator.AND);

      andFunction.setLhsOperand(components.toArray(new FunctionArgumentOperand[components.size()]));
      campaignFeed.setMatchingFunction(andFunction);
    }

    return campaignFeed;
  }

  @Value.Lazy
  public static List<LocationExtensionView> fromFeedPage(CampaignFeedPage page) {
    // A null or empty entry array yields an empty list, so callers never receive null.
    if (page.getEntries() == null || page.getEntries().length < 1) return ImmutableList.of();

    return Arrays.stream(page.getEntries())
        .map(LocationFeedConfig::fromCampaignFeed)
        .collect(GuavaCollectors.toImmutableList());
  }

  @Value.Lazy
  public static LocationExtensionView fromCampaignFeed(CampaignFeed campaignFeed) {
    LocationExtensionView.LocationExtensionViewBuilder builder = LocationExtensionView.builder();

    builder.setCampaignId(campaignFeed.getCampaignId());
    builder.setGmbFeedId(campaignFeed.getFeedId());

    Function rootFunction = campaignFeed.getMatchingFunction();

    if (isAndFunction(rootFunction)) {
      FunctionArgumentOperand[] operands = rootFunction.getLhsOperand();
      Arrays.stream(operands).forEach(operand ->
          applyFunction(builder, ((FunctionOperand) operand).getValue(), false));
    } else {
      applyFunction(builder, rootFunction, true);
    }

    return builder.build();
  }

  /**
   * Tests run in this order and the first match wins; a function that matches none of them changes
   * nothing. A device-platform function standing alone means no location filter was written, so
   * applyAll sets MATCH_ALL_LOCATIONS. Inside an AND, a sibling operand sets the preference
   * instead.
   */
  private static void applyFunction(LocationExtensionView.LocationExtensionViewBuilder builder, Function function, boolean applyAll) {
    if (isFeedAttributeFunction(function)) {
      builder.setMatchPreference(MatchType.MATCH_FILTERS);
      applyFeedAttributes(builder, function);
    } else if (isLocationFunction(function)) {
      builder.setMatchPreference(MatchType.MATCH_LOCATIONS);
      builder.setLocationFeedItemIds(extractLocationIds(function.getRhsOperand()));
    } else if (isIdentityFunction(function)) {
      builder.setMatchPreference(MatchType.MATCH_ALL_LOCATIONS);
    } else if (isDevicePlatformFunction(function)) {
        applyDevicePlatform(builder, function);
        if (applyAll) builder.setMatchPreference(MatchType.MATCH_ALL_LOCATIONS);
    }

  }

  /**
   * The attribute id of the first left operand picks the target fields. The values fill slots in
   * order, and the third is set only when there are exactly three values, the most the category
   * and label builders write. Unknown ids are ignored.
   */
  private static void applyFeedAttributes(LocationExtensionView.LocationExtensionViewBuilder builder, Function function) {
    FunctionArgumentOperand[] values = function.getRhsOperand();

    switch (((FeedAttributeOperand) function.getLhsOperand(0)).getFeedAttributeId().intValue()) {
      case (int) BUSINESS_NAME_ATTRIBUTE_ID:
        builder.setBusinessName(((ConstantOperand) values[0]).getStringValue());
        break;
      case (int) CATEGORY_ATTRIBUTE_ID:
        builder.setCategory1(((ConstantOperand) values[0]).getStringValue());

        if (values.length >= 2)
          builder.setCategory2(((ConstantOperand) values[1]).getStringValue());
        if (values.length == 3)
          builder.setCategory3(((ConstantOperand) values[2]).getStringValue());
        break;
      case (int) LABEL_ATTRIBUTE_ID:
        builder.setLabel1(((ConstantOperand) values[0]).getStringValue());

        if (values.length >= 2)
          builder.setLabel2(((ConstantOperand) values[1]).getStringValue());
        if (values.length == 3)
          builder.setLabel3(((ConstantOperand) values[2]).getStringValue());
        break;
      default:
        break;
    }
  }

  private static void applyDevicePlatform(LocationExtensionView.LocationExtensionViewBuilder builder, Function function) {
    // An unrecognised string leaves the device preference as the builder already holds it.
    switch (((ConstantOperand) function.getRhsOperand(0)).getStringValue()) {
      case DESKTOP_VALUE:
        builder.setDevicePreference(DevicePlatform.DESKTOP);
        break;
      case MOBILE_VALUE:
        builder.setDevicePreference(DevicePlatform.MOBILE);
        break;
      default:
        break;
    }
  }


  /**
   * Produces EQUALS(business-name attribute of this feed, business name), the form
   * isFeedAttributeFunction recognises.
   */
  private Optional<FunctionOperand> buildBusinessNameFilter() {
    if (!getBusinessName().isPresent()) return Optional.empty();

    Function request = new Function();
    request.setOperator(FunctionOperator.EQUALS);

    FeedAttributeOperand requestFeedAttribute = new FeedAttributeOperand();
    requestFeedAttribute.setFeedId(getFeedId());
    requestFeedAttribute.setFeedAttributeId(BUSINESS_NAME_ATTRIBUTE_ID);

    ConstantOperand requestStringValue = new ConstantOperand();
    requestStringValue.setType(ConstantOperandConstantType.STRING);
    requestStringValue.setStringValue(getBusinessName().get());

    request.setLhsOperand(new FunctionArgumentOperand[]{requestFeedAttribute});
    request.setRhsOperand(new FunctionArgumentOperand[]{requestStringValue});

    return Optional.of(new FunctionOperand("", request));
  }

  /**
   * Uses CONTAINS_ANY with one string constant per category, so categories "a" and "c" give the
   * right-hand operands ["a", "c"].
   */
  private Optional<FunctionOperand> buildCategoryFilter() {
    if (getCategories().isEmpty()) return Optional.empty();

    Function categoryRequest = new Function();
    categoryRequest.setOperator(FunctionOperator.CONTAINS_ANY);

    FeedAttributeOperand categoryRequestFeedAttribute = new FeedAttributeOperand();
    categoryRequestFeedAttribute.setFeedId(getFeedId());
    categoryRequestFeedAttribute.setFeedAttributeId(CATEGORY_ATTRIBUTE_ID);

    List<ConstantOperand> categories = new ArrayList<>();

    getCategories().stream().forEach(category -> {
      ConstantOperand categoryAsString = new ConstantOperand();
      categoryAsString.setType(ConstantOperandConstantType.STRING);
      categoryAsString.setStringValue(category);
      categories.add(categoryAsString);
    });

    categoryRequest.setLhsOperand(new FunctionArgumentOperand[]{categoryRequestFeedAttribute});
    categoryRequest.setRhsOperand(categories.toArray(new FunctionArgumentOperand[categories.size()]));

    return Optional.of(new FunctionOperand("", categoryRequest));
  }

  /**
   * Same shape as the category filter, but on LABEL_ATTRIBUTE_ID.
   */
  private Optional<FunctionOperand> buildLabelFilter() {
    if (getLabels().isEmpty()) return Optional.empty();

    Function labelRequest = new Function();
    labelRequest.setOperator(FunctionOperator.CONTAINS_ANY);

    FeedAttributeOperand labelRequestFeedAttribute = new FeedAttributeOperand();
    labelRequestFeedAttribute.setFeedId(getFeedId());
    labelRequestFeedAttribute.setFeedAttributeId(LABEL_ATTRIBUTE_ID);

    List<ConstantOperand> labels = new ArrayList<>();

    getLabels().stream().forEach(category -> {
      ConstantOperand labelAsString = new ConstantOperand();
      labelAsString.setType(ConstantOperandConstantType.STRING);
      labelAsString.setStringValue(category);
      labels.add(labelAsString);
    });

    labelRequest.setLhsOperand(new FunctionArgumentOperand[]{labelRequestFeedAttribute});
    labelRequest.setRhsOperand(labels.toArray(new FunctionArgumentOperand[labels.size()]));

    return Optional.of(new FunctionOperand("", labelRequest));
  }

  /**
   * Matches on the request's feed item id rather than on a feed attribute, using IN with one LONG
   * constant per id. The RequestContextOperand on the left is what isLocationFunction later
   * recognises.
   */
  private Optional<FunctionOperand> buildLocationFilter() {
    if (getLocationIds().isEmpty()) return Optional.empty();

    Function locationRequest = new Function();
    locationRequest.setOperator(FunctionOperator.IN);

    RequestContextOperand requestContext = new RequestContextOperand();
    requestContext.setContextType(RequestContextOperandContextType.FEED_ITEM_ID);

    List<ConstantOperand> locations = new ArrayList<>();

    getLocationIds().stream().forEach(id -> {
      ConstantOperand locationAsLong = new ConstantOperand();
      locationAsLong.setType(ConstantOperandConstantType.LONG);
      locationAsLong.setLongValue(id);
      locations.add(locationAsLong);
    });

    locationRequest.setLhsOperand(new FunctionArgumentOperand[]{requestContext});
    locationRequest.setRhsOperand(locations.toArray(new FunctionArgumentOperand[locations.size()]));

    return Optional.of(new FunctionOperand("", locationRequest));
  }

  /**
   * ALL writes no device filter. Any other value writes EQUALS on the request's device platform,
   * with DESKTOP_VALUE for DESKTOP and MOBILE_VALUE otherwise.
   */
  private Optional<FunctionOperand> buildDevicePlatformFilter() {
    if (getDevicePlatform() == DevicePlatform.ALL) return Optional.empty();

    Function devicePlatform = new Function();
    devicePlatform.setOperator(FunctionOperator.EQUALS);

    RequestContextOperand requestContext = new RequestContextOperand();
    requestContext.setContextType(RequestContextOperandContextType.DEVICE_PLATFORM);

    ConstantOperand platformAsString = new ConstantOperand();
    platformAsString.setType(ConstantOperandConstantType.STRING);
    platformAsString.setStringValue((getDevicePlatform() == DevicePlatform.DESKTOP ? DESKTOP_VALUE : MOBILE_VALUE));

    devicePlatform.setLhsOperand(new FunctionArgumentOperand[]{requestContext});
    devicePlatform.setRhsOperand(new FunctionArgumentOperand[]{platformAsString});

    return Optional.of(new FunctionOperand("", devicePlatform));
  }

  /**
   * IDENTITY over a true boolean constant, the form isIdentityFunction recognises and maps back to
   * MATCH_ALL_LOCATIONS.
   */
  private static Function buildIdentityFunction() {
    ConstantOperand matchAllRequest = new ConstantOperand();
    matchAllRequest.setType(ConstantOperandConstantType.BOOLEAN);
    matchAllRequest.setBooleanValue(true);

    Function matchAllFunction = new Function();
    matchAllFunction.setOperator(FunctionOperator.IDENTITY);
    matchAllFunction.setLhsOperand(new FunctionArgumentOperand[]{matchAllRequest});

    return matchAllFunction;
  }

  private static boolean isAndFunction(Function function) {
    return function.getOperator().equals(FunctionOperator.AND);
  }

  private static boolean isLocationFunction(Function function) {
    return function.getLhsOperand(0) instanceof RequestContextOperand && ((RequestContextOperand) function.getLhsOperand(0)).getContextType()
        .equals(RequestContextOperandContextType.FEED_ITEM_ID);
  }

  /**
   * A feed attribute on the left and a constant first on the right. The business name, category
   * and label filters all take this form, and applyFeedAttributes tells them apart by attribute
   * id.
   */
  private static boolean isFeedAttributeFunction(Function function) {
    return function.getLhsOperand(0) instanceof FeedAttributeOperand && function.getRhsOperand(0) instanceof ConstantOperand;
  }

  private static boolean isDevicePlatformFunction(Function function) {
    return function.getLhsOperand(0) instanceof RequestContextOperand && ((RequestContextOperand) function.getLhsOperand(0)).getContextType()
        .equals(RequestContextOperandContextType.DEVICE_PLATFORM);
  }

  private static boolean isIdentityFunction(Function function) {
    return function.getOperator().equals(FunctionOperator.IDENTITY) && ((ConstantOperand) function.getLhsOperand(0)).getBooleanValue();
  }

  /**
   * Each operand must be a ConstantOperand or the cast throws ClassCastException; the ids keep the
   * operand order.
   */
  private static List<Long> extractLocationIds(FunctionArgumentOperand[] operands) {
    return Arrays.stream(operands).map(operand -> ((ConstantOperand) operand).getLongValue())
        .collect(GuavaCollectors.toImmutableList());
  }

}
