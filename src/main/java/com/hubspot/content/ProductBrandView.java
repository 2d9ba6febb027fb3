package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductBrand;

import org.immutables.value.Value;

/*
    ProductBrandView - An implementation of the ProductDimension2
    exposes a getValue() method returning a T generic which for this class is a String
 */
@Value.Immutable
@ImmutableStyle
public abstract class ProductBrandView extends ProductDimension2<String> {

    @Value.Lazy
    public ProductBrand toProductBrand() {
        // An absent value leaves the brand value unset.
        final ProductBrand brand = new ProductBrand();
        getValue().ifPresent(brand::setValue);
        return brand;
    }

    @Value.Default
    @Override
    public String getType() {
        return DimensionType.BRAND.toString();
    }

    /**
     * No type is set here, so the BRAND default from getType applies.
     */
    public static BrandView fromAdWords(final ProductBrand instance) {
        return BrandView.builder()
                .setValue(instance.getValue())
                .build();
    }
}
