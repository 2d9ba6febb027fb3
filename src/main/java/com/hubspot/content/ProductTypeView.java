package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductType;

import org.immutables.value.Value;

/*
    ProductTypeView - An implementation of the ProductDimension2
    exposes a getValue() method returning a T generic which for this class is a string
 */
@Value.Immutable
@ImmutableStyle
public abstract class ProductTypeView extends ProductDimension2<String> {

    @Value.Lazy
    public ProductType toProductType() {
        final ProductType type = new ProductType();
        getValue().ifPresent(type::setValue);
        // The type is always set, even when the value is absent.
        type.setType(getDimensionType().toAdWordsType());
        return type;
    }

    /**
     * Only the value is read from the AdWords object. The type comes from the caller's
     * DimensionType, not from the object.
     */
    public static ProductTypeView2 fromAdWords(final ProductType instance, DimensionType type) {
        return ProductTypeView2.builder()
                .value(instance.getValue())
                .type(type.toString())
                .build();
    }
}
