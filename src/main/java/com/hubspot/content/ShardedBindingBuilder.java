/*
 * Binds each given type in Guice to a proxy that routes calls through the ShardedDbiRouter bound
 * for the base class. Calls to bind can be chained.
 */
package com.hubspot.content;

import com.google.inject.Binder;

public class ShardedBindingBuilder {

    private Binder binder;
    private Class<? extends ShardedDbiRouter> baseClass;

    private ShardedBindingBuilder(Binder binder, Class<? extends ShardedDbiRouter> baseClass) {
        this.binder = binder;
        this.baseClass = baseClass;
    }

    public static ShardedBindingBuilder create(Binder binder, Class<? extends ShardedDbiRouter> baseClass) {
        return new ShardedBindingBuilder(binder, baseClass);
    }

    public <T> ShardedBindingBuilder bind(Class<T> clazz) {
        ShardingProxyProvider<T> proxyProvider = new ShardingProxyProvider<T>(clazz, binder.getProvider(baseClass));
        // One proxy is built per bound type and created eagerly; the router provider is only asked
        // for a router when a proxied method runs.
        binder.bind(clazz).toProvider(proxyProvider).asEagerSingleton();

        return this;
    }
}
