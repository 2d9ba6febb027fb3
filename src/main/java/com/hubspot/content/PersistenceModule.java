/*
 * Guice module that binds a MySQL-dialect jOOQ DSLContext and wraps JAX-RS resource methods of
 * Cascadable classes with CascadeInterceptor.
 */
package com.hubspot.content;

import com.google.inject.matcher.Matchers;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

public class PersistenceModule extends AbstractGuiceModule {
    @Override
    protected void configure() {
        // A single context built from the dialect alone, with no connection, so it renders SQL for
        // MySQL but has no database of its own.
        bind(DSLContext.class).toInstance(DSL.using(SQLDialect.MYSQL));

        // Matches any method of a Cascadable subclass that carries an HTTP verb annotation or
        // @Path; Guice can intercept only instances it constructs itself.
        bindInterceptor(Matchers.subclassesOf(Cascadable.class),
                Matchers.annotatedWith(GET.class).or(
                        Matchers.annotatedWith(POST.class)).or(
                                Matchers.annotatedWith(DELETE.class)).or(
                                        Matchers.annotatedWith(PUT.class)).or(
                                                Matchers.annotatedWith(OPTIONS.class)).or(
                                                        Matchers.annotatedWith(Path.class)),
                new CascadeInterceptor());
    }
}
