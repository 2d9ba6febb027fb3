/*
 * Guice module, one per namespace, that binds an S3Client annotated with that namespace's
 * NamespaceKey. The client comes from a ClientProvider bound under the same key, which asks the
 * injected S3ClientFactory for a client. The S3Client binding is a singleton, so each namespace
 * gets one client per injector.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.Scopes;
import com.google.inject.Singleton;

public class S3ClientModule {
  private S3ClientModule() {

  }

  static final class NamespacedModule extends AbstractModule {
    private final String namespace;

    NamespacedModule(String namespace) {
      this.namespace = namespace;
    }

    @Override
    protected void configure() {
      // Installed so that the dependencies the provider needs, such as S3ClientFactory, are bound
      // alongside the client.
      install(new HubSpotContentModule());

      // The provider is bound by key so that Guice resolves it, field injection included, before
      // the provider is used to create the client.
      bind(S3Client.class)
          .annotatedWith(BindingAnnotations.namespaceKey(namespace))
          .toProvider(Key.get(ClientProvider.class, BindingAnnotations.namespaceKey(namespace)))
          .in(Scopes.SINGLETON);

      // Guice performs member injection on toInstance bindings, which is how s3ClientFactory gets
      // filled in on this provider instance.
      bind(ClientProvider.class)
          .annotatedWith(BindingAnnotations.namespaceKey(namespace))
          .toInstance(new ClientProvider(namespace));
    }

    /**
     * Guice skips installing a module equal to one already installed, so calling create("x") twice
     * installs the bindings once instead of failing on duplicates.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      NamespacedModule that = (NamespacedModule) o;
      return Objects.equal(namespace, that.namespace);
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(namespace);
    }

    @Singleton
    static final class ClientProvider implements Provider<S3Client> {
      @Inject
      private S3ClientFactory s3ClientFactory;

      private final String namespace;

      ClientProvider(String namespace) {
        this.namespace = namespace;
      }

      @Override
      public S3Client get() {
        return s3ClientFactory.createClient(namespace);
      }
    }
  }

  public static Module create(String namespace) {
    return new NamespacedModule(namespace);
  }
}
