/*
 * Holds a read-only view of a deal: portal and deal ids, associations, an archived flag and a list
 * of property values. Only getters are exposed, and null fields are left out when it is written as
 * JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * More of a 'dto' then an actual document format.
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DealView {
  private int portalId;
  private long dealId;
  /**
   * Defaults to the empty associations instance rather than null, so NON_NULL still writes it out.
   */
  private ContentModels.Associations associations = ContentModels.Associations.getDefaultInstance();
  private boolean archived;
  private List<PropertyProtos.PropertyValue> properties;

  public int getPortalId() {
    return portalId;
  }

  public long getDealId() {
    return dealId;
  }

  public ContentModels.Associations getAssociations() {
    return associations;
  }

  public List<PropertyProtos.PropertyValue> getProperties() {
    return properties;
  }

  public boolean isArchived() {
    return archived;
  }
}
