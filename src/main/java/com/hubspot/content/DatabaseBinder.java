/*
 * Registers a DataSource, a JDBI DBI and DBI-backed DAO proxies with a Guice binder, each keyed by
 * a name derived from a namespace and an optional DatabaseRole. Builder.build is the full path. It
 * binds the DataSource to a singleton that asks an optionally injected DataSourceRegistry. It then
 * binds the DBI as an eager singleton, built from that DataSource or from a caller's provider, and
 * wrapped by a DbiCustomizer if one is given. bindDao binds each DAO type to an eager singleton
 * that opens an onDemand proxy on the bound DBI and member-injects it. The static create factories
 * bind neither the DataSource nor the DBI, so their callers must bind both before any DAO can be
 * provisioned.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scopes;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.name.Names;

import java.lang.annotation.Annotation;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

import org.skife.jdbi.v2.DBI;

public class DatabaseBinder {
  private final Binder binder;
  private final String namespace;
  /**
   * When absent, default key names get the "none" suffix, and the absent value is passed unchanged
   * to the registry.
   */
  private final Optional<DatabaseRole> zkType;
  private final Key<DataSource> dataSourceKey;
  private final Key<DBI> dbiKey;

  private DatabaseBinder(Binder binder, String namespace, Optional<DatabaseRole> zkType, Optional<String> dataSourceName, Optional<String> dbiName) {
    // skipSources makes Guice attribute these bindings to the calling module, so binding errors
    // point at the caller rather than at this class.
    this.binder = binder.skipSources(DatabaseBinder.class);
    this.namespace = namespace;
    this.zkType = zkType;

    // Both keys are fixed at construction, so a builder's names must be set before build.
    this.dataSourceKey = keyFor(DataSource.class, dataSourceName);
    this.dbiKey = keyFor(DBI.class, dbiName);
  }

  /**
   * Unlike the builder, these factories skip the binder and namespace checks.
   */
  public static DatabaseBinder create(Binder binder, String namespace) {
    return new DatabaseBinder(binder, namespace, Optional.<DatabaseRole>absent(), Optional.<String>absent(), Optional.<String>absent());
  }

  public static DatabaseBinder createWithConfig(Binder binder, String namespace, DatabaseRole type) {
    return new DatabaseBinder(binder, namespace, Optional.of(type), Optional.<String>absent(), Optional.<String>absent());
  }

  public Provider<DBI> getDbiProvider() {
    return binder.getProvider(dbiKey);
  }

  public Provider<DataSource> getDataSourceProvider() {
    return binder.getProvider(dataSourceKey);
  }

  public LinkedBindingBuilder<DataSource> bindDataSource() {
    return binder.bind(dataSourceKey);
  }

  public void bindDefaultDataSource() {
    // Singleton scope keeps one DataSource per key, shared by the DBI and by any other consumer of
    // that key.
    bindDataSource().toProvider(new DataSourceProvider()).in(Scopes.SINGLETON);
  }

  public void bindDbiProvider(Provider<DBI> provider) {
    // As an eager singleton, the provider runs during injector creation, so a missing registry or
    // a failing data source shows up then rather than at the first DAO use.
    bindDbi().toProvider(provider).asEagerSingleton();
  }

  public void bindDefaultDbi() {
    // Goes through the DataSource key, so it picks up whatever is bound there, whether the default
    // or a custom binding.
    bindDbiProvider(new DbiProvider(getDataSourceProvider()));
  }

  public LinkedBindingBuilder<DBI> bindDbi() {
    return binder.bind(dbiKey);
  }

  public static Builder builder(Binder binder, String namespace) {
    return new Builder(binder, namespace);
  }

  /**
   * Binds the DAO type with no annotation, so each DAO class can be bound this way only once per
   * injector; use bindDaoAnnotated when more than one namespace needs the same class.
   */
  public <T> DatabaseBinder bindDao(Class<T> daoType) {
    Preconditions.checkNotNull(daoType);

    binder.bind(daoType)
          .toProvider(new DaoProvider<T>(getDbiProvider(), daoType))
          .asEagerSingleton();

    return this;
  }

  public <T> DatabaseBinder bindDaoAnnotated(Class<T> daoType, Annotation annotation) {
    binder.bind(Key.get(daoType, annotation))
          .toProvider(new DaoProvider<T>(getDbiProvider(), daoType))
          .asEagerSingleton();
    return this;
  }

  /**
   * Binding stops at the first failure; a null entry in daoTypes throws NullPointerException from
   * bindDao's check.
   */
  public void bindDaos(Class<?> ... daoTypes) {
    for (Class<?> daoType : daoTypes) {
      bindDao(daoType);
    }
  }

  public static class Builder {

    private final Binder binder;
    private final String namespace;

    /**
     * Options left unset stay absent, and build turns them into default key names, the default DBI
     * and no customizer.
     */
    private Optional<Provider<DBI>> dbiProvider = Optional.absent();
    private Optional<DatabaseRole> zkType = Optional.absent();
    private Optional<String> dataSourceName = Optional.absent();
    private Optional<String> dbiName = Optional.absent();
    private Optional<DbiCustomizer> customizer = Optional.absent();

    private Builder(Binder binder, String namespace) {
      Preconditions.checkNotNull(binder, "must provide a binder");
      // These checks run here, unlike in the static create factories.
      Preconditions.checkArgument(!Strings.isNullOrEmpty(namespace), "must provide a namespace");

      this.binder = binder;
      this.namespace = namespace;
    }

    public Builder withDbiProvider(@Nonnull Provider<DBI> dbiProvider) {
      this.dbiProvider = Optional.of(dbiProvider);
      return this;
    }

    public Builder withZkConfig(Optional<DatabaseRole> zkType) {
      this.zkType = zkType;
      return this;
    }

    public Builder withDbiName(String dbiName) {
      this.dbiName = Optional.of(dbiName);
      return this;
    }

    public Builder withDataSourceName(String dataSourceName) {
      this.dataSourceName = Optional.of(dataSourceName);
      return this;
    }

    /**
     * Each call runs build, which binds the DataSource and DBI keys again, so a second call on the
     * same builder makes Guice report duplicate bindings.
     */
    public void bindDaos(Class<?> ... daoTypes) {
      build().bindDaos(daoTypes);
    }

    public Builder withCustomizer(DbiCustomizer customizer) {
      this.customizer = Optional.of(customizer);
      return this;
    }

    public DatabaseBinder build() {
      DatabaseBinder databaseBinder = new DatabaseBinder(binder, namespace, zkType, dataSourceName, dbiName);

      // Always use default datasource
      databaseBinder.bindDefaultDataSource();

      // A customizer takes precedence: it wraps the caller's provider if one was given and a
      // default DbiProvider otherwise, so customization applies in both cases.
      if (customizer.isPresent()) {
        databaseBinder.bindDbiProvider(
            new CustomizedDbiProvider(
                dbiProvider.or(new DbiProvider(databaseBinder.getDataSourceProvider())),
                customizer.get()
            )
        );
      } else if (dbiProvider.isPresent()) {
        databaseBinder.bindDbiProvider(dbiProvider.get());
      } else {
        databaseBinder.bindDefaultDbi();
      }

      return databaseBinder;
    }
  }

  private <T> Key<T> keyFor(Class<T> clazz, Optional<String> name) {
    // Example: namespace "content" with no role and no explicit name gives the key name
    // "content-none"; an explicit name replaces the derived name entirely.
    return Key.get(clazz, Names.named(name.or(String.format("%s-%s", namespace, zkType.isPresent() ? zkType.get() : "none"))));
  }

  /**
   * This is an inner class, so it reads the outer binder's namespace and role when it is asked for
   * a DataSource.
   */
  class DataSourceProvider implements Provider<DataSource> {
    /**
     * Optional injection leaves the field null when no registry is bound, so the error comes from
     * the check below on first use rather than from Guice.
     */
    @Inject(optional=true)
    private DataSourceRegistry zkConfigStore;

    private DataSourceProvider() {
    }

    public DataSource createDataSource() {
      if (zkConfigStore == null) {
        throw new IllegalStateException("Either bind ZkConfig or use a custom DBI provider");
      }
      return zkConfigStore.getDataSourceForOptionalType(namespace, zkType);
    }

    @Override
    public DataSource get() {
      return createDataSource();
    }
  }

  public static class DbiProvider implements Provider<DBI> {
    private final Provider<DataSource> dataSourceProvider;

    public DbiProvider(Provider<DataSource> dataSourceProvider) {
      this.dataSourceProvider = dataSourceProvider;
    }

    /**
     * Each call builds a new DBI over whatever DataSource the provider returns; it is built only
     * once because the binding is an eager singleton, not because of anything in this method.
     */
    public DBI createDbi() {
      // Setup DBI
      final DataSource dataSource = dataSourceProvider.get();
      final DBI dbi = new DBI(dataSource);
      dbi.registerArgumentFactory(new PrimitiveArgumentFactory());
      dbi.registerContainerFactory(new OptionalContainerFactory());
      dbi.registerArgumentFactory(new CustomArgumentFactory());
      dbi.registerContainerFactory(new CustomContainerFactory());
      dbi.registerContainerFactory(new IterableContainerFactory());
      dbi.registerContainerFactory(new MapContainerFactory());
      dbi.registerArgumentFactory(new EnumArgumentFactory());
      dbi.registerMapper(new ResultRowMapper());
      return dbi;
    }

    @Override
    public DBI get() {
      return createDbi();
    }
  }

  /**
   * Guice injects the injector field because this provider instance is bound through toProvider.
   */
  public static class DaoProvider<T> implements Provider<T> {
    @Inject
    private Injector injector;

    private final Provider<DBI> dbiProvider;
    private final Class<T> daoType;

    private DaoProvider(Provider<DBI> dbiProvider, Class<T> daoType) {
      this.dbiProvider = dbiProvider;
      this.daoType = daoType;
    }

    @Override
    public T get() {
      T proxy = dbiProvider.get().onDemand(daoType);
      // Member injection fills any @Inject fields on the DAO proxy, which onDemand alone leaves
      // unset.
      injector.injectMembers(proxy);
      return proxy;
    }
  }

  /**
   * Applies a DbiCustomizer to the DBI the delegate produces. It member-injects the delegate and
   * the customizer itself, because Guice injects only this wrapper and not the objects passed into
   * it.
   */
  static class CustomizedDbiProvider implements Provider<DBI> {
    @Inject
    private Injector injector;

    private boolean initialized = false;
    private final Provider<DBI> dbiDelegate;
    private final DbiCustomizer customizer;

    private CustomizedDbiProvider(Provider<DBI> dbiDelegate, DbiCustomizer customizer) {
      this.dbiDelegate = dbiDelegate;
      this.customizer = customizer;
    }

    public synchronized DBI createDbi() {
      // Together with the synchronized method, this flag makes the two member injections happen
      // only once, even under concurrent get calls.
      if (!initialized) {
        initialized = true;
        injector.injectMembers(dbiDelegate);
        injector.injectMembers(customizer);
      }

      final DBI dbi = dbiDelegate.get();
      // The customizer runs after the delegate returns, so its settings are applied on top of
      // whatever the delegate configured.
      customizer.customize(dbi);
      return dbi;
    }

    @Override
    public DBI get() {
      return createDbi();
    }
  }
}
