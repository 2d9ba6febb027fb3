/*
 * Marker interface whose annotations declare non-null parameter and check-return defaults.
 */
package com.hubspot.content;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@CheckReturnValue
interface CheckedReturnsD {}
