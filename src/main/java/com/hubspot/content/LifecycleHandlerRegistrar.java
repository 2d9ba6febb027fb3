/*
 * Guice type listener that, for each type implementing ModelLifecycleHandlerAware, collects
 * handler classes from @LifecycleHandlers2 on the class and its superclasses, then registers an
 * injection listener holding them along with an injector provider. The walk starts at the concrete
 * class and inserts each level's handlers at the front, so superclass handlers end up ahead of
 * subclass ones. Listed classes that are not LifecycleHandler types are reported as Guice errors
 * rather than added.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LifecycleHandlerRegistrar implements TypeListener {
    private static final Logger LOG = LoggerFactory.getLogger(LifecycleHandlerRegistrar.class);

    @Override
    public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
        List<Class<?>> handlers = new ArrayList<>();
        Class clazz = type.getRawType();

        if (!ModelLifecycleHandlerAware.class.isAssignableFrom(clazz)) {
            return;
        }

        while (clazz != null) {
            LifecycleHandlers2 annotation = (LifecycleHandlers2) clazz.getAnnotation(LifecycleHandlers2.class);
            if (annotation != null) {
                List<Class<?>> specifiedHandlers = new ArrayList<>();
                for (Class<?> handler : annotation.value()) {
                    if (!LifecycleHandler.class.isAssignableFrom(handler)) {
                        encounter.addError("Specified handler %s on class %s is not of type %s",
                            handler, clazz, LifecycleHandler.class);
                    } else {
                        specifiedHandlers.add(handler);
                    }
                }
                // Example: a base class listing [A] and a subclass listing [B,C] give [B,C] after
                // the subclass and [A,B,C] after the base.
                handlers.addAll(0, specifiedHandlers);

                // stopAtFirst ends the walk at this class, so annotations further up the hierarchy
                // are ignored.
                if (annotation.stopAtFirst()) {
                    break;
                }
            }

            clazz = clazz.getSuperclass();
        }

        // The LinkedHashSet keeps the first occurrence of each class in order, so [A,B,A] becomes
        // [A,B].
        Set<Class<?>> handlerSet = new LinkedHashSet<>(handlers);

        // A provider is passed because Guice does not allow the injector to be used until it has
        // been created.
        Provider<Injector> injector = encounter.getProvider(Injector.class);
        encounter.register(new LifecycleHandlerInjectionListener<>((Set) handlerSet, injector));

        LOG.debug("Registered model lifecycle handlers for class {}: {}", type.getRawType(), handlerSet);
    }
}
