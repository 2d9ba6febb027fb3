package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Provider;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Intercepts a repository method and, before it runs, saves the object's previous stored state as
 * a version. The target must implement PreviousVersionFinder. It is given the portal id and id of
 * the first argument and returns the prior state. The repository chosen for the argument's class
 * then saves that state, and the original call always proceeds.
 */
public class VersioningInterceptor implements MethodInterceptor {

  private static final Logger LOG = LoggerFactory.getLogger(VersioningInterceptor.class);

  /**
   * A Provider is used so the factory is obtained when a call is handled, not when the interceptor
   * is built.
   */
  private final Provider<RepositoryFactory> repositoryFactory;

  @Inject
  public VersioningInterceptor(Provider<RepositoryFactory> repositoryFactory) {
    this.repositoryFactory = repositoryFactory;
  }

  @Override
  public Object invoke(final MethodInvocation invocation) throws Throwable {
    final Optional<Versionable<Object>> versionable = resolveTarget(invocation);

    if (versionable.isPresent()) {
      VersionRepository<Versionable<Object>, Object> repository =
          repositoryFactory.get().repositoryFor((Class<Versionable<Object>>) invocation.getArguments()[0].getClass());
      // Saves the state from before the change, not the argument, with the stored object's author
      // as the username.
      repository.saveVersion(versionable.get());
    }

    // Runs even when no previous version was found, so a missing history never blocks the change.
    return invocation.proceed();
  }

  private Optional<Versionable<Object>> resolveTarget(final MethodInvocation invocation) {
    Optional<Versionable<Object>> result = Optional.absent();

    // Targets that are not finders only log an error, and the change still goes ahead without a
    // version.
    if (invocation.getThis() instanceof PreviousVersionFinder) {
      result = lookupPrevious(invocation);
      if (!result.isPresent()) {
        LOG.error("No previous object found to save version this repository: {}",
            invocation.getThis().getClass().getSimpleName());
      }
    } else {
      LOG.error("Versioning not supported on this repository: {}",
          invocation.getThis().getClass().getSimpleName());
    }
    return result;
  }

  private Optional<Versionable<Object>> lookupPrevious(final MethodInvocation invocation) {
    PreviousVersionFinder<Versionable<Object>, Object> finder =
        (PreviousVersionFinder<Versionable<Object>, Object>) invocation.getThis();
    // The first argument must be a Versionable; its portal id and id identify the stored row to
    // look up.
    Versionable<Object> versionable = (Versionable<Object>) invocation.getArguments()[0];
    return finder.findPrevious(versionable.getPortalId(), versionable.getId());
  }
}
