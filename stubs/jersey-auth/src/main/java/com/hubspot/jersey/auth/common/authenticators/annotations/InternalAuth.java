// Stand-in for an outside library annotation that cannot be had: marks a resource method as meant
// for internal callers only. Sign-in is not rebuilt, so this is a plain marker that the host's
// authentication may read. Written from the project's callers.
package com.hubspot.jersey.auth.common.authenticators.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface InternalAuth {
}
