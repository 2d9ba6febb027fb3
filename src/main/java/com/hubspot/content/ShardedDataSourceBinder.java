/*
 * Registers DataSources and sharded DAO proxies for a single namespace with Guice. create gives
 * each DatabaseRole a provider that looks its DataSource up in the DataSourceRegistry on demand.
 * withMaster and withSlave swap a role's provider for a caller-annotated binding, and customize
 * sets a hook applied to each new DBI. bindDaos must come after the with* calls, because it
 * installs modules from unboundTypes and the provider map as they stand then. Each DAO proxy's
 * router always resolves to this namespace.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.util.Providers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import net.sf.cglib.proxy.CallbackFilter;

import org.skife.jdbi.v2.DBI;

public class ShardedDataSourceBinder {

  private final ShardedDbiProvider dbiProvider;
  private final String namespace;
  private final Binder binder;
  /**
   * The same map is held by ShardedDbiProvider and rewritten by withMaster, withSlave and
   * ShardDataSourceModule, so later replacements are seen when a DBI is created.
   */
  private final Map<DatabaseRole, Provider<DataSource>> dataSourceProviders;
  /**
   * Roles still backed by the registry lookup; only these get a namespaced singleton binding in
   * installModules.
   */
  private final Set<DatabaseRole> unboundTypes;

  private ShardedDataSourceBinder(Binder binder, String namespace) {
    this.namespace = namespace;
    this.dataSourceProviders = buildProviders(binder, namespace);
    this.dbiProvider = new ShardedDbiProvider(dataSourceProviders, namespace);

    this.unboundTypes = EnumSet.allOf(DatabaseRole.class);

    this.binder = binder;
  }

  private static Map<DatabaseRole, Provider<DataSource>> buildProviders(Binder binder, String namespace) {
    // This provider can only be used once the injector exists, so each lambda calls it lazily
    // inside get.
    final Provider<DataSourceRegistry> providerProvider = binder.getProvider(DataSourceRegistry.class);

    Map<DatabaseRole, Provider<DataSource>> dbiProviders = new ConcurrentHashMap<>();

    for (DatabaseRole databaseRole : DatabaseRole.values()) {
      dbiProviders.put(databaseRole, () -> {
        DataSourceRegistry dataSourceRegistry = providerProvider.get();

        // The role is passed as Optional.of(role), so each map entry asks the registry for that
        // role of this namespace.
        return dataSourceRegistry.getDataSourceForOptionalType(namespace, Optional.of(databaseRole));
      });
    }
    return dbiProviders;
  }

  public static ShardedDataSourceBinder create(Binder binder, String namespace) {
    Preconditions.checkNotNull(binder);
    Preconditions.checkNotNull(namespace);
    return new ShardedDataSourceBinder(binder, namespace);
  }

  /**
   * MASTER then comes from the caller's annotated DataSource binding, and no registry-backed
   * binding is installed for it.
   */
  public ShardedDataSourceBinder withMaster(Annotation annotation) {
    Preconditions.checkNotNull(annotation);

    dataSourceProviders.put(DatabaseRole.MASTER,
        binder.getProvider(Key.get(DataSource.class, annotation)));
    unboundTypes.remove(DatabaseRole.MASTER);
    return this;
  }

  public ShardedDataSourceBinder withSlave(Annotation annotation) {
    Preconditions.checkNotNull(annotation);

    dataSourceProviders.put(DatabaseRole.SLAVE,
        binder.getProvider(Key.get(DataSource.class, annotation)));
    unboundTypes.remove(DatabaseRole.SLAVE);
    return this;
  }

  /**
   * createDbi reads the customizer each time it runs, so this affects every DBI created after the
   * call.
   */
  public ShardedDataSourceBinder customize(DbiCustomizer customizer) {
    dbiProvider.setCustomizer(customizer);
    return this;
  }

  public void bindDaos(Class<?>... shardedDaoTypes) {
    installModules();

    for (Class<?> daoType : shardedDaoTypes) {
      bindDao(daoType);
    }
  }

  /**
   * Runs before any DAO is bound so that the provider map already holds the final per-role
   * providers.
   */
  private void installModules() {
    for (DatabaseRole type : unboundTypes) {
      binder.install(new ShardDataSourceModule(namespace, type));
    }

    // Every role's provider is also added to the set of DataSources; permitDuplicates keeps Guice
    // from failing when equal elements are contributed.
    final Multibinder<DataSource> setBinder = Multibinder.newSetBinder(binder, DataSource.class).permitDuplicates();

    // The install loop above has already run ShardDataSourceModule.configure, so unbound roles now
    // point at their singleton bindings and the set shares those instances.
    for (Provider<DataSource> dataSourceProvider : dataSourceProviders.values()) {
      setBinder.addBinding().toProvider(dataSourceProvider);
    }

    if (!Strings.isNullOrEmpty(System.getenv("PORT"))) {
      binder.install(new EagerDataSourceModule());
    }
  }

  private <T> ShardedDataSourceBinder bindDao(Class<T> shardedDaoType) {
    // Unlike the default filter in ShardingProxyProvider, this one sends every method to the
    // interceptor (index 1) except finalize() and methods marked RuntimeMethodMarker but not
    // OtherMethodMarker.
    ShardingProxyProvider<T> proxyProvider = new ShardingProxyProvider<T>(shardedDaoType, Providers.of(dbiProvider),
        new CallbackFilter() {
          @Override
          public int accept(Method method) {
            if (method.getName().equals("finalize") && method.getParameterTypes().length == 0 &&
                method.getReturnType() == void.class) {
              return 0; // don't override
            }

            // Checked first, so OtherMethodMarker wins when both markers are present.
            if (method.getAnnotation(OtherMethodMarker.class) != null) {
              return 1;
            }

            if (method.getAnnotation(RuntimeMethodMarker.class) != null) {
              return 0;
            }

            return 1;
          }
        });
    binder.bind(shardedDaoType).toProvider(proxyProvider).asEagerSingleton();

    return this;
  }

  /**
   * Router whose shard always resolves to this binder's namespace. It builds each DBI from the
   * role's current provider, then applies the customizer.
   */
  static class ShardedDbiProvider extends ShardedDbiRouter {
    private final Map<DatabaseRole, Provider<DataSource>> providers;
    private final String namespace;
    private DbiCustomizer customizer;

    private ShardedDbiProvider(Map<DatabaseRole, Provider<DataSource>> providers, String namespace) {
      super();
      this.providers = providers;
      this.namespace = namespace;
      this.customizer = DbiCustomizer.NO_OP;
    }

    protected void setCustomizer(DbiCustomizer customizer) {
      this.customizer = customizer;
    }

    @Override
    protected DBI createDbi(String namespace, DatabaseRole dbType) {
      // The provider is looked up at creation time, so swaps made earlier by withMaster, withSlave
      // or ShardDataSourceModule are used.
      final DBI dbi = new DatabaseBinder.DbiProvider(providers.get(dbType)).createDbi();
      customizer.customize(dbi);
      return dbi;
    }

    @Override
    protected Optional<String> resolveShard(Map<String, Object> props) {
      return Optional.of(namespace);
    }
  }

  /**
   * An inner class, because configure rewrites the enclosing binder's provider map.
   */
  class ShardDataSourceModule extends AbstractModule {
    private final String namespace;
    private final DatabaseRole type;

    public ShardDataSourceModule(String namespace, DatabaseRole type) {
      this.namespace = namespace;
      this.type = type;
    }

    @Override
    protected void configure() {
      final NamespacedTypeAnnotation annotation = new NamespacedTypeAnnotation(namespace, type);

      // The registry-backed provider is read from the map before it is replaced below; otherwise
      // this binding would point at itself.
      bind(DataSource.class)
          .annotatedWith(annotation)
          .toProvider(dataSourceProviders.get(type))
          .in(Scopes.SINGLETON);

      // Replacing the entry with the bound provider makes every later user share the one singleton
      // DataSource for this role.
      final Provider<DataSource> namedProvider = getProvider(Key.get(DataSource.class, annotation));
      dataSourceProviders.put(type, namedProvider);
    }

    /**
     * Equality by namespace and role lets Guice treat a repeated install of the same module as a
     * duplicate.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ShardDataSourceModule that = (ShardDataSourceModule) o;
      return Objects.equals(namespace, that.namespace) &&
          Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
      return Objects.hash(namespace, type);
    }
  }
}
