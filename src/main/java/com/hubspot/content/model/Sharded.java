/*
 * Declares a marker annotation with no members for types, kept at run time so that code can check
 * for it by reflection.
 */
package com.hubspot.content.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.TYPE )
@Retention( RetentionPolicy.RUNTIME )
public @interface Sharded
{
}
