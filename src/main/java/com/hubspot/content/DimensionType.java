/*
 * Describes each product dimension with a type name, a level and a dimension name, and converts to
 * and from the AdWords ProductDimensionType through a static BiMap. fromAdWordsDimension picks a
 * constant from the runtime class of an AdWords ProductDimension, reading the nested type for
 * bidding categories, custom attributes and product types. fromTypeName and toString round-trip
 * through the type name.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ProductBiddingCategory;
import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;
import com.google.api.ads.adwords.axis.v201607.cm.ProductDimension;
import com.google.api.ads.adwords.axis.v201607.cm.ProductDimensionType;
import com.google.api.ads.adwords.axis.v201607.cm.ProductType;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum DimensionType {

  /**
   * Levels 1 to 5 order the steps of one hierarchy, and all five share the dimension name
   * BIDDING_CATEGORY.
   */
  BIDDING_CATEGORY_L1("BIDDING_CATEGORY_L1", 1, "BIDDING_CATEGORY"), BIDDING_CATEGORY_L2("BIDDING_CATEGORY_L2", 2,
      "BIDDING_CATEGORY"), BIDDING_CATEGORY_L3("BIDDING_CATEGORY_L3", 3, "BIDDING_CATEGORY"), BIDDING_CATEGORY_L4(
          "BIDDING_CATEGORY_L4", 4, "BIDDING_CATEGORY"), BIDDING_CATEGORY_L5("BIDDING_CATEGORY_L5", 5,
              "BIDDING_CATEGORY"),

  /**
   * CANONICAL_CONDITION carries the type name CONDITION, so it prints and parses as CONDITION. The
   * custom attributes are numbered 0 to 4 but take levels 1 to 5, and each keeps its own dimension
   * name.
   */
  BRAND("BRAND", 1, "BRAND"), CANONICAL_CONDITION("CONDITION", 1, "CONDITION"), CUSTOM_ATTRIBUTE_0(
      "CUSTOM_ATTRIBUTE_0", 1, "CUSTOM_ATTRIBUTE_0"), CUSTOM_ATTRIBUTE_1("CUSTOM_ATTRIBUTE_1", 2,
          "CUSTOM_ATTRIBUTE_1"), CUSTOM_ATTRIBUTE_2("CUSTOM_ATTRIBUTE_2", 3, "CUSTOM_ATTRIBUTE_2"), CUSTOM_ATTRIBUTE_3(
              "CUSTOM_ATTRIBUTE_3", 4, "CUSTOM_ATTRIBUTE_3"), CUSTOM_ATTRIBUTE_4("CUSTOM_ATTRIBUTE_4", 5,
                  "CUSTOM_ATTRIBUTE_4"), OFFER_ID("OFFER_ID", 1, "OFFER_ID"),

  PRODUCT_TYPE_L1("PRODUCT_TYPE_L1", 1, "PRODUCT_TYPE"), PRODUCT_TYPE_L2("PRODUCT_TYPE_L2", 2,
      "PRODUCT_TYPE"), PRODUCT_TYPE_L3("PRODUCT_TYPE_L3", 3, "PRODUCT_TYPE"), PRODUCT_TYPE_L4(
          "PRODUCT_TYPE_L4", 4, "PRODUCT_TYPE"), PRODUCT_TYPE_L5("PRODUCT_TYPE_L5", 5, "PRODUCT_TYPE"),

  CHANNEL("CHANNEL", 1, "CHANNEL"), CHANNEL_EXCLUSIVITY("CHANNEL_EXCLUSIVITY", 1, "CHANNEL_EXCLUSIVITY");

  private String typeName;
  private String dimensionName;
  private int level;

  DimensionType(String typeName, int level, String dimensionName) {
    this.typeName = typeName;
    this.level = level;
    this.dimensionName = dimensionName;
  }

  public String getTypeName() {
    return typeName;
  }

  public String getDimensionName() {
    return dimensionName;
  }

  public int getLevel() {
    return level;
  }

  /**
   * Linear search over values() comparing type names exactly, so fromTypeName("CONDITION") returns
   * CANONICAL_CONDITION while "CANONICAL_CONDITION" finds nothing. A null argument never matches
   * and also ends in the RuntimeException.
   */
  public static DimensionType fromTypeName(String typeName) {
    for (DimensionType dimensionType : DimensionType.values()) {
      if (dimensionType.getTypeName().equals(typeName)) {
        return dimensionType;
      }
    }
    throw new RuntimeException("Failed to find DimensionType by type: " + typeName);
  }

  /**
   * Declared after the constants because enum constants are initialized before other static
   * fields; each of the 20 constants has an entry.
   */
  private static ImmutableBiMap<DimensionType, ProductDimensionType> adWordsTypeMap =
      new ImmutableBiMap.Builder<DimensionType, ProductDimensionType>()
          .put(BIDDING_CATEGORY_L1, ProductDimensionType.BIDDING_CATEGORY_L1)
          .put(BIDDING_CATEGORY_L2, ProductDimensionType.BIDDING_CATEGORY_L2)
          .put(BIDDING_CATEGORY_L3, ProductDimensionType.BIDDING_CATEGORY_L3)
          .put(BIDDING_CATEGORY_L4, ProductDimensionType.BIDDING_CATEGORY_L4)
          .put(BIDDING_CATEGORY_L5, ProductDimensionType.BIDDING_CATEGORY_L5)
          .put(BRAND, ProductDimensionType.BRAND)
          .put(CANONICAL_CONDITION, ProductDimensionType.CANONICAL_CONDITION)
          .put(CUSTOM_ATTRIBUTE_0, ProductDimensionType.CUSTOM_ATTRIBUTE_0)
          .put(CUSTOM_ATTRIBUTE_1, ProductDimensionType.CUSTOM_ATTRIBUTE_1)
          .put(CUSTOM_ATTRIBUTE_2, ProductDimensionType.CUSTOM_ATTRIBUTE_2)
          .put(CUSTOM_ATTRIBUTE_3, ProductDimensionType.CUSTOM_ATTRIBUTE_3)
          .put(CUSTOM_ATTRIBUTE_4, ProductDimensionType.CUSTOM_ATTRIBUTE_4)
          .put(OFFER_ID, ProductDimensionType.OFFER_ID)
          .put(PRODUCT_TYPE_L1, ProductDimensionType.PRODUCT_TYPE_L1)
          .put(PRODUCT_TYPE_L2, ProductDimensionType.PRODUCT_TYPE_L2)
          .put(PRODUCT_TYPE_L3, ProductDimensionType.PRODUCT_TYPE_L3)
          .put(PRODUCT_TYPE_L4, ProductDimensionType.PRODUCT_TYPE_L4)
          .put(PRODUCT_TYPE_L5, ProductDimensionType.PRODUCT_TYPE_L5)
          .put(CHANNEL, ProductDimensionType.CHANNEL)
          .put(CHANNEL_EXCLUSIVITY, ProductDimensionType.CHANNEL_EXCLUSIVITY)
          .build();


  private static BiMap<ProductDimensionType, DimensionType> adWordsTypeInverse = adWordsTypeMap.inverse();

  public ProductDimensionType toAdWordsType() {
    checkArgument(adWordsTypeMap.containsKey(this), "Unable toAdWords convert unsupported item: " + this);
    return adWordsTypeMap.get(this);
  }

  /**
   * Returns the type name rather than the constant name, which is the form fromTypeName accepts
   * back.
   */
  @Override
  public String toString() {
    return getTypeName();
  }

  public static DimensionType fromAdWordsDimension(ProductDimension dimension) {
    // Dispatches on the simple name of the runtime class, so only these exact AdWords classes
    // match. A subclass has another simple name and falls to the default, and a null dimension
    // fails at getClass with a NullPointerException.
    switch (dimension.getClass().getSimpleName()) {
      case "ProductBiddingCategory":
        // The level comes from the nested type; for example, a ProductBiddingCategory of type
        // BIDDING_CATEGORY_L3 yields BIDDING_CATEGORY_L3 through the inverse map.
        return fromAdWordsType(((ProductBiddingCategory) dimension).getType());
      case "ProductBrand":
        return BRAND;
      case "ProductCanonicalCondition":
        return CANONICAL_CONDITION;
      case "ProductCustomAttribute":
        return fromAdWordsType(((ProductCustomAttribute) dimension).getType());
      case "ProductOfferId":
        return OFFER_ID;
      case "ProductChannel":
        return CHANNEL;
      case "ProductChannelExclusivity":
        return CHANNEL_EXCLUSIVITY;
      case "ProductType":
        return fromAdWordsType(((ProductType) dimension).getType());
      default:
        // Any other dimension class ends here with an HttpException that names its product
        // dimension type.
        throw new HttpException("(╯°□°）╯︵ ┻━┻ " + dimension.getProductDimensionType());
    }
  }

  private static DimensionType fromAdWordsType(ProductDimensionType productDimensionType) {
    // A dimension without a nested type yields null, so fromAdWordsDimension can return null in
    // its three delegating cases.
    if (productDimensionType == null) {
      return null;
    }
    checkArgument(adWordsTypeInverse.containsKey(productDimensionType),
        "Unable toAdWords convert unsupported item: " + productDimensionType);
    return adWordsTypeInverse.get(productDimensionType);
  }
}
