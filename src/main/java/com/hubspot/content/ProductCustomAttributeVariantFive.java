/*
 * Reads an AdWords custom attribute into a CustomAttribute4Dimension; the reverse conversion comes
 * from the shared base class.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ProductCustomAttributeVariantFive extends ProductCustomAttributeBase {

    /**
     * The type is taken from the caller rather than the AdWords attribute and stored as its string
     * form.
     */
    public static CustomAttribute4Dimension fromAdWords(final ProductCustomAttribute instance,
                                                        DimensionType type) {
        return CustomAttribute4Dimension.builder()
                .setValue(instance.getValue())
                .setType(type.toString())
                .build();
    }
}
