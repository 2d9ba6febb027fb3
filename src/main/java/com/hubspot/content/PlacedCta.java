/*
 * Extends Cta with the placement context it is shown in: placement guid and name, campaign id,
 * target type and definition id. toTrackingMap flattens part of that context into string pairs for
 * tracking.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.HashMap;
import java.util.Map;

@JsonSnakeCase
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PlacedCta extends Cta {
  private String placementGuid;
  private String placementName;
  private String campaignId;
  private TargetType type;
  private Long definitionId;

  public PlacedCta() {}

  /**
   * Copies only the Cta part through the Cta copy constructor; the placement fields start null.
   */
  public PlacedCta(Cta other) {
    super(other);
  }

  public String getPlacementGuid() {
    return placementGuid;
  }

  public void setPlacementGuid(String placementGuid) {
    this.placementGuid = placementGuid;
  }

  public String getPlacementName() {
    return placementName;
  }

  public void setPlacementName(String placementName) {
    this.placementName = placementName;
  }

  public String getCampaignId() {
    return campaignId;
  }

  public void setCampaignId(String campaignId) {
    this.campaignId = campaignId;
  }

  public void setType(TargetType type) {
    this.type = type;
  }

  public Long getDefinitionId(){
    return definitionId;
  }

  public void setDefinitionId(Long definitionId) {
    this.definitionId = definitionId;
  }

  public Map<String, String> toTrackingMap() {
    Map<String, String> map = new HashMap<>();
    // Placement guid, name and campaign id are always put, even when null. type is added only when
    // set, and definitionId is never included.
    map.put("placement_guid", placementGuid);
    map.put("placement_name", placementName);
    map.put("campaign_id", campaignId);
    if (type != null) {
      map.put("type", type.toString());
    }
    return map;
  }
}
