package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.CriterionType;
import com.google.api.ads.adwords.axis.v201607.cm.Location;
import com.google.api.ads.adwords.axis.v201607.cm.NegativeCampaignCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.Proximity;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignCriterionField;
import com.google.common.collect.ImmutableSet;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * Represents a logical proximity or location to target that is controlled by AdWords
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Value.Immutable
@ImmutableStyle
public abstract class ProximityLocationView {
  /**
   * AdWords string identifier for polymorphic {@link CampaignCriterion} type
   */
  public static final String PROXIMITY_TYPE = "PROXIMITY";

  /**
   * AdWords string identifier for polymorphic {@link CampaignCriterion} type
   */
  public static final String LOCATION_TYPE = "LOCATION";

  /**
   * A default complete set of fields to retrieve from the {@link CampaignCriterionField} API
   */
  public static final ImmutableSet<CampaignCriterionField> DEFAULT_FIELDS =
      ImmutableSet.of(
          CampaignCriterionField.LocationName,
          CampaignCriterionField.Address,
          CampaignCriterionField.RadiusDistanceUnits,
          CampaignCriterionField.RadiusInUnits,
          CampaignCriterionField.DisplayType,
          CampaignCriterionField.CampaignId,
          // for proximity
          CampaignCriterionField.GeoPoint,

          // for location
          CampaignCriterionField.BidModifier
      );


  /**
   * The AdWords ID associated with the targeted location or proximity
   */
  public abstract long getId();

  public abstract Optional<AddressView> getLocationDetails();

  /**
   * Radius around the location details to include in this proximity
   */
  public abstract Optional<Double> getRadius();

  /**
   * Units in which {@link #getRadius()} is given
   */
  public abstract Optional<DistanceUnit> getRadiusUnit();

  /**
   * (optional) Human display name for this location or proximity
   */
  public abstract Optional<String> getName();

  public abstract Optional<String> getAddress();

  /**
   * AdWords BidModifier for location based targeting
   */
  public abstract Optional<Double> getBidModifier();

  /**
   * Boolean flag to denote that this target location should be excluded from a campaign
   */
  @Value.Default
  public boolean isNegative() {
    return false;
  }

  /**
   * Proximity targeting needs the location details, radius and unit all present. If any one is
   * missing, the view is sent as a plain Location by id.
   */
  private boolean hasProximityDetails() {
    return getLocationDetails().isPresent()
        && getRadius().isPresent()
        && getRadiusUnit().isPresent();
  }

  /**
   * Constructs a {@link CampaignCriterion} for this targeted location or proximity to be saved
   * in AdWords config
   */
  public CampaignCriterion toCampaignCriterion(long campaignId) {
    // Exclusion is expressed by the criterion subtype, not by a flag.
    CampaignCriterion campaignCriterion = isNegative() ? new NegativeCampaignCriterion() : new CampaignCriterion();
    campaignCriterion.setCampaignId(campaignId);
    if (hasProximityDetails()) {
      Proximity proximity = new Proximity();
      proximity.setId(getId());
      getRadius().ifPresent(proximity::setRadiusInUnits);
      getRadiusUnit().ifPresent(proximityUnit -> proximity.setRadiusDistanceUnits(proximityUnit.toProximityDistanceUnits()));
      if (getLocationDetails().isPresent()) {
        AddressView addressView = getLocationDetails().get();
        // A set geo point takes precedence. The address is sent only when no geo point is set,
        // never both.
        if (addressView.isLocationSet()) {
          proximity.setGeoPoint(addressView.toGeoPoint());
        } else {
          proximity.setAddress(addressView.toAddress());
        }
      }
      campaignCriterion.setCriterion(proximity);
    } else {
      // Reached also when only some proximity fields are set. The radius and address are then
      // ignored.
      Location location = new Location();
      location.setId(getId());
      campaignCriterion.setCriterion(location);
      // only bid adjustable for location targeting
      getBidModifier()
          .ifPresent(campaignCriterion::setBidModifier);
    }
    return campaignCriterion;
  }

  /**
   * Converts location and proximity {@link CampaignCriterion} objects into view equivalents
   *
   * @param campaignCriterions As retrieved AdWords criterion fields
   * @param staticLocationLookup A quick lookup reference by remote ID to get the human
   *                             readable name for a pre-defined list of locations
   */
  public static Set<LocationProximityView> toCriterionViews(CampaignCriterion[] campaignCriterions,
                                                            Map<Long, StaticLocation> staticLocationLookup) {
    // Every criterion must be a location or a proximity, or toCriterionView throws. Equal views
    // collapse into one set entry.
    return Arrays.stream(campaignCriterions)
        .map(campaignCriterion -> toCriterionView(campaignCriterion, staticLocationLookup))
        .collect(GuavaCollectors.toImmutableSet());
  }

  /**
   * Converts a campaign criterion into a {@link LocationProximityView}
   * that will serve as a description of the view encoded in the internal AdWords configuration
   *
   * @param campaignCriterion A configuration for how to target an ad placement in AdWords
   * @param staticLocationLookup A quick lookup reference by remote ID to get the human
   *                             readable name for a pre-defined list of locations
   */
  public static LocationProximityView toCriterionView(CampaignCriterion campaignCriterion,
                                                      Map<Long, StaticLocation> staticLocationLookup) {
    // Only LOCATION and PROXIMITY are handled. Any other type fails with an HTTP 400.
    CriterionType type = campaignCriterion.getCriterion().getType();
    if (type == CriterionType.LOCATION) {
      return toLocationView(campaignCriterion, staticLocationLookup);
    } else if (type == CriterionType.PROXIMITY) {
      return toProximityView(((Proximity) campaignCriterion.getCriterion()));
    } else {
      throw new HttpException(HttpURLConnection.HTTP_BAD_REQUEST, String.format("Criterion received that is neither a location or proximity, but is of type %s", type));
    }
  }

  /**
   * A null bid modifier becomes empty. A name and type are added only when the lookup knows the
   * id, and each comma in the canonical name gets a space after it, so "A,B" becomes "A, B".
   */
  private static LocationProximityView toLocationView(CampaignCriterion locationCriterion, Map<Long, StaticLocation> staticLocationLookup) {
    LocationProximityView.Builder builder = LocationProximityView.builder()
        .id(locationCriterion.getCriterion().getId())
        .exclude(locationCriterion.getIsNegative())
        .modifier(Optional.ofNullable(locationCriterion.getBidModifier()));
    StaticLocation staticLocation = staticLocationLookup.get(locationCriterion.getCriterion().getId());
    if (staticLocation != null) {
      builder.name(staticLocation.getCanonicalName().replaceAll(",", ", "))
          .type(staticLocation.getTargetType());
    }
    return builder.build();
  }

  /**
   * Proximity views set no exclude flag or bid modifier. Their name comes from the address.
   */
  private static LocationProximityView toProximityView(Proximity proximity) {
    AddressView addressView = AddressView.fromProximity(proximity);
    return LocationProximityView.builder()
        .id(proximity.getId())
        .radius(proximity.getRadiusInUnits())
        .units(DistanceUnit.fromProximityDistanceUnits(proximity.getRadiusDistanceUnits()))
        .address(addressView)
        .name(addressView.describeLocation())
        .build();
  }
}
