/*
 * Converts in both directions between AdWords ProductDimension objects and this package's
 * ProductDimension2 views, dispatching on DimensionType. fromAdWords classifies the input with
 * DimensionType.fromAdWordsDimension, casts it to the matching AdWords subclass and hands it to
 * that view's factory. toAdWords reads the view's own dimension type and calls its conversion
 * method. Levelled bidding categories and product types use one view class for all levels: the
 * factory receives the level explicitly, and the reverse conversion takes none.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductBiddingCategory;
import com.google.api.ads.adwords.axis.v201607.cm.ProductBrand;
import com.google.api.ads.adwords.axis.v201607.cm.ProductCanonicalCondition;
import com.google.api.ads.adwords.axis.v201607.cm.ProductChannel;
import com.google.api.ads.adwords.axis.v201607.cm.ProductChannelExclusivity;
import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;
import com.google.api.ads.adwords.axis.v201607.cm.ProductDimension;
import com.google.api.ads.adwords.axis.v201607.cm.ProductOfferId;
import com.google.api.ads.adwords.axis.v201607.cm.ProductType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductDimensionConverter {
  private static final Logger LOG = LoggerFactory.getLogger(ProductDimensionConverter.class);

  /**
   * Both a null input and an input DimensionType cannot classify return null rather than throwing.
   */
  public static ProductDimension2 fromAdWords(ProductDimension dimension) {
    if (dimension == null) {
      return null;
    }

    final DimensionType dimensionType = DimensionType.fromAdWordsDimension(dimension);
    if (dimensionType == null) {
      return null;
    }
    // Each cast assumes the classification matches the runtime class of dimension; a mismatch
    // raises ClassCastException.
    switch (dimensionType) {
      case BIDDING_CATEGORY_L1:
        // All five levels use ProductBiddingCategory, so the level constant is what tells the view
        // which level it holds.
        return BiddingCategoryView.fromAdWords((ProductBiddingCategory) dimension, DimensionType.BIDDING_CATEGORY_L1);
      case BIDDING_CATEGORY_L2:
        return BiddingCategoryView.fromAdWords((ProductBiddingCategory) dimension, DimensionType.BIDDING_CATEGORY_L2);
      case BIDDING_CATEGORY_L3:
        return BiddingCategoryView.fromAdWords((ProductBiddingCategory) dimension, DimensionType.BIDDING_CATEGORY_L3);
      case BIDDING_CATEGORY_L4:
        return BiddingCategoryView.fromAdWords((ProductBiddingCategory) dimension, DimensionType.BIDDING_CATEGORY_L4);
      case BIDDING_CATEGORY_L5:
        return BiddingCategoryView.fromAdWords((ProductBiddingCategory) dimension, DimensionType.BIDDING_CATEGORY_L5);
      case BRAND:
        return BrandView.fromAdWords((ProductBrand) dimension);
      case CANONICAL_CONDITION:
        return ConditionView.fromAdWords((ProductCanonicalCondition) dimension);
      case CHANNEL:
        return ChannelView.fromAdWords((ProductChannel) dimension);
      case CHANNEL_EXCLUSIVITY:
        return ChannelExclusivityView.fromAdWords((ProductChannelExclusivity) dimension);
      case CUSTOM_ATTRIBUTE_0:
        return CustomAttributeView.fromAdWords((ProductCustomAttribute) dimension, DimensionType.CUSTOM_ATTRIBUTE_0);
      case CUSTOM_ATTRIBUTE_1:
        return CustomAttributeViewAlt.fromAdWords((ProductCustomAttribute) dimension, DimensionType.CUSTOM_ATTRIBUTE_1);
      case CUSTOM_ATTRIBUTE_2:
        return CustomAttributeViewOther.fromAdWords((ProductCustomAttribute) dimension, DimensionType.CUSTOM_ATTRIBUTE_2);
      case CUSTOM_ATTRIBUTE_3:
        return CustomAttribute3Dimension.fromAdWords((ProductCustomAttribute) dimension, DimensionType.CUSTOM_ATTRIBUTE_3);
      case CUSTOM_ATTRIBUTE_4:
        return CustomAttribute4Dimension.fromAdWords((ProductCustomAttribute) dimension, DimensionType.CUSTOM_ATTRIBUTE_4);
      case OFFER_ID:
        return OfferIdView.fromAdWords((ProductOfferId) dimension);
      case PRODUCT_TYPE_L1:
        return ProductTypeView.fromAdWords((ProductType) dimension, DimensionType.PRODUCT_TYPE_L1);
      case PRODUCT_TYPE_L2:
        return ProductTypeView.fromAdWords((ProductType) dimension, DimensionType.PRODUCT_TYPE_L2);
      case PRODUCT_TYPE_L3:
        return ProductTypeView.fromAdWords((ProductType) dimension, DimensionType.PRODUCT_TYPE_L3);
      case PRODUCT_TYPE_L4:
        return ProductTypeView.fromAdWords((ProductType) dimension, DimensionType.PRODUCT_TYPE_L4);
      case PRODUCT_TYPE_L5:
        return ProductTypeView.fromAdWords((ProductType) dimension, DimensionType.PRODUCT_TYPE_L5);
      // Reached only for DimensionType constants that have no case here.
      default:
        throw new RuntimeException("cannot convert unknown type:" + dimensionType);
    }
  }

  public static ProductDimension toAdWords(final ProductDimension2 dimension) {
    // A null dimension throws NullPointerException here. Dispatch uses getDimensionType(), derived
    // from getType(), so a view whose type name maps to a different constant fails the cast below.
    switch (dimension.getDimensionType()) {
      // All five levels share one conversion call with no level argument.
      case BIDDING_CATEGORY_L1:
      case BIDDING_CATEGORY_L2:
      case BIDDING_CATEGORY_L3:
      case BIDDING_CATEGORY_L4:
      case BIDDING_CATEGORY_L5:
        return ((BiddingCategoryView) dimension).toProductBiddingCategory();
      case BRAND:
        return ((BrandView) dimension).toProductBrand();
      case CANONICAL_CONDITION:
        return ((ConditionView) dimension).toProductCanonicalCondition();
      case CHANNEL:
        return ((ChannelView) dimension).toProductChannel();
      case CHANNEL_EXCLUSIVITY:
        return ((ChannelExclusivityView) dimension).toProductChannelExclusivity();
      case CUSTOM_ATTRIBUTE_0:
        return ((CustomAttributeView) dimension).toProductCustomAttribute();
      case CUSTOM_ATTRIBUTE_1:
        return ((CustomAttributeViewAlt) dimension).toProductCustomAttribute();
      case CUSTOM_ATTRIBUTE_2:
        return ((CustomAttributeViewOther) dimension).toProductCustomAttribute();
      case CUSTOM_ATTRIBUTE_3:
        return ((CustomAttribute3Dimension) dimension).toProductCustomAttribute();
      case CUSTOM_ATTRIBUTE_4:
        return ((CustomAttribute4Dimension) dimension).toProductCustomAttribute();
      case OFFER_ID:
        return ((OfferIdView) dimension).toProductOfferId();
      case PRODUCT_TYPE_L1:
      // Like the bidding categories, every product-type level converts through the single
      // toProductType call.
      case PRODUCT_TYPE_L2:
      case PRODUCT_TYPE_L3:
      case PRODUCT_TYPE_L4:
      case PRODUCT_TYPE_L5:
        return ((ProductTypeView) dimension).toProductType();

      default:
        throw new RuntimeException("cannot convert unknown dimension:" + dimension);
    }
  }

}
