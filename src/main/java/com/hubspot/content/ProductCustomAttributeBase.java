package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;

import org.immutables.value.Value;

/*
    ProductCustomAttributeBase - An implementation of the ProductDimension2
    exposes a getValue() method returning a T generic which for this class is a String.
    Shared base of the custom attribute dimensions.
 */
public abstract class ProductCustomAttributeBase extends ProductDimension2<String> {

    /**
     * The type comes from getDimensionType, so one conversion serves every variant. The value is
     * set only when present.
     */
    @Value.Lazy
    public ProductCustomAttribute toProductCustomAttribute() {
        final ProductCustomAttribute attribute = new ProductCustomAttribute();
        attribute.setType(getDimensionType().toAdWordsType());
        getValue().ifPresent(attribute::setValue);
        return attribute;
    }
}
