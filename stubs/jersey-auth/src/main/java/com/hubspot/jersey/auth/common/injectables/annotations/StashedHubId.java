// Stand-in for an outside library annotation that cannot be had: qualifies an injection point
// that takes the hub id stashed for the current request. Written from the project's callers.
package com.hubspot.jersey.auth.common.injectables.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface StashedHubId {
}
