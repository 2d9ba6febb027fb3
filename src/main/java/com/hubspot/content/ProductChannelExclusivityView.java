/*
 * Converts a channel-exclusivity product dimension between this immutable view and the AdWords
 * ProductChannelExclusivity, mapping the enum value through ChannelExclusivity in each direction.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductChannelExclusivity;

import org.immutables.value.Value;

/*
    ProductChannelExclusivityView - An implementation of the ProductDimension2
    exposes a getValue() method returning a T generic which for this class is a
    ChannelExclusivity
 */
@Value.Immutable
@ImmutableStyle
public abstract class ProductChannelExclusivityView extends ProductDimension2<ChannelExclusivity> {

    /**
     * Lazy, so the AdWords object is built on the first call and the same instance is returned
     * afterwards; an absent value leaves the exclusivity field unset.
     */
    @Value.Lazy
    public ProductChannelExclusivity toProductChannelExclusivity() {
        final ProductChannelExclusivity exclusivity = new ProductChannelExclusivity();
        getValue().map(ChannelExclusivity::toAdWordsExclusivity)
                .ifPresent(exclusivity::setChannelExclusivity);
        return exclusivity;
    }

    /**
     * Applied only when the builder is given no type, so a view built without one reports
     * CHANNEL_EXCLUSIVITY.
     */
    @Value.Default
    @Override
    public String getType() {
        return DimensionType.CHANNEL_EXCLUSIVITY.toString();
    }

    public static ChannelExclusivityView fromAdWords(final ProductChannelExclusivity instance) {
        return ChannelExclusivityView.builder()
                .setChannelExclusivity(ChannelExclusivity.fromAdWordsExclusivity(instance.getChannelExclusivity()))
                .build();
    }
}
