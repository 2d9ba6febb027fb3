/*
 * Holds a placement's id, portal, guid, definition id and name. placementTitle is a second
 * property over the same placementName field, so setting either changes both getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.yammer.dropwizard.json.JsonSnakeCase;

@JsonSnakeCase
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Placement {
  private Integer id;
  private int portalId;
  private String guid;
  /**
   * Boxed and nullable; CtaWithStats.getPlacementIds skips placements whose definitionId is null.
   */
  private Integer definitionId;
  private String placementName;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public Integer getDefinitionId() {
    return definitionId;
  }

  public void setDefinitionId(Integer definitionId) {
    this.definitionId = definitionId;
  }

  public String getPlacementName() {
    return placementName;
  }

  public void setPlacementName(String placementName) {
    this.placementName = placementName;
  }

  /**
   * Same value as getPlacementName, exposed under a second property name.
   */
  @StoredProperty
  public String getPlacementTitle() {
    return placementName;
  }

  public void setPlacementTitle(String placementTitle) {
    this.placementName = placementTitle;
  }
}
