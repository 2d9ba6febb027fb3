// Stand-in for an outside library annotation that cannot be had: marks a method whose outgoing
// requests should not carry the origin of the request being served. A plain marker, written from
// the project's callers.
package com.hubspot.jersey.auth.common.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface SuppressOrigin {
}
