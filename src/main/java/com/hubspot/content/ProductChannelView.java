/*
 * Converts a channel product dimension between this immutable view and the AdWords ProductChannel,
 * mapping the channel value through ProductChannel2 in each direction.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductChannel;

import org.immutables.value.Value;

/*
    ProductChannelView - An implementation of the
    ProductDimension2 abstract class with the interior type
    set as the ProductChannel2 class
 */
@Value.Immutable
@ImmutableStyle
public abstract class ProductChannelView extends ProductDimension2<ProductChannel2> {

    /**
     * Built once on first use and cached; with no value present the AdWords channel is left unset.
     */
    @Value.Lazy
    public ProductChannel toProductChannel() {
        final ProductChannel channel = new ProductChannel();
        getValue().ifPresent(value -> channel.setChannel(value.toAdWordsChannel()));
        return channel;
    }

    /**
     * Used only when the builder is given no type.
     */
    @Value.Default
    @Override
    public String getType() {
        return DimensionType.CHANNEL.toString();
    }

    public static ChannelView fromAdWords(final ProductChannel instance) {
        return ChannelView.builder()
                .setChannel(ProductChannel2.fromAdWordsChannel(instance.getChannel()))
                .build();
    }
}
