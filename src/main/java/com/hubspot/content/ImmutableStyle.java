package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.immutables.value.Value;

/**
 * Naming of the classes that Immutables generates for {@code @Value.Immutable} types: an
 * {@code AbstractFoo} or {@code Foo} yields a public {@code ImmutableFoo}, with a nested
 * {@code Builder} made by {@code ImmutableFoo.builder()}. Accessors are {@code getX()} or
 * {@code isX()}; the builder sets them with {@code setX(..)}, a copy changes one with
 * {@code withX(..)}.
 */
@Target({ElementType.PACKAGE, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Value.Style(
    get = {"get*", "is*"},
    init = "set*",
    typeAbstract = {"Abstract*"},
    typeImmutable = "Immutable*",
    visibility = Value.Style.ImplementationVisibility.PUBLIC)
public @interface ImmutableStyle {
}
