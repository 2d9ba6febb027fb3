/*
 * Marks a SQL object method with the compression ProtoMapperFactory undoes on returned message
 * bytes before parsing.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoCompression2 {
  public HttpRequest2.Auth compression();
}
