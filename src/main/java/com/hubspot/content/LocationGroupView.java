package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.ConstantOperand;
import com.google.api.ads.adwords.axis.v201607.cm.ConstantOperandConstantType;
import com.google.api.ads.adwords.axis.v201607.cm.ConstantOperandUnit;
import com.google.api.ads.adwords.axis.v201607.cm.Criterion;
import com.google.api.ads.adwords.axis.v201607.cm.Function;
import com.google.api.ads.adwords.axis.v201607.cm.FunctionArgumentOperand;
import com.google.api.ads.adwords.axis.v201607.cm.FunctionOperator;
import com.google.api.ads.adwords.axis.v201607.cm.LocationExtensionOperand;
import com.google.api.ads.adwords.axis.v201607.cm.LocationGroups;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignCriterionField;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * Represents a logical grouping of locations to target that is controlled by AdWords
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Value.Immutable
@ImmutableStyle
public abstract class LocationGroupView {

  /**
   * AdWords string identifier for polymorphic {@link CampaignCriterion} type
   */
  public static final String LOCATION_GROUPS_TYPE = "LOCATION_GROUPS";

  /**
   * A default complete set of fields to retrieve from the {@link CampaignCriterionField} API
   */
  public static final ImmutableSet<CampaignCriterionField> DEFAULT_FIELDS =
      ImmutableSet.of(
          CampaignCriterionField.FeedId,
          CampaignCriterionField.RadiusDistanceUnits,
          CampaignCriterionField.RadiusInUnits,
          CampaignCriterionField.CampaignId
      );


  /**
   * A distance measure for defining a desired location group radius
   */
  public abstract double getRadius();

  /**
   * A unit from which the distance calculation will be made
   */
  public abstract DistanceUnit getRadiusUnit();

  /**
   * Optionally defines a pre-existing reference location group by id
   */
  @JsonIgnore
  public abstract Optional<Long> getLocationGroupId();

  /**
   * Constructs a {@link CampaignCriterion} for this targeted locations group that will be saved
   * in AdWords config
   */
  public CampaignCriterion toCampaignCriterion(long campaignId, long feedId) {
    // radius
    ConstantOperand radius = new ConstantOperand();
    // Always DOUBLE. getRadiusValue reads the matching double value back.
    radius.setType(ConstantOperandConstantType.DOUBLE);
    // Any unit other than MILES is treated as kilometers.
    if (getRadiusUnit() == DistanceUnit.MILES) {
      radius.setDoubleValue(getRadius());
      radius.setUnit(ConstantOperandUnit.MILES);
    } else {
      // kilometers are sent to AdWords as meters
      radius.setDoubleValue(getRadius() * 1000);
      // For example, 2.5 km is sent as 2500 meters. toLocationView divides by 1000 to reverse
      // this.
      radius.setUnit(ConstantOperandUnit.METERS);
    }

    // location extension operand
    LocationExtensionOperand locationExtensionOperand = new LocationExtensionOperand();
    locationExtensionOperand.setRadius(radius);

    // matching function for location group
    Function matchingFunction = new Function();
    // Exactly one left-hand operand is set. toLocationView reads it back from index 0.
    matchingFunction.setLhsOperand(new FunctionArgumentOperand[] {locationExtensionOperand});
    matchingFunction.setOperator(FunctionOperator.IDENTITY);

    // location group
    LocationGroups locationGroups = new LocationGroups();
    locationGroups.setFeedId(feedId);
    locationGroups.setMatchingFunction(matchingFunction);
    // The id is set only to refer to an existing location group. Without it, the criterion
    // describes a new group.
    getLocationGroupId().ifPresent(locationGroups::setId);

    // campaign criterion
    CampaignCriterion criterion = new CampaignCriterion();
    criterion.setCampaignId(campaignId);
    criterion.setCriterion(locationGroups);

    return criterion;
  }

  /**
   * Converts {@link CampaignCriterion} objects of type LocationGroups into view equivalents
   */
  public static Set<LocationGroupView2> toLocationViews(CampaignCriterion[] criterions) {
    // Every criterion must wrap LocationGroups, or the casts in toLocationView throw. Equal views
    // collapse into one set entry.
    return Arrays.stream(criterions)
        .map(criterion -> toLocationView(criterion.getCriterion()))
        .collect(GuavaCollectors.toImmutableSet());
  }

  /**
   * Converts a {@link Criterion} that extends {@link LocationGroups} into an application
   * {@link LocationGroupView2} equivalent
   *
   * This will serve as a description of the view encoded in the internal AdWords configuration
   */
  public static LocationGroupView2 toLocationView(final Criterion criterion) {
    // Assumes a LocationGroups criterion whose first matching operand is a
    // LocationExtensionOperand. Anything else throws ClassCastException.
    final ConstantOperand lhsOperand = ((LocationExtensionOperand)((LocationGroups) criterion).getMatchingFunction().getLhsOperand(0)).getRadius();
    final LocationGroupView2.Builder builder = LocationGroupView2.builder();

    builder.setCriterionId(criterion.getId());

    // Any unit other than MILES is read as meters and converted to kilometers. For example, 2500
    // meters gives 2.5.
    if (lhsOperand.getUnit() == ConstantOperandUnit.MILES) {
      builder.setRadius(getRadiusValue(lhsOperand));
      builder.setUnits(DistanceUnit.MILES);

    } else {
      builder.setRadius(((getRadiusValue(lhsOperand)) / 1000));
      builder.setUnits(DistanceUnit.KILOMETERS);
    }
    return builder.build();
  }

  /**
   * Accepts DOUBLE or LONG radius values. Any other type fails with an HTTP 500.
   */
  private static double getRadiusValue(ConstantOperand operand) {
    if (operand.getType() == ConstantOperandConstantType.DOUBLE) {
      return operand.getDoubleValue();
    } else if (operand.getType() == ConstantOperandConstantType.LONG){
      return operand.getLongValue();
    } else {
      throw new HttpException(500, "Cannot transform targeted GMB Location Group radius of type "
          + operand.getType());
    }
  }
}
