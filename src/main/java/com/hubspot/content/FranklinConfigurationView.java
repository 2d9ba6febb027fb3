/*
 * Declares the five settings that FranklinConfiguration, its JSON holder and Builder.from read
 * when copying values.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface FranklinConfigurationView {

	boolean getUseEpoll();

	int getNumThreads();

	int getBufferLowWatermarkKilobytes();

	int getBufferHighWatermarkKilobytes();

	boolean getUseNativeSsl();
}
