package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductCanonicalCondition;

import org.immutables.value.Value;

/*
    ProductCanonicalConditionView - An implementation of the ProductDimension2
    exposes a getValue() method returning a T generic which for this class is a
    ProductCondition class
 */
@Value.Immutable
@ImmutableStyle
public abstract class ProductCanonicalConditionView extends ProductDimension2<ProductCondition> {

    @Value.Lazy
    public ProductCanonicalCondition toProductCanonicalCondition() {
        final ProductCanonicalCondition condition = new ProductCanonicalCondition();
        // The conversion runs only for a present value. Otherwise the condition stays unset.
        getValue().ifPresent(value -> condition.setCondition(value.toAdWordsCondition()));
        return condition;
    }

    @Value.Default
    @Override
    public String getType() {
        return DimensionType.CANONICAL_CONDITION.toString();
    }

    /**
     * No type is set here, so the CANONICAL_CONDITION default from getType applies.
     */
    public static ConditionView fromAdWords(final ProductCanonicalCondition instance) {
        return ConditionView.builder()
                .setValue(ProductCondition.fromAdWordsCondition(instance.getCondition()))
                .build();
    }
}
