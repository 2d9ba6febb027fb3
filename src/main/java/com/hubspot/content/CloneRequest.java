/*
 * Describes a property to be created by cloning an existing one. The property name comes from the
 * caller through assisted injection, while the clone source and product id are injected from
 * configuration. The getters expose propertyName, productId and cloneFrom as the request's fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloneRequest {

  private final String propertyName;

  private final String productId;

  private final CloneSource cloneFrom;

  @Inject
  public CloneRequest(@Assisted String odinName,
                      CloneSource cloneSource,
                      @Named("sslProvisioning.sancert.productId") String productId
  ) {
    // The odinName argument is stored as the new property's name and is returned by
    // getPropertyName.
    this.propertyName = odinName;
    this.cloneFrom = cloneSource;
    this.productId = productId;
  }

  @JsonProperty("propertyName")
  public String getPropertyName() {
    return propertyName;
  }

  public String getProductId() { return productId; }

  @JsonProperty("cloneFrom")
  public CloneSource getCloneFrom() { return cloneFrom; }

}
