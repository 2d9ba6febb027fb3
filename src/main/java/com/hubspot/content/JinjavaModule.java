/*
 * Guice module that builds the single Jinjava engine. It scans this module's package and its
 * subpackages for concrete Tag and Filter subtypes and for methods annotated with ELFunction. Each
 * instance is obtained from the injector so its dependencies are injected, and all are registered
 * in the engine's global context. Templates are loaded through the bound TemplateLocator.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provides;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.JinjavaConfig;
import com.hubspot.jinjava.lib.filter.Filter;
import com.hubspot.jinjava.lib.fn.ELFunction;
import com.hubspot.jinjava.lib.fn.ELFunctionDefinition;
import com.hubspot.jinjava.lib.fn.InjectedContextFunctionProxy;
import com.hubspot.jinjava.lib.tag.Tag;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.util.Locale;

import javax.inject.Singleton;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.scanners.SubTypesScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JinjavaModule extends AbstractGuiceModule {
    private static final Logger LOG = LoggerFactory.getLogger(JinjavaModule.class);

    @Override
    protected void configure() {
        // Lets Snippets receive injected static members, since other classes call it statically.
        requestStaticInjection(Snippets.class);
    }

    @Provides
    @Singleton
    Jinjava createJinjava(Injector injector, TemplateLocator locator) throws Exception {
        // The package-name prefix limits the scan; classes outside this package tree are not
        // registered.
        Reflections r = new Reflections(getClass().getPackage().getName(),
                                        new SubTypesScanner(),
                                        new MethodAnnotationsScanner());

        Jinjava engine = new Jinjava(new JinjavaConfig(StandardCharsets.UTF_8, Locale.ENGLISH, ZoneOffset.UTC, 3));
        engine.setResourceLocator(locator);

        for (Class<? extends Tag> tagClass : r.getSubTypesOf(Tag.class)) {
            // Abstract subtypes can't be instantiated, so they are skipped; concrete ones come
            // from the injector and may carry injected dependencies.
            if (!Modifier.isAbstract(tagClass.getModifiers()))
                engine.getGlobalContext().registerTag(injector.getInstance(tagClass));
        }

        for (Class<? extends Filter> filterClass : r.getSubTypesOf(Filter.class)) {
            if (!Modifier.isAbstract(filterClass.getModifiers()))
                engine.getGlobalContext().registerFilter(injector.getInstance(filterClass));
        }

        for (Method method : r.getMethodsAnnotatedWith(ELFunction.class)) {
            // A non-public annotated method fails engine creation at startup; public instance
            // methods are allowed and handled below.
            if (!Modifier.isPublic(method.getModifiers()))
                throw new RuntimeException("Method " + method + " is marked with " + ELFunction.class.getName() + " but is not static and public.");

            ELFunction annotation = method.getAnnotation(ELFunction.class);

            ELFunctionDefinition definition = null;
            if (Modifier.isStatic(method.getModifiers())) {
                definition = new ELFunctionDefinition(annotation.namespace(), annotation.value(), method);
                LOG.debug("Mapping function {}:{} to: {}", annotation.namespace(), annotation.value(), method);
            }
            else {
                // Instance methods are bound through a proxy to an injector-provided instance of
                // the declaring class, so the function can use injected state.
                definition = InjectedContextFunctionProxy.defineProxy(annotation.namespace(), annotation.value(), method, injector.getInstance(method.getDeclaringClass()));
                LOG.debug("Mapping function {}:{} to injected instance of: {}", annotation.namespace(), annotation.value(), method.getDeclaringClass());
            }

            engine.getGlobalContext().registerFunction(definition);
        }

        return engine;
    }
}
