package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.immutables.value.Value;

/**
 * Immutables naming for the parcel limit value types (ParcelLimitSpec, ParcelLimitEggSpec,
 * ProvinceValue). Their hand-kept implementations (ParcelLimit, ParcelLimitEgg) build with
 * {@code set*} initializers; the generated classes are named {@code Immutable*} so they never
 * collide with those.
 */
@Target({ElementType.PACKAGE, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Value.Style(
    get = {"get*", "is*"},
    init = "set*",
    typeAbstract = {"Abstract*"},
    typeImmutable = "Immutable*",
    visibility = Value.Style.ImplementationVisibility.PUBLIC)
public @interface ParcelLimitStyle {
}
