/*
 * Installs ContentCoreModule, then routes update and deleteHard methods of classes annotated with
 * VersionedBy through VersioningInterceptor, which receives RepositoryFactory as a Guice provider
 * resolved after injector creation.
 */
package com.hubspot.content;

import com.google.inject.matcher.Matchers;

public class ContentInterceptorModule extends AbstractGuiceModule
{
  @Override
  protected void configure()
  {
    install(new ContentCoreModule());
    bindInterceptor(
        Matchers.annotatedWith(VersionedBy.class),
        MethodSelectors.methodNamed("update")
            .or(MethodSelectors.methodNamed("deleteHard")),
        new VersioningInterceptor(getProvider(RepositoryFactory.class))
    );
  }
}
