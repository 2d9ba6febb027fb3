/*
 * Reads an AdWords custom attribute into a CustomAttribute3Dimension; the reverse conversion comes
 * from the shared base class.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ProductCustomAttributeVariantFour extends ProductCustomAttributeBase {

    /**
     * The type is taken from the caller rather than the AdWords attribute and stored as its string
     * form.
     */
    public static CustomAttribute3Dimension fromAdWords(final ProductCustomAttribute instance,
                                                        DimensionType type) {
        return CustomAttribute3Dimension.builder()
                .setValue(instance.getValue())
                .setType(type.toString())
                .build();
    }
}
