/*
 * Package-private marker interface carrying the JSR-305 check-return-value and non-null-parameter
 * defaults.
 */
package com.hubspot.content;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;

@CheckReturnValue
@ParametersAreNonnullByDefault
interface CheckedReturnDefaults {}
