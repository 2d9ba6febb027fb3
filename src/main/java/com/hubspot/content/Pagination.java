/*
 * Run-time annotation for paging defaults: default limit 20, maximum limit 100 and default offset
 * 0 unless overridden.
 */
package com.hubspot.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@ContentAnnotation
public @interface Pagination {

    int defaultLimit() default 20;

    int maxLimit() default 100;

    int defaultOffset() default 0;

}
