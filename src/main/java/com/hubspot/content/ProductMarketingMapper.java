/*
 * Translates between product editions and marketing products. It pairs the static
 * PRODUCT_TO_MARKETING table with the product and marketing catalogs, turning names into catalog
 * ids. Both maps are rebuilt on every call from catalogs fetched through their providers at that
 * moment. Every table entry's names must resolve in both catalogs for the resulting ids to be
 * read.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.stream.Collectors;

@Singleton
public class ProductMarketingMapper {
  private final Provider<ProductCatalog> productRegistry;
  private final Provider<MarketingCatalog> marketingCatalog;

  @Inject
  public ProductMarketingMapper(
      Provider<ProductCatalog> productRegistry,
      Provider<MarketingCatalog> marketingCatalog) {
    this.productRegistry = productRegistry;
    this.marketingCatalog = marketingCatalog;
  }

  /**
   * Maps each known product id to the id of its marketing product.
   */
  public Map<Integer, Integer> productIdToMarketingId() {
    // Each provider is asked once per call, so every entry is resolved against the same catalog
    // instances.
    ProductCatalog productRegistry = this.productRegistry.get();
    MarketingCatalog marketingCatalog = this.marketingCatalog.get();

    // Collectors.toMap throws IllegalStateException if two editions resolve to the same product
    // id. The result is keyed by product id, with marketing id as the value.
    return
        PRODUCT_TO_MARKETING.entrySet().stream().collect(
          Collectors.toMap(
            entry -> productRegistry.getByName(entry.getKey().getName()).getId(),
            entry -> marketingCatalog.getByName(entry.getValue().getName()).getId()
          )
        );
  }

  /**
   * Only the table's own marketing products appear here, keyed by their catalog id. toMap throws
   * if two of them resolve to the same id.
   */
  public Map<Integer, MarketingProduct> marketingIdToProduct() {
    MarketingCatalog marketingCatalog = this.marketingCatalog.get();

    return PRODUCT_TO_MARKETING.values().stream()
        .collect(Collectors.toMap(
          product -> marketingCatalog.getByName(product.getName()).getId(),
          product -> product)
        );
  }

  /**
   * Pairings go by enum constant, not by matching names. Some editions map to LEGACY or
   * differently named marketing products, such as FRIENDS_AND_FAMILY and PARTNER_BASIC_TRIAL.
   * ImmutableMap.Builder.build throws on a duplicate key, so repeating an edition fails when the
   * class is initialized.
   */
  private static final Map<ProductEdition, MarketingProduct> PRODUCT_TO_MARKETING =
      ImmutableMap.<ProductEdition, MarketingProduct>builder()
          .put(ProductEdition.ANGEL_SMALL,
              MarketingProduct.MARKETING_ANGEL_SMALL)
          .put(ProductEdition.BASIC_2011,
              MarketingProduct.MARKETING_BASIC_2011)
          .put(ProductEdition.BASIC_2012,
              MarketingProduct.MARKETING_BASIC_2012)
          .put(ProductEdition.BASIC_2013,
              MarketingProduct.MARKETING_BASIC_2013)
          .put(ProductEdition.BASIC_TRIAL_2011,
              MarketingProduct.MARKETING_BASIC_TRIAL_2011)
          .put(ProductEdition.BASIC_TRIAL_2012,
              MarketingProduct.MARKETING_BASIC_TRIAL_2012)
          .put(ProductEdition.BASIC_TRIAL_2013,
              MarketingProduct.MARKETING_BASIC_TRIAL_2013)
          .put(ProductEdition.COMMUNITY,
              MarketingProduct.MARKETING_COMMUNITY)
          .put(ProductEdition.ENTERPRISE_2011,
              MarketingProduct.MARKETING_ENT_2011)
          .put(ProductEdition.ENTERPRISE_2012,
              MarketingProduct.MARKETING_ENT_2012)
          .put(ProductEdition.ENTERPRISE_2013,
              MarketingProduct.MARKETING_ENT_2013)
          .put(ProductEdition.ENTERPRISE_TRIAL_2011,
              MarketingProduct.MARKETING_ENT_TRIAL_2011)
          .put(ProductEdition.ENTERPRISE_TRIAL_2012,
              MarketingProduct.MARKETING_ENT_TRIAL_2012)
          .put(ProductEdition.ENTERPRISE_TRIAL_2013,
              MarketingProduct.MARKETING_ENT_TRIAL_2013)
          .put(ProductEdition.EXPRESS,
              MarketingProduct.MARKETING_EXPRESS)
          .put(ProductEdition.FRIENDS_AND_FAMILY,
              MarketingProduct.MARKETING_HUBSPOT_FREE)
          .put(ProductEdition.LARGE,
              MarketingProduct.MARKETING_LARGE_LEGACY)
          .put(ProductEdition.MARKETER,
              MarketingProduct.MARKETING_MARKETER)
          .put(ProductEdition.MARKETPLACE_PROVIDER_ENTERPRISE,
              MarketingProduct.MARKETING_MARKETPLACE_PROVIDER)
          .put(ProductEdition.MEDIUM,
              MarketingProduct.MARKETING_MEDIUM_LEGACY)
          .put(ProductEdition.MEDIUM_TRIAL,
              MarketingProduct.MARKETING_MEDIUM_TRIAL_LEGACY)
          .put(ProductEdition.OWNER,
              MarketingProduct.MARKETING_OWNER)
          .put(ProductEdition.PARTNER_BASIC_TRIAL,
              MarketingProduct.MARKETING_PARTNER_BASIC_2011)
          .put(ProductEdition.PARTNER_BASIC,
              MarketingProduct.MARKETING_PARTNER_BASIC_LEGACY)
          .put(ProductEdition.PROFESSIONAL_2011,
              MarketingProduct.MARKETING_PRO_2011)
          .put(ProductEdition.PROFESSIONAL_2012,
              MarketingProduct.MARKETING_PRO_2012)
          .put(ProductEdition.PROFESSIONAL_2013,
              MarketingProduct.MARKETING_PRO_2013)
          .put(ProductEdition.PROFESSIONAL_TRIAL_2011,
              MarketingProduct.MARKETING_PRO_TRIAL_2011)
          .put(ProductEdition.PROFESSIONAL_TRIAL_2012,
              MarketingProduct.MARKETING_PRO_TRIAL_2012)
          .put(ProductEdition.PROFESSIONAL_TRIAL_2013,
              MarketingProduct.MARKETING_PRO_TRIAL_2013)
          .put(ProductEdition.SMALL,
              MarketingProduct.MARKETING_SMALL_LEGACY)
          .put(ProductEdition.SMALL_TRIAL,
              MarketingProduct.MARKETING_SMALL_TRIAL_LEGACY)
          .build();
}
