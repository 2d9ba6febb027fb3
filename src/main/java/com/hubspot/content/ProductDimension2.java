/*
 * Abstract base for product dimensions that picks the concrete view class from the JSON grouping
 * field and derives dimension metadata from each view's type string.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Optional;

/**
 * With EXISTING_PROPERTY, Jackson reads the subtype name from the grouping field and writes no
 * extra type field, so the grouping value on output comes from the subclass's own properties.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "grouping"
)
@JsonSubTypes({
    @JsonSubTypes.Type(value = BrandView.class, name = "BRAND"),
    @JsonSubTypes.Type(value = BiddingCategoryView.class, name = "BIDDING_CATEGORY"),
    @JsonSubTypes.Type(value = ChannelExclusivityView.class, name = "CHANNEL_EXCLUSIVITY"),
    @JsonSubTypes.Type(value = ChannelView.class, name = "CHANNEL"),
    @JsonSubTypes.Type(value = ConditionView.class, name = "CONDITION"),
    @JsonSubTypes.Type(value = CustomAttributeView.class, name = "CUSTOM_ATTRIBUTE_0"),
    @JsonSubTypes.Type(value = CustomAttributeViewAlt.class, name = "CUSTOM_ATTRIBUTE_1"),
    @JsonSubTypes.Type(value = CustomAttributeViewOther.class, name = "CUSTOM_ATTRIBUTE_2"),
    @JsonSubTypes.Type(value = CustomAttribute3Dimension.class, name = "CUSTOM_ATTRIBUTE_3"),
    @JsonSubTypes.Type(value = CustomAttribute4Dimension.class, name = "CUSTOM_ATTRIBUTE_4"),
    @JsonSubTypes.Type(value = OfferIdView.class, name = "OFFER_ID"),
    @JsonSubTypes.Type(value = ProductTypeView.class, name = "PRODUCT_TYPE")
})
public abstract class ProductDimension2<T> {
  @JsonIgnore
  public DimensionType getDimensionType() {return DimensionType.fromTypeName(getType());}

  public final String getDimensionName() {return getDimensionType().getDimensionName();}

  public final int getLevel() {return getDimensionType().getLevel();}

  public abstract String getType();

  public abstract Optional<T> getValue();
}
