/*
 * Converts an offer-id product dimension between this immutable view and the AdWords
 * ProductOfferId, copying the id string unchanged in both directions.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductOfferId;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ProductOfferIdView extends ProductDimension2<String> {

    /**
     * Cached after the first call; an empty value yields an offer id with no value set.
     */
    @Value.Lazy
    public ProductOfferId toProductOfferId() {
        final ProductOfferId id = new ProductOfferId();
        getValue().ifPresent(id::setValue);
        return id;
    }

    @Value.Default
    @Override
    public String getType() {
        return DimensionType.OFFER_ID.toString();
    }

    public static OfferIdView fromAdWords(final ProductOfferId instance) {
        return OfferIdView.builder()
                .value(instance.getValue())
                .build();
    }
}
