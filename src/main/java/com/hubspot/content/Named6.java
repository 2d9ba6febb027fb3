/*
 * Source-only annotation carrying a single string value, with no target restriction.
 */
package com.hubspot.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@ContentAnnotation
public @interface Named6 {

    public String value();
}
