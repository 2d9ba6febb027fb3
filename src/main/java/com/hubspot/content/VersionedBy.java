/*
 * Annotates a type at runtime with the Versionable class that versions it.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.TYPE )
@Retention( RetentionPolicy.RUNTIME )
public @interface VersionedBy {
  Class<? extends Versionable<?>> value();
}
