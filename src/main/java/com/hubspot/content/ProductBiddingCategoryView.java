package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductBiddingCategory;
import com.google.common.primitives.Longs;

import org.immutables.value.Value;

/*
    ProductBiddingCategoryView - An implementation of the ProductDimension2
    exposes a getValue() method returning a T generic which for this class is a String
 */
@Value.Immutable
@ImmutableStyle
public abstract class ProductBiddingCategoryView extends ProductDimension2<String> {

    /*
        The @Value.Lazy tag defines to the Immutables package that
        a field should be initialized on first use and stored at that
        point in time. That way subsequent call to the same method
        will return the initialized value but skip any additional
        in-method operations.
     */
    @Value.Lazy
    public ProductBiddingCategory toProductBiddingCategory() {
        final ProductBiddingCategory category = new ProductBiddingCategory();
        category.setType(getDimensionType().toAdWordsType());
        if (getValue().isPresent()) {
            // Longs.tryParse returns null for text that is not a decimal long or that overflows
            // one, so such a value is sent as null.
            category.setValue(Longs.tryParse(getValue().get()));
        }
        return category;
    }

    /**
     * A null AdWords value stays null, and others become decimal text. For example, "0123" comes
     * back as "123" after a round trip.
     */
    public static BiddingCategoryView fromAdWords(final ProductBiddingCategory instance, DimensionType type) {
        return BiddingCategoryView.builder()
                .setValue(instance.getValue() == null ? null : instance.getValue().toString())
                .setType5(type.toString())
                .build();
    }
}
