/*
 * Builds one cglib proxy per DAO type when constructed, and get returns it. The callback filter
 * sends each method either to index 0 (NoOp, the proxied class's own code) or to index 1
 * (ShardingInterceptor). The interceptor asks the router for shard parameters. With none, and with
 * worker annotations naming shards, it invokes the method on a DAO per shard and merges the
 * results with a collector chosen by return type. Otherwise it invokes the method on one DAO
 * chosen by the router.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Provider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.CallbackFilter;
import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;
import net.sf.cglib.proxy.NoOp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShardingProxyProvider<T> implements Provider<T>
{
    private static final Logger LOG = LoggerFactory.getLogger(ShardingProxyProvider.class);

    private final T instance;

    public ShardingProxyProvider(Class<T> shardedDaoType, Provider<? extends ShardedDbiRouter> dbProvider)
    {
        this(shardedDaoType, dbProvider, interceptorFilter);
    }

    public ShardingProxyProvider(Class<T> shardedDaoType, Provider<? extends ShardedDbiRouter> dbProvider, CallbackFilter callbackFilter)
    {
        final ShardingInterceptor interceptor = new ShardingInterceptor(shardedDaoType, dbProvider);
        final Class<?> type = shardedDaoType;

        final Factory factory = createProxy(type, interceptor, callbackFilter);

        // Enhancer.create already returns an instance; newInstance makes a second one, and its
        // callback order must match the filter's indices 0 and 1.
        instance = (T) factory.newInstance(new Callback[] { NoOp.INSTANCE, interceptor });
    }

    @Override
    public T get()
    {
        return instance;
    }

    /**
     * For an interface the proxy only implements it; for a class it subclasses it, so the class
     * must be subclassable by cglib.
     */
    private Factory createProxy(Class<?> type, ShardingInterceptor interceptor, CallbackFilter callbackFilter)
    {
        // if type is an interface, don't set it as superclass
        return (Factory) Enhancer.create(type.isInterface() ? null : type,
                                         type.isInterface() ? new Class[] { type } : new Class[] { },
                                         callbackFilter,
                                         new Callback[] { NoOp.INSTANCE, interceptor });

    }

    /**
     * Checks run in order and the first match wins. finalize() is never intercepted, and
     * OtherMethodMarker beats RuntimeMethodMarker. Methods from a package named with jdbi, or with
     * worker annotations, are intercepted. Static and private ones are skipped, then needsSharding
     * decides.
     */
    private static final CallbackFilter interceptorFilter = new CallbackFilter()
    {
        @Override
        public int accept(Method method)
        {
            if (method.getName().equals("finalize") && method.getParameterTypes().length == 0 &&
                method.getReturnType() == void.class) {
                return 0; // don't override
            }

            if (method.getAnnotation(OtherMethodMarker.class) != null) {
                return 1;
            }

            if (method.getAnnotation(RuntimeMethodMarker.class) != null) {
                return 0;
            }

            if (method.getDeclaringClass().getPackage().getName().contains("jdbi")) {
                return 1;
            }

            if (method.getAnnotation(WorkerTarget.class) != null || method.getAnnotation(WorkerMarker.class) != null) {
                return 1;
            }

            if (Modifier.isStatic(method.getModifiers()) || Modifier.isPrivate(method.getModifiers())) {
                return 0; // don't override
            }

            if (ShardedDbiRouter.needsSharding(method)) {
                return 1;
            }
            else {
                Package p = method.getDeclaringClass().getPackage();

                if (p != null && p.getName().contains("jdbi")) {
                    return 1;
                }
                else if (Modifier.isAbstract(method.getModifiers())) {
                    throw new IllegalStateException("Not intercepting abstract JDBI DAO method: " + method);
                }

                LOG.debug("Not intercepting JDBI DAO method: {}", method);

                return 0;
            }
        }
    };

    class ShardingInterceptor implements MethodInterceptor
    {
        private final Logger LOG = LoggerFactory.getLogger(ShardingInterceptor.class);

        private final Class<T> shardedDaoType;
        private final Provider<? extends ShardedDbiRouter> dbProvider;

        private ShardingInterceptor(Class<T> shardedDaoType, Provider<? extends ShardedDbiRouter> dbProvider)
        {
            this.shardedDaoType = shardedDaoType;
            this.dbProvider = dbProvider;
        }

        @Override
        public Object intercept(Object proxy, final Method method, Object[] args, MethodProxy methodProxy) throws Throwable
        {
            // The router is fetched from the provider on every call, not cached.
            ShardedDbiRouter router = dbProvider.get();
            Map<String, Object> shardParams = router.getShardParams(method, args);

            WorkerTarget workerTarget = method.getAnnotation(WorkerTarget.class);
            WorkerTarget workerTargetOnDao = method.getDeclaringClass().getAnnotation(WorkerTarget.class);

            WorkerMarker workerMarker = method.getAnnotation(WorkerMarker.class);
            WorkerMarker workerMarkerOnDao = method.getDeclaringClass().getAnnotation(WorkerMarker.class);

            final List<String> namespaces;

            // Precedence is method WorkerTarget, then method WorkerMarker, then the same
            // annotations on the declaring type. A WorkerMarker fans out to every shard the router
            // lists for SLAVE.
            if (workerTarget != null) {
                namespaces = Arrays.asList(workerTarget.value());

            } else if (workerMarker != null) {
                namespaces = dbProvider.get().getShardsFor(DatabaseRole.SLAVE);
            }else if (workerTargetOnDao != null) {
                namespaces = Arrays.asList(workerTargetOnDao.value());
            } else if (workerMarkerOnDao != null) {
                namespaces = dbProvider.get().getShardsFor(DatabaseRole.SLAVE);
            } else {
                namespaces = Collections.emptyList();
            }

            // The cross-shard path needs both conditions. Any shard parameter sends the call down
            // the single-shard path, even when namespaces were found.
            if (shardParams.size() == 0 && !namespaces.isEmpty()) {
                final ResultCollector collector = resolveCollector(method);
                boolean allShardsFailed = true;

                InvocationTargetException lastException = null;

                for (String namespace : namespaces) {
                    Object dao = dbProvider.get().createDao(shardedDaoType, namespace, method);

                    try {
                        Object result = method.invoke(dao, args);
                        allShardsFailed = false;

                        // isDone is checked before accept. With SingleResultCollector and shards
                        // a, b, c returning null, X and Y, the call returns X at b and never
                        // queries c.
                        if (collector.isDone() && result != null) {
                            return result;
                        }
                        // A null result is stored and the loop moves on, so if every shard returns
                        // null the collector's result is null.
                        collector.accept(result);
                    } catch (InvocationTargetException e) {
                        // A failing shard is logged and skipped. Other reflection exceptions
                        // escape the loop directly.
                        LOG.error("Failed to invoke method {}.{} for shard {}. Are you sure the database exists?",
                                method.getDeclaringClass().getSimpleName(), method.getName(), namespace, e);
                        lastException = e;
                    }
                }

                // The call fails only if no shard succeeded; the last shard's failure becomes the
                // cause.
                if (allShardsFailed) {
                    throw new RuntimeException("All shards failed in cross shard query", lastException);
                }
                return collector.result();
            } else {
                Optional<?> daoOptional = dbProvider.get().createDaoOptional(shardedDaoType, proxy, method, args, methodProxy);

                try {
                    if (!daoOptional.isPresent()) {
                        throw new IllegalArgumentException("Unable to select db shard for method: " + method + " with args: " + Arrays.asList(args));
                    }

                    return method.invoke(daoOptional.get(), args);
                }
                catch (InvocationTargetException e) {
                    // The reflection wrapper is unwrapped so callers see the DAO's own exception.
                    throw e.getCause() != null ? e.getCause() : e;
                }
            }
        }

        /**
         * Iterable is tested before Iterator, and int or Integer results are summed. Any other
         * type, such as long or a single entity, takes the first non-null shard result.
         */
        private ResultCollector resolveCollector(Method method) {
            Class<?> returnType = method.getReturnType();
            if (Iterable.class.isAssignableFrom(returnType)) {
                return new IterableChainAccumulator();
            }

            if (Iterator.class.isAssignableFrom(returnType)) {
                return new IteratorChainAccumulator();
            }

            if (Integer.class.isAssignableFrom(returnType) || int.class.isAssignableFrom(returnType)) {
                return new IntSumAccumulator();
            }

            return new SingleResultCollector();
        }
    }
}
